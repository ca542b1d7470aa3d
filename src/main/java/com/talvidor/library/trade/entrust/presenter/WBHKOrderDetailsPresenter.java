/*
 * Variant of OrderDetailsPresenter that keeps its cancel flow and changes only the model:
 * createModel returns a WBHKOrderDetailsModel built from the same account, asset type, order id
 * and supportOutsideRth flag.
 */
package com.talvidor.library.trade.entrust.presenter;

import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBHKOrderDetailsModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 订单详情presenter
 */
public class WBHKOrderDetailsPresenter extends OrderDetailsPresenter {

    public WBHKOrderDetailsPresenter(AccountInfo account, String assetType, String orderId) {
        super(account, assetType, orderId);
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        return new WBHKOrderDetailsModel(account, assetType, orderId, account.supportOutsideRth);
    }

}
