/*
 * Resolves display strings from string resources looked up by name, preferring brand-specific
 * names. load() records the application context and the lowercase brand used by getStringByKey.
 * translateLabel instead takes the brand from the device it is given. find falls back to the SDK
 * context when load() has not run.
 */
package strings;

import android.content.Context;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;

/**
 * 设备字符串：设备品牌的字符串资源（"key_品牌"）覆盖通用字符串，选项原文经 "label_原文" 资源翻译
 */
public class DevStringLoader {
	private static Context context;
	private static String brand = "";

	// 加载当前设备的自定义字符串
	public static void load(Context ctx, Device device) {
		context = ctx.getApplicationContext();
		brand = device.brand == null ? "" : device.brand.toLowerCase(Locale.ROOT);
	}

	// 设备品牌的字符串，无则返回空
	public static String getStringByKey(String key) {
		// Empty before load() has run, or for a device without a brand.
		return brand.isEmpty() ? "" : find(key + "_" + brand);
	}

	public static String translateLabel(String label, Device device) {
		if (label == null) {
			return "";
		}
		// "Auto Off" becomes "label_auto_off", which is tried first as "label_auto_off_abc" when
		// the brand is "ABC".
		String name = "label_" + label.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
		String text = device != null && device.brand != null ? find(name + "_" + device.brand.toLowerCase(Locale.ROOT)) : "";
		if (text.isEmpty()) {
			text = find(name);
		}
		return text.isEmpty() ? label : text;
	}

	public static String translateText(String text) {
		return translateLabel(text, null);
	}

	private static String find(String name) {
		Context ctx = context != null ? context : DalterexSDK.getContext();
		int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
		// getIdentifier returns 0 for an unknown name, which maps to an empty string.
		return id != 0 ? ctx.getString(id) : "";
	}
}
