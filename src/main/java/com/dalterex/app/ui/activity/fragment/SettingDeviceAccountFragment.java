/*
 * Edits either the device's Wi-Fi name or its password in one text field with a confirm button,
 * chosen by the mode string given to init. For the name the field starts with the current ssid;
 * for the password it starts empty and masks the input. Confirm sends the value through the camera
 * command sender in a background task, and on success asks the host to close this page.
 */
package com.dalterex.app.ui.activity.fragment;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import task.BackgroundTask;

/**
 * 修改设备wifi名称（setting_username）或密码（setting_password）
 */
public class SettingDeviceAccountFragment extends AbsFragment {
	public CameraSettingActivity host;
	public CameraService cameraService;
	public Device device;
	public String mode;
	public EditText input;

	public AbsFragment init(CameraSettingActivity host, CameraService cameraService, Device device, String mode) {
		this.host = host;
		this.cameraService = cameraService;
		this.device = device;
		this.mode = mode;
		return this;
	}

	@Override
	public void buildViews() {
		// Any mode other than "setting_username" is treated as the password edit.
		boolean name = "setting_username".equals(mode);
		input = new EditText(getContext());
		input.setSingleLine();
		if (name) {
			input.setText(device.ssid);
		} else {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		content.addView(input);
		TextView save = new TextView(getContext());
		save.setText(R.string.comm_btn_confirm);
		save.setPadding(40, 30, 40, 30);
		// The text is read at click time, so the value sent is whatever the field holds when
		// confirm is tapped.
		save.setOnClickListener(v -> save(name, input.getText().toString()));
		content.addView(save);
	}

	public void save(boolean name, String value) {
		new BackgroundTask<Object, Integer>() {
			@Override
			public Integer doInBackground(Object param) {
				// Only the reply's code goes on to onPostExecute, where 0 means success.
				return (name ? cameraService.cmdSender.setWifiName(device, value)
						: cameraService.cmdSender.setWifiPassword(device, value)).code;
			}

			@Override
			public void onPostExecute(Integer result) {
				// The reply can arrive after the settings page is gone; returning early avoids
				// showing toasts on, or closing through, a destroyed host.
				if (host.isPageDestroyed()) {
					return;
				}
				// On failure the page stays open with the entered text, so the user can try again.
				if (result != 0) {
					host.showToast(R.string.comm_msg_save_failed);
				} else {
					host.showToast(R.string.comm_msg_save_success);
					host.onFragmentClose(SettingDeviceAccountFragment.this);
				}
			}
		}.execute();
	}
}
