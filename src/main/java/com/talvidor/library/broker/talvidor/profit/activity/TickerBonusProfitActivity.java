/*
 * Shows an account's dividend income for a chosen date range: a total with its currency, and a
 * sortable list of per-ticker payments where tapping a row opens a detail screen. The range comes
 * from the launch extras and from ProfitPeriodHelper's shared selection, which initDateRange
 * writes into the same fields. onResume re-reads that shared selection so a change made elsewhere
 * triggers a reload. Every range change goes through reloadData into the profit model, and its
 * result arrives in onLoadFinish, which stores tickerData, fills the summary and list, and colours
 * the header by the sign of the total.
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
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7;
import com.talvidor.library.broker.talvidor.profit.adapter.BonusTickerAdapter;
import com.talvidor.library.broker.talvidor.profit.model.TickerBonusProfitModel;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusProfitModel;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DividendPaymentItem;
import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own refresh, sort-header, model and row-click listener, so each callback arrives
 * here rather than in a separate handler.
 */
public class TickerBonusProfitActivity extends TradeMvpActivity implements SwipeRefreshLayout.OnRefreshListener,
        HeaderSortListener, BaseModel.ModelListener,
        BonusTickerAdapter.OnTickerClickListener {
    /**
     * Holds -1 when the launch extra is absent.
     */
    private long accountId;
    /**
     * Formatted start of the current range, pushed to the model on each load and overwritten by
     * every range change.
     */
    private String startDate;
    private String endDate;
    private String dateType;

    private int statusBarColor;
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private HeaderSortView sortHeaderView;
    private BonusTickerAdapter adapter;
    private BaseTickerBonusProfitModel profitModel;

    private TextView profitAmountTitle;
    private CustomFontTextView profitAmountValue;

    private LoadingLayout emptyLayout;
    private LinearLayout contentListLayout;

    private LinearLayout actionBarLayout;

    private LinearLayout changeDateLayout;
    private TalvidorAutoResizeTextView changeDateText;
    private TalvidorTextView titleText;
    private View topView;
    /**
     * Local copy of ProfitPeriodHelper.selectType; onResume compares the two to detect a change
     * made on another screen.
     */
    private int dateRangeType = 0;
    /**
     * Position of the current range in the popup menu, restored whenever the popup is created or
     * the data reloads.
     */
    private int dateRangeIndex = 1;
    /**
     * The first onResume is skipped because setupContent has already started the first load.
     */
    private boolean firstResume = true;
    private RelativeLayout titleSpaceView;
    /**
     * Date-range menu, created on the first tap of the date selector and reused after that.
     */
    private DropMenuV7Popup sortPopup = null;
    /**
     * Last successful load result; null until the first success.
     */
    private DividendPaymentList tickerData;
    /**
     * Seeds for the custom range picker; both stay null until a custom range is read in
     * initDateRange or picked.
     */
    private Date customStartDate;
    private Date customEndDate;

    /**
     * Puts the values under the extra keys that initData reads back.
     */
    public static void launch(Context context, long accountId, String start, String end, String dateType) {
        Intent intent = new Intent(context, TickerBonusProfitActivity.class);
        intent.putExtra("secAccountId", accountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", start);
        intent.putExtra("key_end_date", end);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_YK_1042);
    }

    @Override
    protected void initData() {
        // -1 marks a missing account; hasAccount checks for it and the screen closes before any
        // model is created.
        accountId = getIntent().getLongExtra("secAccountId", -1L);
        startDate = getIntent().getStringExtra("key_start_date");
        endDate = getIntent().getStringExtra("key_end_date");
        dateType = getIntent().getStringExtra("key_date_type");
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used; the screen drives its model directly through profitModel.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        // The same isCnLegacy flag also swaps the back icon in initToolbar and skips the loading
        // margin in showLoading.
        if (BaseApplication.instance.isCnLegacy()) {
            return R.layout.activity_ticker_bonus_profit_pad;
        }
        return R.layout.activity_ticker_bonus_profit_phone;
    }

    @Override
    protected void initListeners() {
        sortHeaderView = (HeaderSortView) findViewById(R.id.profit_layout);
        recyclerView = (RecyclerView) findViewById(R.id.stock_lv);
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        profitAmountTitle = (TextView) findViewById(R.id.profit_amount_title);
        profitAmountValue = (CustomFontTextView) findViewById(R.id.profit_amount_value);
        emptyLayout = (LoadingLayout) findViewById(R.id.empty_layout);
        contentListLayout = (LinearLayout) findViewById(R.id.content_ll);
        changeDateLayout = (LinearLayout) findViewById(R.id.layout_change_date);
        changeDateText = (TalvidorAutoResizeTextView) findViewById(R.id.tv_change_date);
        // Placeholder label; initToolbar replaces it with the title of the real dateRangeType.
        changeDateText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(1001)));
        titleText = findViewById(R.id.tv_title);
        topView = findViewById(R.id.top_view);
        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        titleSpaceView = findViewById(R.id.title_space_view);

        // initDateRange must run first, because initToolbar labels the selector from dateRangeType
        // and setupContent passes startDate and endDate to the model.
        initDateRange();
        initToolbar();

        // Without an account the screen closes before setupContent, so the model, adapter and
        // listeners are never created.
        final boolean flag = hasAccount();
        if (!flag) {
            finish();
            return;
        }
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        // Reloads when another screen changed the shared type, or whenever the type is custom,
        // since custom dates can change while the type stays the same.
        if (this.dateRangeType != ProfitPeriodHelper.selectType
                || ProfitPeriodHelper.selectType == 7007) {
            this.dateRangeType = ProfitPeriodHelper.selectType;
            this.dateRangeIndex = ProfitPeriodHelper.getPeriodCode(this.dateRangeType);
            if (dateRangeType == 7007) {
                final String startUI = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate);
                final String endUI = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate);
                // For a custom range with the same formatted dates, the reload is skipped,
                // although type and index have already been updated.
                if (startUI.equals(startDate) && endUI.equals(endDate)) {
                    return;
                }
                startDate = startUI;
                endDate = endUI;
            } else {
                // Preset periods always end today and start at the period's own start date.
                startDate = ProfitPeriodHelper.getPeriodStartDate(this.dateRangeType);
                endDate = ProfitPeriodHelper.getTodayEst();
            }
            reloadData();
        }

    }

    private void initDateRange() {
        this.dateRangeType = ProfitPeriodHelper.selectType;
        this.dateRangeIndex = ProfitPeriodHelper.getPeriodCode(this.dateRangeType);
        if (ProfitPeriodHelper.selectType == 7007) {
            customStartDate = ProfitPeriodHelper.startDate;
            customEndDate = ProfitPeriodHelper.endDate;

            startDate = ProfitPeriodHelper.formatDateLocal(customStartDate);
            endDate = ProfitPeriodHelper.formatDateLocal(customEndDate);
        } else {
            startDate = ProfitPeriodHelper.getPeriodStartDate(this.dateRangeType);
            endDate = ProfitPeriodHelper.getTodayEst();
        }
    }

    private void initToolbar() {
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (BaseApplication.instance.isCnLegacy()) {
            AppCompatImageView backView = findViewById(R.id.iv_back);
            backView.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }

        this.titleText.setText(getString(R.string.JY_ZHZB_YK_1042));
        this.changeDateText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(this.dateRangeType)));

        getStatusBarView().setVisibility(View.GONE);
        // make the top spacer as tall as the status bar once it is laid out
        topView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the height is set only once;
                        // setLayoutParams triggers another layout pass, which would otherwise call
                        // it again.
                        topView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        layoutParams.height = StatusBarUtils.getStatusBarHeightPx(TickerBonusProfitActivity.this);
                        topView.setLayoutParams(layoutParams);
                    }
                });
    }

    /**
     * isGain is true when the total is not negative. The colour comes from ColorUtils and goes on
     * the refresh skin, spacer, title space and action bar, while the title text keeps a fixed
     * colour.
     */
    private void applyStatusBarTheme(boolean isGain) {
        StatusBarUtils.setTransparentStatusBar(getWindow());
        this.statusBarColor = ColorUtils.getColorBySign(BaseApplication.instance, isGain, false);
        this.refreshLayout.setSkinColorId(this.statusBarColor);
        this.topView.setBackgroundColor(this.statusBarColor);
        this.titleSpaceView.setBackgroundColor(this.statusBarColor);
        this.actionBarLayout.setBackgroundColor(this.statusBarColor);
        this.titleText.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        this.refreshTheme();
    }

    private void setupContent() {
        this.refreshLayout.setOnRefreshListener(this);

        // Titles are built once, in the same order as the options that onDismiss indexes, so menu
        // positions and options line up.
        final List<String> titles = new ArrayList<>();

        final List<PeriodOption> options = ProfitPeriodHelper.getPeriodOptions(true);
        for (PeriodOption option : options) {
            titles.add(getString(option.titleRes));
        }
        this.changeDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup == null) {
                    int width = DensityUtils
                            .dpToPx(TickerBonusProfitActivity.this, DeviceUtils.isPad() ? 120.0F : 100.0F);
                    // Width is 120dp on a pad and 100dp elsewhere; -2 is
                    // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
                    sortPopup = new DropMenuV7Popup(TickerBonusProfitActivity.this, titles, width, -2);
                    sortPopup.setSelectedPosition(dateRangeIndex);
                }
                // The listener is set again on every tap, replacing the previous one.
                sortPopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                    @Override
                    public void onDismiss(int paramInt, String paramString) {
                        final List<PeriodOption> options = ProfitPeriodHelper.getPeriodOptions(true);
                        // The callback position is one greater than the option index, so position
                        // 3 selects options.get(2).
                        final int idx = paramInt - 1;
                        final PeriodOption option = options.get(idx);
                        int dateType = option.periodValue;
                        // For the custom type (7007) the highlight is put back on the current
                        // selection before the choice is handled.
                        if (dateType == 7007) {
                            sortPopup.setSelectedPosition(dateRangeIndex);
                        }
                        onDateRangeSelected(dateType, idx);
                    }
                });
                // Each tap toggles the menu: it shows the menu, shifted 10dp left of the selector,
                // or dismisses it if already open.
                if (!sortPopup.isShowing()) {
                    sortPopup.showAsDropDown(changeDateLayout, -(DensityUtils
                            .dpToPx(TickerBonusProfitActivity.this, 10f)), 0);
                } else {
                    sortPopup.dismiss();
                }
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.adapter = new BonusTickerAdapter(TickerBonusProfitActivity.this, this);
        this.recyclerView.setAdapter(adapter);
        // The model comes from an overridable factory, gets its dates, and is registered before
        // load so onLoadFinish receives the first result.
        this.profitModel = this.newProfitModel();
        this.profitModel.setStartDate(startDate);
        this.profitModel.setEndDate(endDate);
        this.profitModel.register(this);
        this.showLoading();
        this.profitModel.load();
        this.sortHeaderView.setOnSortChangeListener(this);
    }

    /**
     * Subclasses may supply a different model; hasAccount can likewise be overridden to change
     * when the screen closes.
     */
    protected BaseTickerBonusProfitModel newProfitModel() {
        return new TickerBonusProfitModel(accountId);
    }

    protected boolean hasAccount() {
        return accountId != -1L;
    }

    @Override
    public void onRefresh() {
        // Reloads with the dates already on the model; the swipe spinner shows progress and
        // onLoadFinish stops it.
        this.profitModel.load();
    }

    @Override
    public void onSortChange(View v, int type) {
        // Type 1 sorts ascending, type 2 descending, and any other type falls back to ascending.
        // The sort reorders tickerData.items in place, then the adapter is notified.
        if (type == 1) {
            Collections.sort(this.tickerData.items, new AscendingAmountComparator());
        } else if (type == 2) {
            Collections.sort(this.tickerData.items, new DescendingAmountComparator());
        } else {
            Collections.sort(this.tickerData.items, new AscendingAmountComparator());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTickerClick(TickerBase ticker) {
        // Null tickers are ignored, so no detail screen opens for them.
        if (ticker != null) {
            ProfitTickerDetailActivityV7.start(this, accountId, ticker);
        }
    }

    /**
     * Brings the popup highlight and selector label in line with the current type, pushes the
     * dates, and hides the list behind a loading state until onLoadFinish shows it again.
     */
    private void reloadData() {
        if (sortPopup != null) {
            sortPopup.setSelectedPosition(dateRangeIndex);
        }
        changeDateText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(dateRangeType)));
        this.profitModel.setStartDate(startDate);
        this.profitModel.setEndDate(endDate);
        contentListLayout.setVisibility(View.GONE);
        emptyLayout.showLoading();
        this.profitModel.load();
    }

    /**
     * A custom choice changes nothing yet; state is only updated if the picker returns a range. A
     * preset is saved to ProfitPeriodHelper first, so the next onResume finds the same type and
     * does not reload again.
     */
    private void onDateRangeSelected(int newType, int index) {
        if (newType == 7007) {
            showCustomDatePicker(index);
        } else {
            ProfitPeriodHelper.saveSelectType(newType);
            dateRangeType = newType;
            dateRangeIndex = index;
            startDate = ProfitPeriodHelper.getPeriodStartDate(newType);
            endDate = ProfitPeriodHelper.getTodayEst();
            reloadData();
        }
    }

    private void showCustomDatePicker(final int rangeIndex) {
        // The picker opens on the last custom range, or with nulls if none has been chosen.
        TradeTimeRangePickerDialog dialog = TradeTimeRangePickerDialogLauncher
                .newInstance(null, customStartDate, customEndDate, Integer.valueOf(1));
        dialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date start, Date end) {
                // Runs only when the user confirms a range. Dismissing the dialog leaves type,
                // index and dates unchanged, because onDialogDismissed does nothing.
                dateRangeType = 7007;
                ProfitPeriodHelper.saveSelectType(dateRangeType);
                dateRangeIndex = rangeIndex;

                customStartDate = start;
                customEndDate = end;
                // The custom range is stored with the type in ProfitPeriodHelper, where
                // initDateRange and onResume read it.
                ProfitPeriodHelper.saveDateRange(customStartDate, customEndDate);

                // These locals shadow the fields; setDateRange writes them into the fields and
                // reloads.
                final String startDate = ProfitPeriodHelper.formatDateLocal(start);
                final String endDate = ProfitPeriodHelper.formatDateLocal(end);

                setDateRange(startDate, endDate);
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Stores the formatted range and reloads the list and summary with it.
     */
    void setDateRange(String start, String end) {
        startDate = start;
        endDate = end;
        reloadData();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Code 1 means success. Both outcomes stop the refresh spinner; only a success replaces
        // tickerData, and failures leave the previous data in place.
        if (code == 1) {
            refreshLayout.finishRefresh();
            hideLoading();
            tickerData = profitModel.getData();
            updateSummary();
            updateEmptyState();
        } else {
            refreshLayout.finishRefresh();
            showError();
        }
    }

    private void updateEmptyState() {
        // The empty message appears only when data has loaded and its list is empty; while
        // tickerData is null the list layout stays visible. In landscape the empty view uses its
        // small style.
        if (this.tickerData != null && CollectionUtils.isEmpty(this.tickerData.items)) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (OrientationKt.isLandscape()) {
                emptyLayout.setSmallType(true);
            }
            emptyLayout.showEmptyMessage((CharSequence) getResources().
                    getString(R.string.Android_talvidor_trade_no_data));
            contentListLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateSummary() {
        if (this.tickerData == null) {
            return;
        }
        // amount
        final String title = getString(R.string.JY_ZHZB_YK_1044) + "("
                + CurrencyUtils.getCurrencySymbol(this.tickerData.currencyId) + ")";
        this.profitAmountTitle.setText(title);
        // A non-numeric total leaves the previous value text in place, but the colour and list are
        // still updated.
        if (NumberUtils.isNumber(this.tickerData.totalAmount)) {
            this.profitAmountValue.setText(NumberUtils.formatAmount(this.tickerData.totalAmount));
        }
        // Zero counts as a gain here, because only a negative total, such as "-12.5", switches to
        // the loss colour.
        applyStatusBarTheme(!NumberUtils.isNegative(this.tickerData.totalAmount));
        adapter.setItems(this.tickerData.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders payments by their numeric total. A non-numeric total counts as -1, so "5", "abc" and
     * "-3" sort as -3, abc, 5. Any exception makes the pair compare equal, and Collections.sort is
     * stable, so equal pairs keep their order.
     */
    private static class AscendingAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAmount((DividendPaymentItem) o1, (DividendPaymentItem) o2);
        }

        public int compareAmount(DividendPaymentItem lhs, DividendPaymentItem rhs) {
            int result = 0;
            try {
                double d1 = NumberUtils.isNumber(lhs.totalAmount) ? Double.valueOf(lhs.totalAmount) : -1;
                double d2 = NumberUtils.isNumber(rhs.totalAmount) ? Double.valueOf(rhs.totalAmount) : -1;
                if (d1 != d2) {
                    return d1 < d2 ? -1 : 1;
                }
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * Same parsing as the ascending comparator with the sign reversed, so "5", "abc" and "-3" sort
     * as 5, abc, -3.
     */
    private static class DescendingAmountComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareAmount((DividendPaymentItem) o1, (DividendPaymentItem) o2);
        }

        public int compareAmount(DividendPaymentItem lhs, DividendPaymentItem rhs) {
            int result = 0;
            try {
                double d1 = NumberUtils.isNumber(lhs.totalAmount) ? Double.valueOf(lhs.totalAmount) : -1;
                double d2 = NumberUtils.isNumber(rhs.totalAmount) ? Double.valueOf(rhs.totalAmount) : -1;
                if (d1 != d2) {
                    return d1 < d2 ? 1 : -1;
                }
            } catch (Exception e) {
            }
            return result;
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        profitModel.load();
    }

    @Override
    protected int getStatusBarColor() {
        // Returns 0 because the status bar is made transparent and coloured through
        // applyStatusBarTheme and the top spacer.
        return 0;
    }

    @Override
    public void showLoading() {
        // Outside the legacy layout the loading view is pushed down by the dd70 dimension before
        // the base class shows it; the legacy layout keeps its own margin.
        if (!BaseApplication.instance.isCnLegacy()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingLayout
                    .getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd70);
            loadingLayout.setLayoutParams(params);
        }
        super.showLoading();
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.bg_trade_profit_secound_skeleton;
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceDividends";
    }

}
