package com.dalterex.app.ui.custom.suichepai.services;

import services.JsBridgeService;

/**
 * 随车拍版本的JS桥服务（本版本网页未调用任何方法）
 */
public class SuiChePaiJSBridgeService implements JsBridgeService {
}
