/*
 * Bottom dialog showing a SalePacket's name, info and price; tapping pay dismisses it and passes
 * the packet to the callback.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.SalePacket;

import common.ActionCallback;

/**
 * 底部支付框: shows the packet; "pay" closes it and hands the packet to the callback
 */
public class BottomPaymentDialog extends Dialog {
    public SalePacket packet;
    public ActionCallback callback;

    public BottomPaymentDialog(Activity activity, SalePacket packet, ActionCallback callback) {
        super(activity);
        this.packet = packet;
        this.callback = callback;
        // The title feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_payment);
        ((TextView) findViewById(R.id.tv_name)).setText(packet.name);
        ((TextView) findViewById(R.id.tv_info)).setText(packet.info);
        ((TextView) findViewById(R.id.tv_price)).setText("\uffe5" + packet.price);
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            // Dismiss is called first, so the dialog is already closing when the callback runs.
            dismiss();
            callback.onAction(packet);
        });
    }

    public void showDialog() {
        Window window = getWindow();
        // Gravity and full width are set on the window before show, so the dialog opens at the
        // bottom edge and spans the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
