/*
 * The page moves through MvpFragment's hooks. initArguments calls initParameter. initViews finds
 * the views and calls initLayouts before adding the two blocks to their containers. loadData shows
 * loading and asks the presenter for a first load, and pull-to-refresh reloads the presenter and
 * both blocks. The presenter answers through AccountProfitView: showSummary keeps the summary and
 * draws the headline numbers, and finishRefresh ends the pull. The kept summary and
 * dateSelectLayout are the state that the share getters read.
 */
package com.talvidor.library.broker.talvidor.profit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseAccountProfitPresenter;
import com.talvidor.library.broker.talvidor.profit.view.AccountProfitView;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.broker.talvidor.profit.view.base.BaseDayStatisticsLayout;
import com.talvidor.library.broker.talvidor.profit.view.base.BasePeriodProfitLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountProfitLoss;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账户收益: an account's profit and yield, a date range, its daily statistics and its profit by
 * period. Subclasses give the presenter and the two blocks of their account kind (initLayouts) and
 * open the pages a tap leads to. The host shares the page through getChartPoints, getProfitDate
 * and getProfitValue.
 */
public abstract class AccountProfitFragment extends MvpFragment<BasePresenter>
        implements AccountProfitView {

    /**
     * Set by subclasses. setupViews and loadData call it without a null check, so it must exist
     * before those hooks run.
     */
    protected BaseAccountProfitPresenter accountProfitPresenter;
    /**
     * The view the page's jumps start from.
     */
    protected View jumpContext;
    protected WbSwipeRefreshLayout refreshLayout;
    protected DateSelectLayout dateSelectLayout;
    protected BaseDayStatisticsLayout dayStaticLayout;
    protected BasePeriodProfitLayout periodProfitLayout;
    protected TextView profitValueText;
    protected TextView profitRateText;
    protected AccountProfitLoss summary;

    /**
     * Makes dayStaticLayout and periodProfitLayout for this account.
     */
    protected abstract void initLayouts();

    /*
     * What a tap on a profit row, a day of the daily statistics, a profit detail or a ticker opens;
     * the account kind decides the page.
     */
    public abstract void onProfitItemClick(String ticker, String type, String tickerType);

    public abstract void openTickerDayProfit(String ticker, String tickerId, String type, int dayNum);

    public abstract void openProfitDetail(String ticker, String type, String tickerType);

    public abstract void openTickerProfit(TickerBase ticker);

    @Override
    protected void initArguments() {
        super.initArguments();
        // initParameter is the subclass hook and runs right after the base class's own argument
        // handling.
        initParameter();
    }

    /**
     * Reads the page's arguments.
     */
    protected void initParameter() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account_profit;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        profitValueText = findViewById(R.id.tv_profit_value);
        profitRateText = findViewById(R.id.tv_profit_rate);
        dateSelectLayout = findViewById(R.id.date_select_layout);
        // Jumps start from the refresh layout unless the subclass's initLayouts, which runs next,
        // points jumpContext somewhere else.
        jumpContext = refreshLayout;
        initLayouts();
        // A subclass may leave either block null. Its container then stays empty, and a pull
        // refresh skips that block.
        if (dayStaticLayout != null) {
            ((FrameLayout) findViewById(R.id.day_statistics_container)).addView(dayStaticLayout);
        }
        if (periodProfitLayout != null) {
            ((FrameLayout) findViewById(R.id.period_profit_container)).addView(periodProfitLayout);
        }
    }

    @Override
    protected void setupViews() {
        // A pull calls the presenter with false, where the first load passes true, and reloads
        // each block that exists. finishRefresh ends the pull once the presenter calls back.
        refreshLayout.setOnRefreshListener(() -> {
            accountProfitPresenter.loadData(false);
            if (dayStaticLayout != null) {
                dayStaticLayout.reload();
            }
            if (periodProfitLayout != null) {
                periodProfitLayout.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        accountProfitPresenter.loadData(true);
    }

    @Override
    protected void onLoadingRetry() {
        // Retrying from the error page repeats the first load, loading page included.
        loadData();
    }

    /* ========== AccountProfitView ========== */

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showSummary(AccountProfitLoss summary) {
        this.summary = summary;
        // The currency comes from the net liquidation history if present, otherwise from the
        // profit-loss breakdown, and is 0 when neither is present.
        int currencyId = summary.netLiquidationHistories != null ? summary.netLiquidationHistories.currencyId
                : summary.profitLossConstitute != null ? summary.profitLossConstitute.currencyId : 0;
        Double profit = NumberUtils.parseNumber(summary.profitLoss);
        // A profit that does not parse counts as zero for the colour. For example, a profitLoss of
        // "-12.5" gives both texts the colour of a negative change, and an empty one gives the
        // colour of no change.
        int color = ColorUtils.getChangeColor(getContext(), profit == null ? 0d : profit);
        profitValueText.setText(NumberUtils.formatCurrency(summary.profitLoss, currencyId, true));
        profitValueText.setTextColor(color);
        profitRateText.setText(NumberUtils.formatChangeRatio(summary.yeildRate));
        profitRateText.setTextColor(color);
    }

    /* ========== share ========== */

    /**
     * The account's value on each day of the chosen range.
     */
    public List<ChartPoint> getChartPoints() {
        List<ChartPoint> points = new ArrayList<>();
        // Stays an empty list until a summary with history items has arrived.
        if (summary == null || summary.netLiquidationHistories == null || summary.netLiquidationHistories.items == null) {
            return points;
        }
        // These are the bounds of the selected range; a bound that does not parse leaves that side
        // of the range open.
        Date start = DateUtils2.parseDate(dateSelectLayout.getStartDate(), DateUtils2.getDatePattern());
        Date end = DateUtils2.parseDate(dateSelectLayout.getEndDate(), DateUtils2.getDatePattern());
        for (AccountProfitLoss.HistoryValuePoint item : summary.netLiquidationHistories.items) {
            // Null items are skipped, and so are items whose date or value does not parse.
            Date date = item == null ? null : DateUtils2.parseDate(item.date);
            Double value = item == null ? null : NumberUtils.parseNumber(item.value);
            if (date == null || value == null) {
                continue;
            }
            // Both bounds are inclusive: a point whose date equals the start or end bound is kept,
            // and one after the end is dropped.
            if ((start == null || !date.before(start)) && (end == null || !date.after(end))) {
                points.add(new ChartPoint(value.floatValue(), date));
            }
        }
        return points;
    }

    /**
     * The chosen range as the share card shows it.
     */
    public String getProfitDate() {
        return dateSelectLayout.getShareShowDate();
    }

    public String getProfitValue() {
        // Empty until a summary with a profit has been shown; after that it returns the formatted
        // headline text, so the share card matches the page.
        return summary == null || TextUtils.isEmpty(summary.profitLoss) ? "" : profitValueText.getText().toString();
    }
}
