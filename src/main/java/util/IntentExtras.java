package util;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiResponse;

/**
 * Hands one object to the next screen: carried in the Intent as its class name and its JSON
 * (the shared Jackson mapper), so the object need not be Serializable.
 */
public class IntentExtras {
    public static final String TAG = "IntentExtras";
    public static final String EXTRA_CLASS = "extra_object_class";
    public static final String EXTRA_JSON = "extra_object_json";

    public static void put(Intent intent, Object obj) {
        try {
            intent.putExtra(EXTRA_CLASS, obj.getClass().getName());
            intent.putExtra(EXTRA_JSON, ApiResponse.mapper.writeValueAsString(obj));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // null when the screen was opened without an object
    public static Object get(Activity activity) {
        Intent intent = activity.getIntent();
        String className = intent.getStringExtra(EXTRA_CLASS);
        if (className == null) {
            return null;
        }
        try {
            return ApiResponse.mapper.readValue(intent.getStringExtra(EXTRA_JSON), Class.forName(className));
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
