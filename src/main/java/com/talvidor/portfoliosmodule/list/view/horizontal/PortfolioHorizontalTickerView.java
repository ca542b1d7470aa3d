/*
 * A row built from XML: its children are found in onFinishInflate, so it must come from a layout
 * and its setters work only after inflation. Data goes in through setData, the shared sideways
 * offset through setHsvScrollX, and the row's own sideways scrolling goes out through
 * setOnScrollListener. release drops the row's click and long-click listeners.
 */
package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringFormatter;
import com.talvidor.portfoliosmodule.R;

/**
 * One ticker row of the landscape watchlist: the name and symbol stay in place, the quote columns
 * scroll sideways in step with the other rows.
 */
public class PortfolioHorizontalTickerView extends LinearLayout {
    private TextView nameView;
    private TextView symbolView;
    private TextView priceView;
    private TextView changeView;
    private TextView changeRatioView;
    private TextView preChangeRatioView;
    private CustomHorizontalScrollView scrollView;
    /**
     * Read by setData, so it has to be set before binding to take effect.
     */
    private boolean hidePreChangeRatio;

    public PortfolioHorizontalTickerView(Context context) {
        super(context);
    }

    public PortfolioHorizontalTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortfolioHorizontalTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.tv_ticker_name);
        symbolView = findViewById(R.id.tv_ticker_symbol);
        priceView = findViewById(R.id.tv_ticker_price);
        changeView = findViewById(R.id.tv_ticker_change);
        changeRatioView = findViewById(R.id.tv_ticker_change_ratio);
        preChangeRatioView = findViewById(R.id.tv_ticker_pre_change_ratio);
        // A CustomHorizontalScrollView, so that its offset changes can be reported to the other
        // rows.
        scrollView = findViewById(R.id.hsv_ticker_values);
    }

    public void setOnScrollListener(CustomHorizontalScrollView.OnHorizontalScrollListener listener) {
        scrollView.setOnHorizontalScrollListener(listener);
    }

    public void setHsvScrollX(int scrollX) {
        // The row moves only when the offset differs, so a row already at the shared offset, such
        // as the one whose own drag produced it, is left alone.
        if (scrollView.getScrollX() != scrollX) {
            scrollView.scrollTo(scrollX, 0);
        }
    }

    public void setHidePreChangeRatio(boolean hidePreChangeRatio) {
        this.hidePreChangeRatio = hidePreChangeRatio;
    }

    public void setData(PortfolioTicker ticker) {
        nameView.setText(ticker.getTickerName());
        symbolView.setText(ticker.getDisSymbol());
        priceView.setText(ticker.getCurrentPrice());
        changeView.setText(ticker.getPriceChange());
        changeRatioView.setText(StringFormatter.formatPercent(ticker.getPriceChangePercent()));
        // The price change and the change ratio share one color, chosen from the price change
        // value, so the two always agree.
        int changeColor = ColorUtils.getChangeColor(getContext(), ticker.getPriceChange());
        changeView.setTextColor(changeColor);
        changeRatioView.setTextColor(changeColor);
        // When hidden the view is GONE and its text and color are not touched.
        preChangeRatioView.setVisibility(hidePreChangeRatio ? View.GONE : View.VISIBLE);
        if (!hidePreChangeRatio) {
            // This column's text comes from getpChRatio and its color from getpChange, apart from
            // the change columns above.
            preChangeRatioView.setText(StringFormatter.formatPercent(ticker.getpChRatio()));
            preChangeRatioView.setTextColor(ColorUtils.getChangeColor(getContext(), ticker.getpChange()));
        }
    }

    /**
     * The quote columns scroll inside the row, so a long press there has to reach the row's
     * listener as well.
     */
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        setOnLongClickListener(listener);
        // Passing null clears the listener on both views, which release relies on.
        scrollView.setOnLongClickListener(listener);
    }

    /**
     * The row is recycled: it lets go of the ticker it was bound to until it is bound again.
     */
    public void release() {
        // The scroll listener set through setOnScrollListener is left in place.
        setOnItemLongClickListener(null);
        setOnClickListener(null);
    }
}
