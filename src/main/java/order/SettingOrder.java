/*
 * Keeps the setting screen's order as one flat list of ids in which each group id from 9000 to
 * 9005 is followed by its items. forDevice builds a DeviceOrder from DEFAULT_ORDER, adjusts it for
 * the app mode, and caches it until a different Device object is requested. apply then adds the
 * setting table's extra items to the ends of their groups.
 */
package order;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import setting.SettingItem;

/**
 * 设置界面群组与项目的排列顺序（群组id 9000-9005 后跟其项目）
 */
public class SettingOrder {
	private static final SettingOrder instance = new SettingOrder();
	private static final Integer[] DEFAULT_ORDER = { 9000, 43, 44, 4, 215, 209, 33, 220, 204, 201, 205, 208, 210, 14,
			239, 5, 20, 7, 36, 10, 430, 222, 18, 52, 13, 11, 40, 12, 31, 23, 27, 28, 29, 30, 218, 45, 241, 46, 50, 51,
			9001, 232, 38, 39, 233, 234, 235, 236, 249, 9002, 429, 431, 432, 244, 245, 219, 214, 17, 16, 25, 26, 35, 37,
			228, 202, 223, 231, 41, 216, 217, 250, 15, 21, 22, 224, 251, 225, 240, 42, 34, 238, 242, 32, 8003, 8004, 243,
			226, 48, 49, 246, 247, 248, 230, 9005, 9003, 19, 221, 47, 203, 9, 207, 211, 6, 237, 229, 9004, 8000, 8001,
			301, 213, 8002, 8005, 101, 102 };
	private DeviceOrder current;

	public static SettingOrder instance() {
		return instance;
	}

	// 当前设备的顺序，同一设备复用
	public synchronized DeviceOrder forDevice(Device device) {
		// Compared by reference, so an equal but separate Device object gets a fresh order.
		if (current == null || current.device != device) {
			current = new DeviceOrder(device);
		}
		return current;
	}

	public static class DeviceOrder {
		public final Device device;
		public final List<Integer> order = new ArrayList<>(Arrays.asList(DEFAULT_ORDER));

		DeviceOrder(Device device) {
			this.device = device;
			// 移动侦测：settingStyle非0时放在高级设置
			if (DalterexSDK.appMode.settingStyle != 0) {
				// Integer.valueOf makes remove drop the value 6; remove(6) with an int would drop
				// the element at index 6 instead.
				order.remove(Integer.valueOf(6));
				// indexOf is taken after the removal, so 6 lands directly after 219, inside group
				// 9002.
				order.add(order.indexOf(219) + 1, 6);
			}
			// 格式化时长：papago/gosafe以外放在格式化类型之后
			if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
				order.remove(Integer.valueOf(225));
				order.add(order.indexOf(213) + 1, 225);
			}
		}

		/**
		 * 把设备配置表的项目排在其群组的末尾
		 */
		public DeviceOrder apply(Device device) {
			if (DalterexSDK.settingTable == null) {
				return this;
			}
			for (SettingItem item : DalterexSDK.settingTable.items.values()) {
				int groupIndex = order.indexOf(item.groupId);
				// Skips items whose group is not in the list and ids already placed, so a second
				// call to apply adds nothing new.
				if (groupIndex < 0 || order.contains(item.id)) {
					continue;
				}
				int end = groupIndex + 1;
				// Scans to the next group id or the list end; ids such as 8000-8005 count as
				// ordinary items here. For an item in group 9001 the scan stops at 9002, so the
				// item is inserted after 249.
				while (end < order.size() && (order.get(end) < 9000 || order.get(end) > 9005)) {
					end++;
				}
				order.add(end, item.id);
			}
			return this;
		}
	}
}
