/*
 * Page listing a card's orders, fetched by iccid and certid. Each row shows the order name above
 * its creation date, and the price with a paid or unpaid label.
 */
package com.dalterex.app.ui.handler.sim;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.UserOrder;

import java.util.List;

import util.TimeFormatter;

/**
 * 购买明细 (orders of the card)
 */
public class SimHistoryUserOrder extends SimHistoryBase {
    public String iccid;
    public String certid;

    public SimHistoryUserOrder(Context context, String iccid, String certid) {
        super(context);
        this.iccid = iccid;
        this.certid = certid;
    }

    @Override
    public List<?> loadRecords() {
        return netdevService.storeNao.getOrderRecords(iccid, certid);
    }

    @Override
    public String[] rowTexts(Object record) {
        UserOrder o = (UserOrder) record;
        // 与支付检测同一规则
        boolean paid = o.status >= 11 || (o.userPayment != null && o.userPayment.status == 1);
        return new String[]{o.name + "\n" + TimeFormatter.formatDate(o.ctime, true),
                "\uffe5" + o.price + " " + getContext().getString(paid ? R.string.devnet_order_paid : R.string.devnet_order_unpaid)};
    }
}
