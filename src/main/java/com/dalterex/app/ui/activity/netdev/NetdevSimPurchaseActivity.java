/*
 * Lists purchasable packages for a SIM card and runs the order-and-pay flow for the one the user
 * picks. onCreate reads the SimInfo, builds the RecyclerView and loads the package list in the
 * background. Tapping a row's buy button opens a payment dialog; confirming it with a passing
 * login check creates an order on a background thread and launches payment with the order's sign.
 * pendingOrder and lastPaymentTime carry state across the trip out to payment: onResume uses them
 * to start checkPaymentResult, which polls the order status for about five seconds and shows a
 * success dialog once paid.
 */
package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.DisplayUtils;
import utils.PaymentLauncher;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.dialogs.BottomPaymentDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import java.util.ArrayList;
import java.util.List;

import util.IntentExtras;
import util.ThreadUtils;

import account.LoginChecker;

import common.ActionCallback;

import task.BackgroundTask;

import dialogfactory.DialogFactory;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

/**
 * 卡充值界面
 */
public class NetdevSimPurchaseActivity<Data extends SalePacket> extends AbsActionbarActivity {
    public static final String TAG = "NetdevSimPurchaseActivity";

    // 卡信息
    public NetdevService netdevService;
    public SimInfo simInfo;
    /**
     * Written on the worker thread in createOrder and read later by onPostExecute and
     * checkPaymentResult; null when order creation returned nothing.
     */
    public UserOrder pendingOrder; // 未完成的支付订单
    /**
     * Milliseconds at which payment was launched, or 0 when no payment is awaiting a check.
     */
    public long lastPaymentTime;

    /**
     * Stays null until the first successful load; the adapter counts null as an empty list.
     */
    public List<Data> packageList = null;
    public RecyclerView recyclerView;
    public NetdevSimPurchaseActivity.PackageListAdapter packageAdapter;
    public View emptyView;

    /**
     * 订单支付
     */
    public final void createOrder(SalePacket packet) {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object input) {
                // The order result is stored in pendingOrder rather than passed along, so
                // onPostExecute and the later status check both read the field.
                UserOrder userOrder = netdevService.storeNao.createOrder(simInfo.certid, simInfo.iccid,
                                                                         packet.code,"wx", null);
                pendingOrder = userOrder;
                return userOrder;
            }

            @Override
            public void onPostExecute(Object userOrder) {
                if (pendingOrder == null) {
                    // 如果支付订单购买失败，说明网络出现故障
                    showTip(R.string.comm_network_err);
                    return;
                }
                // The timestamp lets onResume tell a return from payment apart from any other
                // resume.
                lastPaymentTime = System.currentTimeMillis();
                PaymentLauncher.launch(pendingOrder.userPayment.paysign);
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 支付回来检测延迟2s
        if ((lastPaymentTime > 0) && (System.currentTimeMillis() - lastPaymentTime > 2000)) {
            checkPaymentResult();
        }
        // Cleared on every resume, so one payment launch leads to at most one status check; a
        // resume after 1500 ms, for example, skips the check and still clears the stamp.
        lastPaymentTime = 0;
    }

    /**
     * 检测订单支付状态,支付状态5s超时时间
     */
    public final void checkPaymentResult() {
        // Nothing to check when no order was created.
        if (pendingOrder == null) {
            return;
        }
        loadingDialog = LoadingDialog.create(this, getString(R.string.comm_wait_simple), true);
        loadingDialog.show(this,10);
        new BackgroundTask() {
            boolean paid;
            @Override
            public Object doInBackground(Object input) {
                long startTime = System.currentTimeMillis();
                // Each pass sleeps 1000 ms before querying, so the five-second window allows about
                // five queries, fewer when queries are slow; a null reply just moves on to the
                // next pass.
                while (System.currentTimeMillis() - startTime < 5000) {
                    ThreadUtils.sleep(1000);
                    UserOrder userOrder = netdevService.storeNao.checkOrderStatus(pendingOrder.orderid);
                    if (userOrder == null) {
                        continue;
                    }
                    // Either an order status of 11 or more or a payment status of 1 counts as
                    // paid, and the first match ends the loop.
                    if (userOrder.status >= 11) {
                        paid = true;
                        break;
                    }
                    if (userOrder.userPayment == null) {
                        continue;
                    }
                    if (userOrder.userPayment.status == 1) {
                        paid = true;
                        break;
                    }
                }
                return paid;
            }

            @Override
            public void onPostExecute(Object input) {
                loadingDialog.dismiss();
                // When no paid state is seen within the window, the loading dialog simply closes
                // with no message.
                if (paid) {
                    ConfirmDialog dialog = DialogFactory.createConfirmDialog(getActivity(),
                                                           getString(R.string.devnet_pay_success), "pay_success");
                    dialog.setCancelText(getString(R.string.comm_btn_confirm));
                    dialog.show(getActivity());
                    NetdevSimmgrActivity.IS_UPDATE_SIMINFO_ON_RESUME = true;
                }
            }
        }.execute();
    }

