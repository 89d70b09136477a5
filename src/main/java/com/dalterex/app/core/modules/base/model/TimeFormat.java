package com.dalterex.app.core.modules.base.model;

/**
 * Date patterns the screens format times with.
 */
public class TimeFormat {
    public String fullLessSecond = "yyyy-MM-dd HH:mm"; // 不含秒
}
