/*
 * Shows and edits a SIM card's billing day, package size and usage. onCreate reads the SimInfo and
 * fills three text views. Each action opens a numeric input dialog whose confirm handler converts
 * the entry and calls updateFlowPacket. That sends the new value to the service in the background
 * with 0 for the two values not being edited, then copies the returned fields into simInfo and
 * redraws the summary.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import dialogfactory.DialogFactory;

import dialog.ConfirmDialog;

import util.IntentExtras;

import util.StringUtils;

import task.BackgroundTask;

/**
 * 卡设置界面
 */
public class NetdevSimSettingActivity extends AbsActionbarActivity {
    public static final String TAG = "NetdevSimSettingActivity";

    public NetdevService netdevService;
    public SimInfo simInfo;
    public TextView tvDayline; // 结算日
    public TextView tvPacket; // 套餐
    public TextView tvUsage; // 用量

    public final void initSummary() {
        refreshSummary();
    }

    public final void refreshSummary() {
        tvDayline.setText(simInfo.dayline + getString(R.string.unit_day_th));
        // flowTotal is divided by 1024 twice for GB and flowUsage once for MB, with integer
        // truncation, e.g. 3145727 shows 2GB and 5120 shows 5MB; negative values show as 0.
        tvPacket.setText(Math.max(0, simInfo.flowTotal / 1024 / 1024) + "GB");
        tvUsage.setText(Math.max(0, simInfo.flowUsage / 1024) + "MB");
    }

    public final void updateFlowPacket(final int dayline, final long total, final long usage) {
        new BackgroundTask() {
            SimInfo result;
            @Override
            public Object doInBackground(Object input) {
                result = netdevService.simcardNao.setFlowPacket(simInfo.iccid, dayline, total, usage);
                return null;
            }

            @Override
            public void onPostExecute(Object input) {
                // On failure simInfo is left unchanged and the toast is the only sign.
                if (result == null) {
                    showToast(R.string.comm_network_err);
                    return;
                }
                // Only these five fields are copied from the reply; the rest of simInfo keeps its
                // values.
                simInfo.dayline = result.dayline;
                simInfo.flowTotal = result.flowTotal;
                simInfo.flowUsage = result.flowUsage;
                simInfo.flowRemain = result.flowRemain;
                simInfo.flowExpire = result.flowExpire;
                refreshSummary();
            }
        }.execute();
    }

    private void onDaylineConfirmed(ConfirmDialog dialog, View v) {
        String text = dialog.getInputText();
        // An empty entry keeps the dialog open and sends nothing.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        dialog.dismiss();
        // 默认按31天处理: a day past 31 is taken as 31
        updateFlowPacket(Math.min(Integer.valueOf(text), 31),0,0);
    }

    private void onPacketConfirmed(ConfirmDialog dialog, View v) {
        String text = dialog.getInputText();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        dialog.dismiss();
        // Gigabytes are multiplied by 1024 twice, e.g. 2 becomes 2097152; the four-digit limit
        // keeps 9999 * 1024 within int before the long multiply.
        updateFlowPacket(0, Integer.valueOf(text) * 1024 * 1024L, 0);
    }

    private void onUsageConfirmed(ConfirmDialog dialog, View v) {
        String text = dialog.getInputText();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        dialog.dismiss();
        // Megabytes are multiplied by 1024L in long arithmetic, e.g. 50 becomes 51200.
        updateFlowPacket(0, 0, Integer.valueOf(text) * 1024L);
    }

    public void onActionDayline(View view) {
        ConfirmDialog dialog = DialogFactory.createInputDialog(
            this, getString(R.string.devnet_simmgr_set_dayline), "onActionDayline");
        dialog.setCancelText(getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(getString(R.string.comm_btn_confirm));
        TextView inputView = dialog.getInputView();
        // The hint shows the current value in the same unit the entry is read in.
        inputView.setHint("" + simInfo.dayline);
        // Two digits cover the days 1 to 31; onDaylineConfirmed takes larger values as 31.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setOnConfirmListener(v -> {
            onDaylineConfirmed(dialog, v);
        });
        dialog.show(this);
    }

    public void onActionPacket(View view) {
        ConfirmDialog dialog = DialogFactory.createInputDialog(
            this, getString(R.string.devnet_simmgr_set_packet), "onActionPacket");
        dialog.setCancelText(getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(getString(R.string.comm_btn_confirm));
        TextView inputView = dialog.getInputView();
        inputView.setHint("" + Math.max(0, simInfo.flowTotal / 1024 / 1024));
        // Four digits cap the package at 9999 GB.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setOnConfirmListener(v -> {
            onPacketConfirmed(dialog, v);
        });
        dialog.show(this);
    }

    public void onActionUsage(View view) {
        ConfirmDialog dialog = DialogFactory.createInputDialog(
            this, getString(R.string.devnet_simmgr_set_usage), "onActionUsage");
        dialog.setCancelText(getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(getString(R.string.comm_btn_confirm));
        TextView inputView = dialog.getInputView();
        inputView.setHint("" + Math.max(0, simInfo.flowUsage / 1024));
        // Eight digits keep the entry below the int limit that Integer.valueOf needs.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setOnConfirmListener(v -> {
            onUsageConfirmed(dialog, v);
        });
        dialog.show(this);
    }

    public final void findViews() {
        tvDayline = findViewById(R.id.tv_dayline);
        tvPacket = findViewById(R.id.tv_packet);
        tvUsage = findViewById(R.id.tv_usage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_sim_setting);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        simInfo = (SimInfo) IntentExtras.get(this);
        // Without card info the screen closes, since every summary line reads simInfo.
        if (simInfo != null) {
            findViews();
            initSummary();
        } else {
            finish();
        }
    }
}
