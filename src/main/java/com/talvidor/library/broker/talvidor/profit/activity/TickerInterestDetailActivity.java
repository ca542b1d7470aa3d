/*
 * Shows an account's interest total for a chosen period, colored by its sign, above a list of
 * interest ledger items. initData reads the intent extras, initView binds views, and
 * loadSharedPeriod copies the period from ProfitPeriodHelper's static state. loadData then builds
 * the period drop-down and one InterestDetailModel, and this activity listens for its results in
 * onLoadFinish and bindDetail. A later period change can come from the drop-down (selectDateType),
 * the custom range picker (showCustomDatePicker, then setDateRange) or onResume noticing a shared
 * change. Each of these paths ends in reloadForPeriod, which updates the same model and loads it
 * again. ProfitPeriodHelper's selectType, startDate and endDate are shared state that this screen
 * both reads and writes.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog;
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.talvidor.profit.adapter.InterestLedgerAdapter;
import com.talvidor.library.broker.talvidor.profit.model.InterestDetailModel;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * TickerInterestReceivableDetailActivity extends this class, overrides createModel and loadData,
 * and reads or writes the protected fields below.
 */
public class TickerInterestDetailActivity extends TradeBaseActivity implements BaseModel.ModelListener {
    private String dateType;
    private TextView currencyCodeView;
    private TextView interestView;
    protected TextView interestTitleView;
    protected TextView descView;
    protected TextView listTitleDateView;
    protected TextView listTitleTypeView;
    protected TextView listTitleValueView;
    private RecyclerView recyclerView;
    private LoadingLayout contentLoadingLayout;

    private View topView;
    private TalvidorTextView titleView;

    private RelativeLayout titleSpaceView;
    private LinearLayout actionBarLayout;
    /**
     * Set in applyTheme from the sign of the loaded total and applied to the top spacer, title
     * space and action bar.
     */
    private int backgroundColor;

