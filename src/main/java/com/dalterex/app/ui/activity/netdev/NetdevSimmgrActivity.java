/*
 * Shows the data-plan status of one SIM card. The device passed in the intent supplies the ICCID
 * and IMEI, loadSimInfo fetches the card record through NetdevService in a BackgroundTask, and
 * updateViews draws that record into the cached views. The fetched record is kept in the simInfo
 * field, which updateViews, the resume check and the three action handlers all read, and
 * updateViews does nothing until the first load succeeds. The static IS_UPDATE_SIMINFO_ON_RESUME
 * flag is reset in onCreate, and when it is true onResume fetches again. Long-pressing the ICCID
 * or IMEI copies it to the clipboard.
 */
package com.dalterex.app.ui.activity.netdev;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.base.widget.progress.CircleProgressView;

import java.text.MessageFormat;

import org.json.JSONObject;

import appearance.ActivityStyler;

import util.IntentExtras;
import util.TimeFormatter;

import dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import util.StringUtils;
import util.Logger;

import task.BackgroundTask;

/**
 * 物联卡管理首页
 */
public class NetdevSimmgrActivity extends InternetActivity {

    /**
     * 用于标识是否刷新卡信息
     */
    public static boolean IS_UPDATE_SIMINFO_ON_RESUME;
    /**
     * Device read from the intent extras in onCreate. Its iccid and certid key the card lookup,
     * and a null device or an empty iccid closes the screen.
     */
    public DeviceCloud deviceCloud;
    /**
     * Last card record returned by the service, or null before the first successful load. The
     * background task writes it, and it is handed to the edit, history and purchase screens.
     */
    public SimInfo simInfo;
    public NetdevService netdevService;
    // ui
    public ImageView editButton;
    public TextView iccidText;
    public TextView cardPromptText;
    public TextView surplusDayText;
    public TextView cardWarnText;
    public CircleProgressView availableStepProgress;
    public TextView availableFlowText;
    public TextView availableUnitText;
    public TextView totalFlowText;
    public TextView totalUnitText;
    public TextView usedFlowText;
    public TextView usedUnitText;
    public TextView funcInfoText;
    public View buyLayout;
    public TextView buyTitleText;
    public TextView buyBadgeText;
    public TextView imeiText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow(false);
        setContentView(R.layout.activity_netdev_simmgr);
        // Cleared here so a true value left by an earlier instance does not trigger a second fetch
        // on the first onResume, since initDevice already starts one load.
        IS_UPDATE_SIMINFO_ON_RESUME = false;
        // 模块
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // 初始化
        deviceCloud = (DeviceCloud) IntentExtras.get(this);
        // Views must be bound before initDevice, which writes the ICCID and IMEI texts and starts
        // the load.
        initViews();
        initDevice();
        ActivityStyler.style(this);
    }

    @Override
    public void onDestroy() {
        // Unregister from the shared EventBus so it stops referring to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void initViews() {
        editButton = findViewById(R.id.iv_edit);
        iccidText = findViewById(R.id.tv_card_iccid);
        cardPromptText = findViewById(R.id.tv_card_prompt);
        surplusDayText = findViewById(R.id.tv_card_surplus_day);
        cardWarnText = findViewById(R.id.tv_card_warn);
        availableStepProgress = findViewById(R.id.tv_card_available_step);
        availableFlowText = findViewById(R.id.tv_card_available_flow);
        availableUnitText = findViewById(R.id.tv_card_available_unit);
        totalFlowText = findViewById(R.id.tv_card_total_flow);
        totalUnitText = findViewById(R.id.tv_card_total_unit);
        usedFlowText = findViewById(R.id.tv_card_used_flow);
        usedUnitText = findViewById(R.id.tv_card_used_unit);
        funcInfoText = findViewById(R.id.tv_funcinfo);
        buyLayout = findViewById(R.id.rl_buy);
        buyTitleText = findViewById(R.id.tv_buy_title);
        buyBadgeText = findViewById(R.id.tv_buy_bagde);
        imeiText = findViewById(R.id.tv_imei);
        availableStepProgress.setProgressCircle(
                R.color.comm_text_color_gray,
                R.color.color_theme_80, true, 6, -270, 90);
        // 长按复制
        iccidText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The device's iccid field is copied, not the shown text, which comes from
                // getIccid().
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text",
                        deviceCloud.iccid));
                showToast(getString(R.string.comm_msg_copy_success));
                return false;
            }
        });
        imeiText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text",
                        deviceCloud.imei));
                showToast(getString(R.string.comm_msg_copy_success));
                return false;
            }
        });
    }

    /**
     * 初始化卡
     */
    public final void initDevice() {
        // Without a device or ICCID there is nothing to query, so the screen finishes. onCreate
        // still runs the styling step after this returns.
        if (deviceCloud == null || StringUtils.isEmpty(deviceCloud.iccid)) {
            Logger.warn(logTag, "device is null");
            finish();
            return;
        }
        // 基本信息
        iccidText.setText(deviceCloud.getIccid());
        imeiText.setText("IMEI: " + deviceCloud.getImei());
        // 流量信息
        loadSimInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新查询
        updateViews();
        // On the first onResume the initial load is usually still running, so simInfo is null and
        // updateViews returns at once.
        if (IS_UPDATE_SIMINFO_ON_RESUME) {
            loadSimInfo();
        }
    }

    /**
     * 构造权限文字，解析失败时返回原文
     */
    public final String buildFuncInfoText(String conf) {
        StringBuilder sb = new StringBuilder();
        // An empty or null config gives an empty string, which updateViews treats as a signal to
        // hide the permission text.
        if (StringUtils.isEmpty(conf)) {
            return sb.toString();
        }
        // Each Func constant that has a label case and a matching key in the JSON adds one line of
        // the form "label: value", in enum declaration order. Constants without a label case are
        // skipped. If the config is valid JSON but no key matches, the result is empty. If parsing
        // throws, the original text is returned unchanged.
        try {
            JSONObject json = new JSONObject(conf);
            String name;
            for (Func f : Func.values()) {
                name = null;
                switch (f) {
                    case REMOTE_PREVIEW:
                        name = getString(R.string.devnet_func_remote_preview);
                        break;
                    case REMOTE_FLAYBACK:
                        name = getString(R.string.devnet_func_remote_playback);
                        break;
                    case REMOTE_SNAPSHOT:
                        name = getString(R.string.devnet_func_remote_snapshot);
                        break;
                    case CRASH_VIDEO:
                        name = getString(R.string.devnet_func_crash_video);
                        break;
                }
                if (json.has(f.key) && name != null) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // optInt gives 0 for a value that is not a number. The value 999999999 is
                    // shown as the infinite label instead of the number.
                    int r = json.optInt(f.key);
                    sb.append(name).append(": ")
                            .append(r == 999999999 ?
                                    getString(R.string.devnet_func_infinite) : r);
                }
            }
            conf = sb.toString();
        } catch (Throwable ignored) {
        }
        return conf;
    }

    /**
     * 更新UI
     */
    public final void updateViews() {
        // Nothing is drawn until a load has stored a record. After that, the edit button shows
        // only for a card with partner 0 on a device whose isBindMyself() returns true.
        if (simInfo == null) {
            return;
        }
        // 编辑按钮
        editButton.setVisibility(simInfo.partner == 0
                && deviceCloud.isBindMyself() ? View.VISIBLE : View.GONE);
        // 权限
        String funStr = buildFuncInfoText(simInfo.funcInfo);
        if (StringUtils.isEmpty(funStr)) {
            funcInfoText.setText("");
            funcInfoText.setVisibility(View.GONE);
        } else {
            funcInfoText.setText(funStr);
            funcInfoText.setVisibility(View.VISIBLE);
        }
        // 卡信息
        if (StringUtils.isEmpty(simInfo.cardPrompt)) {
            // A non-empty cardPrompt from the server replaces the computed text. Otherwise a card
            // with partner above zero shows its expiry date and remaining days, and any other card
            // shows the user-card label.
            if (simInfo.partner > 0) {
                String dateStr = TimeFormatter.formatDate(simInfo.flowExpire, true);
                // flowExpire is read as epoch milliseconds and truncated to whole days. For
                // example, 36 hours left gives 1 and 20 hours gives 0. An expiry in the past gives
                // a negative count, which the next check raises to 0.
                long surplusDay = (simInfo.flowExpire - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                if (surplusDay < 1) {
                    surplusDay = 0;
                }
                cardPromptText.setText(getString(R.string.devnet_simmgr_flow_expire)
                        + " " + dateStr + " · ");
                surplusDayText.setText(MessageFormat.format(getString(
                        R.string.devnet_simmgr_flow_residue), surplusDay));
            } else {
                cardPromptText.setText(R.string.devnet_simmgr_user_card);
                surplusDayText.setText("");
            }
        } else {
            cardPromptText.setText(simInfo.cardPrompt);
            surplusDayText.setText("");
        }
        if (StringUtils.isEmpty(simInfo.cardWarn)) {
            // INVISIBLE rather than GONE keeps the warning's space in the layout when there is no
            // warning.
            cardWarnText.setVisibility(View.INVISIBLE);
        } else {
            cardWarnText.setVisibility(View.VISIBLE);
            cardWarnText.setText(simInfo.cardWarn);
        }
        // 购买
        buyLayout.setVisibility((simInfo.buyPlan > 0 ? View.VISIBLE : View.INVISIBLE));
        // A blank buyText leaves the title as it was. The badge instead falls back to the explain
        // string.
        if (!StringUtils.isEmpty(simInfo.buyText)) {
            buyTitleText.setText(simInfo.buyText);
        }
        if (!StringUtils.isEmpty(simInfo.buyBadge)) {
            buyBadgeText.setText(simInfo.buyBadge);
        } else {
            buyBadgeText.setText(R.string.devnet_simmgr_explain_chareg);
        }
        // 转换单位：MB
        long total = simInfo.flowTotal / 1024;
        // Like total above, the remaining and used amounts are divided by 1024 into MB with
        // integer truncation. For example, a flowTotal of 3,145,728 gives 3072.
        long available = simInfo.flowRemain / 1024;
        long use = simInfo.flowUsage / 1024;
        // 套餐总量
        if (simInfo.flowModel == 1) {
            // flowModel 1 shows the infinite label with no unit instead of a number.
            totalFlowText.setText(R.string.devnet_func_infinite);
            totalUnitText.setText("");
        } else {
            // Above 1024 MB the value is shown in GB with one decimal, so 3072 MB shows "3.0" GB.
            // Exactly 1024 MB stays "1024" MB because the test is strict. The available and used
            // amounts below follow the same rule.
            if (total > 1024L) {
                totalFlowText.setText(String.format("%.1f", total / 1024F));
                totalUnitText.setText("GB");
            } else {
                totalFlowText.setText(String.valueOf(total));
                totalUnitText.setText("MB");
            }
        }
        // 可用进度
        long p = 0;
        // Percentage of the plan still available, truncated: 512 MB left of 2048 MB gives 25. A
        // zero total would divide by zero, so it shows a full ring. The clamps keep the value
        // within 0 to 100 when the remainder exceeds the total or is negative.
        if (total == 0) {
            p = 100;
        } else {
            p = (available * 100 / total);
        }
        if (p > 100) {
            p = 100;
        }
        if (p < 0) {
            p = 0;
        }
        availableStepProgress.setMaxProgress(100);
        availableStepProgress.setProgress((int) p);
        // 可用流量
        if (simInfo.flowModel == 1) {
            availableFlowText.setText(R.string.devnet_func_infinite);
            availableUnitText.setText("");
        } else {
            if (available > 1024L) {
                availableFlowText.setText(String.format("%.1f", available / 1024F));
                availableUnitText.setText("GB");
            } else {
                availableFlowText.setText(String.valueOf(available));
                availableUnitText.setText("MB");
            }
        }
        // 已用流量
        if (use > 1024L) {
            usedFlowText.setText(String.format("%.1f", use / 1024F));
            usedUnitText.setText("GB");
        } else {
            usedFlowText.setText(String.valueOf(use));
            usedUnitText.setText("MB");
        }
    }

    /**
     * 加载物联卡信息
     */
    public final void loadSimInfo() {
        // 提示框
        loadingDialog = LoadingDialog.create(
                getActivityContext(), getString(R.string.comm_loading_simple), true);
        // The dialog is stored in the inherited loadingDialog field so that onPostExecute can
        // dismiss it.
        loadingDialog.show(getDialogOwner(), 60);
        // 初始化
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object par) {
                // The result goes into the shared simInfo field, and onPostExecute reads that
                // field rather than its argument. A query that returns null therefore also
                // replaces any earlier record and takes the failure path.
                simInfo = netdevService.simcardNao.getCardInfo(
                        deviceCloud.iccid, deviceCloud.certid);
                return simInfo;
            }

            @Override
            public void onPostExecute(Object result) {
                // 加载提示框
                loadingDialog.dismiss();
                if (simInfo == null) {
                    // 网络繁忙
                    showToastRes(R.string.comm_network_err);
                    // After a failed load, the error toast gets half a second before the screen
                    // closes.
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    return;
                }
                // The device's certid is copied onto the record, so every screen that receives
                // simInfo carries it too.
                simInfo.certid = deviceCloud.certid;
                // 更新UI
                updateViews();
            }

        }.execute();
    }

    /**
     * 基本设置
     */
    public void onActionEdit(View view) {
        Intent intent = new Intent(this, NetdevSimSettingActivity.class);
        IntentExtras.put(intent, simInfo);
        startActivity(intent);
    }

    /**
     * 流量详单
     */
    public void onActionFlowDetail(View view) {
        // 打开账单页面
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        // The history screen reads a static flag rather than an intent extra, so the flag is set
        // to false just before launch, while the record travels through IntentExtras.
        Intent intent = new Intent(this, NetdevSimHistoryActivity.class);
        IntentExtras.put(intent, simInfo);
        startActivity(intent);
    }

    /**
     * 购买流量
     */
    public void onActionPacketBuy(View view) {
        Intent intent = new Intent(this, NetdevSimPurchaseActivity.class);
        IntentExtras.put(intent, simInfo);
        startActivity(intent);
    }

}
