/*
 * Binds the rows of the calendar card's tab list: a header row whose three columns get different
 * width weights per calendar tab, and earnings, dividend and stock-split rows that fill text views
 * from their row model and open the ticker's detail page on click. getItemLayout picks the row
 * layout from the same numeric type ids that bindItem branches on, and getTicker hands the base
 * class the quote behind each row. init registers the header-column string ids under the same tab
 * keys that the header branch compares against. The regionId and context used in the click
 * handlers come from BaseTabCardAdapter.
 */
package com.talvidor.marketmodule.list.view.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;

public class CalendarTabAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {
    public CalendarTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Despite the map's name, each entry pairs a tab key with two string resource ids, one per
        // data column. The stock-split entry reuses the dividend entry's second string.
        headerColumnWidths.put("calendar.earnings", new int[]{R.string.SC_SY_411_1008, R.string.SC_SY_411_1009});
        headerColumnWidths.put("calendar.dividend", new int[]{R.string.SC_SY_411_1011, R.string.SC_SY_411_1012});
        headerColumnWidths.put("calendar.stockSplit", new int[]{R.string.SC_SY_411_1014, R.string.SC_SY_411_1012});
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int itemTypeId, int position) {
        // Runs before the type-specific branches, so any view that both the base binding and a
        // branch set ends up with the branch's value.
        super.bindItem(holder, itemTypeId, position);
        if (itemTypeId == 53) {
            ScrollHeaderViewModel model = (ScrollHeaderViewModel) getItem(position);
            TalvidorTextView headerSymbolLabel = holder.findView(R.id.tv_header_symbol);
            LinearLayout.LayoutParams headerSymbolLp = (LinearLayout.LayoutParams) headerSymbolLabel.getLayoutParams();
            TalvidorTextView headerColOneLabel = holder.findView(R.id.tv_header_col_one);
            LinearLayout.LayoutParams headerColOneLp = (LinearLayout.LayoutParams) headerColOneLabel.getLayoutParams();
            TalvidorTextView headerColTwoLabel = holder.findView(R.id.tv_header_col_two);
            LinearLayout.LayoutParams headerColTwoLp = (LinearLayout.LayoutParams) headerColTwoLabel.getLayoutParams();
            // The weights in every branch add up to 10, so each reads as tenths of the row.
            // Earnings gives the symbol 40%, the first column 35% and the second 25%. Dividend
            // gives 30/40/30, and any other key, stock splits included, gives 40/30/30.
            if ("calendar.earnings".equals(findHeaderKey(model.id))) {
                headerSymbolLp.weight = 4f;
                headerColOneLp.weight = 3.5f;
                headerColTwoLp.weight = 2.5f;
            } else if ("calendar.dividend".equals(findHeaderKey(model.id))) {
                headerSymbolLp.weight = 3f;
                headerColOneLp.weight = 4f;
                headerColTwoLp.weight = 3f;
            } else {
                headerSymbolLp.weight = 4f;
                headerColOneLp.weight = 3f;
                headerColTwoLp.weight = 3f;
            }
            // Setting the params back is what makes the views request a new layout with the
            // changed weights; editing the objects alone does not trigger one.
            headerSymbolLabel.setLayoutParams(headerSymbolLp);
            headerColOneLabel.setLayoutParams(headerColOneLp);
            headerColTwoLabel.setLayoutParams(headerColTwoLp);
        } else if (itemTypeId == 56) {
            CalendarCenterViewModel.EarningsViewModel viewModel = (CalendarCenterViewModel.EarningsViewModel) getItem(position);
            TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            // Picks the icon whose name is the opposite of the active theme: the icon named light
            // under the dark theme, and the icon named dark otherwise.
            if (ThemeUtils.isDarkThemeActive()) {
                tickerNameView.setDelayResIcon(com.talvidor.resource.R.drawable.ic_ticker_head_finance_live_light);
            } else {
                tickerNameView.setDelayResIcon(com.talvidor.resource.R.drawable.ic_ticker_head_finance_live_dark);
            }
            tickerNameView.bindTickerBean(viewModel.tickerTupleV5, viewModel.isLive);
            holder.setText3(R.id.tv_release_date, DateUtils2.formatDate(viewModel.releaseDate));
            holder.setText3(R.id.tv_release_date_label, viewModel.qualifier);
            holder.setText3(R.id.tv_eps_estimate, NumberUtils.format((Object) viewModel.epsEstimate));

            // A new listener is set on each bind, so a recycled holder always opens the row it
            // currently shows, which the handler captures through the local viewModel.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any Throwable from reporting is swallowed, including a NullPointerException
                    // when the row has no quote, so tracking and navigation below still run.
                    try {
                        CalendarTabAdapter.this.reportSymbolClick(viewModel.tickerTupleV5.getTickerId());
                    } catch (Throwable e) {
                    }
                    // The row's title is the tab name set by the converter, so the event records
                    // which calendar tab was clicked, together with the adapter's region id.
                    TrackUtils.trackEvent(regionId, viewModel.title);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(viewModel.tickerTupleV5)));
                }
            });
        } else if (itemTypeId == 57) {
            CalendarCenterViewModel.DividendViewModel viewModel = (CalendarCenterViewModel.DividendViewModel) getItem(position);
            TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(viewModel.tickerTupleV5);
            holder.setText3(R.id.tv_dividend, NumberUtils.format((Object) viewModel.grossDividend));
            holder.setText3(R.id.tv_ex_div_date, DateUtils2.formatDate(viewModel.exDivDate));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CalendarTabAdapter.this.reportSymbolClick(viewModel.tickerTupleV5.getTickerId());
                    } catch (Throwable e) {
                    }
                    TrackUtils.trackEvent(regionId, viewModel.title);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(viewModel.tickerTupleV5)));
                }
            });
        } else if (itemTypeId == 58) {
            CalendarCenterViewModel.StockSplitViewModel viewModel = (CalendarCenterViewModel.StockSplitViewModel) getItem(position);
            TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(viewModel.tickerTupleV5);
            holder.setText3(R.id.tv_split_ratio, viewModel.splitRatio);
            holder.setText3(R.id.tv_ex_date, DateUtils2.formatDate(viewModel.exDivDate));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CalendarTabAdapter.this.reportSymbolClick(viewModel.tickerTupleV5.getTickerId());
                    } catch (Throwable e) {
                    }
                    TrackUtils.trackEvent(regionId, viewModel.title);
                    JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(viewModel.tickerTupleV5)));
                }
            });
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel common) {
        // The four row types are siblings under CalendarItemViewModel, so the order of these
        // checks does not change the result. Header rows and any other model get null.
        if (common instanceof CalendarCenterViewModel.StockSplitViewModel) {
            return ((CalendarCenterViewModel.StockSplitViewModel) common).tickerTupleV5;
        } else if (common instanceof CalendarCenterViewModel.DividendViewModel) {
            return ((CalendarCenterViewModel.DividendViewModel) common).tickerTupleV5;
        } else if (common instanceof CalendarCenterViewModel.EarningsViewModel) {
            return ((CalendarCenterViewModel.EarningsViewModel) common).tickerTupleV5;
        } else if (common instanceof CalendarCenterViewModel.IpoViewModel) {
            return ((CalendarCenterViewModel.IpoViewModel) common).tickerTupleV5;
        }

        return null;
    }

    @Override
    protected int getItemLayout(int itemTypeId) {
        // Ids 52 and 53 are the tab and header rows, and 56 to 58 match the row models' viewType
        // values. Any other id, 101 included, falls back to the common default layout.
        if (itemTypeId == 52) {
            return R.layout.item_market_tab_layout;
        } else if (itemTypeId == 53) {
            return R.layout.item_market_calendar_header_layout;
        } else if (itemTypeId == 56) {
            return R.layout.item_market_calendar_earnings_layout;
        } else if (itemTypeId == 57) {
            return R.layout.item_market_calendar_dividend_layout;
        } else if (itemTypeId == 58) {
            return R.layout.item_market_calendar_stock_splits_layout;
        }
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
