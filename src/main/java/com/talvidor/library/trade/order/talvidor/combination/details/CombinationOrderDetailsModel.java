/*
 * Loads the orders of one combination order for an account and keeps them in orders, with MASTER
 * orders first. requestData queries the service by orderId and accountId, and onDataLoaded
 * replaces the list and notifies listeners. getOrders returns the same list object, so its
 * contents change after each successful load.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CombinationOrderDetailsModel extends TradeSinglePageModel<USTradeApiInterface, ArrayList<Order2>> {
    private long orderId;
    private String accountId;

    private ArrayList<Order2> orders = new ArrayList<>();

    public CombinationOrderDetailsModel(long orderId, String accountId) {
        this.orderId = orderId;
        this.accountId = accountId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ArrayList<Order2> responseData) {
        if (code == 1) {
            // An empty or null list is reported as code 0 and, like a failure code, leaves orders
            // holding the previous load.
            if (!CollectionUtils.isEmpty(responseData)) {
                orders.clear();
                orders.addAll(responseData);
                sortMasterFirst(orders);
                sendMessage(code, msg, isRemoteEnabled());
            } else {
                sendMessage(0,
                        "data is null", true);
            }
        } else {
            sendMessage(code, msg, isRemoteEnabled());
        }
    }

    private void sortMasterFirst(List<Order2> responseData) {
        // Collections.sort is stable, so only MASTER orders move forward and the rest keep their
        // server order; for example, [A, MASTER, B] becomes [MASTER, A, B].
        Collections.sort(responseData, new Comparator<Order2>() {
            @Override
            public int compare(Order2 o1, Order2 o2) {
                if (o1 != null && "MASTER".equals(o1.comboType)) {
                    return -1;
                }
                if (o2 != null && "MASTER".equals(o2.comboType)) {
                    return 1;
                }
                return 0;
            }
        });
    }

    public ArrayList<Order2> getOrders() {
        return orders;
    }

    @Override
    protected void requestData() {
        apiService.getCombinationOrderDetails(orderId, accountId);
    }
}
