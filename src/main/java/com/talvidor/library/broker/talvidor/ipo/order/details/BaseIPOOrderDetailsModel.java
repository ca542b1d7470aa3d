/*
 * Base model for one IPO order's details. On a result with code 1, onDataLoaded stores the data
 * and, when it is non-null, has the subclass fill a new EntrustDetailInfo and refill the item
 * list. It then notifies listeners in every case. Subclasses supply the order's status, tips,
 * ticker and the cancel, reconfirm and edit flags that the presenter reads.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIPOOrderDetailsModel<S, D> extends TradeSinglePageModel<S, D> {

    protected long accountId;
    protected String orderId;

    /**
     * The same list instance is cleared and refilled, so a reference taken from getItems reflects
     * later loads.
     */
    private List<OrderDetailItem> items = new ArrayList<>();
    protected EntrustDetailInfo detailView;
    protected D orderData;

    public BaseIPOOrderDetailsModel(long accountId, String orderId) {
        this.accountId = accountId;
        this.orderId = orderId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, D data) {
        if (code == 1) {
            // This is assigned even when data is null, which makes isDataEmpty true. Non-1 codes
            // leave earlier data and views untouched.
            orderData = data;
            if (data != null) {
                detailView = new EntrustDetailInfo();
                bindDetailView(data, detailView);
                items.clear();
                bindItems(data, items);
            }
        }
        sendMessage(code,msg,isRemoteEnabled());
    }

    protected abstract void bindDetailView(D data, EntrustDetailInfo detailView);

    protected abstract void bindItems(D data, List<OrderDetailItem> items);

    public List<OrderDetailItem> getItems() {
        return items;
    }

    public EntrustDetailInfo getDetailView() {
        return detailView;
    }

    public D getOrderData() {
        return orderData;
    }

    public boolean isDataEmpty() {
        return orderData == null;
    }

    public abstract String getStatus();

    public abstract boolean canCancel();

    public abstract boolean needsReconfirm();

    public abstract boolean isEditable();

    public abstract String getTips();

    public abstract TickerBase getTicker();
}
