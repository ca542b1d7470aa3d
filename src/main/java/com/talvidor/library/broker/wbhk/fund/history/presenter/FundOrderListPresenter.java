/*
 * Gives the shared order-list presenter a fund-history model chosen by the account's broker, and
 * turns options support off for this list.
 */
package com.talvidor.library.broker.wbhk.fund.history.presenter;

import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.broker.common.order.list.presenter.BaseOrderListPresenter;
import com.talvidor.library.broker.wbhk.fund.history.model.FundHistoryOrderListModel;
import com.talvidor.library.broker.wbhk.fund.history.model.SgFundHistoryOrderListModel;
import com.talvidor.library.broker.wbhk.fund.history.model.UsFundHistoryOrderListModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class FundOrderListPresenter extends BaseOrderListPresenter {
    /**
     * Public and mutable. createModel reads its current value on each call, so changing it changes
     * which model the next call builds.
     */
    public AccountInfo account;

    public FundOrderListPresenter(AccountInfo account) {
        this.account = account;
    }

    @Override
    public BaseOrderListModel createModel() {
        // The broker checks run in this order, so an account that matches more than one gets the
        // first match. When none match, createModel returns null.
        if (TradeHelper.isArmsBroker(account)) return new UsFundHistoryOrderListModel(account);
        if (TradeHelper.isSingaporeBroker(account)) return new SgFundHistoryOrderListModel(account);
        if (TradeHelper.isBroker9(account)) return new FundHistoryOrderListModel(account);
        return null;
    }

    @Override
    public boolean supportsOptions() {
        return false;
    }
}
