package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.view.PositionSelectListener;

/**
 * Column header of the portrait list when rows show the micro trend: the name column, the trend
 * column and the value column, whose title follows the show mode. Tapping the name or the value
 * column cycles its sort and hands the new sort order to the listener.
 */
public class PortfolioIndicatorBarWithMicroTrendView extends LinearLayout implements HeaderSortListener {
    /**
     * Sort orders handed to the listener: none, name up and down, value up and down.
     */
    public static final int SORT_NONE = 0;
    public static final int SORT_NAME_UP = 1;
    public static final int SORT_NAME_DOWN = 2;
    public static final int SORT_VALUE_UP = 3;
    public static final int SORT_VALUE_DOWN = 4;

    protected HeaderSortView nameSortView;
    protected HeaderSortView valueSortView;
    private String regionId;
    private int portfolioId;
    private int showMode;
    private int sortOrder;
    private PositionSelectListener sortOrderChangeListener;

    public PortfolioIndicatorBarWithMicroTrendView(Context context) {
        this(context, null);
    }

    public PortfolioIndicatorBarWithMicroTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortfolioIndicatorBarWithMicroTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, getLayoutId(), this);
        nameSortView = findViewById(R.id.header_sort_view);
        valueSortView = findViewById(R.id.priceHeaderSortView);
        nameSortView.setText(R.string.portfolio_indicator_name);
        nameSortView.setOnSortChangeListener(this);
        valueSortView.setOnSortChangeListener(this);
        setShowMode(0);
    }

    protected int getLayoutId() {
        return R.layout.view_portfolio_indicator_bar_with_micro_trend_layout;
    }

    /**
     * A region page shows the sort order stored under its region key.
     */
    public void setRegionId(String regionId) {
        this.regionId = regionId;
        if (!CollectionUtils.isEmpty(regionId)) {
            setSortOrder(PortfolioUtils.getOrderTypeByKey(regionId, false));
        }
    }

    public void setPortfolioId(int portfolioId) {
        this.portfolioId = portfolioId;
        setSortOrder(PortfolioUtils.getOrderType(portfolioId, false));
    }

    /**
     * The value column is titled after what the rows show: 0 price, 1 change, 2 change percent,
     * 3 market value.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        if (showMode == 3) {
            valueSortView.setText(R.string.portfolio_indicator_market_value);
        } else if (showMode == 2) {
            valueSortView.setText(R.string.portfolio_indicator_change_ratio);
        } else if (showMode == 1) {
            valueSortView.setText(R.string.portfolio_indicator_change);
        } else {
            valueSortView.setText(R.string.portfolio_indicator_price);
        }
    }

    public void setOnSortOrderChangeListener(PositionSelectListener listener) {
        this.sortOrderChangeListener = listener;
    }

    /**
     * Lights the arrows of the column the order belongs to; any other order leaves both unsorted.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        nameSortView.setSortType(sortOrder == SORT_NAME_UP ? 1 : sortOrder == SORT_NAME_DOWN ? 2 : 0);
        valueSortView.setSortType(sortOrder == SORT_VALUE_UP ? 1 : sortOrder == SORT_VALUE_DOWN ? 2 : 0);
    }

    /**
     * Only one column sorts at a time, so sorting one clears the other.
     */
    @Override
    public void onSortChange(View view, int sortType) {
        int order;
        if (view == nameSortView) {
            order = sortType == 1 ? SORT_NAME_UP : sortType == 2 ? SORT_NAME_DOWN : SORT_NONE;
        } else {
            order = sortType == 1 ? SORT_VALUE_UP : sortType == 2 ? SORT_VALUE_DOWN : SORT_NONE;
        }
        setSortOrder(order);
        if (sortOrderChangeListener != null) {
            sortOrderChangeListener.onPositionSelected(order);
        }
    }
}
