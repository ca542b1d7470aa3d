/*
 * Loads the cancellable orders for an account and can narrow them to a single ticker. requestData
 * passes the sec account id and tickerId to the API. On code 1, onDataLoaded replaces the orders
 * list with every returned order when tickerId is empty text, and otherwise keeps only orders
 * whose ticker id equals tickerId. setAccount lets the same model be reused for another account
 * before the next request.
 */
package com.talvidor.library.broker.talvidor.order.batch;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股交易一键撤销订单model
 */
public class ListCanCancelOrdersModel extends TradeSinglePageModel<USTradeApiInterface, List<Order2>> {
    private AccountInfo account;
    private String tickerId;
    private List<Order2> orders = new ArrayList<>();

    public ListCanCancelOrdersModel(AccountInfo account, String tickerId) {
        this.account = account;
        this.tickerId = tickerId;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void onDataLoaded(int code, String msg, List<Order2> data) {
        if (code == 1) {
            orders.clear();
            if (data != null) {
                if (CollectionUtils.isEmptyText(tickerId)) {
                    orders.addAll(data);
                } else {
                    for (Order2 order : data) {
                        // Orders without a ticker are dropped while filtering; TextUtils.equals
                        // compares null-safely, so a tickerId of "913" keeps only the orders whose
                        // ticker reports "913".
                        if (order != null && order.ticker != null && TextUtils.equals(order.ticker.getTickerId(), tickerId)) {
                            orders.add(order);
                        }
                    }
                }
            }
        }
        sendMessage(code, msg, isDataEmpty());
    }


    /**
     * Returns the live list, which the next successful load clears and refills.
     */
    public List<Order2> getOrders() {
        return orders;
    }

    @Override
    protected void requestData() {
        // account must be set, through the constructor or setAccount, before loading, because it
        // is dereferenced here.
        apiService.listCanCancelOrders(account.secAccountId, tickerId);
    }
}
