/*
 * Holds build flags for develop and beta builds, both off here, along with the app version and
 * locale.
 */
package com.dalterex.app.core.modules.base.model;

import java.util.Locale;

/**
 * The running app's version and locale.
 */
public class AppInfo {
    public static final boolean DEVELOP = false; // 测试版
    public static final boolean BETA = false; // 体验版

    public String appVersion;
    /**
     * Taken from the default locale when the object is created; later locale changes are not seen
     * unless the field is set again.
     */
    public Locale curLocale = Locale.getDefault();

    public static boolean isDevelopVersion() {
        return DEVELOP;
    }

    public static boolean isBetaVersion() {
        return BETA;
    }
}
