package util;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.api.ApiResponse;

/**
 * Hands one object to the next screen: carried in the Intent as its class name and its JSON
 * (the shared Jackson mapper), so the object need not be Serializable. Within the process the next
 * screen gets the same object, so changes it makes (a deleted track's id) reach the screen before.
 */
public class IntentExtras {
    public static final String TAG = "IntentExtras";
    public static final String EXTRA_CLASS = "extra_object_class";
    public static final String EXTRA_JSON = "extra_object_json";
    public static final String EXTRA_KEY = "extra_object_key";
    private static final Map<String, Object> held = new ConcurrentHashMap<>();

    public static void put(Intent intent, Object obj) {
        try {
            intent.putExtra(EXTRA_CLASS, obj.getClass().getName());
            intent.putExtra(EXTRA_JSON, ApiResponse.mapper.writeValueAsString(obj));
            String key = UUID.randomUUID().toString();
            held.put(key, obj);
            intent.putExtra(EXTRA_KEY, key);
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
        Object obj = held.remove(String.valueOf(intent.getStringExtra(EXTRA_KEY)));
        if (obj != null) {
            return obj;
        }
        try {
            return ApiResponse.mapper.readValue(intent.getStringExtra(EXTRA_JSON), Class.forName(className));
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
