/*
 * Maps a dialog icon number to a drawable: 9 gives the large one, 16 the small one, and any other
 * number gives 0.
 */
package icons;

import com.dalterex.app.R;

/**
 * 按编号取图标（对话框图标），无则0
 */
public class ResourceIcons {
	public static int getIcon(int index) {
		return index == 9 ? R.drawable.icon_input_large : 0;
	}

	public static int getSmallIcon(int index) {
		return index == 16 ? R.drawable.icon_input_small : 0;
	}
}
