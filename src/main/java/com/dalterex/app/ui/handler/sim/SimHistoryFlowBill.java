/*
 * Page of a card's flow bill: it fetches FlowRecord items for iccid and shows each record's time
 * next to its flow as formatted by formatFlow.
 */
package com.dalterex.app.ui.handler.sim;

import android.content.Context;

import com.dalterex.app.core.modules.netdev.model.FlowRecord;

import java.util.List;

/**
 * 流量账单 (per month)
 */
public class SimHistoryFlowBill extends SimHistoryBase {
    public String iccid;

    public SimHistoryFlowBill(Context context, String iccid) {
        super(context);
        this.iccid = iccid;
    }

    @Override
    public List<?> loadRecords() {
        // iccid is set after super returns, which works because loading only starts from
        // onSelected.
        return netdevService.simcardNao.getFlowBill(iccid);
    }

    @Override
    public String[] rowTexts(Object record) {
        FlowRecord r = (FlowRecord) record;
        return new String[]{r.time, formatFlow(r.flow)};
    }
}
