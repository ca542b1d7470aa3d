package com.talvidor.ticker.detail.homepage.tickbytick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.trade.TradeInfoLayout;
import com.talvidor.commonmodule.ticker.view.TickerVisibleListener;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoView;

/**
 * 逐笔: the quotes tab's tick-by-tick area, the trade ratio rows (id_tradeinforatioinfo) above the
 * ticker's deal list. It stays hidden until the presenter has data for it, and tells the
 * visibility listener when it shows or hides.
 */
public class TickByTickView extends LinearLayout {
    private TradeInfoRatioInfoView ratioInfoView;
    private TradeInfoLayout tradeInfoLayout;
    private TickerVisibleListener visibleListener;

    public TickByTickView(Context context) {
        this(context, null);
    }

    public TickByTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        ratioInfoView = new TradeInfoRatioInfoView(context);
        ratioInfoView.setId(R.id.id_tradeinforatioinfo);
        addView(ratioInfoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tradeInfoLayout = new TradeInfoLayout(context);
        addView(tradeInfoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisableListener(TickerVisibleListener listener) {
        this.visibleListener = listener;
    }

    /**
     * The deal list loads for the ticker and shows itself once deals come back.
     */
    public void setTickerKey(TickerKey tickerKey) {
        tradeInfoLayout.setTickerKey(tickerKey);
    }

    /**
     * A pushed quote's deals go on top of the list (quotes of other tickers are ignored there).
     */
    public void onDealPush(TickerQuote quote) {
        tradeInfoLayout.onDealPush(quote);
    }

    /**
     * Shows or hides the whole area; the listener hears only of real changes.
     */
    public void setContentVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        if (getVisibility() == visibility) {
            return;
        }
        setVisibility(visibility);
        if (visibleListener != null) {
            visibleListener.onVisibleChanged(visible, this);
        }
    }
}
