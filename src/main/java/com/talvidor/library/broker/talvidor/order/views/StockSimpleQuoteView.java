/*
 * Shows a quote header for one ticker and keeps it live through a RealTimeSubscriptor, drawing
 * each quote with the base class's bindQuote. bindTicker stores the ticker, applies crypto or
 * stock colours, creates the subscriptor on first use and subscribes. It then decides the bid/ask
 * rows: shown at once for crypto, otherwise driven by the user's subscription status. Each quote
 * callback computes order settings, hands the drawing to TaskExecutor, pushes the quote into a
 * TickerPositionDetailsViewModel and then forwards it to the optional QuoteListener.
 * applyRoundedBackground, updateLayoutParams and fitTextSize only start, refresh and stop the
 * subscriptor's refreshing, and release destroys it.
 */
package com.talvidor.library.broker.talvidor.order.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.position.viewmodel.TickerPositionDetailsViewModel;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;

/**
 * 简要行情头部
 */
public class StockSimpleQuoteView extends BaseSimpleQuoteView implements RealTimeSubscriptor.QuoteListener {
    /**
     * Last value passed to bindTicker, null included; the quote callbacks read its region id and
     * exchange code.
     */
    private TickerBase ticker;

    /**
     * Created lazily by the first bindTicker with a non-null ticker and reused for later tickers;
     * while it is null the refresh methods do nothing.
     */
    private RealTimeSubscriptor quoteHelper;

    public interface QuoteListener {
        void onQuoteUpdated(TickerQuote tickerQuote);

        void onQuoteDetail(TickerQuote tickerQuote);
    }

    private QuoteListener listener;

    public StockSimpleQuoteView(Context context) {
        super(context);
    }

    public StockSimpleQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockSimpleQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(QuoteListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the bid and ask rows a stock's colours before any ticker is bound; bindTicker sets
     * them again for its ticker.
     */
    public void initView() {
        applyTheme(false);
    }

    public void bindTicker(Activity activity, TickerBase tickerBase) {
        ticker = tickerBase;
        // A null ticker is still stored, so later quote callbacks use an empty region id and keep
        // the quote's own exchange code.
        if (tickerBase == null) {
            return;
        }
        applyTheme(ColorUtils.isCrypto(tickerBase));
        if (quoteHelper == null) {
            quoteHelper = new RealTimeSubscriptor(activity, this);
        }
        quoteHelper.subscribe(tickerBase.getTickerId());

        // Hidden first so a non-crypto ticker shows no bid/ask until the subscription answer
        // arrives, or at all if no subscription service is available.
        setBidAskVisible(false);
        if (ColorUtils.isCrypto(ticker)) {
            setBidAskVisible(true);
            return;
        }

        ISubscriptionService service = ServiceKt.getService(ISubscriptionService.class);
        if (service == null) {
            return;
        }

        service.isUserSubscribed(tickerBase.getExchangeCode(), this::applySubscription);
    }

    /**
     * Only the first two flags are used: usSub shows or hides the bid/ask rows and usChoose
     * switches NBBO display.
     */
    private void applySubscription(boolean usSub, boolean usChoose, boolean showNosChoose) {
        setBidAskVisible(usSub);
        setIsNbbo(usChoose);
    }

    public void applyRoundedBackground() {
        if (quoteHelper != null) {
            quoteHelper.startRefresh();
        }
    }

    public void updateLayoutParams() {
        if (quoteHelper != null) {
            quoteHelper.refresh();
        }
    }

    public void fitTextSize() {
        if (quoteHelper != null) {
            quoteHelper.stopRefresh();
        }
    }

    @Override
    public void onQuoteError() {

    }

    @Override
    public void onQuoteUpdated(TickerQuote tickerQuote) {
        // Settings are computed on the callback's thread before the drawing is handed to
        // TaskExecutor; the region id goes in as a string, or "" when no ticker is bound.
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(getContext(), tickerQuote, ticker == null ? "" : String.valueOf(ticker.getRegionId()));
        TaskExecutor.execute(() -> notifyUpdated(tickerQuote, orderSettings));
        // The view model gets false here for a streaming update and true in onQuoteDetail for the
        // full detail load.
        TickerPositionDetailsViewModel viewModel = TickerRealTimeProviderHelper.createProviderFromView(this, tickerQuote.getTickerId(), TickerPositionDetailsViewModel.class);
        viewModel.setTickerData(tickerQuote, false);
    }

    /**
     * The bound ticker's exchange code overwrites the quote's before drawing, so the listener
     * receives the same patched object.
     */
    private void notifyUpdated(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        if (ticker != null) {
            tickerQuote.setExchangeCode(ticker.getExchangeCode());
        }
        bindQuote(tickerQuote, orderSettings, false, ColorUtils.isCrypto(ticker));

        if (listener != null) {
            listener.onQuoteUpdated(tickerQuote);
        }
    }

    @Override
    public void onQuoteDetail(TickerQuote tickerQuote) {
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(getContext(), tickerQuote, ticker == null ? "" : String.valueOf(ticker.getRegionId()));
        TaskExecutor.execute(() -> notifyLoaded(tickerQuote, orderSettings));
        TickerPositionDetailsViewModel viewModel = TickerRealTimeProviderHelper.createProviderFromView(this, tickerQuote.getTickerId(), TickerPositionDetailsViewModel.class);
        viewModel.setTickerData(tickerQuote, true);
    }

    @Override
    public void onDealUpdated(TickerQuote tickerQuote) {

    }

    private void notifyLoaded(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        if (ticker != null) {
            tickerQuote.setExchangeCode(ticker.getExchangeCode());
        }
        bindQuote(tickerQuote, orderSettings, false, ColorUtils.isCrypto(ticker));
        if (listener != null) {
            listener.onQuoteDetail(tickerQuote);
        }
    }

    /**
     * Clearing the listener means quote callbacks still arriving afterwards are no longer
     * forwarded.
     */
    public void release() {
        if (quoteHelper != null) {
            quoteHelper.destroy();
        }
        listener = null;
    }

    public TickerBase getTicker() {
        return ticker;
    }

}
