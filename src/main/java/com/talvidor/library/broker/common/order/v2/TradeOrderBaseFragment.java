/*
 * Base for the order page's tab fragments. PlaceOrderActivityV2 pushes account previews, bid/ask
 * updates and quotes into the current fragment through these empty hooks, which subclasses
 * override as needed. createPresenter returns null, so a subclass that needs a presenter must
 * supply one.
 */
package com.talvidor.library.broker.common.order.v2;

import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.base.fragment.TradeMvpFragment;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

public abstract class TradeOrderBaseFragment<T extends MvpPresenter> extends TradeMvpFragment<T> {

    /**
     * Can receive null when the activity syncs a fragment before the first account preview
     * arrives.
     */
    public void onAccountUpdated(AccountBalance ob) {}

    public void onBidAskUpdated(TickerQuote realTime) {}

    public void onTickerChanged(TickerBase ticker) {}

    public void onQuoteUpdated(TickerQuote quote, QuoteUtils.OrderSettings setting) {}

    @Override
    protected T createPresenter() {
        return null;
    }

    @Override
    public void onTradeRefresh(int brokerId) {

    }

    @Override
    public void hideLoading(int loadingType) {

    }
}
