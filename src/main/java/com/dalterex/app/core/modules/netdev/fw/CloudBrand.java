package com.dalterex.app.core.modules.netdev.fw;

/**
 * Cloud storage vendors, by the number the gateway gives a file's cloud.
 */
public enum CloudBrand {
    ali_oss(1), huawei_obs(2), qiniu_kodo(3);

    public final int cloud;

    CloudBrand(int cloud) {
        this.cloud = cloud;
    }
}
