/*
 * ViewPager with no added behaviour; the AttributeSet constructor is the one used when it is
 * inflated from layout XML.
 */
package com.dalterex.app.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面容器 (a plain ViewPager declared in layouts)
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
