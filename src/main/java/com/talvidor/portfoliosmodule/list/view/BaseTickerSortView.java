/*
 * Inflates the sort-row layout into itself in its constructor and keeps the child views in
 * protected fields for subclasses to bind. Subclasses fill the row through setTickerInfo, which
 * also sets the check mark through setItemSelect, and the host wires the edit, stick and drag
 * handles through the visibility and listener setters. The drag handle takes a touch listener
 * rather than a click listener, so the host sees the raw touch events on it.
 */
package com.talvidor.portfoliosmodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;

/**
 * One row of a ticker sort list: a check mark, the ticker's name over its exchange and symbol, and
 * the edit, stick-to-top and drag handles. Subclasses bind their own item and decide what a tap
 * on the row does.
 */
public abstract class BaseTickerSortView extends LinearLayout {
    protected TextView selectView;
    protected TextView nameView;
    protected TextView symbolView;
    protected View editView;
    protected View stickView;
    protected View dragView;

    public BaseTickerSortView(Context context) {
        this(context, null);
    }

    public BaseTickerSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the fields are set before any subclass constructor
     * body runs, whichever constructor is used.
     */
    public BaseTickerSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_portfolio_ticker_sort, this);
        selectView = findViewById(R.id.tv_icon_select);
        nameView = findViewById(R.id.stock_name_text);
        symbolView = findViewById(R.id.stock_exchange_and_code_text);
        editView = findViewById(R.id.iv_edit);
        stickView = findViewById(R.id.iv_stick);
        dragView = findViewById(R.id.drag_handle);
    }

    /**
     * Options show no exchange and symbol line, only the name.
     */
    protected void setTickerInfo(String name, String disSymbol, String disExchangeCode, boolean supportSymbolName, boolean selected) {
        nameView.setText(name);
        // The symbol line is the exchange code, a colon, then the symbol: code "X" and symbol "Y"
        // give "X:Y"; when it is hidden it is GONE, not INVISIBLE.
        if (supportSymbolName) {
            symbolView.setVisibility(View.VISIBLE);
            symbolView.setText(disExchangeCode + ":" + disSymbol);
        } else {
            symbolView.setVisibility(View.GONE);
        }
        // Binding always restates the check mark, so a recycled row never keeps the previous
        // item's selection.
        setItemSelect(selected);
    }

    protected void setItemSelect(boolean selected) {
        // The mark is an icon taken from a string resource, one for selected and one for not; a
        // selected mark also takes the theme color attribute cg006 resolved against this view's
        // context, an unselected one the tertiary text color.
        selectView.setText(selected ? R.string.icon_cellxuanzhongda_24 : R.string.icon_cellxuanze_24);
        selectView.setTextColor(selected ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006)
                : ThemeUtils.getTextColorTertiary());
    }

    /**
     * The visibility setters take View.VISIBLE, INVISIBLE or GONE and pass the value straight
     * through to the handle.
     */
    public void setDragVisibility(int visibility) {
        dragView.setVisibility(visibility);
    }

    public void setEditVisibility(int visibility) {
        editView.setVisibility(visibility);
    }

    public void setStickVisibility(int visibility) {
        stickView.setVisibility(visibility);
    }

    public void setOnStickOnClickListener(View.OnClickListener listener) {
        stickView.setOnClickListener(listener);
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        editView.setOnClickListener(listener);
    }

    public void setDragClickListener(View.OnTouchListener listener) {
        dragView.setOnTouchListener(listener);
    }
}
