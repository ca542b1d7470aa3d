/*
 * Shows an account's profit and loss per ticker for a chosen period, with a summary total, a
 * sortable list and a period menu. Intent extras and ProfitPeriodHelper's shared selection set the
 * start and end dates, and setupListAndLoad passes them to the model, which reports back through
 * onLoadFinish to fill the header and the adapter. Picking a period writes it into
 * ProfitPeriodHelper and reloads, and onResume reloads when that shared selection changed while
 * the page was away. Sorting reorders the loaded items in place and rebinds them, and tapping a
 * ticker opens its detail page.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog;
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.commonmodule.position.view.HeaderSortListener;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7;
import com.talvidor.library.broker.talvidor.profit.adapter.TickerProfitAdapter;
import com.talvidor.library.broker.talvidor.profit.model.TickerTradeProfitModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeProfitModel;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummary;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TickerTradeProfitActivity extends TradeMvpActivity implements SwipeRefreshLayout.OnRefreshListener,
        HeaderSortListener, BaseModel.ModelListener, TickerProfitAdapter.OnTickerClickListener {
    /**
     * View references, all looked up in initListeners; methods that touch them assume that has
     * run.
     */
    private HeaderSortView headerSortView;
    private RecyclerView recyclerView;
    private TickerProfitAdapter adapter;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private TextView profitAmountTitle;
    private CustomFontTextView profitAmountValue;
    private LoadingLayout pageLoadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout changeDateLayout;
    private TalvidorAutoResizeTextView changeDateText;
    private TalvidorTextView titleText;
    private View topView;
    private RelativeLayout titleSpaceLayout;
    private LinearLayout actionBarLayout;
    /**
     * Account whose profit is loaded; -1 means none was passed.
     */
    private long secAccountId;
    /**
     * Last successful result from the model; stays null until the first load succeeds, and sorting
     * does nothing until then.
     */
    private TickerProfitLossSummary profitData;
    private BaseTickerTradeProfitModel model;
    /**
     * Period type this page currently shows, compared with ProfitPeriodHelper.selectType on resume
     * to detect a change made elsewhere.
     */
    private int dateTypeId = 0;
    /**
     * Popup row to highlight for the current period.
     */
    private int selectedIndex = 1;
    private int position = 1;

    /**
     * Kept only for the custom range, so the date picker opens on the range chosen last time.
     */
    private Date startDateTime;
    private Date endDateTime;
    /**
     * Formatted dates sent to the model and the adapter; every period change rewrites both before
     * reloading.
     */
    private String startDate;
    private String endDate;
    private String dateType;

    /**
     * The extra keys here must match the ones initData reads; position falls back to 1 there if it
     * is absent.
     */
    public static void start(Context context, long secAccountId, String startDate, String endDate, String dateType, int position) {
        Intent intent = new Intent(context, TickerTradeProfitActivity.class);
        intent.putExtra("secAccountId", secAccountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", startDate);
        intent.putExtra("key_end_date", endDate);
        intent.putExtra("key_position", position);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_YK_1037);
    }

    @Override
    protected void initData() {
        // A missing account id becomes -1. loadData then closes the page through hasAccount.
        secAccountId = getIntent().getLongExtra("secAccountId", -1);
        startDate = getIntent().getStringExtra("key_start_date");
        endDate = getIntent().getStringExtra("key_end_date");
        dateType = getIntent().getStringExtra("key_date_type");
        position = getIntent().getIntExtra("key_position", 1);
    }

    protected boolean hasAccount() {
        return secAccountId != -1;
    }

    @Override
    protected int getLayoutResId() {
        // Legacy builds get the pad layout, all others the phone layout.
        if (BaseApplication.instance.isCnLegacy()) {
            return R.layout.activity_ticker_trade_profit_pad;
        }
        return R.layout.activity_ticker_trade_profit_phone;
    }

    @Override
    protected void initListeners() {
        headerSortView = findViewById(R.id.profit_layout);
        recyclerView = findViewById(R.id.stock_lv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        profitAmountTitle = findViewById(R.id.profit_amount_title);
        profitAmountValue = findViewById(R.id.profit_amount_value);
        pageLoadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_ll);
        changeDateLayout = findViewById(R.id.layout_change_date);
        changeDateText = findViewById(R.id.tv_change_date);
        titleText = findViewById(R.id.tv_title);
        topView = findViewById(R.id.top_view);
        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        titleSpaceLayout = findViewById(R.id.title_space_view);
        initDateRange();
        setupHeaderViews();
    }

    /**
     * Overwrites startDate and endDate with values from ProfitPeriodHelper's shared selection. A
     * custom range takes both ends from the saved dates; any other period runs from its period
     * start up to today's date from getTodayEst.
     */
    private void initDateRange() {
        dateTypeId = ProfitPeriodHelper.selectType;
        selectedIndex = ProfitPeriodHelper.getPeriodCode(dateTypeId);
        // 7007 is the custom date range
        if (ProfitPeriodHelper.selectType == 7007) {
            startDateTime = ProfitPeriodHelper.startDate;
            endDateTime = ProfitPeriodHelper.endDate;
            startDate = ProfitPeriodHelper.formatDateLocal(startDateTime);
            endDate = ProfitPeriodHelper.formatDateLocal(endDateTime);
        } else {
            startDate = ProfitPeriodHelper.getPeriodStartDate(dateTypeId);
            endDate = ProfitPeriodHelper.getTodayEst();
        }
    }

    /**
     * Hides the framework action bar and status bar view, and uses the layout's own title row and
     * back button instead.
     */
    private void setupHeaderViews() {
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        if (BaseApplication.instance.isCnLegacy()) {
            ((AppCompatImageView) findViewById(R.id.iv_back)).setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        titleText.setText(getString(R.string.JY_ZHZB_YK_1037));
        changeDateText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(dateTypeId)));
        getStatusBarView().setVisibility(View.GONE);
        // Size the top spacer to the status bar height once laid out
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the spacer height is set only once and not
                // on every later layout pass.
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeightPx(TickerTradeProfitActivity.this);
                topView.setLayoutParams(layoutParams);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Paints the refresh layout, spacer, title area and bar in one color chosen by the flag, then
     * calls refreshTheme so the change takes effect.
     */
    private void applyThemeColor(boolean isDark) {
        StatusBarUtils.setTransparentStatusBar(getWindow());
        final int colorId = ColorUtils.getChangeColor(BaseApplication.instance, isDark, false);
        swipeRefreshLayout.setSkinColorId(colorId);
        topView.setBackgroundColor(colorId);
        titleSpaceLayout.setBackgroundColor(colorId);
        actionBarLayout.setBackgroundColor(colorId);
        titleText.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        refreshTheme();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without an account nothing can load, so the page closes before any list or model setup.
        if (!hasAccount()) {
            finish();
            return;
        }
        setupListAndLoad();
    }

    /**
     * Lets onResume skip its first call; reloads start only from the second resume.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Only later resumes compare the shared period selection with this page's own.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // Reload only when the period changed elsewhere or a custom range is active
        if (dateTypeId == ProfitPeriodHelper.selectType && ProfitPeriodHelper.selectType != 7007) {
            return;
        }
        dateTypeId = ProfitPeriodHelper.selectType;
        selectedIndex = ProfitPeriodHelper.getPeriodCode(dateTypeId);
        switch (dateTypeId) {
            // For a custom range, the formatted saved dates are compared with the current strings,
            // so a resume with the same range does not reload.
            case 7007: {
                final String localStart = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate);
                final String localEnd = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate);
                if (localStart.equals(startDate) && localEnd.equals(endDate)) {
                    return;
                }
                startDateTime = ProfitPeriodHelper.startDate;
                endDateTime = ProfitPeriodHelper.endDate;
                startDate = localStart;
                endDate = localEnd;
                break;
            }
            // Any preset period recomputes its start date and ends today, so the range follows the
            // current day.
            default: {
                startDate = ProfitPeriodHelper.getPeriodStartDate(dateTypeId);
                endDate = ProfitPeriodHelper.getTodayEst();
                break;
            }
        }
        reloadData();
    }

    /**
     * Created lazily on the first menu tap and reused after that, keeping its highlighted row
     * between openings.
     */
    private DropMenuV7Popup periodPopup = null;

    private void setupListAndLoad() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Labels are built once, in the order of getPeriodOptions(true); onPeriodSelected indexes
        // that same list, so both must use the same argument.
        ArrayList<String> dataList = new ArrayList<>();
        for (PeriodOption option : ProfitPeriodHelper.getPeriodOptions(true)) {
            dataList.add(getString(option.titleRes));
        }
        changeDateLayout.setOnClickListener((view) -> showPeriodMenu(dataList, view));
        headerSortView.setTextSize(com.talvidor.resource.R.dimen.td06);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are turned off so that rebinding the rows after a sort or reload does
        // not animate each changed row.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        adapter = new TickerProfitAdapter(this, startDate, endDate, dateType, position);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The model is built through an overridable hook and registered before load, so the result
        // comes back through onLoadFinish.
        model = onNotEnrolled();
        model.setStartDate(startDate);
        model.setEndDate(endDate);
        model.register(this);
        showLoading();
        model.load();
        headerSortView.setOnSortChangeListener(this);
    }

    private void showPeriodMenu(ArrayList<String> dataList, View view) {
        if (periodPopup == null) {
            // Width is 120dp on tablets and 100dp elsewhere; the -2 height is the WRAP_CONTENT
            // value.
            final int width = DensityUtils.dpToPx(this, DeviceUtils.isPad() ? 120f : 100f);
            periodPopup = new DropMenuV7Popup(this, dataList, width, -2);
            periodPopup.setSelectedPosition(selectedIndex);
        }
        periodPopup.setListener((position, text) -> onPeriodSelected(position, text));
        // A tap on the date row toggles the popup: it opens it when hidden and dismisses it when
        // showing.
        if (!periodPopup.isShowing()) {
            periodPopup.showAsDropDown(changeDateLayout, -DensityUtils.dpToPx(this, 10f), 0);
        } else {
            periodPopup.dismiss();
        }
    }

    private void onPeriodSelected(int id, String name) {
        // Popup positions start at 1, so they are shifted to index the option list; position 3
        // picks option index 2.
        int zeroId = id - 1;
        this.position = zeroId;
        final PeriodOption option = ProfitPeriodHelper.getPeriodOptions(true).get(zeroId);
        // For the custom range the highlight goes back to the previous period, since nothing
        // changes until a range is confirmed in the picker.
        if (option.periodValue == 7007) {
            periodPopup.setSelectedPosition(selectedIndex);
        }
        onTypeChanged(option.periodValue, zeroId);
    }

    protected BaseTickerTradeProfitModel onNotEnrolled() {
        return new TickerTradeProfitModel(secAccountId);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Code 1 is the only success case; both branches stop the pull-to-refresh spinner.
        if (code == 1) {
            swipeRefreshLayout.finishRefresh();
            hideLoading();
            profitData = this.model.getProfitData();
            bindSummary();
            updateEmptyState();
        } else {
            swipeRefreshLayout.finishRefresh();
            showError();
        }
    }

    private void updateEmptyState() {
        // Only a loaded result with no items shows the empty message; a null result falls through
        // and shows the content.
        if (profitData != null && CollectionUtils.isEmpty(profitData.items)) {
            pageLoadingLayout.showEmptyMessage((CharSequence) getResources().getString(R.string.Android_talvidor_trade_no_data));
            contentLayout.setVisibility(View.GONE);
        } else {
            pageLoadingLayout.hideAll();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindSummary() {
        if (profitData == null) {
            return;
        }
        // Both labels take the currency symbol of the result in parentheses, e.g. "label(symbol)".
        String formatString = getString(R.string.JY_ZHZB_YK_1041) + "(" + CurrencyUtils.getCurrencySymbol(profitData.currencyId) + ")";
        headerSortView.setText(formatString);
        formatString = getString(R.string.JY_ZHZB_YK_1039) + "(" + CurrencyUtils.getCurrencySymbol(profitData.currencyId) + ")";
        profitAmountTitle.setText(formatString);
        // A non-numeric total leaves the previous text in place.
        if (NumberUtils.isNumber(profitData.totalProfitLoss)) {
            profitAmountValue.setText(NumberUtils.formatProfitLoss(profitData.totalProfitLoss));
        }
        // The color flag is true when the total is not negative, so the header color follows the
        // sign of the total.
        applyThemeColor(!NumberUtils.isNegative(profitData.totalProfitLoss));
        adapter.setTickers(profitData.items);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        this.model.load();
    }

    @Override
    public void onRefresh() {
        // A swipe reloads with the model's current dates; onLoadFinish ends the spinner.
        model.load();
    }

    @Override
    public void onSortChange(View selectView, int sortType) {
        if (profitData == null) {
            return;
        }
        // Sort type 1 sorts ascending; 2 and any other type sort descending. The items are sorted
        // in place, so profitData keeps the new order.
        if (sortType == 1) {
            Collections.sort(profitData.items, new AscendingValueComparator());
        } else if (sortType == 2) {
            Collections.sort(profitData.items, new DescendingValueComparator());
        } else {
            Collections.sort(profitData.items, new DescendingValueComparator());
        }
        if (adapter != null) {
            adapter.setTickers(profitData.items);
        }
    }

    @Override
    public void onTickerClick(int position, TickerProfitLossInfo tickerInfo, DateTimeBean dateTimeBean) {
        if (tickerInfo != null) {
            // Only the ticker and account go to the detail page; the position and date bean are
            // not passed on.
            ProfitTickerDetailActivityV7.start(this, secAccountId, tickerInfo.ticker);
        }
    }

    /**
     * Unlike showLoading, this hides the content and shows the page's own loading layout, then
     * fetches with the new dates.
     */
    private void reloadData() {
        if (periodPopup != null) {
            periodPopup.setSelectedPosition(selectedIndex);
        }
        changeDateText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(dateTypeId)));
        model.setStartDate(startDate);
        model.setEndDate(endDate);
        contentLayout.setVisibility(View.GONE);
        pageLoadingLayout.showLoading();
        model.load();
    }

    /**
     * The custom range only opens the picker; any other period is saved to ProfitPeriodHelper
     * first, so onResume on other pages sees it, then the page reloads.
     */
    private void onTypeChanged(int newType, int index) {
        if (newType == 7007) {
            showCustomDatePicker(index);
        } else {
            ProfitPeriodHelper.saveSelectType(newType);
            dateTypeId = newType;
            selectedIndex = index;
            startDate = ProfitPeriodHelper.getPeriodStartDate(newType);
            endDate = ProfitPeriodHelper.getTodayEst();
            reloadData();
        }
    }

    /**
     * Page state changes only in the range callback; closing the picker without choosing leaves
     * the period and dates as they were.
     */
    private void showCustomDatePicker(int position) {
        final TradeTimeRangePickerDialog dialog = TradeTimeRangePickerDialogLauncher.newInstance(null, startDateTime, endDateTime, 1);
        dialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                dateTypeId = 7007;
                selectedIndex = position;
                // The custom type and its dates are saved to ProfitPeriodHelper, so reopening the
                // page restores this range through initDateRange.
                ProfitPeriodHelper.saveSelectType(dateTypeId);
                startDateTime = startDate;
                endDateTime = endDate;
                ProfitPeriodHelper.saveDateRange(startDateTime, endDateTime);
                setDateRange(ProfitPeriodHelper.formatDateLocal(startDate), ProfitPeriodHelper.formatDateLocal(endDate));
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Callers must set the matching dateTypeId first, since reloadData reads it for the date
     * label.
     */
    void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        reloadData();
    }

    @Override
    public void showLoading() {
        // On non-legacy builds the inherited loadingLayout gets a dd70 top margin before the base
        // class shows it.
        if (!BaseApplication.instance.isCnLegacy()) {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd70);
            loadingLayout.setLayoutParams(layoutParams);
        }
        super.showLoading();
    }

    // Sorts by value, largest first; non-numeric values count as -1
    private static class DescendingValueComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareValues((TickerProfitLossInfo) o1, (TickerProfitLossInfo) o2);
        }

        /**
         * Non-numeric values count as -1, so values "5", "abc" and "-3" sort as 5, "abc", -3. A
         * parse failure makes the pair equal.
         */
        public int compareValues(TickerProfitLossInfo n1, TickerProfitLossInfo n2) {
            try {
                double dn1 = NumberUtils.isNumber(n1.value) ? Double.parseDouble(n1.value) : -1;
                double dn2 = NumberUtils.isNumber(n2.value) ? Double.parseDouble(n2.value) : -1;
                return Double.compare(dn2, dn1);
            } catch (Exception e) {
            }
            return 0;
        }

    }

    // Sorts by value, smallest first; non-numeric values count as -1
    private static class AscendingValueComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareValues((TickerProfitLossInfo) o1, (TickerProfitLossInfo) o2);
        }

        /**
         * With the same -1 rule, values "5", "abc" and "-3" sort as -3, "abc", 5.
         */
        public int compareValues(TickerProfitLossInfo n1, TickerProfitLossInfo n2) {
            try {
                double dn1 = NumberUtils.isNumber(n1.value) ? Double.parseDouble(n1.value) : -1;
                double dn2 = NumberUtils.isNumber(n2.value) ? Double.parseDouble(n2.value) : -1;
                return Double.compare(dn1, dn2);
            } catch (Exception e) {
            }
            return 0;
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used; data comes from the model registered in setupListAndLoad.
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        // A value of 0 is returned for the status bar color; applyThemeColor makes the bar
        // transparent itself.
        return 0;
    }

    @Override
    protected String getPageName() {
        // Fixed page name passed to the base activity.
        return "WtradePerformanceTradingpl";
    }


    @Override
    protected int getShimmerImageResId() {
        // Skeleton image passed to the base activity for its shimmer placeholder.
        return R.drawable.bg_trade_profit_secound_skeleton;
    }
}
