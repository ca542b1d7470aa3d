/*
 * Holds three bid/ask views from one layout: level 1, level 2, and HK level 2. bindTicker picks
 * the HK view or the level-1 view and gives every view the ticker. showQuote refreshes level 1
 * only while it is visible. showDepth picks level 1 or level 2 for each quote from how many levels
 * it carries. The click listener is passed to all three, so whichever view is visible forwards
 * price taps.
 */
package com.talvidor.library.broker.common.ticker.tradeinfomore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.ticker.tradeinfomore.bidask.Lv1BidAskLandView;
import com.talvidor.library.broker.common.ticker.tradeinfomore.bidask.Lv2BidAskHkLandView;
import com.talvidor.library.broker.common.ticker.tradeinfomore.bidask.Lv2BidAskLandView;

/**
 * Landscape bid/ask block of the order screen. HK tickers show the HK level-2 lists; others
 * show level 1 until a depth quote carries more than one level, then level 2.
 */
public class TradeInfoMoreLandView extends BaseTradeInfoMoreView {
    /**
     * Shown one at a time. Visibility is the only state that says which one is active.
     */
    private Lv1BidAskLandView lv1View;
    private Lv2BidAskLandView lv2View;
    private Lv2BidAskHkLandView lv2HkView;

    public TradeInfoMoreLandView(Context context) {
        super(context);
        init(context);
    }

    public TradeInfoMoreLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflated straight into this view. The three ids below must come from that layout.
        LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_trade_info_more_land, this, true);
        lv1View = findViewById(com.talvidor.library.trade.R.id.lv1_bid_ask_view);
        lv2View = findViewById(com.talvidor.library.trade.R.id.lv2_bid_ask_view);
        lv2HkView = findViewById(com.talvidor.library.trade.R.id.lv2_hk_bid_ask_view);
    }

    private boolean isHkTicker() {
        // HK is decided by region id, so bindTicker must set the ticker before the first depth
        // quote arrives.
        return ticker != null && ColorUtils.isHkRegion(ticker.getRegionId());
    }

    @Override
    public void bindTicker(TickerBase ticker, boolean showExchange) {
        this.ticker = ticker;
        // Visibility is reset before the null check, so a null ticker falls back to the level-1
        // view.
        boolean hk = isHkTicker();
        lv1View.setVisibility(hk ? GONE : VISIBLE);
        // Level 2 is hidden on every bind and comes back only when showDepth sees more than one
        // level.
        lv2View.setVisibility(GONE);
        lv2HkView.setVisibility(hk ? VISIBLE : GONE);
        if (ticker == null) {
            return;
        }
        // All three views get the ticker whichever is visible, so a later switch to level 2
        // already has it.
        lv1View.setExchangeData(ticker, false);
        lv2View.setExchangeData(ticker, false);
        lv2HkView.setExchangeData(ticker, false);
        if (showExchange) {
            lv1View.showExchangeViews();
            lv2View.showExchangeViews();
            lv2HkView.showExchangeViews();
        }
    }

    @Override
    public void setItemClickListener(PriceClickListener listener) {
        // The parent keeps the listener in its field, and the same listener goes to each child.
        super.setItemClickListener(listener);
        lv1View.setItemClickListener(listener);
        lv2View.setItemClickListener(listener);
        lv2HkView.setItemClickListener(listener);
    }

    /**
     * Quotes refresh the level-1 row (its BBO switch reads the non-push ones).
     */
    @Override
    public void showQuote(TickerQuote quote) {
        // Quotes only feed level 1. While level 2 or the HK view is visible they are dropped, and
        // for HK tickers they always are.
        if (quote == null || lv1View.getVisibility() != VISIBLE) {
            return;
        }
        lv1View.setData(quote);
    }

    @Override
    public void showDepth(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        // HK tickers always use the HK list, whatever the number of levels.
        if (isHkTicker()) {
            lv2HkView.setData(quote);
            return;
        }
        // Level 2 when either side has more than one entry. Five bids and one ask means level 2;
        // one or null on both sides means level 1.
        boolean level2 = quote.getBidList() != null && quote.getBidList().size() > 1
                || quote.getAskList() != null && quote.getAskList().size() > 1;
        // Each depth quote can switch the view back, so a later one-level quote returns to level
        // 1.
        lv1View.setVisibility(level2 ? GONE : VISIBLE);
        lv2View.setVisibility(level2 ? VISIBLE : GONE);
        if (level2) {
            lv2View.setData(quote);
        } else {
            lv1View.setData(quote);
        }
    }
}
