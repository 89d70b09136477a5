/*
 * Holds one release record, the shape used both by the gateway reply and by the local table, and
 * adds helpers for its composite model key. For firmware the model joins a brand and an inner
 * model with "@@". getRealModel strips the brand part, and isSameBrand matches the brand without
 * regard to case. copyServerData refreshes a stored record from a fresh server record.
 * getLocalPathByDownloadPath derives where the file at downloadPath is kept on the phone.
 */
package com.dalterex.app.core.modules.update.model;

import com.dalterex.app.core.modules.base.DalterexSDK;

import java.io.File;

import util.UrlUtils;

/**
 * One app or firmware release: from the gateway, stored on the phone with its downloaded file.
 */
public class Version {
    public static final String SPLIT = "@@";

    public String model;        // "brand@@innerModel", or the app's key
    public int category;        // 1, 4, 5 固件
    public String version;
    public String oldversion;   // 可从此版本升级
    public String downloadPath;
    public String localPath;    // 已下载的文件
    public String md5;
    public long size;

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public int getCategory() {
        return category;
    }

    /** 去掉 "brand@@" 前缀 */
    public String getRealModel() {
        if (model == null) return null;
        // Splits at the first "@@": "brand@@X1" gives "X1", "brand@@X1@@b" gives "X1@@b", and a
        // model with no separator is returned whole.
        int i = model.indexOf(SPLIT);
        return i < 0 ? model : model.substring(i + SPLIT.length());
    }

    public boolean isSameBrand(String brand) {
        // The brand plus separator must be a prefix, so brand "ab" matches "AB@@X1" but not
        // "abc@@X1"; a null brand or model gives false.
        return brand != null && model != null && model.toLowerCase().startsWith(brand.toLowerCase() + SPLIT);
    }

    public String getLocalPathByDownloadPath() {
        if (downloadPath == null) return null;
        // Puts the file in a "firmware" folder under the storage root, named by
        // UrlUtils.getFileName(downloadPath); a null downloadPath gives null.
        return new File(new File(DalterexSDK.baseStorage.getRootDir(), "firmware"), UrlUtils.getFileName(downloadPath)).getPath();
    }

    /** 服务器的字段拷到本地记录, localPath 保留 */
    public void copyServerData(Version target) {
        target.model = model;
        target.category = category;
        target.version = version;
        target.oldversion = oldversion;
        target.downloadPath = downloadPath;
        target.md5 = md5;
        target.size = size;
    }

    @Override
    public String toString() {
        return "Version{model=" + model + ", category=" + category + ", version=" + version + ", oldversion=" + oldversion
                + ", downloadPath=" + downloadPath + ", localPath=" + localPath + ", md5=" + md5 + ", size=" + size + "}";
    }
}
