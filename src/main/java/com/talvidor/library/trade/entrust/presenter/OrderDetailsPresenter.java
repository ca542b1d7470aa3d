/*
 * Order details presenter for non-option orders. The base class receives the order id, and
 * createModel builds an OrderDetailsModel from the account, asset type, order id and the account's
 * supportOutsideRth flag. Broker-specific subclasses override createModel to swap in their own
 * model while reusing this cancel flow. submitCancel passes the held order to OrderConfirmHelper
 * and maps the outcome onto the view.
 */
package com.talvidor.library.trade.entrust.presenter;

import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.model.OrderDetailsModel;
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.networkapi.http.ErrorMessageUtils;

/**
 * 订单详情presenter
 */
public class OrderDetailsPresenter extends BaseOrderDetailsPresenter {
    /**
     * Read by createModel, both here and in subclasses, and by submitCancel.
     */
    protected AccountInfo account;
    protected String assetType;

    public OrderDetailsPresenter(AccountInfo account, String assetType, String orderId) {
        super(orderId);
        this.account = account;
        this.assetType = assetType;
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        return new OrderDetailsModel(account,assetType,orderId,account.supportOutsideRth);
    }

    @Override
    public void submitCancel() {

        // Passes the whole order held by the base class to the cancel helper, not just its id.
        OrderConfirmHelper.cancelOrder(account, getOrder(), new OrderActionCallback() {
            @Override
            public void onSuccess(BooleanResult result) {
                View2 mView = getView();
                // A response that arrives after the view is detached is dropped.
                if (mView == null) {
                    return;
                }
                mView.submitCancelSuccessful();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                View2 mView = getView();
                if (mView == null) {
                    return;
                }

                // The order-not-found code has its own view callback; any other code becomes a
                // readable message built from code and msg.
                if(TextUtils.equals(errorResponse.code, "trade.saxo.cancel.OrderNotFound")){
                    mView.submitCancelFailureOrderNotExist();
                }
                else{
                    mView.submitCancelFailure(ErrorMessageUtils.getErrorMessage(errorResponse.code,errorResponse.msg,BaseApplication.instance));
                }
            }
        });
    }

}
