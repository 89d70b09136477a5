/*
 * Returns a device's SettingTable. It reads the device's "SettingTable" property once per model
 * and caches the result, then on every call refreshes each item's current value and points the
 * device's CmdMap at the sub-pages the table contains. getTable is synchronized, so callers run
 * one at a time. Devices of the same model share the same SettingItem objects and their values.
 */
package settingmgr;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cmd.CmdMap;
import setting.SettingItem;
import setting.SettingTable;
import util.JsonUtils;
import util.Logger;

/**
 * 各设备型号的配置表：由设备的 SettingTable 属性（JSON 项目列表）读出，按型号缓存
 */
public class SettingTableManager {
	public static final String TAG = "SettingTableManager";
	private static final SettingTableManager instance = new SettingTableManager();
	private final Map<String, SettingTable> tables = new HashMap<>();

	public static SettingTableManager getInstance() {
		return instance;
	}

	public synchronized SettingTable getTable(Device device) {
		CameraService service = DalterexSDK.getModule(CameraService.class);
		// A failed or unparsable read still caches an empty table for the model, so later calls do
		// not read it again.
		SettingTable table = tables.get(device.getModel());
		if (table == null) {
			List<SettingItem> items = new ArrayList<>();
			ApiResult result = service.cmdSender.get(device, "SettingTable");
			if (result.code == 0 && result.value != null) {
				try {
					items = JsonUtils.readCollection(JsonUtils.createObjectMapper(), result.value, ArrayList.class, SettingItem.class);
				} catch (Exception e) {
					Logger.error(TAG, "bad setting table", e);
				}
			}
			table = new SettingTable(items);
			tables.put(device.getModel(), table);
		}
		// 各项目的当前值
		for (SettingItem item : table.getItemMap().values()) {
			// One get per item, sub-page items included, on every call, not only when the table is
			// first built; a failed read keeps the previous value.
			ApiResult result = service.cmdSender.get(device, item.key);
			if (result.code == 0 && result.value != null) {
				item.setDeviceValue(result.value);
			}
		}
		// 配置表中有平台/AI设置页时，设备命令表指向它们
		CmdMap cmdMap = (CmdMap) device.cmdMap;
		if (table.itemsByKey.containsKey("setting.kaiyi.platform".hashCode())) {
			cmdMap.kaiyiPlatformHandler = "setting.kaiyi.platform";
		}
		if (table.itemsByKey.containsKey("".hashCode())) {	// AI设置页的key（同设置界面）为空
			cmdMap.aiKaiyiHandler = "";
		}
		return table;
	}
}
