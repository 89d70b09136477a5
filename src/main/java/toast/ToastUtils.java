/*
 * Shows a short toast for a string resource through the SDK context; call it from a thread with a
 * Looper, normally the main thread.
 */
package toast;

import android.widget.Toast;

import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * 提示
 */
public class ToastUtils {
	public static void show(int resId) {
		Toast.makeText(DalterexSDK.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
