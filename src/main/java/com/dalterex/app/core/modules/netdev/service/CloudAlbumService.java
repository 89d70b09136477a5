/*
 * Builds two listing queries on the same CLOUD_FILE_LIST endpoint. A certid placeholder is filled
 * from the device, and the results are decoded into CloudFile lists. The two methods differ only
 * in query parameters: category and lens, or type with offset paging.
 */
package com.dalterex.app.core.modules.netdev.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.AlbumFilter;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import java.util.List;

import app.api.ApiEndpoints;
import app.api.ApiHttp;

/**
 * 云相册: 云端相册的文件, 以及经云连接浏览的相机文件 (分页); null on failure
 */
public class CloudAlbumService extends AbsService {
    public static final int REMOTE_PAGE_SIZE = 20;

    public CloudAlbumService(Context context) {
        super(context);
    }

    // category: 1 抓拍, 2 视频, 3 紧急
    public List<CloudFile> getCloudAlbumFiles(int category, AlbumFilter albumFilter, DeviceCloud deviceCloud) {
        // category and camid are appended raw. AlbumFilter's default camid of -1 is sent
        // literally.
        String url = ApiEndpoints.CLOUD_FILE_LIST + "?certid={certid}&category=" + category + "&camid=" + albumFilter.camid;
        return ApiHttp.list(ApiHttp.get(ApiHttp.fill(url, "certid", deviceCloud.certid)), CloudFile.class);
    }

    // type: 0 视频, 1 抓拍, 2 紧急, 3 停车; offset: 已加载的数量
    public List<CloudFile> remoteFiles(DeviceCloud deviceCloud, int type, int offset) {
        // offset counts the items already loaded, so after two full pages the next call sends
        // offset 40 and count 20.
        String url = ApiEndpoints.CLOUD_FILE_LIST + "?certid={certid}&type=" + type + "&offset=" + offset + "&count=" + REMOTE_PAGE_SIZE;
        return ApiHttp.list(ApiHttp.get(ApiHttp.fill(url, "certid", deviceCloud.certid)), CloudFile.class);
    }
}
