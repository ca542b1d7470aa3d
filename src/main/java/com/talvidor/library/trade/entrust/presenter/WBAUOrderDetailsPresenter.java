package com.talvidor.library.trade.entrust.presenter;

import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBAUOrderDetailsModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 订单详情presenter
 */
public class WBAUOrderDetailsPresenter extends OrderDetailsPresenter {

    public WBAUOrderDetailsPresenter(AccountInfo account, String orderId2, String orderId) {
        super(account, orderId2, orderId);
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        // Same arguments as the default model. Outside-regular-hours support is taken from the
        // account.
        return new WBAUOrderDetailsModel(account, orderId2, orderId, account.supportOutsideRth);
    }

}
