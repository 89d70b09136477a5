package com.dalterex.app.core.libs.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import mapapi.MapAdapter;

/**
 * Stand-in for the map SDK's view (part of the map renderer stand-in, which cannot be rebuilt): draws a
 * plain background and hands out the adapter that keeps the overlays and the camera target.
 */
public class VMapView extends View {
    private final MapAdapter adapter = new MapAdapter();

    public VMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public MapAdapter getAdapter() {
        return adapter;
    }
}
