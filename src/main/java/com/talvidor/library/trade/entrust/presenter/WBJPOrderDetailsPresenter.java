/*
 * Variant of OrderDetailsPresenter for a SubAccountInfo. The sub-account is stored in the
 * inherited account field, and createModel builds a WBJPOrderDetailsModel from it.
 */
package com.talvidor.library.trade.entrust.presenter;

import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBJPOrderDetailsModel;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;

/**
 * 订单详情presenter
 */
public class WBJPOrderDetailsPresenter extends OrderDetailsPresenter {

    public WBJPOrderDetailsPresenter(SubAccountInfo subAccount, String assetType, String orderId) {
        super(subAccount, assetType, orderId);
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        // The cast succeeds because the constructor accepts only a SubAccountInfo, as long as
        // account is not reassigned later.
        return new WBJPOrderDetailsModel((SubAccountInfo)account, assetType, orderId, account.supportOutsideRth);
    }

}
