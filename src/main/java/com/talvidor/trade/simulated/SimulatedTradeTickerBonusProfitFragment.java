/*
 * Shows the dividend income of one simulated account, ticker by ticker, for a date range taken
 * from the arguments. Without both a paper id and an account id the screen closes at once.
 * Otherwise a model is built, given the dates, registered and loaded, and onLoadFinish fills the
 * total, the list and the empty state. A date pick, pull-to-refresh or a retry reloads the same
 * model. The sort header reorders the loaded items locally without any request.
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
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.profit.adapter.BonusTickerAdapter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusProfitModel;
import com.talvidor.library.broker.talvidor.profit.view.DateSelectLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DividendPaymentItem;
import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.profit.account.bonus.SimulatedTradeTickerBonusProfitModel;

import java.util.Collections;
import java.util.Comparator;

public class SimulatedTradeTickerBonusProfitFragment extends PadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderSortListener, BaseModel.ModelListener,
        BonusTickerAdapter.OnTickerClickListener, DateSelectLayout.OnDateSelectedListener {

    private String paperId;
    private String accountId;
    private WbSwipeRefreshLayout refreshLayout;
    private HeaderSortView sortView;
    private RecyclerView recyclerView;
    private BaseTickerBonusProfitModel profitModel;
    private BonusTickerAdapter profitAdapter;
    /**
     * Latest data taken from the model in onLoadFinish; it stays null until the first successful
     * load, and sorting and the summary read it.
     */
    private DividendPaymentList profitData;
    protected DateSelectLayout dateSelectLayout;
    private TextView amountTitle;
    private CustomFontTextView amountValue;
    private LoadingLayout emptyLayout;
    private LinearLayout contentLayout;
    private String startDate;
    private String endDate;
    private String dateType;

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.JY_ZHZB_YK_1042);
    }

    @Override
    protected void initParameters() {
        paperId = getStringArgument("paper_id");
        accountId = getStringArgument("account_id");
        startDate = getStringArgument("key_start_date");
        endDate = getStringArgument("key_end_date");
        dateType = getStringArgument("key_date_type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticker_bonus_profit;
    }

    @Override
    protected void initView() {
        sortView = findViewById(com.talvidor.library.padtrade.R.id.profit_layout);
        recyclerView = findViewById(com.talvidor.library.padtrade.R.id.stock_lv);
        refreshLayout = findViewById(com.talvidor.library.padtrade.R.id.swipeRefreshLayout);
        dateSelectLayout = findViewById(com.talvidor.library.padtrade.R.id.date_select_ll);
        amountTitle = findViewById(com.talvidor.library.padtrade.R.id.profit_amount_title);
        amountValue = findViewById(com.talvidor.library.padtrade.R.id.profit_amount_value);
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(com.talvidor.library.padtrade.R.id.content_ll);
        // The views are looked up before this check so that they exist either way; with bad params
        // the screen leaves and no model is ever created.
        if (!hasValidParams()) {
            goBack();
            return;
        }
        setupContent();
    }

    private void setupContent(){
        refreshLayout.setOnRefreshListener(this);
        dateSelectLayout.setShareData(getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_60_1026), startDate, endDate, dateType);
        dateSelectLayout.setTypeText(getString(com.talvidor.library.padtrade.R.string.JY_ZHZB_SY_60_1025));
        dateSelectLayout.setOnDateSelectedListener(this);

        sortView.setTextSize(com.talvidor.resource.R.dimen.td06);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        profitAdapter = new BonusTickerAdapter(getContext(), this);
        recyclerView.setAdapter(profitAdapter);
        // The dates are set and the listener registered before load, so the first load uses the
        // argument range and its result reaches onLoadFinish.
        profitModel = createModel();
        profitModel.setStartDate(startDate);
        profitModel.setEndDate(endDate);
        profitModel.register(this);
        showLoading();
        profitModel.load();
        sortView.setOnSortChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The three DateType values are passed together with the labels from the string array in
        // the same order.
        DateSelectLayout.DateType[] dateTypes = new DateSelectLayout.DateType[]{DateSelectLayout.DateType.WEEK, DateSelectLayout.DateType.MONTH, DateSelectLayout.DateType.ALL};
        dateSelectLayout.setDateTypes(getResources().getStringArray(R.array.simulated_date_types), dateTypes);
        dateSelectLayout.setShowRightDateSelect(false);
    }

    /**
     * Subclasses can override this to supply a different model; this one builds it from the paper
     * and account ids.
     */
    protected BaseTickerBonusProfitModel createModel() {
        return new SimulatedTradeTickerBonusProfitModel(paperId, accountId);
    }

    protected boolean hasValidParams() {
        // Both ids must be non-empty; an empty string counts as missing just like null.
        return !CollectionUtils.isEmpty(paperId) && !CollectionUtils.isEmpty(accountId);
    }

    @Override
    public void onRefresh() {
        profitModel.load();
    }

    @Override
    public void onSortChange(View view, int sortType) {
        // 1 sorts ascending, 2 descending, and any other value also ascending. The items are
        // sorted in place and then the adapter is asked to redraw.
        if (sortType == 1) {
            Collections.sort(profitData.items, new AscendingAmountComparator());
        } else if (sortType == 2) {
            Collections.sort(profitData.items, new DescendingAmountComparator());
        } else {
            Collections.sort(profitData.items, new AscendingAmountComparator());
        }
        if (profitAdapter != null) {
            profitAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTickerClick(TickerBase tickerBase) {
        startRoute(ActionCollection.getPaperTickerBonusAction(paperId, accountId, tickerBase, null));
    }

    @Override
    public void onDateSelected(DateSelectLayout.DateType type, String startDate, String endDate, String dateType, int viewIndex) {
        // Only the new start and end dates reach the model before the reload.
        profitModel.setStartDate(startDate);
        profitModel.setEndDate(endDate);
        showLoading();
        profitModel.load();
    }


    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code 1 counts as success, so the refresh spinner stops only on success; any other
        // code shows the error view.
        if (code == 1) {
            refreshLayout.finishRefresh();
            showContent();
            profitData = profitModel.getData();
            updateSummary();
            updateEmptyState();
        } else {
            showError();
        }
    }

    private void updateEmptyState() {
        // Data that loaded with no items shows the "no data" message and hides the content;
        // non-empty data or data still null keeps the content visible.
        if (profitData != null && CollectionUtils.isEmpty(profitData.items)) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.showEmptyMessage((CharSequence) getResources().getString(R.string.Android_talvidor_trade_no_data));
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateSummary() {
        if (profitData == null) {
            return;
        }
        String str = getString(R.string.JY_ZHZB_YK_1044);
        // Builds the title as the label followed by the currency symbol in brackets, for example
        // label plus "($)".
        String title = str + "(" + CurrencyUtils.getCurrencySymbol(profitData.currencyId) + ")";
        amountTitle.setText(title);
        // An invalid total leaves the amount text and colour as they were. Only a value above zero
        // is passed as positive, so 0 and losses get the other colour.
        if (NumberUtils.isValidNumber((Object) profitData.totalAmount)) {
            amountValue.setText(NumberUtils.formatAmount(profitData.totalAmount));
            amountValue.setTextColor(ColorUtils.getChangeColor(getContext(), NumberUtils.parseDecimal(profitData.totalAmount).doubleValue() > 0.0));
        }
        profitAdapter.setItems(profitData.items);
        profitAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        profitModel.load();
    }

    protected int getPadStyle() {
        return 8;
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceDividends";
    }

    private static class AscendingAmountComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAmounts((DividendPaymentItem) o1, (DividendPaymentItem) o2);
        }

        public int compareAmounts(DividendPaymentItem o1, DividendPaymentItem o2) {
            try {
                // A missing or invalid amount counts as -1, so it sorts before zero and every
                // positive amount; for example, "5", invalid, "2" sorts to invalid, 2, 5. Any
                // exception here makes the two items compare as equal.
                double a = NumberUtils.isValidNumber((Object) o1.totalAmount) ? Double.valueOf(o1.totalAmount) : -1d;
                double b = NumberUtils.isValidNumber((Object) o2.totalAmount) ? Double.valueOf(o2.totalAmount) : -1d;
                return (a == b) ? 0 : (a < b ? -1 : 1);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private static class DescendingAmountComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAmounts((DividendPaymentItem) o1, (DividendPaymentItem) o2);
        }

        public int compareAmounts(DividendPaymentItem o1, DividendPaymentItem o2) {
            try {
                double a = NumberUtils.isValidNumber((Object) o1.totalAmount) ? Double.valueOf(o1.totalAmount) : -1d;
                double b = NumberUtils.isValidNumber((Object) o2.totalAmount) ? Double.valueOf(o2.totalAmount) : -1d;
                // Same -1 rule with the order reversed, so "5", invalid, "2" sorts to 5, 2,
                // invalid.
                return (a == b) ? 0 : (a < b ? 1 : -1);
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
