package com.talvidor.library.trade.entrust.presenter;

import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.model.WBJPOrderDetailsModel;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;

/**
 * 订单详情presenter
 */
public class WBJPOrderDetailsPresenter extends OrderDetailsPresenter {

    public WBJPOrderDetailsPresenter(SubAccountInfo subAccount, String orderId2, String orderId) {
        super(subAccount, orderId2, orderId);
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        // The cast holds while account still refers to the SubAccountInfo passed to this
        // constructor.
        return new WBJPOrderDetailsModel((SubAccountInfo)account, orderId2, orderId, account.supportOutsideRth);
    }

}
