/*
 * Callback contract that a pad option detail screen implements, so loaded data, quote and
 * trade-status changes, header updates, loading state, messages, dialogs and reported events can
 * be pushed to it.
 */
package com.talvidor.library.broker.talvidor.option;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;

public interface PadOptionDetailView {
    void onTabSelected(int tabIndex);

    void onRefresh();

    void showLoading();

    void hideLoading();

    void setLoadingEnabled(boolean show);

    void onTickerLoaded(TickerOptionBean data);

    void onTradeInfoChanged(TickerQuote data);

    void onStrategyLoaded(OptionDetailViewModel.OptionDetailViewList data);

    void onQuoteLoaded(OptionDetailViewModel.OptionDetailLists data);

    /**
     * PadOptionDetailPlaceOrderFragment implements this by hiding its tab pane and showing only
     * the header.
     */
    void showHeaderOnly(OptionDetailViewModel data);

    void updateHeader(OptionDetailViewModel data);

    /**
     * Narrower than updateHeader: the fragment binds only the model's state.
     */
    void updateHeaderStatus(OptionDetailViewModel data);

    void onMessageShown(String message);

    void onDialogShown(String title, String message);

    void onTitleChanged(String title);

    void onTradeStatusChanged(TickerQuote data);

    void onPriceUpdated(OptionDetailViewModel tickerStatus);

    void onDetailUpdated(OptionDetailViewModel model);

    void onActionUpdated(OptionDetailViewModel model);

    void onEventReported(String eventName, String pageName);

    /**
     * A Fragment already provides this method, so implementing fragments need no extra code.
     */
    Context getContext();
}
