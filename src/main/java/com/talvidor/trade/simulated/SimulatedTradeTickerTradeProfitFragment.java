/*
 * Shows a simulated account's profit and loss per ticker over a date range, with a total, a
 * sortable ticker list and a date picker. readArguments takes the account ids and the starting
 * range, and loadData checks that the account exists before setupContent wires the views, creates
 * the model and starts the first load. Each result returns through onLoadFinish, which caches the
 * model's summary, fills the total and the list, and picks the content, empty or error state. Date
 * picks, pull-to-refresh and reload all call load again on the same model, and sorting reorders
 * the cached items in place.
 */
package com.talvidor.trade.simulated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.profit.adapter.TickerProfitAdapter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeProfitModel;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummary;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.profit.account.SimulatedTradeTickerTradeProfitModel;

import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the listener for its refresh layout, sort header, model, adapter and date picker; every
 * one of these is registered in setupContent, so none is wired when loadData finds no account.
 */
public class SimulatedTradeTickerTradeProfitFragment extends PadBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HeaderSortListener, BaseModel.ModelListener, TickerProfitAdapter.OnTickerClickListener,
        DateSelectLayout.OnDateSelectedListener {
    private String paperId;
    private String accountId_;
    /**
     * Handed unchanged to the adapter; 1 when the argument is absent or does not parse.
     */
    private int position;

    private HeaderSortView headerSortView;
    private RecyclerView recyclerView;
    protected DateSelectLayout dateSelectLayout;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private TextView profitAmountTitle;
    private CustomFontTextView profitAmountValue;
    private LoadingLayout loadingLayout;
    private LinearLayout contentLayout;
    private TickerProfitAdapter adapter;
    private BaseTickerTradeProfitModel profitModel;
    private String startDate;
    private String endDate;
    private String dateType;
    /**
     * Summary from the latest successful load; while it is null, updateProfitView and onSortChange
     * return without doing anything.
     */
    private TickerProfitLossSummary profitData;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.JY_ZHZB_YK_1037);
    }

    @Override
    protected void readArguments() {
        this.paperId = getStringArgument("paper_id");
        this.accountId_ = getStringArgument("account_id");
        this.startDate = getStringArgument("key_start_date");
        this.endDate = getStringArgument("key_end_date");
        this.dateType = getStringArgument("key_date_type");
        this.position = NumberUtils.parseIntOrDefault(getStringArgument("key_position"), 1);
    }

    protected boolean hasPaperAccount() {
        // Both ids must match a known account. Otherwise loadData shows the empty state and
        // loads nothing.
        return SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId_) != null;
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.library.padtrade.R.layout.activity_ticker_trade_profit;
    }

    @Override
    protected void initView() {
        headerSortView = (HeaderSortView) findViewById(com.talvidor.library.padtrade.R.id.profit_layout);
        recyclerView = (RecyclerView) findViewById(com.talvidor.library.padtrade.R.id.stock_lv);
        swipeRefreshLayout = (WbSwipeRefreshLayout) findViewById(com.talvidor.library.padtrade.R.id.swipeRefreshLayout);
        dateSelectLayout = (DateSelectLayout) findViewById(com.talvidor.library.padtrade.R.id.date_select_ll);
        profitAmountTitle = (TextView) findViewById(com.talvidor.library.padtrade.R.id.profit_amount_title);
        profitAmountValue = (CustomFontTextView) findViewById(com.talvidor.library.padtrade.R.id.profit_amount_value);
        loadingLayout = (LoadingLayout) findViewById(com.talvidor.library.padtrade.R.id.loading_layout);
        contentLayout = (LinearLayout) findViewById(com.talvidor.library.padtrade.R.id.content_ll);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Returning here also skips setupContent, so no adapter or model is created for a missing
        // account.
        if (!hasPaperAccount()) {
            showEmpty();
            return;
        }

        setupContent();

        // The label array from resources and these three types are passed side by side to the
        // picker, and the right-hand date picker is hidden.
        DateSelectLayout.DateType[] mDateTypeArr = new DateSelectLayout.DateType[]{DateSelectLayout.DateType.WEEK, DateSelectLayout.DateType.MONTH, DateSelectLayout.DateType.ALL};
        dateSelectLayout.setDateTypes(getResources().getStringArray(R.array.simulated_date_types), mDateTypeArr);
        dateSelectLayout.setShowRightDateSelect(false);
    }

    private void setupContent() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The picker is seeded with the range and type read from the arguments before the model
        // reads its dates back below.
        dateSelectLayout.setShareData(getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_60_1026), startDate, endDate, dateType);
        dateSelectLayout.setTypeText(getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_60_1025));
        dateSelectLayout.setOnDateSelectedListener(this);
        headerSortView.setTextSize(com.talvidor.resource.R.dimen.td06);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter keeps the range read from the arguments and the position field;
        // onDateSelected later changes only the model's dates.
        adapter = new TickerProfitAdapter(getContext(), startDate, endDate, dateType, position);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // createModel is protected so a subclass can supply its own model. register comes before
        // load so that the first result reaches onLoadFinish.
        profitModel = createModel();
        profitModel.setStartDate(dateSelectLayout.getStartDate());
        profitModel.setEndDate(dateSelectLayout.getEndDate());
        profitModel.register(this);

        // The loading state stays until onLoadFinish hides it or replaces it with the error view.
        showLoading();
        profitModel.load();

        // Set after the first load starts; sort taps before data arrives are dropped by the null
        // check in onSortChange.
        headerSortView.setOnSortChangeListener(this);
    }

    protected BaseTickerTradeProfitModel createModel() {
        return new SimulatedTradeTickerTradeProfitModel(paperId, accountId_);
    }

    /**
     * Both branches stop the refresh spinner, since a swipe may have started this load; only the
     * code decides between the success and error paths.
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // 1 means the load succeeded
        if (code == 1) {
            swipeRefreshLayout.finishRefresh();
            hideLoading();
            profitData = profitModel.getProfitData();
            updateProfitView();
            // Runs after updateProfitView, so the adapter is filled before the content is shown or
            // hidden.
            updateEmptyState();
        } else {
            swipeRefreshLayout.finishRefresh();
            showError();
        }
    }

    private void updateEmptyState() {
        // Only a summary with an empty item list shows the no-data message; a null summary falls
        // through to showing the content layout.
        if (profitData != null && CollectionUtils.isEmpty(profitData.items)) {
            loadingLayout.showEmptyMessage(getResources().getString(R.string.Android_talvidor_trade_no_data));
            contentLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.hideAll();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateProfitView() {
        if (profitData == null) {
            return;
        }
        // The currency symbol in brackets is appended to both the list header title and the
        // total's label.
        String title = getString(R.string.JY_ZHZB_YK_1041) + "(" + CurrencyUtils.getCurrencySymbol(profitData.currencyId) + ")";
        headerSortView.setText(title);
        String subTitle = getString(R.string.JY_ZHZB_YK_1039) + "(" + CurrencyUtils.getCurrencySymbol(profitData.currencyId) + ")";
        profitAmountTitle.setText(subTitle);
        // With no total value, the previous text and colour stay as they were. getChangeColor gets
        // true only for totals above zero, so zero and negative totals get the same colour; for
        // example "0.00" passes false.
        if (NumberUtils.hasValue(profitData.totalProfitLoss)) {
            profitAmountValue.setText(NumberUtils.formatAmount(profitData.totalProfitLoss));
            profitAmountValue.setTextColor(ColorUtils.getChangeColor(getContext(), NumberUtils.parseDouble(profitData.totalProfitLoss).doubleValue() > 0.0));
        }
        adapter.setTickers(profitData.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads again with the dates the model already holds, which are the last ones picked.
     */
    @Override
    protected void onReload() {
        super.onReload();
        showLoading();

        profitModel.load();
    }

    @Override
    public void onSortChange(View view, int type) {
        if (profitData == null) {
            return;
        }
        // 1 sorts ascending, anything else descending
        if (type == 1) {
            // Sorting reorders the summary's own item list in place, and that same list is handed
            // back to the adapter below.
            Collections.sort(profitData.items, new AscendingValueComparator());
        } else if (type == 2) {
            Collections.sort(profitData.items, new DescendingValueComparator());
        } else {
            Collections.sort(profitData.items, new DescendingValueComparator());
        }
        if (adapter != null) {
            adapter.setTickers(profitData.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTickerClick(int position, TickerProfitLossInfo data, DateTimeBean dateTime) {
        // The detail route is built from the account ids, the tapped row's ticker and the date
        // value supplied by the adapter.
        String url = ActionCollection.profitDetailUrl(paperId, accountId_, data.ticker, dateTime);
        startRoute(url);
    }

    @Override
    public void onDateSelected(DateSelectLayout.DateType dateType, String startDate, String endDate, String dateStr, int count) {
        // Only the new start and end dates reach the model; the adapter's own range is left as it
        // was.
        profitModel.setStartDate(startDate);
        profitModel.setEndDate(endDate);
        showLoading();
        profitModel.load();
    }

    // Missing or unparsable values count as -1
    private static class AscendingValueComparator implements Comparator {
        @Override
        public int compare(Object v1, Object v2) {
            return compareValues((TickerProfitLossInfo) v1, (TickerProfitLossInfo) v2);
        }

        /**
         * Parses both values and puts the smaller first. For example, "3.5" against a missing
         * value compares 3.5 with -1 and returns 1, so the missing item sorts first; a real value
         * of -1 ties with a missing one. A parse failure lands in the catch and returns 0,
         * treating the pair as equal.
         */
        public int compareValues(TickerProfitLossInfo tickerPositionBean1, TickerProfitLossInfo tickerPositionBean2) {
            int result = 0;
            try {
                double mMarketValue1 = NumberUtils.hasValue(tickerPositionBean1.value) ? Double.valueOf(tickerPositionBean1.value) : -1;
                double mMarketValue2 = NumberUtils.hasValue(tickerPositionBean2.value) ? Double.valueOf(tickerPositionBean2.value) : -1;
                if (mMarketValue1 != mMarketValue2) {
                    result = mMarketValue1 < mMarketValue2 ? -1 : 1;
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    // Missing or unparsable values count as -1
    private static class DescendingValueComparator implements Comparator {

        @Override
        public int compare(Object v1, Object v2) {
            return compareValues((TickerProfitLossInfo) v1, (TickerProfitLossInfo) v2);
        }

        /**
         * Same parsing with the result flipped: "3.5" against a missing value returns -1, so the
         * 3.5 row comes first and missing values sink to the bottom.
         */
        public int compareValues(TickerProfitLossInfo tickerPositionBean1, TickerProfitLossInfo tickerPositionBean2) {
            int result = 0;
            try {
                double mMarketValue1 = NumberUtils.hasValue(tickerPositionBean1.value) ? Double.valueOf(tickerPositionBean1.value) : -1;
                double mMarketValue2 = NumberUtils.hasValue(tickerPositionBean2.value) ? Double.valueOf(tickerPositionBean2.value) : -1;
                if (mMarketValue1 != mMarketValue2) {
                    result = mMarketValue1 < mMarketValue2 ? 1 : -1;
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    @Override
    public void onRefresh() {
        // No loading state is shown because the swipe spinner is already visible. Every finished
        // load stops it.
        profitModel.load();
    }

    protected int getPageId() {
        return 8;
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceTradingpl";
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used; data arrives through the model listener instead.
        return null;
    }
}
