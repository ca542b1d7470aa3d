/*
 * Wires the Hong Kong IPO order detail screen to its HK-specific detail and cancel models, opens
 * the modify flow for the loaded order and builds the screen title from the ticker name.
 */
package com.talvidor.library.broker.wbhk.ipo.order.details;

import android.app.Activity;
import android.content.Context;

import com.talvidor.library.broker.wbhk.ipo.order.PlaceIPOOrderActivity;
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderCancelModel;
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderDetailsModel;
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderDetailsPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class HKIPOOrderDetailsPresenter extends BaseIPOOrderDetailsPresenter {

    public HKIPOOrderDetailsPresenter(AccountInfo secAccount, String id) {
        super(secAccount, id);
    }

    public HKIPOOrderDetailsModel newDetailsModel(long accountId, String orderId) {
        return new HKIPOOrderDetailsModel(accountId, orderId);
    }

    @Override
    public BaseIPOOrderDetailsModel createDetailModel(long accountId, String orderId) {
        return newDetailsModel(accountId, orderId);
    }

    @Override
    public BaseIPOOrderCancelModel createCancelModel(long accountId, String orderId) {
        return new HKIPOOrderCancelModel(accountId, orderId);
    }

    @Override
    public void handleAction(Activity activity) {
        // detailModel must be an HKIPOOrderDetailsModel, as createDetailModel produces; its loaded
        // order is passed to the modify screen with request code 16.
        PlaceIPOOrderActivity.startModify(activity, secAccount, ((HKIPOOrderDetailsModel) detailModel).getOrderData(), 16);
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to an empty name when no ticker has been loaded.
        String name = ((HKIPOOrderDetailsModel) detailModel).getTicker() != null ? ((HKIPOOrderDetailsModel) detailModel).getTicker().getName() : "";
        return context.getString(R.string.HK_IPO_Order_1097, name);
    }
}
