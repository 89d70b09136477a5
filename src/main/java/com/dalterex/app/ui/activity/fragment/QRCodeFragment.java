/*
 * Shows the device's ICCID and IMEI as read-only rows, and under them a QR code that encodes both
 * in one "ICCID:<iccid>;IMEI:<imei>" string.
 */
package com.dalterex.app.ui.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 设备流量卡信息：ICCID 与 IMEI，及其二维码
 */
public class QRCodeFragment extends AbsFragment {
	public CameraSettingActivity host;
	public Device device;

	public AbsFragment init(CameraSettingActivity host, Device device) {
		this.host = host;
		this.device = device;
		return this;
	}

	@Override
	public void buildViews() {
		addRow("ICCID", device.params.iccid, 0).setTableViewOnlyShow(true);
		addRow("IMEI", device.params.imei, 0).setTableViewOnlyShow(true);
		ImageView qrcode = new ImageView(content.getContext());
		// 480 is both the width and the height of the generated bitmap, in pixels.
		qrcode.setImageBitmap(createQRCode("ICCID:" + device.params.iccid + ";IMEI:" + device.params.imei, 480));
		content.addView(qrcode);
	}

	// 生成二维码图片
	public static Bitmap createQRCode(String text, int size) {
		try {
			// ZXing returns a size-by-size matrix already scaled to the requested size, so each
			// cell maps to exactly one pixel: true cells become black, the rest white.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			return bitmap;
		} catch (WriterException e) {
			// On an encoding failure null is returned, and buildViews passes that null on to
			// setImageBitmap.
			return null;
		}
	}
}