    /**
     * 点击查看订单详情
     */
    public void onActionOrderDetail(View view) {
        // Set before starting the history screen, whose initPages reads it to show only the
        // purchase-detail page.
        NetdevSimHistoryActivity.IS_ORDER_DETAIL = true;
        Intent intent = new Intent(this, NetdevSimHistoryActivity.class);
        IntentExtras.put(intent, simInfo);
        startActivity(intent);
    }

    /**
     * 初始化控件视图
     */
    public final void initViews() {
        emptyView = findViewById(R.id.empty_message_layou);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageListAdapter();
        recyclerView.setAdapter(packageAdapter);

        int dividerHeight = DisplayUtils.dpToPx(getContext(), 20);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        // The ColorDrawable gets no color; only its overridden intrinsic height of 20 dp matters,
        // and DividerItemDecoration uses it as the vertical gap between rows.
        itemDecoration.setDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicHeight() {
                return dividerHeight;
            }
        });
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 加载套餐列表数据
     */
    public final void loadPackages() {
        new BackgroundTask() {
            List packages;

            @Override
            public Object doInBackground(Object input) {
                // The service result is kept in a field and copied into packageList in
                // onPostExecute, so packageList is only replaced on the main thread.
                packages = netdevService.storeNao.getPackageList(
                        simInfo.iccid, simInfo.certid, simInfo.buyPlan);
                return null;
            }

            @Override
            public void onPostExecute(Object input) {
                // On failure any previously loaded list stays on screen.
                if (packages == null) {
                    showToast(R.string.comm_network_err);
                    return;
                }
                if (packages != null) {
                    packageList = new ArrayList<>(packages);
                }
                packageAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 加载后台数据
     */
    public final void loadData() {
        loadPackages();
    }

    /**
     * 套餐列表适配器
     */
    public class PackageListAdapter extends RecyclerView.Adapter<PackageViewHolder> {
        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayout(), parent, false);
            return new PackageViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            int count = (packageList == null) ? 0 : packageList.size();
            // Each count query also shows the empty view when there are no packages and hides it
            // otherwise, so notifyDataSetChanged updates it as well.
            emptyView.setVisibility((count > 0) ? View.GONE : View.VISIBLE);
            return count;
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {
            Data packet = packageList.get(position);
            holder.bind(packet, position);
        }
    }

    /**
     * 套餐列表ViewHolder
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        public Data packet;
        public int position;

        public PackageViewHolder(View view) {
            super(view);
            View btnView = view.findViewById(R.id.tv_buy);
            // The listener is set once per holder and reads the packet and position fields, which
            // bind refreshes on each reuse, so a click acts on the row currently shown.
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentDialog(view, packet, position);
                }
            });
        }

        public void bind(Data packet, int position) {
            this.packet = packet;
            this.position = position;
            bindPackageView(itemView, packet, position);
        }
    }

    public final int getItemLayout() {
        return R.layout.sim_listitem_sale_packet;
    }

    /**
     * 购买套餐弹框
     */
    public final void showPaymentDialog(View view, SalePacket packet, int position) {
        new BottomPaymentDialog(getActivity(), packet, new ActionCallback() {
            @Override
            public Object onAction(Object input) {
                // An order is created only when the login check passes; otherwise confirming the
                // dialog does nothing here.
                if (LoginChecker.check(getActivity(), false)) {
                    createOrder(packet);
                }
                return null;
            }
        }).showDialog();
    }

    /**
     * 绑定套餐列表视图
     */
    public final void bindPackageView(View itemView, SalePacket packet, int position) {
        TextView nameView = itemView.findViewById(R.id.tv_name);
        TextView infoView = itemView.findViewById(R.id.tv_info);
        TextView costView = itemView.findViewById(R.id.tv_cost);
        TextView priceView = itemView.findViewById(R.id.tv_price);

        nameView.setText(packet.name);
        infoView.setText(packet.info);
        // The cost is shown struck through beside the price, both with the same currency sign in
        // front.
        costView.setText("\uffe5" + packet.cost);
        // setFlags replaces all paint flags, anti-aliasing included, which is why the next line
        // turns it back on.
        costView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
        costView.getPaint().setAntiAlias(true);// 抗锯齿

        priceView.setText("\uffe5" + packet.price);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_sim_purchase);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        simInfo = (SimInfo) IntentExtras.get(this);
        if (simInfo != null) {
            initViews();
            loadData();
            // 检测是否登录
            LoginChecker.check(this, false);
        } else {
            finish();
        }
    }

}
