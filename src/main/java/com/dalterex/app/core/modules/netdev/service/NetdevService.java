/*
 * Creates the three network helpers in init and holds no other state; the fields stay null until
 * init has run.
 */
package com.dalterex.app.core.modules.netdev.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;
import com.dalterex.app.core.modules.netdev.db.SimcardNao;
import com.dalterex.app.core.modules.netdev.db.StoreNao;

/**
 * 网络设备模块: 物联卡、商城、云端设备
 */
public class NetdevService extends AbsService {
    public SimcardNao simcardNao;
    public StoreNao storeNao;
    public ClouddevNao clouddevNao;

    public NetdevService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        simcardNao = new SimcardNao();
        storeNao = new StoreNao();
        clouddevNao = new ClouddevNao();
    }
}
