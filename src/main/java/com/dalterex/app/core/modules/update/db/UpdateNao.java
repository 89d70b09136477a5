/*
 * Fetches the server's version list for the update region and type that UpdateService reports. It
 * posts both fields to the version-query endpoint and parses the reply as a list of Version.
 */
package com.dalterex.app.core.modules.update.db;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.api.ApiHttp;

/**
 * The gateway's version check.
 */
public class UpdateNao {

    /** 服务器上本区域和类型的版本, 失败时为空表 */
    public List<Version> queryVersion() {
        // LinkedHashMap keeps region before type in iteration order.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("region", UpdateService.getUpdateRegion());
        body.put("type", UpdateService.getUpdateType());
        List<Version> versions = ApiHttp.list(ApiHttp.post(ApiEndpoints.QUERY_VERSION, body), Version.class);
        return versions == null ? new ArrayList<>() : versions;
    }
}
