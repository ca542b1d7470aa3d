/*
 * Binds calendar detail rows for earnings, dividends and stock splits into a two-part market
 * table: a fixed symbol column and a scrolling data column, both laid out by numeric view type.
 * Header types 75, 76, 79 and 80 get header layouts. Types 77 and 78 bind EarningsViewModel, 57
 * binds DividendViewModel and 58 binds StockSplitViewModel; any other type gets a default layout.
 * Tapping an item row opens its ticker page unless edit mode is on and an item listener is set, in
 * which case the tap is passed on. In edit mode each row shows a checkbox, and selectedItems
 * records the checked rows for counting and export as PortfolioTicker values.
 */
package com.talvidor.marketmodule.list.view.calendar.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历详情列表的adapter
 */
public class CalendarDetailsAdapter extends MarketTableAdapter {

    /**
     * Passed into the ticker action when a row opens its ticker page.
     */
    protected String pageSource;
    /**
     * Switched only through enterEditMode and exitEditMode, which also clear the selection and
     * rebind every row.
     */
    protected boolean editMode;
    /**
     * Holds view model instances from dataItems in the order they were checked; contains and
     * remove rely on the view models' equality.
     */
    public List<CommonBaseMarketViewModel> selectedItems = new ArrayList<>();

    public CalendarDetailsAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int position) {
        // The casts assume every holder for this adapter was built by createCalendarViewHolder or
        // createFixedViewHolder, which both return CommonViewHolder.
        bindScrollColumn((CommonViewHolder) holder, position);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int position) {
        bindFixedColumn((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return createCalendarViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateFixedViewHolder(ViewGroup parent, int viewType) {
        return createFixedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TableViewHolder) holder, position);
    }

    @Override
    protected List<TickerData> getColumns() {
        // Collects a TickerData for every CalendarItemViewModel in dataItems, skipping headers,
        // and returns an empty list when there is no data; click tracking sends this list with
        // each tap.
        List<TickerData> columns = new ArrayList<>();
        if (!CollectionUtils.isEmpty(this.dataItems)) {
            for (CommonBaseMarketViewModel viewModel : this.dataItems) {
                if (viewModel instanceof CalendarCenterViewModel.CalendarItemViewModel) {
                    columns.add(new TickerData((((CalendarCenterViewModel.CalendarItemViewModel) viewModel).tickerTupleV5)));
                }
            }
        }
        return columns;
    }

    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        // Header types share the fixed header layout; 102 gets this layout here but has no
        // scroll-side layout in createCalendarViewHolder and falls back to the default one there.
        if (viewType == 75
                || viewType == 76
                || viewType == 79
                || viewType == 80
                || viewType == 102
        ) {
            return CommonViewHolder.create(this.context, R.layout.item_fixed_header_symbol_layout, parent);
        }
        // Item types share the fixed item layout; 101 gets it too but is not bound or made
        // clickable anywhere in this adapter.
        if (viewType == 77 || viewType == 78
                || viewType == 57
                || viewType == 58
                || viewType == 101
        ) {
            return CommonViewHolder.create(this.context, R.layout.item_fixed_item_symbol_layout, parent);
        }
        return CommonViewHolder.create(this.context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }


    @Override
    public void bindItemViewHolder(TableViewHolder viewHolder, int position) {
        // The base binding runs first, then item rows get their own click listener on the root
        // view.
        super.bindItemViewHolder(viewHolder, position);
        int viewType = getItemViewType(position);
        if (viewType == 77 || viewType == 78
                || viewType == 57
                || viewType == 58) {
            CalendarCenterViewModel.CalendarItemViewModel viewModel = (CalendarCenterViewModel.CalendarItemViewModel) this.getItem(position);
            // The listener keeps the position passed to this bind call and the view model fetched
            // for it.
            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode with no item listener set, the tap falls through to tracking
                    // and navigation, just as outside edit mode.
                    if (editMode && itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    } else {
                        // Tracks the tap with the full column list and this row's title, then
                        // opens the ticker page tagged with pageSource.
                        TrackUtils.track(getColumns(), viewModel.title);
                        JumpRouter.jump(view, context, ActionCollection.buildTickerAction(new TickerData(viewModel.tickerTupleV5), pageSource));
                    }
                }
            });
        }
    }


    public void bindFixedColumn(CommonViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Both earnings types show a live/delay badge; the icon is swapped against the theme,
        // using the light icon in dark theme and the dark icon otherwise.
        if (viewType == 77 || viewType == 78) {
            CalendarCenterViewModel.EarningsViewModel viewModel = (CalendarCenterViewModel.EarningsViewModel) this.getItem(position);
            TickerNameView tickerNameView = (TickerNameView) viewHolder.findView(R.id.tickerNameView);
            if (ThemeUtils.isDarkThemeActive()) {
                tickerNameView.setDelayResIcon(com.talvidor.resource.R.drawable.ic_ticker_head_finance_live_light);
            } else {
                tickerNameView.setDelayResIcon(com.talvidor.resource.R.drawable.ic_ticker_head_finance_live_dark);
            }
            tickerNameView.bindTickerBean(viewModel.tickerTupleV5, viewModel.isLive);
        } else if (viewType == 57) {
            CalendarCenterViewModel.DividendViewModel viewModel = (CalendarCenterViewModel.DividendViewModel) this.getItem(position);
            TickerNameView tickerNameView = (TickerNameView) viewHolder.findView(R.id.tickerNameView);
            tickerNameView.setData(viewModel.tickerTupleV5);
        } else if (viewType == 58) {
            CalendarCenterViewModel.StockSplitViewModel viewModel = (CalendarCenterViewModel.StockSplitViewModel) this.getItem(position);
            TickerNameView tickerNameView = (TickerNameView) viewHolder.findView(R.id.tickerNameView);
            tickerNameView.setData(viewModel.tickerTupleV5);
        }

        // Header and default layouts may have no checkbox, in which case binding stops here.
        AppCompatImageView checkbox = (AppCompatImageView) viewHolder.findView(R.id.checkbox);
        if (checkbox == null) return;

        if (editMode) {
            checkbox.setVisibility(View.VISIBLE);
            // The icon is picked from current selectedItems membership on every bind, so
            // notifyItemChanged after a toggle is enough to update it.
            if (selectedItems.contains(this.getItem(position))) {
                checkbox.setImageDrawable(ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.ic_select_button_c609));
            } else {
                checkbox.setImageDrawable(ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.ic_normal_button));
            }
        } else {
            checkbox.setVisibility(View.GONE);
        }
    }

    /**
     * Each header and item type gets its own scroll-side layout; any other type, including 101 and
     * 102, gets the shared default layout.
     */
    public CommonViewHolder createCalendarViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 75) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_after_scroll_header_layout, parent);
        } else if (viewType == 76) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_before_scroll_header_layout, parent);
        } else if (viewType == 77) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_after_scroll_item_layout, parent);
        } else if (viewType == 78) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_before_scroll_item_layout, parent);
        } else if (viewType == 79) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_dividend_scroll_header_layout, parent);
        } else if (viewType == 57) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_dividend_scroll_item_layout, parent);
        } else if (viewType == 80) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_stock_split_scroll_header_layout, parent);
        } else if (viewType == 58) {
            return CommonViewHolder.create(this.context, R.layout.item_calendar_stock_split_scroll_item_layout, parent);
        }
        return CommonViewHolder.create(this.context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    public void bindScrollColumn(CommonViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Type 77 shows reported EPS beside the estimate.
        if (viewType == 77) {
            CalendarCenterViewModel.EarningsViewModel viewModel = (CalendarCenterViewModel.EarningsViewModel) this.getItem(position);
            viewHolder.setText(R.id.tv_release_date, DateUtils2.formatDate(viewModel.releaseDate));
            viewHolder.setText(R.id.tv_release_date_label, viewModel.qualifier);
            viewHolder.setText(R.id.tv_eps, NumberUtils.formatNumber((Object) viewModel.eps));
            viewHolder.setText(R.id.tv_eps_estimate, NumberUtils.formatNumber((Object) viewModel.epsEstimate));
            viewHolder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(viewModel.tickerTupleV5.getMarketValue()));
            TickerPriceView tickerPriceView = (TickerPriceView) viewHolder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(viewModel.tickerTupleV5);
        } else if (viewType == 78) {
            CalendarCenterViewModel.EarningsViewModel viewModel = (CalendarCenterViewModel.EarningsViewModel) this.getItem(position);
            viewHolder.setText(R.id.tv_release_date, DateUtils2.formatDate(viewModel.releaseDate));
            viewHolder.setText(R.id.tv_release_date_label, viewModel.qualifier);
            viewHolder.setText(R.id.tv_eps_estimate, NumberUtils.formatNumber((Object) viewModel.epsEstimate));
            viewHolder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(viewModel.tickerTupleV5.getMarketValue()));
            viewHolder.setText(R.id.tv_last_eps, NumberUtils.formatNumber((Object) viewModel.lastEps));
            viewHolder.setText(R.id.tv_last_release, DateUtils2.formatDate(viewModel.lastReleaseDate));
            // Each label part becomes "--" when CollectionUtils.isEmpty reports it empty, so a
            // missing quarter gives the year followed by " --", and both missing give "-- --".
            viewHolder.setText(R.id.tv_last_release_date_label, String.format("%s %s",
                    CollectionUtils.isEmpty(viewModel.lastYear) ? "--" : viewModel.lastYear,
                    CollectionUtils.isEmpty(viewModel.lastQuarter) ? "--" : viewModel.lastQuarter
            ));
            TickerPriceView tickerPriceView = (TickerPriceView) viewHolder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(viewModel.tickerTupleV5);
        } else if (viewType == 57) {
            CalendarCenterViewModel.DividendViewModel viewModel = (CalendarCenterViewModel.DividendViewModel) this.getItem(position);
            TalvidorAutoResizeTextView dividend = (TalvidorAutoResizeTextView) viewHolder.findView(R.id.tv_dividend);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the auto-resize text is capped at the pixel
            // size of dd14.
            dividend.setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
            viewHolder.setText(R.id.tv_dividend, NumberUtils.formatNumber((Object) viewModel.grossDividend));
            viewHolder.setText(R.id.tv_ex_div_date, DateUtils2.formatDate(viewModel.exDivDate));
            viewHolder.setText(R.id.tv_pay_date, DateUtils2.formatDate(viewModel.payDate));
            viewHolder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(viewModel.tickerTupleV5.getMarketValue()));
            TickerPriceView tickerPriceView = (TickerPriceView) viewHolder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(viewModel.tickerTupleV5);
        } else if (viewType == 58) {
            CalendarCenterViewModel.StockSplitViewModel viewModel = (CalendarCenterViewModel.StockSplitViewModel) this.getItem(position);
            // An empty or null split ratio is shown as "--".
            viewHolder.setText(R.id.tv_split_ratio, TextUtils.isEmpty(viewModel.splitRatio) ? "--" : viewModel.splitRatio);
            viewHolder.setText(R.id.tv_ex_div_date, DateUtils2.formatDate(viewModel.exDivDate));
            // Unlike the other item types, split rows do not bind a TickerPriceView.
            viewHolder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(viewModel.tickerTupleV5.getMarketValue()));
        }
        // After the type-specific fields, every item type fills the same market columns from its
        // ticker; header and other types are left as bound above.
        CalendarCenterViewModel.CalendarItemViewModel viewModel = null;
        if (viewType == 77 || viewType == 78
                || viewType == 57
                || viewType == 58) {
            viewModel = (CalendarCenterViewModel.CalendarItemViewModel) this.getItem(position);
        }
        if (viewModel != null) {
            viewHolder.setText(R.id.tv_pe, NumberUtils.formatNumber((Object) viewModel.tickerTupleV5.getPeTtm()));
            viewHolder.setText(R.id.tv_high, NumberUtils.formatNumber((Object) viewModel.tickerTupleV5.getHigh()));
            viewHolder.setText(R.id.tv_low, NumberUtils.formatNumber((Object) viewModel.tickerTupleV5.getLow()));
            viewHolder.setText(R.id.tv_volume, NumberUtils.formatBigNumber(viewModel.tickerTupleV5.getVolume()));
            // Amplitude comes from the ticker's vibrate ratio and is formatted as a percent.
            viewHolder.setText(R.id.tv_amplitude, NumberUtils.formatPercent((Object) viewModel.tickerTupleV5.getVibrateRatio()));
            TickerMicroTrendView tickerMicroTrendView = (TickerMicroTrendView) viewHolder.findView(R.id.tickerMicroTrendView);
            // The micro trend view is keyed only by ticker id.
            tickerMicroTrendView.setTickerId(viewModel.tickerTupleV5.getTickerId());
        }
    }

    public void enterEditMode() {
        // Any selection left from earlier is cleared so edit mode starts with nothing checked.
        editMode = true;
        selectedItems.clear();
        // A full rebind is needed because the checkbox visibility of every row depends on
        // editMode.
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns false without changes outside edit mode or for position 0, the header row; otherwise
     * flips the row's membership, rebinds that row and returns true.
     */
    public boolean toggleSelection(int position) {
        if (!editMode || position == 0) return false;

        if (selectedItems.contains(this.getItem(position))) {
            selectedItems.remove(this.getItem(position));
        } else {
            selectedItems.add(this.getItem(position));
        }
        notifyItemChanged(position);
        return true;
    }

    /**
     * Clears first, so selectAll(false) leaves nothing selected; with true it adds every data item
     * that is not a ScrollHeaderViewModel, in list order.
     */
    public void selectAll(boolean selectAll) {
        selectedItems.clear();
        if (selectAll && !CollectionUtils.isEmpty(this.dataItems)) {
            for (int i = 0; i < this.dataItems.size(); i++) {
                if (!(this.dataItems.get(i) instanceof ScrollHeaderViewModel)) {
                    selectedItems.add(this.dataItems.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares against the item count minus one header row, e.g. 1 header and 5 items give 6
        // rows, so this is true once 5 rows are selected.
        return getSelectedCount() == getItemCount() - 1;
    }

    /**
     * Converts each selected earnings, dividend or split model to a PortfolioTicker through
     * TickerKey, keeping selection order; any other selected type is skipped.
     */
    public List<PortfolioTicker> getSelectedStocks() {
        List<PortfolioTicker> stocks = new ArrayList<>();

        for (CommonBaseMarketViewModel item : selectedItems) {
            if (item instanceof CalendarCenterViewModel.EarningsViewModel) {
                CalendarCenterViewModel.EarningsViewModel earnings = (CalendarCenterViewModel.EarningsViewModel) item;
                stocks.add(new TickerKey(earnings.tickerTupleV5).getPosition());
            } else if (item instanceof CalendarCenterViewModel.DividendViewModel) {
                CalendarCenterViewModel.DividendViewModel dividend = (CalendarCenterViewModel.DividendViewModel) item;
                stocks.add(new TickerKey(dividend.tickerTupleV5).getPosition());
            } else if (item instanceof CalendarCenterViewModel.StockSplitViewModel) {
                CalendarCenterViewModel.StockSplitViewModel split = (CalendarCenterViewModel.StockSplitViewModel) item;
                stocks.add(new TickerKey(split.tickerTupleV5).getPosition());
            }
        }
        return stocks;
    }

    public int getSelectedCount() {
        // Treats an empty selection list as zero.
        return CollectionUtils.isEmpty(selectedItems) ? 0 : selectedItems.size();
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        int viewType = getItemViewType(position);
        if (viewType == 75 || viewType == 76
                || viewType == 79 || viewType == 80) {
            return true;
        }
        return false;
    }

}
