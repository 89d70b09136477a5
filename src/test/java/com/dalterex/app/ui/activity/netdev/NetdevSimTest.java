/*
 * Robolectric tests for the SIM card screens: the card summary, its settings dialogs, usage and
 * order history, and buying a data plan with payment. Each screen is built from an intent whose
 * extra is put by IntentExtras. The screens talk to the shared GatewayStub, whose JSON store tests
 * read to check what was sent and edit to stage replies such as a refused card, an unlimited plan
 * or a paid order. Helpers open screens, type into the latest ConfirmDialog, lay out the purchase
 * list to click a row, and log in by setting a user straight on the account service. Static flags
 * on the screens and on PaymentLauncher keep their values across tests, so tests set or clear
 * them.
 */
package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dialog.ConfirmDialog;
import stub.GatewayStub;
import util.IntentExtras;
import utils.PaymentLauncher;

@RunWith(RobolectricTestRunner.class)
public class NetdevSimTest {
    /**
     * Card numbers that key entries under /sim/cards in the stub store; PARTNER_CARD is always
     * paired with certid C4G0001 and USER_CARD with C4G0002, and ADDED_CARD is absent until a test
     * copies it in.
     */
    static final String PARTNER_CARD = "89860412345678901234";
    static final String USER_CARD = "89860498765432109876";
    static final String ADDED_CARD = "89860400000000000103";
    GatewayStub gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayStub.shared();
        // lastPaysign is static and records the last payment launched, so it is cleared for tests
        // that assert no payment was made.
        PaymentLauncher.lastPaysign = null;
    }

    /**
     * Fetches the summary through the service's own card call, then sets certid on the result so
     * the info handed to a screen carries it.
     */
    static SimInfo card(String iccid, String certid) {
        SimInfo info = DalterexSDK.getModule(NetdevService.class).simcardNao.getCardInfo(iccid, certid);
        info.certid = certid;
        return info;
    }

    /**
     * The extra travels in the intent as IntentExtras puts it, and setup runs the screen through
     * create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, Object extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        IntentExtras.put(intent, extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Acts on the latest dialog, so it must be called right after the action that opens one;
     * returning the dialog lets a test check it is still showing after an entry it should reject.
     */
    static ConfirmDialog enter(String text) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText(text);
        dialog.confirmView.performClick();
        return dialog;
    }

    @Test
    public void settingsChangeDaylinePlanAndUsage() throws Exception {
        // USER_CARD starts in the stub with dayline 5, a 2GB plan and 500MB used, and each setting
        // action below opens an input dialog filled by enter.
        NetdevSimSettingActivity a = open(NetdevSimSettingActivity.class, card(USER_CARD, "C4G0002"));
        assertEquals("5 of the month", a.tvDayline.getText().toString());
        assertEquals("2GB", a.tvPacket.getText().toString());
        assertEquals("500MB", a.tvUsage.getText().toString());

        a.onActionDayline(null);
        enter("31");
        UiWait.until(() -> a.tvDayline.getText().toString().equals("31 of the month"));
        a.onActionPacket(null);
        enter("4");
        UiWait.until(() -> a.tvPacket.getText().toString().equals("4GB"));
        // an empty entry keeps the dialog open and sends nothing
        a.onActionUsage(null);
        assertTrue(enter("").isShowing());
        enter("1000");
        UiWait.until(() -> a.tvUsage.getText().toString().equals("1000MB"));
        // the summary holds the server's reply: remain computed there, dayline kept
        assertEquals(4194304 - 1024000, a.simInfo.flowRemain);
        assertEquals(31, gateway.store.at("/sim/cards/" + USER_CARD + "/dayline").asInt());
    }

    @Test
    public void settingsFailureKeepsTheSummary() throws Exception {
        SimInfo info = card(USER_CARD, "C4G0002");
        // An ICCID the stub does not know makes the update fail; the network-error toast appears
        // and the label keeps the value from the first load.
        info.iccid = "0000";
        NetdevSimSettingActivity a = open(NetdevSimSettingActivity.class, info);
        a.onActionDayline(null);
        enter("9");
        UiWait.until(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5 of the month", a.tvDayline.getText().toString());
    }

    @Test
    public void historyOfPlainCardHasDetailOnly() throws Exception {
        // IS_ORDER_DETAIL is static and keeps its value between tests, so it is set to false to
        // open the flow history rather than the order list.
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        NetdevSimHistoryActivity a = open(NetdevSimHistoryActivity.class, card(USER_CARD, "C4G0002"));
        // A user's own card gets a single detail page: the tab row is gone and no bill page object
        // is created at all.
        assertEquals(View.GONE, a.tabLayout.getVisibility());
        assertEquals(1, a.pagerAdapter.getCount());
        assertNull(a.flowBillPage);
        UiWait.until(() -> a.flowDetailPage.records.size() == 1);
        assertEquals(getString(R.string.devnet_simmgr_flow_detail), a.titleText.getText().toString());
    }

    @Test
    public void historyOfPartnerCardSwitchesTabs() throws Exception {
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = false;
        // A partner card gets two pages, flow detail and monthly bill, with the tab row shown.
        NetdevSimHistoryActivity a = open(NetdevSimHistoryActivity.class, card(PARTNER_CARD, "C4G0001"));
        assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
        assertEquals(2, a.pagerAdapter.getCount());
        UiWait.until(() -> a.flowDetailPage.records.size() == 2);
        // the bill page loads when its tab is chosen
        assertFalse(a.flowBillPage.loaded);
        // Choosing the month tab moves the pager to page 1, starts the bill load and colours the
        // tab with the theme colour; the flow tab moves back to page 0 and greys it again.
        a.onActionTabMonth(a.monthTab);
        assertEquals(1, a.viewPager.getCurrentItem());
        UiWait.until(() -> a.flowBillPage.records.size() == 2);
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
        UiWait.until(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load the detail page is not marked as loaded, which leaves it able to
        // load again later.
        assertFalse(a.flowDetailPage.loaded);
    }

    /**
     * Builds a device marked as bound to the current user with a fixed IMEI; the card screen
     * prints that IMEI with an "IMEI: " prefix.
     */
    static DeviceCloud device(String iccid, String certid) {
        DeviceCloud d = new DeviceCloud();
        d.iccid = iccid;
        d.certid = certid;
        d.imei = "860000000000001";
        d.bindSelf = true;
        return d;
    }

    /**
     * Waits until the asynchronous card fetch has set simInfo, so callers can read the summary
     * views at once.
     */
    static NetdevSimmgrActivity openCard(String iccid, String certid) throws Exception {
        NetdevSimmgrActivity a = open(NetdevSimmgrActivity.class, device(iccid, certid));
        UiWait.until(() -> a.simInfo != null);
        return a;
    }

    @Test
    public void cardScreenShowsPartnerCard() throws Exception {
        // a card put into the store after the stand-in started (a copy of the partner card)
        ((ObjectNode) gateway.store.at("/sim/cards")).set(ADDED_CARD, ((ObjectNode) gateway.store.at("/sim/cards/" + PARTNER_CARD)).deepCopy().put("iccid", ADDED_CARD));
        NetdevSimmgrActivity a = openCard(ADDED_CARD, "C4G0001");
        assertEquals(ADDED_CARD, a.iccidText.getText().toString());
        assertEquals("IMEI: 860000000000001", a.imeiText.getText().toString());
        // The copied partner plan gives 10.0GB in total, 7.0GB left and 3.0GB used, so the
        // available bar shows 7 / 10 = 70.
        assertEquals("10.0GB", a.totalFlowText.getText() + "" + a.totalUnitText.getText());
        assertEquals("7.0GB", a.availableFlowText.getText() + "" + a.availableUnitText.getText());
        assertEquals("3.0GB", a.usedFlowText.getText() + "" + a.usedUnitText.getText());
        assertEquals(70, a.availableStepProgress.progress);
        // Whole days from now to the stub's expiry instant, at 86400000 ms per day; the expected
        // text groups thousands as %,d does.
        long days = (4102358400000L - System.currentTimeMillis()) / 86400000L;
        assertTrue(a.cardPromptText.getText().toString().startsWith("Valid until 2099-12-"));
        assertEquals(String.format("%,d days left", days), a.surplusDayText.getText().toString());
        assertEquals("Remote preview: Unlimited\nRemote snapshot: 30", a.funcInfoText.getText().toString());
        assertEquals(View.INVISIBLE, a.cardWarnText.getVisibility());
        assertEquals(View.VISIBLE, a.buyLayout.getVisibility());
        assertEquals("-20%", a.buyBadgeText.getText().toString());
        // A partner card hides the edit button and shows the buy row with its discount badge; the
        // user card test below checks the reverse.
        assertEquals(View.GONE, a.editButton.getVisibility());
        // long press copies the ICCID
        a.iccidText.performLongClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ADDED_CARD, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(getString(R.string.comm_msg_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardScreenShowsUserCardAndUnlimitedPlan() throws Exception {
        ((ObjectNode) gateway.store.at("/sim/cards/" + USER_CARD)).put("flowModel", 1);
        NetdevSimmgrActivity a = openCard(USER_CARD, "C4G0002");
        assertEquals(getString(R.string.devnet_simmgr_user_card), a.cardPromptText.getText().toString());
        assertEquals("", a.surplusDayText.getText().toString());
        assertEquals("Plan size set by you", a.cardWarnText.getText().toString());
        assertEquals(getString(R.string.devnet_func_infinite), a.totalFlowText.getText().toString());
        assertEquals(getString(R.string.devnet_func_infinite), a.availableFlowText.getText().toString());
        assertEquals("500MB", a.usedFlowText.getText() + "" + a.usedUnitText.getText());
        // A user card shows no validity countdown, no function quota and no buy row, but it gets
        // the edit button.
        assertEquals(View.GONE, a.funcInfoText.getVisibility());
        assertEquals(View.INVISIBLE, a.buyLayout.getVisibility());
        assertEquals(View.VISIBLE, a.editButton.getVisibility());
    }

    @Test
    public void cardScreenClosesWithoutCardOrOnGatewayFailure() throws Exception {
        // An empty ICCID makes the screen finish during setup.
        assertTrue(open(NetdevSimmgrActivity.class, device("", "C4G0001")).isFinishing());
        // a card of another device is refused by the gateway
        NetdevSimmgrActivity a = open(NetdevSimmgrActivity.class, device(PARTNER_CARD, "C4G0002"));
        UiWait.until(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The screen does not close together with the toast; its finish runs later on the main
        // looper, and idling that looper for 500 ms lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyOfOrdersFromThePurchaseScreen() throws Exception {
        ActivityController<NetdevSimmgrActivity> card = cardController();
        NetdevSimPurchaseActivity<?> p = purchase(card.get()).get();
        // createOrder is called directly with the second package, skipping the row click and the
        // pay dialog, and pendingOrder is set once the stub answers.
        p.createOrder(p.packageList.get(1));
        UiWait.until(() -> p.pendingOrder != null);
        // The order detail action opens history in its order mode: the buy-detail title, no tabs,
        // and one order named after the package bought.
        p.onActionOrderDetail(null);
        Intent next = shadowOf(p).getNextStartedActivity();
        NetdevSimHistoryActivity h = Robolectric.buildActivity(NetdevSimHistoryActivity.class, next).setup().get();
        assertEquals(getString(R.string.devnet_simmgr_buy_detail), h.titleText.getText().toString());
        assertEquals(View.GONE, h.tabLayout.getVisibility());
        UiWait.until(() -> h.userOrderPage.records.size() == 1);
        assertEquals("50 GB / year", ((UserOrder) h.userOrderPage.records.get(0)).name);
    }

    /**
     * Does the same as openCard for the partner card, but returns the controller so tests can
     * pause and resume the card screen to trigger its reload on resume.
     */
    ActivityController<NetdevSimmgrActivity> cardController() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetdevSimmgrActivity.class);
        IntentExtras.put(intent, device(PARTNER_CARD, "C4G0001"));
        ActivityController<NetdevSimmgrActivity> c = Robolectric.buildActivity(NetdevSimmgrActivity.class, intent).setup();
        UiWait.until(() -> c.get().simInfo != null);
        return c;
    }

    // opened from the card screen's buy row, packets loaded
    static ActivityController<NetdevSimPurchaseActivity> purchase(NetdevSimmgrActivity card) throws Exception {
        card.onActionPacketBuy(card.buyLayout);
        Intent next = shadowOf(card).getNextStartedActivity();
        ActivityController<NetdevSimPurchaseActivity> c = Robolectric.buildActivity(NetdevSimPurchaseActivity.class, next).setup();
        // The packet list fills asynchronously, and waiting for packageList keeps row lookups from
        // running before there are any rows.
        UiWait.until(() -> c.get().packageList != null);
        return c;
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so without these two
     * calls the holder lookup finds nothing; the row's buy button then opens the pay dialog, whose
     * pay button is pressed.
     */
    static void pay(NetdevSimPurchaseActivity<?> p, int position) {
        p.recyclerView.measure(0, 0);
        p.recyclerView.layout(0, 0, 1080, 1920);
        p.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
    }

    @Test
    public void buyPlanNeedsLoginAndStaysUnpaid() throws Exception {
        ActivityController<NetdevSimPurchaseActivity> pc = purchase(cardController().get());
        NetdevSimPurchaseActivity<?> p = pc.get();
        // opening the screen logged out asks for a login
        assertEquals(UserLoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        p.recyclerView.measure(0, 0);
        p.recyclerView.layout(0, 0, 1080, 1920);
        // Row 0 shows the 10 GB / month plan with a list cost of 60.0 and a sale price of 48.0;
        // the sale price is the amount that payment later uses.
        View row = p.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10 GB / month", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("\uffe560.0", ((TextView) row.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("\uffe548.0", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // Paying while logged out asks for a login again, and no order appears in the store.
        pay(p, 0);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, gateway.store.at("/sim/orders").size());

        login();
        // After login the same click creates an order and launches payment at the sale price,
        // which PaymentLauncher records.
        pay(p, 0);
        UiWait.until(() -> p.pendingOrder != null);
        assertEquals("wx:SO1:48.0", PaymentLauncher.lastPaysign);
        // back from the payment app: the check times out quietly, the order stays unpaid
        p.lastPaymentTime = System.currentTimeMillis() - 3000;
        pc.pause().resume();
        assertTrue(p.loadingDialog.isShowing());
        UiWait.until(() -> !p.loadingDialog.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // An unpaid order leaves the card screen's static reload flag off and the order's status
        // in the store at 0.
        assertFalse(NetdevSimmgrActivity.IS_UPDATE_SIMINFO_ON_RESUME);
        assertEquals(0, gateway.store.at("/sim/orders/0/status").asInt());
    }

    @Test
    public void paidOrderShowsSuccessAndReloadsCard() throws Exception {
        login();
        ActivityController<NetdevSimmgrActivity> card = cardController();
        NetdevSimPurchaseActivity<?> p = purchase(card.get()).get();
        pay(p, 0);
        UiWait.until(() -> p.pendingOrder != null);
        // the test pays: the order turns paid, the plan grows
        ((ObjectNode) gateway.store.at("/sim/orders/0")).put("status", 11);
        ((ObjectNode) gateway.store.at("/sim/cards/" + PARTNER_CARD)).put("flowRemain", 9437184);
        // checkPaymentResult is called directly instead of through resume; with status 11 it shows
        // the success dialog and sets the static flag that makes the card screen reload on its
        // next resume.
        p.checkPaymentResult();
        UiWait.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(getString(R.string.devnet_pay_success), ((ConfirmDialog) ShadowDialog.getLatestDialog()).textView.getText().toString());
        assertTrue(NetdevSimmgrActivity.IS_UPDATE_SIMINFO_ON_RESUME);
        card.pause().resume();
        // The new remain of 9437184 is 9 × 1048576, shown as 9.0, and 9 of the 10GB total gives 90
        // on the bar.
        UiWait.until(() -> card.get().availableFlowText.getText().toString().equals("9.0"));
        assertEquals(90, card.get().availableStepProgress.progress);
    }

    @Test
    public void failedOrderShowsNetworkError() throws Exception {
        login();
        NetdevSimPurchaseActivity<?> p = purchase(cardController().get()).get();
        // A package code the stub does not know makes order creation fail, so no pending order is
        // kept and payment is never launched.
        p.packageList.get(0).code = "GONE";
        pay(p, 0);
        UiWait.until(() -> getString(R.string.comm_network_err).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(p.pendingOrder);
        assertNull(PaymentLauncher.lastPaysign);
    }

    /**
     * Logs in without the login screen by setting a user on the shared account module, where it
     * stays for the rest of the test.
     */
    static void login() {
        User user = new User();
        user.username = "13800000000";
        user.token = "t1";
        DalterexSDK.getModule(AccountService.class).setUser(user);
    }

    /**
     * Resolves strings against the application context, so static helpers can compare toast and
     * label texts without holding an activity.
     */
    static String getString(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
