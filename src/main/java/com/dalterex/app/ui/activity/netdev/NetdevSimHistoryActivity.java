/*
 * Shows a SIM card's history pages in a ViewPager, with a tab strip styled to match the current
 * page. onCreate reads a SimInfo from the intent extras, then runs findViews, initPages and
 * selectTab(0) in that order, because each uses fields set by the one before; without a SimInfo
 * the activity finishes. The static IS_ORDER_DETAIL flag picks a single order page; otherwise the
 * card's partner value decides between one detail page and a detail-plus-bill pair. Tab clicks and
 * page swipes both lead into selectTab, which tells the chosen page it was selected and restyles
 * every tab.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.DisplayUtils;
import utils.TabStyler;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.sim.SimHistoryBase;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowBill;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowDetail;
import com.dalterex.app.ui.handler.sim.SimHistoryUserOrder;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import util.IntentExtras;

import util.Logger;

/**
 * 卡流量 列表界面
 */
public class NetdevSimHistoryActivity extends AbsActionbarActivity {
    /**
     * Set to true by NetdevSimPurchaseActivity before it launches this screen; read by initPages
     * and getPageAt, so it must be set before onCreate runs.
     */
    public static boolean IS_ORDER_DETAIL = false;

    public TextView titleText;
    public LinearLayout tabLayout;
    public TextView flowTab;
    public TextView monthTab;
    public MyViewPager viewPager;
    public SimHistoryPagerAdapter pagerAdapter;
    /**
     * Page count reported by the adapter; initPages sets it to 1 or 2 before the adapter is
     * attached.
     */
    public int tabCount = 2;
    public NetdevService netdevService;
    public SimInfo simInfo;
    /**
     * Only the pages that initPages builds for the current mode are non-null, and getPageAt hands
     * out these same instances every time.
     */
    public SimHistoryBase flowDetailPage; // 流量明细
    public SimHistoryBase flowBillPage; // 流量记录（账单）
    public SimHistoryBase userOrderPage; // 购买明细（订单）

    /**
     * 切换tab
     */
    public final void selectTab(int tabIndex) {
        // The page is notified first and the tabs restyled after; index 1 picks the month tab and
        // any other index the flow tab, e.g. 0 gives flowTab.
        pagerAdapter.getPageAt(tabIndex).onSelected();
        int tabId = flowTab.getId();
        if (tabIndex == 1) { tabId = monthTab.getId(); }
        // Every child of tabLayout is cast to TextView, so the strip must hold only TextViews; the
        // child whose id matches gets the selected style and all others the normal one.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tabView = (TextView) tabLayout.getChildAt(i);
            float selectedSize = getResources().getDimension(R.dimen.sp_16);
            float normalSize = getResources().getDimension(R.dimen.sp_13);
            float selectedPadding = getResources().getDimension(R.dimen.dp_3);
            if (tabView != null) {
                if ((tabView.getId() == tabId)) {
                    tabView.getPaint().setFakeBoldText(true);
                    tabView.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
                    // The dimension comes back in pixels while setTextSize here takes sp, hence
                    // the pxToSp conversion.
                    tabView.setTextSize(DisplayUtils.pxToSp(getBaseContext(), selectedSize));

                    // dp_3 is turned from pixels into dp and back into pixels for the display
                    // density, then used as the gap between the text and its drawable.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.pxToDp(getBaseContext(),
                        selectedPadding), getResources().getDisplayMetrics());
                    tabView.setCompoundDrawablePadding(padding);

                    TabStyler.applySelected(this, tabView, R.drawable.album_tab_selected_circle);
                } else {
                    tabView.getPaint().setFakeBoldText(false);
                    tabView.setTextColor(ContextCompat.getColor(this, R.color.color_76777A));
                    tabView.setTextSize(DisplayUtils.pxToSp(getBaseContext(), normalSize));

                    // Unselected tabs get no gap between text and drawable.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                                                                  getResources().getDisplayMetrics());
                    tabView.setCompoundDrawablePadding(padding);

                    TabStyler.applyUnselected(this, tabView);
                }
            }
        }
    }

    // handlers & listeners
    public void onActionTabFlow(View view) {
        selectTab(0);
        // setCurrentItem also fires onPageSelected when the page changes, so selectTab runs again
        // through pageChangeListener.
        viewPager.setCurrentItem(0);
    }

    public void onActionTabMonth(View view) {
        selectTab(1);
        viewPager.setCurrentItem(1);
    }

    /**
     * 滑动监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab styling in step when the user swipes between pages instead of tapping
            // a tab.
            selectTab(position);
        }

        @Override public void onPageScrollStateChanged(int state) {}
    };

    public class SimHistoryPagerAdapter extends PagerAdapter {
        /**
         * 根据位置返回页面
         */
        public SimHistoryBase getPageAt(int pos){
            // default falls through to case 0, so any position other than 1 yields the first page,
            // which is the order page in order-detail mode.
            switch (pos){
                default:
                case 0:
                    if (IS_ORDER_DETAIL) {
                        return userOrderPage;
                    }
                    return flowDetailPage;
                case 1:
                    return flowBillPage;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches only its
            // own key.
            return view.equals(object);
        }
        /**
         *  初始化Pager的item视图
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
          Logger.warn(logTag, "position=" + position);
          // The same page instance comes back on every call, so destroyItem must remove it from
          // the container before it can be added again.
          SimHistoryBase view = getPageAt(position);
          container.addView(view);
          return view;
        }

        /**
         *  释放不在缓存范围内的View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        // 返回Item数目
        @Override
        public int getCount() {
            return tabCount;
        }
    }

    // 初始化界面
    public final void initPages() {
        // Pages are built here, before the adapter exists, because instantiateItem only returns
        // the existing page fields.
        if (IS_ORDER_DETAIL) { // 只显示购买明细
            titleText.setText(R.string.devnet_simmgr_buy_detail);
            tabCount = 1;
            tabLayout.setVisibility(View.GONE);
            userOrderPage = new SimHistoryUserOrder(this, simInfo.iccid, simInfo.certid);
        } else {
            titleText.setText(R.string.devnet_simmgr_flow_detail);
            // A positive partner value adds the bill page as a second tab; zero or below leaves
            // one detail page with the tab strip hidden.
            if (simInfo.partner > 0) { // 带记录（账单）
                tabCount = 2;
                tabLayout.setVisibility(View.VISIBLE);
                flowDetailPage = new SimHistoryFlowDetail(this, simInfo.iccid);
                flowBillPage = new SimHistoryFlowBill(this, simInfo.iccid);
            } else { // 不带记录（账单）
                tabCount = 1;
                tabLayout.setVisibility(View.GONE);
                flowDetailPage = new SimHistoryFlowDetail(this, simInfo.iccid);
            }
        }
        // 加载页面
        pagerAdapter = new SimHistoryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // 初始化
    public final void findViews() {
        titleText = findViewById(R.id.tv_title_ver);
        tabLayout = findViewById(R.id.ll_tab_layout);
        flowTab = findViewById(R.id.tv_title_flow);
        monthTab = findViewById(R.id.tv_title_month);
        viewPager = findViewById(R.id.fl_record_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_sim_history);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        simInfo = (SimInfo) IntentExtras.get(this);
        // Without card info no page can be built, so the screen closes.
        if (simInfo != null) {
            findViews();
            initPages();
            selectTab(0);
        } else {
            finish();
        }
    }
}
