/*
 * Chooses the concrete order-list model from the account's broker checks and decides whether
 * options are offered in the action filter. createModel tries the TradeHelper predicates in a
 * fixed order, returns the first match and falls back to WBOrderListModel. Every model it creates
 * receives the same AccountInfo.
 */
package com.talvidor.library.broker.common.order.list.presenter;

import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.broker.wbau.order.history.WBAUOrderListModel;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderListModel;
import com.talvidor.library.broker.wbjp.order.history.WBJPOrderListModel;
import com.talvidor.library.broker.wbsg.order.history.WBSGOrderListModel;
import com.talvidor.library.broker.talvidor.order.history.WBOrderListModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class OrderListPresenter extends BaseOrderListPresenter {

    /**
     * Set in the constructor and read by createModel and supportsOptions, so it is in place before
     * initModel calls createModel.
     */
    public AccountInfo accountInfo;

    public OrderListPresenter(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public BaseOrderListModel createModel() {
        // When an account satisfies more than one predicate, the earliest check here decides the
        // model.
        if (TradeHelper.isBroker9(accountInfo)) {
            return new WBHKOrderListModel(accountInfo);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            return new WBSGOrderListModel(accountInfo);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            return new WBJPOrderListModel(accountInfo);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            return new WBAUOrderListModel(accountInfo);
        }
        return new WBOrderListModel(accountInfo);
    }

    @Override
    public boolean supportsOptions() {
        // Options are offered only when the account passes isArmsBroker and is not a cash account.
        // refreshActionView passes this result to the view.
        return TradeHelper.isArmsBroker(this.accountInfo) && !TradeHelper.isCashAccount(this.accountInfo);
    }
}
