/*
 * Store calls: list sale packages, create an order, look up one order, and list past orders. POST
 * bodies are insertion-ordered maps; replies are decoded into SalePacket or UserOrder.
 */
package com.dalterex.app.core.modules.netdev.db;

import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.UserOrder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiEndpoints;
import app.api.ApiHttp;

/**
 * 商城接口: 套餐、订单; every call returns null on failure
 */
public class StoreNao {

    public List<SalePacket> getPackageList(String iccid, String certid, int buyPlan) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("iccid", iccid);
        body.put("certid", certid);
        // buyPlan is passed through as given; this class does not check it.
        body.put("buyPlan", buyPlan);
        return ApiHttp.list(ApiHttp.post(ApiEndpoints.STORE_SALE_PACKET, body), SalePacket.class);
    }

    /**
     * 创建订单, 未支付; channel "wx"
     */
    public UserOrder createOrder(String certid, String iccid, String code, String channel, String extra) {
        // Every argument goes into the body even when null, since a LinkedHashMap accepts null
        // values, so what a null sends depends on how ApiHttp.post serialises the map.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("certid", certid);
        body.put("iccid", iccid);
        body.put("code", code);
        body.put("channel", channel);
        body.put("extra", extra);
        return ApiHttp.bean(ApiHttp.post(ApiEndpoints.STORE_ORDER_CREATE, body), UserOrder.class);
    }

    public UserOrder checkOrderStatus(String orderid) {
        // Fetches one order by id; whether it is paid is read from the returned UserOrder's
        // fields.
        return ApiHttp.bean(ApiHttp.get(ApiHttp.fill(ApiEndpoints.STORE_ORDER_CHECK, "orderid", orderid)), UserOrder.class);
    }

    // 购买记录
    public List<UserOrder> getOrderRecords(String iccid, String certid) {
        String url = ApiHttp.fill(ApiHttp.fill(ApiEndpoints.STORE_ORDER_RECORD, "iccid", iccid), "certid", certid);
        return ApiHttp.list(ApiHttp.get(url), UserOrder.class);
    }
}
