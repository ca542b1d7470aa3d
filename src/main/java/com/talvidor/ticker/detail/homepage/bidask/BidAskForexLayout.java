package com.talvidor.ticker.detail.homepage.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.view2.TickerDetailView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.List;

/**
 * The bid/ask line of a forex pair: the best bid and the best ask side by side.
 */
public class BidAskForexLayout extends LinearLayout implements TickerDetailView {
    private static final String EMPTY = "--";

    private final TextView bidText;
    private final TextView askText;
    private TickerRealtimeViewModel.BidAskModel data;

    public BidAskForexLayout(Context context) {
        this(context, null);
    }

    public BidAskForexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bidText = createSide(Gravity.START);
        askText = createSide(Gravity.END);
        clearData();
    }

    private TextView createSide(int gravity) {
        TextView text = new TextView(getContext());
        text.setGravity(gravity | Gravity.CENTER_VERTICAL);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return text;
    }

    @Override
    public void showEmpty() {
        bidText.setText(EMPTY);
        askText.setText(EMPTY);
    }

    @Override
    public void showError(String message) {
        showEmpty();
    }

    @Override
    public void showContent() {
        setVisibility(VISIBLE);
    }

    @Override
    public void refresh() {
        if (data == null) {
            showEmpty();
            return;
        }
        bidText.setText(bestPrice(data.bidList));
        askText.setText(bestPrice(data.askList));
    }

    @Override
    public void clearData() {
        data = null;
        showEmpty();
    }

    @Override
    public void setData(TickerRealtimeViewModel.BidAskModel data) {
        this.data = data;
        refresh();
        // Shown once the pair's quote comes, as the other bid/ask views show themselves with their rows.
        setVisibility(VISIBLE);
    }

    /**
     * Forex quotes carry no national best bid and offer, so there is nothing to switch.
     */
    @Override
    public void setNbbo(boolean nbbo) {
    }

    /**
     * The prices come formatted with the quote; the line needs nothing of the ticker itself.
     */
    @Override
    public void setTickerKey(TickerKey tickerKey) {
    }

    private static String bestPrice(List<TickerQuote.DepthLevel> levels) {
        if (levels == null || levels.isEmpty() || levels.get(0) == null || levels.get(0).price == null) {
            return EMPTY;
        }
        return levels.get(0).price;
    }
}
