/*
 * Header bar with two sortable columns, change ratio and price. It tracks which column is active
 * (priceSelected) and a sortOrder where -1 is descending, 1 is ascending and 0 is unsorted. A
 * click moves that state one step, renderSortState stores it and recolours the columns, and the
 * listener receives the new order and column. Only one column is coloured as sorted at a time,
 * because both columns share the same sortOrder.
 */
package com.talvidor.marketmodule.list.view.hotetf.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;

public class HotEtfIndicatorBarView extends LinearLayout implements View.OnClickListener {
    private LinearLayout ratioLayout;
    private TalvidorTextView ratioText;
    private IconFontTextView ratioUpSort;
    private IconFontTextView ratioDownSort;

    private TalvidorTextView priceText;
    private IconFontTextView priceUpSort;
    private IconFontTextView priceDownSort;
    /**
     * One value for whichever column is active: -1 descending, 1 ascending, 0 unsorted.
     */
    private int sortOrder = 0;
    private boolean priceSelected = false;

    public HotEtfIndicatorBarView(Context context) {
        super(context);
        initView(context);
    }

    public HotEtfIndicatorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotEtfIndicatorBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view first, because binding and click wiring both look up children of
        // the inflated layout.
        inflate(context, R.layout.view_market_sector_indicator_bar, this);
        bindViews();
        setClickListeners();
    }

    public interface OnSortOrderChangeListener {
        void onSortOrderChanged(int order, boolean isPrice);
    }

    private OnSortOrderChangeListener sortListener;

    public void setOnSortOrderChangeListener(OnSortOrderChangeListener listener) {
        this.sortListener = listener;
    }

    private void bindViews() {
        ratioLayout = this.findViewById(R.id.up_down_ratio_layout);
        ratioText = this.findViewById(R.id.up_down_ratio);
        ratioUpSort = this.findViewById(R.id.iv_ratio_change_up_sort);
        ratioDownSort = this.findViewById(R.id.iv_ratio_change_down_sort);
        priceText = this.findViewById(R.id.current_price);
        priceUpSort = this.findViewById(R.id.iv_price_up_sort);
        priceDownSort = this.findViewById(R.id.iv_price_down_sort);

        // Renders the ratio column as descending without notifying the listener. This also sets
        // sortOrder to -1, so a first tap on the ratio column moves straight to ascending (1).
        renderSortState(-1, priceSelected);
    }

    private void setClickListeners() {
        ratioLayout.setOnClickListener(this);
        findViewById(R.id.price_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping ratio while price is active switches to ratio descending. Otherwise ratio cycles
        // -1 to 1 to 0 and back to -1.
        if (v == ratioLayout) {
            if (priceSelected) {
                priceSelected = false;
                sortOrder = -1;
            } else {
                if (sortOrder == -1) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    // reset
                    sortOrder = 0;
                } else {
                    sortOrder = -1;
                }
            }
        } else if (v.getId() == R.id.price_content) {
            // Tapping price while it is active follows the same -1, 1, 0 cycle. Coming from the
            // ratio column always starts at -1.
            if (priceSelected) {
                if (sortOrder == -1) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    // reset
                    sortOrder = 0;
                } else {
                    sortOrder = -1;
                }
            } else {
                priceSelected = true;
                // indicates start sorting with descend order first
                sortOrder = -1;
            }
        }
        // Runs after every click on either column, so each tap produces a listener callback,
        // including the reset to 0.
        applySortOrder(sortOrder, priceSelected);
    }

    private void applySortOrder(int order, boolean isPrice) {
        renderSortState(order, isPrice);
        if (sortListener != null) {
            sortListener.onSortOrderChanged(order, isPrice);
        }
    }

    private void renderSortState(int order, boolean isPrice) {
        // The state fields are written here, so rendering and state stay in step whichever path
        // calls this method.
        this.priceSelected = isPrice;
        this.sortOrder = order;

        // reset color first:
        {
            // Both columns go back to the neutral colour first, so only the active column can end
            // up highlighted.
            resetTextColors(priceText, priceDownSort, priceUpSort);
            resetTextColors(ratioText, ratioDownSort, ratioUpSort);
        }

        // update color according to status
        // -1 for desc, 1 for asc
        switch (sortOrder) {
            // Unsorted: the active column gets the same neutral colour as the reset, so neither
            // column appears selected.
            case 0:
                if (priceSelected) {
                    priceText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    priceDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    priceUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                } else {
                    ratioText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    ratioDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    ratioUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                }
                break;
            // Ascending: the active column's text and up arrow take the highlight colour, and the
            // down arrow stays neutral.
            case 1:
                if (priceSelected) {
                    priceText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    priceDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    priceUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                } else {
                    ratioText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    ratioDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                    ratioUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                }
                break;
            // Descending: the text and down arrow take the highlight colour, and the up arrow
            // stays neutral. Values outside -1, 0 and 1 keep the neutral reset for both columns.
            case -1:
                if (priceSelected) {
                    priceText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    priceDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    priceUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                } else {
                    ratioText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    ratioDownSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
                    ratioUpSort.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
                }
                break;
        }
    }

    /**
     * Sets the label and both arrows of one column to the neutral colour.
     */
    private void resetTextColors(TalvidorTextView text, IconFontTextView down, IconFontTextView up) {
        text.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
        down.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
        up.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312));
    }

}