    protected long secAccountId;
    protected LinearLayout changeDateLayout;
    protected TalvidorAutoResizeTextView changeDateView;
    private InterestLedgerAdapter adapter;
    /**
     * The period value this screen last applied. onResume compares it with
     * ProfitPeriodHelper.selectType to detect a selection saved by another screen.
     */
    private int profitType = 0;
    /**
     * Placeholder only; loadSharedPeriod replaces it from ProfitPeriodHelper during initView.
     */
    protected int selectedPosition = 1;
    /**
     * Lets the first onResume skip reloading; the initial request is issued by loadData.
     */
    private boolean isFirstResume = true;
    protected String startDateText;
    protected String endDateText;
    /**
     * Set only on the custom-period paths. They seed the range picker and stay unset until a
     * custom range is loaded or picked.
     */
    protected Date startDate;
    protected Date endDate;
    protected boolean isLoading = false;
    /**
     * Created once in loadData and reused. Every reload changes its dates in place and calls load
     * again.
     */
    InterestDetailModel interestModel;
    /**
     * Kept in sync with the model by setTypeFilter.
     */
    protected String typeFilter = null;
    /**
     * Created lazily on the first tap of changeDateLayout and then reused.
     */
    private DropMenuV7Popup dropDownPopup = null;

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.JY_ZHZB_YK_1117));
    }

    @Override
    protected void initData() {

        // The return keeps initData from reading extras off a null intent.
        if (getIntent() == null) {
            finish();
            return;
        }

        // Account id falls back to 0 when the extra is absent. The date extras read here are
        // overwritten by loadSharedPeriod in both of its branches.
        this.secAccountId = getIntent().getLongExtra("key_sec_account", 0L);
        this.startDateText = getIntent().getStringExtra("key_start_date");
        this.endDateText = getIntent().getStringExtra("key_end_date");
        this.dateType = getIntent().getStringExtra("key_date_type");
    }


    @Override
    protected int getLayoutResId() {
        // The same isCnLegacy flag also changes the back icon in setupViews and the loading margin
        // in showLoading.
        if (BaseApplication.instance.isCnLegacy()) {
            return R.layout.activity_interest_detail_pad;
        } else {
            return R.layout.activity_interest_detail;
        }
    }

    @Override
    protected void initView() {
        this.currencyCodeView = (TextView) findViewById(R.id.tv_currency_code);
        this.interestView = (TextView) findViewById(R.id.tv_interest);
        this.interestTitleView = (TextView) findViewById(R.id.tv_interest_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.listTitleDateView = (TextView) findViewById(R.id.tv_list_title_date);
        this.listTitleTypeView = (TextView) findViewById(R.id.tv_list_title_type);
        this.listTitleValueView = (TextView) findViewById(R.id.tv_list_title_value);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.contentLoadingLayout = findViewById(R.id.loading_layout);
        this.changeDateLayout = findViewById(R.id.layout_change_date);
        this.changeDateView = findViewById(R.id.tv_change_date);
        // A provisional label; setupViews replaces it with the title for the loaded profitType.
        this.changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(1001)));
        this.titleView = findViewById(R.id.tv_title);
        this.topView = findViewById(R.id.top_view);
        this.actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        this.titleSpaceView = findViewById(R.id.title_space_view);
        // Must run before setupViews, which reads profitType for the date label, and before
        // loadData, which builds the model from the date texts.
        loadSharedPeriod();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload when the shared period selection was changed elsewhere, or a custom range is active
        if (this.isFirstResume) {
            this.isFirstResume = false;
        } else if (profitType != ProfitPeriodHelper.selectType || ProfitPeriodHelper.selectType == 7007) {
            // The assignment inside the call runs first, so the position code is derived from the
            // new type.
            selectedPosition = ProfitPeriodHelper.getPeriodCode(profitType = ProfitPeriodHelper.selectType);

            if (profitType == 7007) {
                String sd = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate);
                String ed = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate);
                // If the shared custom range formats to the same texts already shown, there is no
                // reload. profitType and selectedPosition have still been updated above.
                if (sd.equals(startDateText) && ed.equals(endDateText)) {
                    return;
                }
                this.startDate = ProfitPeriodHelper.startDate;
                this.endDate = ProfitPeriodHelper.endDate;
                startDateText = sd;
                endDateText = ed;
            } else {
                // Preset periods are recomputed from the type and end at today, so a resume after
                // midnight can shift the range.
                startDateText = ProfitPeriodHelper.getPeriodStartDate(profitType);
                endDateText = ProfitPeriodHelper.getTodayEst();
            }
            this.reloadForPeriod();
        }
    }

    private void loadSharedPeriod() {
        // Same derivation as in onResume: profitType is taken from the shared selection, then
        // turned into a position code.
        selectedPosition = ProfitPeriodHelper.getPeriodCode(profitType = ProfitPeriodHelper.selectType);
        if (ProfitPeriodHelper.selectType == 7007) {
            this.startDate = ProfitPeriodHelper.startDate;
            this.endDate = ProfitPeriodHelper.endDate;
            startDateText = ProfitPeriodHelper.formatDateLocal(startDate);
            endDateText = ProfitPeriodHelper.formatDateLocal(endDate);
        } else {
            startDateText = ProfitPeriodHelper.getPeriodStartDate(profitType);
            endDateText = ProfitPeriodHelper.getTodayEst();
        }
    }

    private void setupViews() {
        // The custom header replaces both the action bar and the status bar view.
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        if (BaseApplication.instance.isCnLegacy()) {
            AppCompatImageView ivBack = findViewById(R.id.iv_back);
            ivBack.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        this.titleView.setText(getString(R.string.JY_ZHZB_YK_1117));

        this.changeDateView.setText(this.getString(ProfitPeriodHelper.getPeriodTitleRes(profitType)));
        getStatusBarView().setVisibility(View.GONE);
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself, so the height is set once, after the first layout pass.
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp = topView.getLayoutParams();
                int statusBarHeight = StatusBarUtils.getStatusBarHeightPx(TickerInterestDetailActivity.this);
                // topView becomes a spacer exactly as tall as the status bar, so the content
                // starts below the transparent status bar that applyTheme sets.
                lp.height = statusBarHeight;
                topView.setLayoutParams(lp);
            }
        });
    }

    /**
     * right is true for a zero or positive total. It selects the background color through
     * ColorUtils.getColorBySign, while the title text color is fixed.
     */
    private void applyTheme(boolean right) {
        StatusBarUtils.setTransparentStatusBar(getWindow());
        backgroundColor = ColorUtils.getColorBySign(BaseApplication.instance, right, false);
        topView.setBackgroundColor(backgroundColor);
        titleSpaceView.setBackgroundColor(backgroundColor);
        actionBarLayout.setBackgroundColor(backgroundColor);
        this.titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        refreshTheme();
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<String> titles = new ArrayList<>();
        // The titles come from getPeriodOptions(true). onDismiss fetches the same list again, so
        // both must return options in the same order.
        List<PeriodOption> options = ProfitPeriodHelper.getPeriodOptions(true);
        for (PeriodOption option : options) {
            titles.add(getString(option.titleRes));
        }
        changeDateLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The popup is created once, with the titles captured in loadData. Its highlight
                // is only seeded from selectedPosition at creation.
                if (dropDownPopup == null) {
                    dropDownPopup = new DropMenuV7Popup(TickerInterestDetailActivity.this, titles, DensityUtils.dpToPx(TickerInterestDetailActivity.this, 100f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    dropDownPopup.setSelectedPosition(selectedPosition);
                }
                // The listener is replaced on every tap; the new one behaves the same as the old.
                dropDownPopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                    @Override
                    public void onDismiss(int position, String itemTxt) {
                        List<PeriodOption> options = ProfitPeriodHelper.getPeriodOptions(true);
                        // The popup position is treated as one-based: position 1 maps to options
                        // index 0. A position of 0 would make get(-1) throw.
                        PeriodOption option = options.get(position - 1);
                        int profitType = option.periodValue;

                        // For the custom period value 7007, the highlight is put back to the previous selection
                        // before selectDateType runs.
                        if (profitType == 7007) {
                            dropDownPopup.setSelectedPosition(selectedPosition);
                        }
                        selectDateType(profitType, position - 1);
                    }
                });
                // A tap while the popup is showing closes it instead of reopening it.
                if (!dropDownPopup.isShowing()) {
                    dropDownPopup.showAsDropDown(changeDateLayout, -DensityUtils.dpToPx(TickerInterestDetailActivity.this, 10f), 0);
                } else {
                    dropDownPopup.dismiss();
                }
            }
        });
        // The adapter is created here, so bindDetail must not run before loadData.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InterestLedgerAdapter(this);
        this.recyclerView.setAdapter(adapter);
        // Only the first load uses the page-level loading view. Later period changes load inside
        // contentLoadingLayout.
        this.showLoading();

        // The model is built from the date texts set by loadSharedPeriod.
        interestModel = createModel(secAccountId, startDateText, endDateText);
        interestModel.register(this);
        interestModel.load();
    }

    /**
     * A factory hook so subclasses can supply a different InterestDetailModel subtype with the
     * same arguments.
     */
    protected InterestDetailModel createModel(long mAccountId, String interestStartTime, String interestEndTime) {
        return new InterestDetailModel(mAccountId, interestStartTime, interestEndTime);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // code == 1 is success; any other value shows the error view. A successful load with a
        // null detail hides loading and binds nothing.
        if (model instanceof InterestDetailModel) {
            if (code == 1) {
                hideLoading();
                InterestDetailModel amodel = (InterestDetailModel) model;
                if (amodel.getDetail() != null) {
                    bindDetail(amodel.getDetail());
                }
            } else {
                showError();
            }
        }
    }

    private void bindDetail(CashFlowInfo cashFlowInfo) {
        // The label is the currency code wrapped in a space and parentheses, placed after the
        // total.
        this.currencyCodeView.setText(" (" + CurrencyUtils.getCurrencyCode(cashFlowInfo.currencyId) + ")");
        String prefixTxt = "";
        // Only a strictly positive total gets a "+" prefix. Zero and negative totals are shown as
        // formatNumber returns them.
        if (NumberUtils.parseNumber(cashFlowInfo.totalAmount).doubleValue() > 0.0) {
            prefixTxt = "+";
        }
        this.interestView.setText(prefixTxt + NumberUtils.formatNumber(cashFlowInfo.totalAmount, "--", 2));
        // Zero counts as right here, so a zero total gets the same theme as a positive one.
        boolean right = !NumberUtils.isNegative(cashFlowInfo.totalAmount);
        applyTheme(right);

        // A null or empty item list shows the empty view in contentLoadingLayout and hides the
        // list.
        if (CollectionUtils.isEmpty(cashFlowInfo.items)) {
            showEmptyState();
        } else {
            showListState();
            adapter.setItems(cashFlowInfo.items, false);
        }
    }

    private void showEmptyState() {
        this.recyclerView.setVisibility(View.GONE);
        this.contentLoadingLayout.setVisibility(View.VISIBLE);
        this.contentLoadingLayout.showEmpty();

    }

    private void showListState() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.contentLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        // Retry reloads the same model with whatever dates and filter it currently holds.
        super.onRetry();
        this.showLoading();
        interestModel.load();
    }

    /**
     * Refreshes the label, copies the current date texts into the model and reloads. Loading is
     * shown inside contentLoadingLayout, not through the page-level showLoading.
     */
    protected void reloadForPeriod() {
        changeDateView.setText(this.getString(ProfitPeriodHelper.getPeriodTitleRes(profitType)));
        interestModel.setStartDate(startDateText);
        interestModel.setEndDate(endDateText);
        this.recyclerView.setVisibility(View.GONE);
        this.contentLoadingLayout.showLoading();
        interestModel.load();
    }

    /**
     * For the custom value 7007, nothing changes until the picker confirms a range. Other values
     * update the position, type, shared selection and date texts, then reload.
     */
    protected void selectDateType(int profitType, int position) {
        if (profitType == 7007) {
            this.showCustomDatePicker(position);
        } else {
            selectedPosition = position;
            this.profitType = profitType;
            // Saving the shared selection lets other screens pick up the change in their own
            // onResume checks.
            ProfitPeriodHelper.saveSelectType(profitType);
            startDateText = ProfitPeriodHelper.getPeriodStartDate(profitType);
            endDateText = ProfitPeriodHelper.getTodayEst();
            this.reloadForPeriod();
        }
    }

    private void showCustomDatePicker(int position) {
        // The picker opens on the current Date fields, which may still be unset if no custom range
        // has been used.
        TradeTimeRangePickerDialog dialog = TradeTimeRangePickerDialogLauncher.newInstance(null, startDate, endDate, Integer.valueOf(1));
        dialog.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date start, Date end) {
                // State changes only on confirm. A dismiss without selecting leaves the period,
                // dates and shared selection untouched.
                selectedPosition = position;
                profitType = 7007;
                ProfitPeriodHelper.saveSelectType(profitType);
                startDate = start;
                endDate = end;
                // The range is also saved to ProfitPeriodHelper, so onResume here and on other
                // screens can compare against it.
                ProfitPeriodHelper.saveDateRange(startDate, endDate);
                setDateRange(ProfitPeriodHelper.formatDateLocal(start), ProfitPeriodHelper.formatDateLocal(end));
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Used by the picker callback. The texts it receives must be in the formatDateLocal format
     * that onResume compares against.
     */
    void setDateRange(String fromDate, String toDate) {
        startDateText = fromDate;
        endDateText = toDate;
        this.reloadForPeriod();
    }

    /**
     * This moves the inherited page loadingLayout, not contentLoadingLayout, down by dd70 in the
     * non-CnLegacy layout.
     */
    @Override
    public void showLoading() {
        // Only the non-CnLegacy layout needs the top margin.
        if (!BaseApplication.instance.isCnLegacy()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd70);
            loadingLayout.setLayoutParams(lp);
        }
        super.showLoading();
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.bg_trade_profit_secound_skeleton;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceMargininterest";
    }

    /**
     * Does not reload by itself; callers follow it with reloadForPeriod. Before loadData creates
     * the model, only the field is stored.
     */
    protected void setTypeFilter(String filter) {
        typeFilter = filter;
        if (interestModel != null) {
            interestModel.setType(filter);
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Transparent, matching the status-bar-height spacer that setupViews sizes and applyTheme
        // colors.
        return Color.TRANSPARENT;
    }

}
