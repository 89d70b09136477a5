/*
 * Two cloud calls about a device's trip tracks: list the first page of tracks, and delete one
 * track by id.
 */
package com.dalterex.app.core.modules.netdev.db;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.util.List;

import app.api.ApiEndpoints;
import app.api.ApiHttp;
import app.api.ApiResponse;
import app.api.CodedValue;

/**
 * 云端设备接口: 行程轨迹
 */
public class ClouddevNao {
    public static final int TRACK_PAGE_SIZE = 100;

    // 设备最近的轨迹 (第一页), null on failure
    public List<DevTrack> getTracks(DeviceCloud deviceCloud) {
        String url = ApiEndpoints.CLOUDDEV_TRACK_LIST;
        // startId 0, pageNum 1 and pageSize 100 are fixed, so only the first 100 tracks can ever
        // be fetched.
        url = ApiHttp.fill(url, "startId", 0);
        url = ApiHttp.fill(url, "pageNum", 1);
        url = ApiHttp.fill(url, "pageSize", TRACK_PAGE_SIZE);
        url = ApiHttp.fill(url, "certid", deviceCloud.certid);
        return ApiHttp.list(ApiHttp.get(url), DevTrack.class);
    }

    public boolean deleteTrack(long trackId) {
        // The id goes into the URL and the POST body is null. The call returns true only when the
        // reply code and text parse as a success.
        CodedValue<String> reply = ApiHttp.post(ApiHttp.fill(ApiEndpoints.CLOUDDEV_TRACK_DELETE, "ids", trackId), null);
        return ApiResponse.parseString(reply.code, reply.value).isSuccess();
    }
}
