/*
 * A selectable row that shows a PortfolioTicker and keeps its selected state in the view, not in
 * the ticker. bindData stores the ticker and flag, then renders them through setTickerInfo. A tap
 * flips the local flag, redraws the row and reports the ticker to the check-change listener. Since
 * the ticker itself is never changed, callers must track selection from the callbacks and pass it
 * back into bindData when rebinding.
 */
package com.talvidor.portfoliosmodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;

public class RegionTickerSortView extends BaseTickerSortView {

    protected Context context;
    protected PortfolioTicker ticker;
    protected boolean selected = false;
    protected CheckChangeListener<PortfolioTicker> checkChangeListener;

    public RegionTickerSortView(Context context) {
        super(context);
        init(context);
    }

    public RegionTickerSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegionTickerSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(clickListener);
    }

    /**
     * The fourth argument is the inverse of isOption, so option tickers are rendered with that
     * flag false.
     */
    public void bindData(PortfolioTicker ticker, boolean selected) {
        this.ticker = ticker;
        this.selected = selected;
        setTickerInfo(ticker.getTickerName(),
                ticker.getDisSymbol(),
                ticker.getDisExchangeCode(),
                !ticker.isOption(),
                selected);
    }

    public void setOnCheckChangeListener(CheckChangeListener<PortfolioTicker> listener) {
        this.checkChangeListener = listener;
    }


    /**
     * The listener receives only the ticker, not the new state, so the receiver has to toggle its
     * own record of which tickers are selected.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 标记为选中或取消
            selected = !selected;
            setItemSelect(selected);
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(ticker);
            }
        }
    };
}
