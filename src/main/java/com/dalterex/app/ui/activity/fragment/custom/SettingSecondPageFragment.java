/*
 * Builds a page of the setting table's child items under one parent item, one row per entry of the
 * items map, which is keyed by item id. Each row's control type decides its look and its action: a
 * switch, a label picked from a list, or free text. Every change goes back to the host activity,
 * either through its dialogs or through setSettingValue, with the item id. initByKey finds both
 * the parent and the children in the global setting table by key; subclasses call it with their
 * own key.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;

import java.util.Map;

import setting.SettingItem;
import strings.DevStringLoader;

/**
 * 配置表的二级页面：父项目下的各项目，设置经由设置界面完成
 */
public class SettingSecondPageFragment extends AbsFragment {
	public CameraSettingActivity host;
	public Device device;
	public SettingItem parent;
	public Map<Integer, SettingItem> items;

	public AbsFragment init(CameraSettingActivity host, Device device, SettingItem parent, Map<Integer, SettingItem> items) {
		this.host = host;
		this.device = device;
		this.parent = parent;
		this.items = items;
		return this;
	}

	// 父项目为配置表中该key的项目
	public AbsFragment initByKey(CameraSettingActivity host, Device device, String key) {
		SettingItem parent = null;
		// Scans every item, so with duplicate keys the last match in iteration order becomes the
		// parent; with no match parent stays null and onResume leaves the title unchanged.
		for (SettingItem item : DalterexSDK.settingTable.items.values()) {
			if (key.equals(item.key)) {
				parent = item;
			}
		}
		// The children are looked up by the key's hashCode, the integer that itemsByKey is keyed
		// by.
		return init(host, device, parent, DalterexSDK.settingTable.itemsByKey.get(key.hashCode()));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (parent != null) {
			host.setTitleText(parent.name);
		}
	}

	@Override
	public void buildViews() {
		for (Map.Entry<Integer, SettingItem> entry : items.entrySet()) {
			int id = entry.getKey();
			SettingItem item = entry.getValue();
			ConfigTableView row = addRow(item.name, null, item.getControlType());
			row.setTag(id);
			// 255 marks an unavailable item: the row is disabled and gets no click action.
			if (item.value == 255) {
				row.setTableViewDisable(true);
			} else if (item.getControlType() == 1) {
				row.setChecked(item.value == 1);
				// A switch row sends 1 or 0 from row.isChecked() when it is clicked.
				row.setOnClickListener(v -> host.setSettingValue(v, id, item, row.isChecked() ? 1 : 0));
			} else if (item.getControlType() == 0 && item.value >= 0) {
				// value is an index into labels, so value 2 shows the translated labels[2]; a
				// negative value skips this branch and leaves the row with no text or action.
				row.setText(DevStringLoader.translateLabel(item.labels[item.value], device));
				row.setOnClickListener(v -> host.showSelectDialog(v, id, item.value, item.labels));
			} else if (item.getControlType() == 5) {
				// Type 5 rows show the item's text value and edit it through the host's input
				// dialog; any other control type gets a row with no action.
				row.setText(item.textValue);
				row.setOnClickListener(v -> host.showInputDialog(v, id, item));
			}
		}
	}
}
