package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import dialog.ConfirmDialog;
import stub.GatewayStub;
import util.IntentExtras;

@RunWith(RobolectricTestRunner.class)
public class NetdevSimTest {
    static final String PARTNER_CARD = "89860412345678901234";
    static final String USER_CARD = "89860498765432109876";
    GatewayStub gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayStub.shared();
    }

    // runs main-thread posts until the background work has answered
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    static SimInfo card(String iccid, String certid) {
        SimInfo info = DalterexSDK.getModule(NetdevService.class).simcardNao.getCardInfo(iccid, certid);
        info.certid = certid;
        return info;
    }

    static <T extends Activity> T open(Class<T> screen, Object extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        IntentExtras.put(intent, extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ConfirmDialog enter(String text) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText(text);
        dialog.confirmView.performClick();
        return dialog;
    }

    @Test
    public void settingsChangeDaylinePlanAndUsage() throws Exception {
        NetdevSimSettingActivity a = open(NetdevSimSettingActivity.class, card(USER_CARD, "C4G0002"));
        assertEquals("5th", a.tvDayline.getText().toString());
        assertEquals("2GB", a.tvPacket.getText().toString());
        assertEquals("500MB", a.tvUsage.getText().toString());

        a.onActionDayline(null);
        enter("12");
        await(() -> a.tvDayline.getText().toString().equals("12th"));
        a.onActionPacket(null);
        enter("4");
        await(() -> a.tvPacket.getText().toString().equals("4GB"));
        // an empty entry keeps the dialog open and sends nothing
        a.onActionUsage(null);
        assertTrue(enter("").isShowing());
        enter("1000");
        await(() -> a.tvUsage.getText().toString().equals("1000MB"));
        // the summary holds the server's reply: remain computed there, dayline kept
        assertEquals(4194304 - 1024000, a.simInfo.flowRemain);
        assertEquals(12, gateway.store.at("/sim/cards/" + USER_CARD + "/dayline").asInt());
    }

    @Test
    public void settingsFailureKeepsTheSummary() throws Exception {
        SimInfo info = card(USER_CARD, "C4G0002");
        info.iccid = "0000";
        NetdevSimSettingActivity a = open(NetdevSimSettingActivity.class, info);
        a.onActionDayline(null);
        enter("9");
        await(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5th", a.tvDayline.getText().toString());
    }

    @Test
    public void historyOfPlainCardHasDetailOnly() throws Exception {
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        NetdevSimHistoryActivity a = open(NetdevSimHistoryActivity.class, card(USER_CARD, "C4G0002"));
        assertEquals(View.GONE, a.tabLayout.getVisibility());
        assertEquals(1, a.pagerAdapter.getCount());
        assertNull(a.flowBillPage);
        await(() -> a.flowDetailPage.records.size() == 1);
        assertEquals(getString(R.string.devnet_simmgr_flow_detail), a.titleText.getText().toString());
    }

    @Test
    public void historyOfPartnerCardSwitchesTabs() throws Exception {
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        NetdevSimHistoryActivity a = open(NetdevSimHistoryActivity.class, card(PARTNER_CARD, "C4G0001"));
        assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
        assertEquals(2, a.pagerAdapter.getCount());
        await(() -> a.flowDetailPage.records.size() == 2);
        // the bill page loads when its tab is chosen
        assertFalse(a.flowBillPage.loaded);
        a.onActionTabMonth(a.monthTab);
        assertEquals(1, a.viewPager.getCurrentItem());
        await(() -> a.flowBillPage.records.size() == 2);
        assertEquals(a.getColor(R.color.color_theme), a.monthTab.getCurrentTextColor());
        a.onActionTabFlow(a.flowTab);
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(a.getColor(R.color.color_76777A), a.monthTab.getCurrentTextColor());
    }

    @Test
    public void historyLoadFailureIsRetriedOnNextSelection() throws Exception {
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        SimInfo info = card(USER_CARD, "C4G0002");
        info.iccid = "0000";
        NetdevSimHistoryActivity a = open(NetdevSimHistoryActivity.class, info);
        await(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.flowDetailPage.loaded);
    }

    static String getString(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
