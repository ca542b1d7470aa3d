/*
 * A selectable list row that shows one portfolio ticker and toggles its selection on tap. setData
 * keeps the item and passes its display name, display symbol, display exchange code, symbol-name
 * flag and isSelect flag to the inherited setTickerInfo. A click flips isSelect on that same
 * stored item, redraws the row through setItemSelect and reports the item to the check-change
 * listener. Because the flag is written back into the item, calling setData again with the same
 * item shows the state the user last chose.
 */
package com.talvidor.portfoliosmodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;
import com.talvidor.portfoliosmodule.list.model.PortfolioTickerItem;

public class PortfolioTickerSortView extends BaseTickerSortView implements ItemView<PortfolioTickerItem> {

    protected Context context;
    protected PortfolioTickerItem tickerData;
    protected CheckChangeListener<PortfolioTickerItem> checkChangeListener;

    public PortfolioTickerSortView(Context context) {
        super(context);
        init(context);
    }

    public PortfolioTickerSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PortfolioTickerSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(clickListener);
    }

    @Override
    public void setData(PortfolioTickerItem item) {
        this.tickerData = item;
        setTickerInfo(item.getDisplayName(),
                item.wbPosition.getDisSymbol(),
                item.wbPosition.getDisExchangeCode(),
                item.supportSymbolName,
                item.isSelect);
    }

    /**
     * The style value is ignored and the stored item is rebound, so setData must have run first
     * because the stored item is dereferenced.
     */
    @Override
    public void setStyle(int style) {
        setData(tickerData);
    }

    /**
     * The listener is not kept; selection changes are reported only through the check-change
     * listener.
     */
    @Override
    public void setActionListener(ActionListener listener) {
    }

    public void setOnCheckChangeListener(CheckChangeListener<PortfolioTickerItem> listener) {
        this.checkChangeListener = listener;
    }

    /**
     * The item's isSelect is changed in place, so any list holding the same object sees the new
     * state. A click before setData would dereference a null item. The listener is optional.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 标记为选中或取消
            tickerData.isSelect = !tickerData.isSelect;
            setItemSelect(tickerData.isSelect);
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(tickerData);
            }
        }
    };
}
