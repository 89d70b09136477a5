/*
 * Splits the device's item list into main-page items (those with no parentKey) and sub-page maps
 * keyed by the parent key's hash. allItems keeps every item in list order.
 */
package setting;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备配置表：主界面项目与各二级页面的项目
 */
public class SettingTable {
	public Map<Integer, SettingItem> items = new LinkedHashMap<>();	// 主界面项目
	public Map<Integer, Map<Integer, SettingItem>> itemsByKey = new HashMap<>();	// 二级页面项目，按父项目key.hashCode()
	private final Map<Integer, SettingItem> allItems = new LinkedHashMap<>();

	public SettingTable(List<SettingItem> list) {
		for (SettingItem item : list) {
			if (item.parentKey == null) {
				items.put(item.id, item);
			} else {
				// Lookups must hash the same parent-key string. A repeated id replaces the earlier
				// item but keeps its place in the order.
				itemsByKey.computeIfAbsent(item.parentKey.hashCode(), k -> new LinkedHashMap<>()).put(item.id, item);
			}
			allItems.put(item.id, item);
		}
	}

	// 所有项目（含二级页面）
	public Map<Integer, SettingItem> getItemMap() {
		return allItems;
	}
}
