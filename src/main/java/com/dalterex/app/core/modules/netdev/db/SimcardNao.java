/*
 * Wraps the SIM card endpoints. The read calls GET a URL filled with iccid and, for card info,
 * certid; setFlowPacket POSTs a map body. Replies are decoded into SimInfo or lists of FlowRecord.
 */
package com.dalterex.app.core.modules.netdev.db;

import com.dalterex.app.core.modules.netdev.model.FlowRecord;
import com.dalterex.app.core.modules.netdev.model.SimInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.api.ApiHttp;

/**
 * 物联卡接口; every call returns null on failure
 */
public class SimcardNao {

    public SimInfo getCardInfo(String iccid, String certid) {
        String url = ApiHttp.fill(ApiHttp.fill(ApiEndpoints.SIM_CARD_INFO, "iccid", iccid), "certid", certid);
        return ApiHttp.bean(ApiHttp.get(url), SimInfo.class);
    }

    /**
     * 设置结算日、套餐总量、已用量 (KB); 0 = 不修改
     */
    public SimInfo setFlowPacket(String iccid, int dayline, long flowTotal, long flowUsage) {
        // A LinkedHashMap keeps the keys in insertion order. All four fields are always sent,
        // zeros included, so leaving a field unchanged relies on the 0 rule above.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("iccid", iccid);
        body.put("dayline", dayline);
        body.put("flowTotal", flowTotal);
        body.put("flowUsage", flowUsage);
        return ApiHttp.bean(ApiHttp.post(ApiEndpoints.SIM_FLOW_PACKET, body), SimInfo.class);
    }

    // 流量明细
    public List<FlowRecord> getFlowDetail(String iccid) {
        // Detail and bill use the same call shape and differ only by endpoint.
        return ApiHttp.list(ApiHttp.get(ApiHttp.fill(ApiEndpoints.SIM_FLOW_DETAIL, "iccid", iccid)), FlowRecord.class);
    }

    // 月账单
    public List<FlowRecord> getFlowBill(String iccid) {
        return ApiHttp.list(ApiHttp.get(ApiHttp.fill(ApiEndpoints.SIM_FLOW_BILL, "iccid", iccid)), FlowRecord.class);
    }
}
