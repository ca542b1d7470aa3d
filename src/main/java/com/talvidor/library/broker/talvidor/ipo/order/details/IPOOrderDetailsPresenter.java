/*
 * Drives the IPO order details screen: it supplies the model that loads the order, the model that
 * cancels it, the screen title and the ticker for the header. handleAction picks the next screen
 * from the loaded order. Orders that need reconfirming go to the reconfirm screen with request
 * code 17. Other orders go to the order-placing screen with request code 16, so the caller can
 * tell the two results apart. The nested view interface lists the callbacks that a details screen
 * must implement.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import android.app.Activity;
import android.content.Context;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.ipo.PlaceIPOOrderActivity;
import com.talvidor.library.broker.talvidor.ipo.reconfirm.IpoOrderReConfirmActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoOrder;

import java.util.List;

/**
 * Every accessor below casts detailModel to IPOOrderDetailsModel, so createDetailModel must keep
 * returning that type.
 */
public class IPOOrderDetailsPresenter extends BaseIPOOrderDetailsPresenter {

    public IPOOrderDetailsPresenter(AccountInfo secAccount, String orderId) {
        super(secAccount, orderId);
    }

    @Override
    public IPOOrderDetailsModel createDetailModel(long secAccountId, String orderId) {
        return new IPOOrderDetailsModel(secAccountId, orderId);
    }

    @Override
    public BaseIPOOrderCancelModel createCancelModel(long secAccountId, String orderId) {
        return new IPOOrderCancelModel(secAccountId, orderId);
    }

    @Override
    public void handleAction(Activity activity) {
        // Returns without acting while no detail model exists, since every branch below casts and
        // reads it.
        if (detailModel == null) {
            return;
        }
        // The reconfirm branch passes the order without a null check; only the other branch guards
        // getIpoOrder.
        if (((IPOOrderDetailsModel) detailModel).needsReconfirm()) {
            IpoOrderReConfirmActivity.launchForResult(activity, secAccount, getIpoOrder(), 17);
        } else {
            // Both the order and its ticker must be present, because the call below reads id,
            // requestAmount and availableAmount from the order.
            if (getIpoOrder() != null && getOrderDetail() != null) {
                // Request code 16 marks this result as coming from placing an order, as opposed to
                // 17 for reconfirming.
                PlaceIPOOrderActivity.startForResult(activity, secAccount, getOrderDetail(), getIpoOrder().id, getIpoOrder().requestAmount, getIpoOrder().availableAmount, 16);
            }
        }
    }

    @Override
    public TickerBase getTicker() {
        // The header ticker is the same object as the order's ticker, taken from getTicker2 on the
        // model.
        return getOrderDetail();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.JY_ZHZB_DDXQ_IPO_1031);
    }

    /**
     * Can return null when the model has no order data yet, which is why handleAction checks it
     * before placing an order.
     */
    public IpoOrder getIpoOrder() {
        return ((IPOOrderDetailsModel) detailModel).orderData;
    }

    public Ticker getOrderDetail() {
        return ((IPOOrderDetailsModel) detailModel).getTicker2();
    }

    /**
     * Callbacks that a details screen implements so the presenter can show rows, loading state,
     * results and messages.
     */
    public interface IPOOrderDetailsView extends
            ActivityCallbacks {

        void showEntrustList(List<OrderDetailItem> items);

        void showOrderDetail(TickerBase tickerBase);

        void setLoading(boolean isLoading);

        void showResult(boolean success, String result);

        void onSucceeded();

        void showErrorMessage(String msg);

        void showMessage(String msg);

        void showStatusMessage(String msg);

        void hideProgress();

        void showToast(String msg);

        void showDetailInfo(EntrustDetailInfo detailInfo);

        void showContent();
    }

}
