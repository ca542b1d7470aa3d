/*
 * Shows interest cash-flow entries for one securities account in two independently loaded
 * sections, with a shared total and a period filter. One section uses an InterestLedgerAdapter
 * built with type "005002" (named etb) and the other uses "005003" (named htb). The selected
 * period lives in ProfitPeriodHelper's static state, so this screen reads it on start and on each
 * later resume, and writes back to it when the user picks a period here. Every range change ends
 * in onDrawPrepared, which hides both lists and asks the presenter to reload. The presenter
 * answers through the show* callbacks, and showTotalEmpty ends the full-page loading.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.content.Context;
import android.content.Intent;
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
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.talvidor.profit.adapter.InterestLedgerAdapter;
import com.talvidor.library.broker.talvidor.profit.presenter.TickerInterestPresenter;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the presenter's view and the adapters' "more" listener; each section has its own
 * data, error and empty callbacks, so one section can show an error while the other shows rows.
 */
public class TickerInterestActivity extends TradeMvpActivity implements InterestLedgerAdapter.OnMoreClickListener, TickerInterestPresenter.TickerInterestView {
    private TextView currencyCodeView;
    private TextView interestView;
    private RecyclerView recyclerView;
    private LoadingLayout etbLoadingLayout;
    private RecyclerView htbRecyclerView;
    private LoadingLayout htbLoadingLayout;
    private LinearLayout htbInfoLayout;
    private LinearLayout etbInfoLayout;
    private LoadingLayout totalEmptyLayout;
    private View centerSplitView;
    private LinearLayout changeDateLayout;
    private TalvidorAutoResizeTextView changeDateView;
    private TalvidorTextView titleView;
    private View topView;
    private LinearLayout actionBarLayout;
    private RelativeLayout titleSpaceLayout;
    /**
     * Header tint computed in applyTheme from the sign of the latest summary total, at 90% alpha.
     */
    private int backgroundColor;
    private InterestLedgerAdapter etbAdapter;
    private InterestLedgerAdapter htbAdapter;
    /**
     * Built on the first tap of the date selector and reused afterwards, so its item titles are
     * fixed at that moment.
     */
    private DropMenuV7Popup filterPopup = null;
    /**
     * Range strings sent to the presenter; for a custom period they hold
     * ProfitPeriodHelper.formatDateLocal output, which onResume compares against the helper's
     * stored dates.
     */
    private String startDate;
    private String endDate;
    // 选中的类型位置
    private int selectedIndex = 1;
    // 选中的类型
    private int selectedTypeId = 0;
    // 自定义时间使用
    private Date customStartDate;
    private Date customEndDate;
    /**
     * Lets the first onResume skip the period check, since initDateRange has just read the same
     * shared state.
     */
    private boolean isFirstResume = true;
    /**
     * Only read from the intent and forwarded to the details screen; period changes on this screen
     * leave it as it was.
     */
    private String dateType;
    /**
     * Falls back to 0 when the launching intent lacks the extra.
     */
    protected long secAccountId;

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter receives the range fields as they are now; later range changes reach it
        // through reload, not by building a new presenter.
        return newPresenter();
    }

    /**
     * The keys must match those read in initData. initDateRange, called from initListeners,
     * overwrites the start and end dates with the shared period state.
     */
    public static void launch(Context context, long secAccountId, String startDate, String endDate, String dateType) {
        Intent intent = new Intent(context, TickerInterestActivity.class);
        intent.putExtra("key_sec_account", secAccountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", startDate);
        intent.putExtra("key_end_date", endDate);
        context.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(getString(R.string.JY_ZHZB_YK_1066));
    }

    @Override
    protected void initData() {
        // Without an intent the screen closes at once and the fields keep their defaults.
        if (getIntent() == null) {
            finish();
            return;
        }
        secAccountId = getIntent().getLongExtra("key_sec_account", 0);
        startDate = getIntent().getStringExtra("key_start_date");
        endDate = getIntent().getStringExtra("key_end_date");
        dateType = getIntent().getStringExtra("key_date_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interest;
    }

    @Override
    protected void initListeners() {
        currencyCodeView = findViewById(R.id.tv_currency_code);
        interestView = findViewById(R.id.tv_interest);
        recyclerView = findViewById(R.id.recycler_view);
        etbLoadingLayout = findViewById(R.id.loading_layout);
        htbRecyclerView = findViewById(R.id.htb_recycler_view);
        htbLoadingLayout = findViewById(R.id.htb_loading_layout);
        etbInfoLayout = findViewById(R.id.etb_info_layout);
        htbInfoLayout = findViewById(R.id.htb_info_layout);
        totalEmptyLayout = findViewById(R.id.total_empty_layout);
        centerSplitView = findViewById(R.id.center_split);
        changeDateLayout = findViewById(R.id.layout_change_date);
        changeDateView = findViewById(R.id.tv_change_date);
        // Starts with the title for period code 1001; setupListeners replaces it with the title of
        // the selected type.
        changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(1001)));
        titleView = findViewById(R.id.tv_title);
        topView = findViewById(R.id.top_view);
        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        titleSpaceLayout = findViewById(R.id.title_space_view);
        // Must run before setupListeners, which uses selectedTypeId to set the date selector's
        // title.
        initDateRange();
        setupListeners();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume, the shared type is checked again, because another screen may
        // have changed it. Custom type 7007 is always checked, because its range can change while
        // the type stays the same. For example, if the stored custom range moved from one pair of
        // dates to another, the local strings differ, so the fields update and the data reloads.
        // If the strings are equal, nothing reloads.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (selectedTypeId != ProfitPeriodHelper.selectType || ProfitPeriodHelper.selectType == 7007) {
            selectedTypeId = ProfitPeriodHelper.selectType;
            selectedIndex = ProfitPeriodHelper.getPeriodCode(selectedTypeId);
            changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(selectedTypeId)));
            if (selectedTypeId == 7007) {
                //自定义日期获取本地存储的日期对比，不一样则进行网络请求
                String localStartData = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate);
                String localEndDate = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate);
                // Returns with no reload, but the index and title set above have already changed.
                if (localStartData.equals(startDate) && localEndDate.equals(endDate)) return;
                customStartDate = ProfitPeriodHelper.startDate;
                customEndDate = ProfitPeriodHelper.endDate;
                startDate = localStartData;
                endDate = localEndDate;
            } else {
                startDate = ProfitPeriodHelper.getPeriodStartDate(selectedTypeId);
                endDate = ProfitPeriodHelper.getTodayEst();
            }
            onDrawPrepared();
        }
    }

    /**
     * Copies the shared period into the fields. A preset period runs from its helper-computed
     * start date to today; a custom period uses the stored dates in local format.
     */
    private void initDateRange() {
        selectedTypeId = ProfitPeriodHelper.selectType;
        selectedIndex = ProfitPeriodHelper.getPeriodCode(selectedTypeId);
        if (ProfitPeriodHelper.selectType == 7007) {
            customStartDate = ProfitPeriodHelper.startDate;
            customEndDate = ProfitPeriodHelper.endDate;
            startDate = ProfitPeriodHelper.formatDateLocal(customStartDate);
            endDate = ProfitPeriodHelper.formatDateLocal(customEndDate);
        } else {
            startDate = ProfitPeriodHelper.getPeriodStartDate(selectedTypeId);
            endDate = ProfitPeriodHelper.getTodayEst();
        }
    }

    private void setupListeners() {
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In CN legacy mode the back button shows a cancel icon instead.
        if (BaseApplication.instance.isCnLegacy()) {
            AppCompatImageView ivBack = findViewById(R.id.iv_back);
            ivBack.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        titleView.setText(getString(R.string.JY_ZHZB_YK_1066));
        changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(selectedTypeId)));
        getStatusBarView().setVisibility(View.GONE);
        // top view takes the status bar height once laid out
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeightPx(TickerInterestActivity.this);
                topView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Runs on every summary. winEvaluateProfit picks the sign-based color, which is applied to the
     * spacer, the title space and the action bar; the title text always uses the same dark color.
     */
    private void applyTheme(boolean winEvaluateProfit) {
        StatusBarUtils.setTransparentStatusBar(getWindow());
        backgroundColor = ThemeUtils.applyAlphaRatio(0.9f, ColorUtils.getColorBySign(BaseApplication.instance, winEvaluateProfit, false));
        topView.setBackgroundColor(backgroundColor);
        titleSpaceLayout.setBackgroundColor(backgroundColor);
        actionBarLayout.setBackgroundColor(backgroundColor);
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        refreshTheme();
    }

    /**
     * Protected so a subclass can supply its own presenter; createPresenter delegates here.
     */
    protected TickerInterestPresenter newPresenter() {
        return new TickerInterestPresenter(secAccountId, startDate, endDate);
    }

    @Override
    protected void loadData() {
        // Titles follow the order of getPeriodOptions(true) and are captured by the click
        // listener.
        List<String> titles = new ArrayList<>();
        List<PeriodOption> filterList = ProfitPeriodHelper.getPeriodOptions(true);
        for (PeriodOption option : filterList) {
            titles.add(getString(option.titleRes));
        }
        changeDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null) {
                    // The menu is 120dp wide on tablets and 100dp elsewhere.
                    int width = DensityUtils.dpToPx(TickerInterestActivity.this, DeviceUtils.isPad() ? 120f : 100f);
                    filterPopup = new DropMenuV7Popup(TickerInterestActivity.this, titles, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    filterPopup.setSelectedPosition(selectedIndex);
                }
                // Replaced on every tap, so only the newest listener handles a dismissal.
                filterPopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                    @Override
                    public void onDismiss(int position, String item) {
                        List<PeriodOption> filterList = ProfitPeriodHelper.getPeriodOptions(true);
                        // Menu positions are one ahead of filterList indexes: position 3 reads
                        // filterList.get(2), and that index is what gets stored as selectedIndex.
                        int clickPosition = position - 1;
                        int periodCode = filterList.get(clickPosition).periodValue;
                        // For a custom choice the highlight goes back to the previous option,
                        // because no range exists until the picker confirms one.
                        if (periodCode == 7007) {
                            filterPopup.setSelectedPosition(selectedIndex);
                        }
                        onDateOptionSelected(periodCode, clickPosition);
                    }
                });

                // A tap toggles the menu, showing it 10dp left of the selector or dismissing it.
                if (!filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(changeDateLayout, -DensityUtils.dpToPx(TickerInterestActivity.this, 10f), 0);
                } else {
                    filterPopup.dismiss();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The type code given to each adapter tells the two sections apart; onMoreClick receives
        // the type back from the adapter.
        etbAdapter = new InterestLedgerAdapter(this, "005002");
        etbAdapter.setOnMoreClickListener(this);
        recyclerView.setAdapter(etbAdapter);

        htbRecyclerView.setHasFixedSize(true);
        htbRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        htbAdapter = new InterestLedgerAdapter(this, "005003");
        htbAdapter.setOnMoreClickListener(this);
        htbRecyclerView.setAdapter(htbAdapter);

        // Stays in loading state until showTotalEmpty is called.
        totalEmptyLayout.showLoading();
        ((TickerInterestPresenter) presenter).loadInterest();
    }

    @Override
    public void showEtbData(List<CashFlowInfo.CashFlowItem> etbItems, boolean more) {
        etbInfoLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        etbLoadingLayout.hideAll();
        etbAdapter.setItems(etbItems, more);
    }

    @Override
    public void showEtbError() {
        etbInfoLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        etbLoadingLayout.setVisibility(View.VISIBLE);
        etbLoadingLayout.showError();
        etbLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etbLoadingLayout.showLoading();
                ((TickerInterestPresenter) presenter).retryEtb();
            }
        });
    }

    @Override
    public void showEtbEmpty() {
        etbInfoLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        etbLoadingLayout.setVisibility(View.VISIBLE);
        etbLoadingLayout.showEmpty();
    }

    @Override
    public void showHtbData(List<CashFlowInfo.CashFlowItem> htbItems, boolean more) {
        htbInfoLayout.setVisibility(View.VISIBLE);
        htbRecyclerView.setVisibility(View.VISIBLE);
        htbLoadingLayout.hideAll();
        htbAdapter.setItems(htbItems, more);
    }

    @Override
    public void showHtbError() {
        htbInfoLayout.setVisibility(View.VISIBLE);
        htbRecyclerView.setVisibility(View.GONE);
        htbLoadingLayout.setVisibility(View.VISIBLE);
        htbLoadingLayout.showError();
        htbLoadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htbLoadingLayout.showLoading();
                ((TickerInterestPresenter) presenter).retryHtb();
            }
        });
    }

    @Override
    public void showHtbEmpty() {
        htbInfoLayout.setVisibility(View.GONE);
        htbRecyclerView.setVisibility(View.GONE);
        htbLoadingLayout.setVisibility(View.VISIBLE);
        htbLoadingLayout.showEmpty();
    }

    @Override
    public void showSummary(String totalAmount, int currencyId) {
        currencyCodeView.setText(" (" + CurrencyUtils.getCurrencyCode(currencyId) + ")");
        double totalAmountDouble = NumberUtils.parseNumber(totalAmount).doubleValue();
        String prefix = totalAmountDouble > 0 ? "+" : "";
        interestView.setText(prefix + NumberUtils.format(totalAmount, "--", 2));
        applyTheme(!NumberUtils.isNegative(totalAmount));
    }

    @Override
    public void showTotalEmpty(boolean isEmpty) {
        if (isEmpty) {
            totalEmptyLayout.showEmpty();
        } else {
            totalEmptyLayout.hideAll();
        }
        updateDividerVisibility();
        hideLoading();
    }

    /**
     * The divider appears only when both section headers are visible.
     */
    private void updateDividerVisibility() {
        if (htbInfoLayout.getVisibility() == View.VISIBLE && etbInfoLayout.getVisibility() == View.VISIBLE) {
            centerSplitView.setVisibility(View.VISIBLE);
        } else {
            centerSplitView.setVisibility(View.GONE);
        }
    }

    /**
     * Callers must update the range fields first, since reload reads them. The lists stay hidden
     * until the section data callbacks make them visible again.
     */
    private void onDrawPrepared() {
        if (filterPopup != null) filterPopup.setSelectedPosition(selectedIndex);
        recyclerView.setVisibility(View.GONE);
        htbRecyclerView.setVisibility(View.GONE);
        totalEmptyLayout.showLoading();
        ((TickerInterestPresenter) presenter).reload(startDate, endDate);
    }

    /**
     * A preset is saved to the shared helper at once and reloads immediately. A custom choice
     * leaves every field untouched until the picker returns a range.
     */
    private void onDateOptionSelected(int periodCode, int index) {
        if (periodCode == 7007) {
            showCustomDatePicker(index);
        } else {
            ProfitPeriodHelper.saveSelectType(periodCode);
            selectedIndex = index;
            selectedTypeId = periodCode;
            startDate = ProfitPeriodHelper.getPeriodStartDate(periodCode);
            endDate = ProfitPeriodHelper.getTodayEst();
            onDrawPrepared();
            changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(selectedTypeId)));
        }
    }

    private void showCustomDatePicker(int clickPosition) {
        // The picker is seeded with the current custom dates. Dismissing it without choosing a
        // range leaves every field unchanged.
        TradeTimeRangePickerDialog picker = TradeTimeRangePickerDialogLauncher.newInstance(null, customStartDate, customEndDate, 1);
        picker.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date fromDate, Date toDate) {
                // The type and range are saved to ProfitPeriodHelper, so other screens and later
                // onResume checks see the new custom range.
                selectedTypeId = 7007;
                ProfitPeriodHelper.saveSelectType(selectedTypeId);
                selectedIndex = clickPosition;
                customStartDate = fromDate;
                customEndDate = toDate;
                ProfitPeriodHelper.saveDateRange(customStartDate, customEndDate);
                setDateRange(ProfitPeriodHelper.formatDateLocal(fromDate), ProfitPeriodHelper.formatDateLocal(toDate));
                changeDateView.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(selectedTypeId)));
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        picker.show(getSupportFragmentManager());
    }

    /**
     * Package-private entry point that sets a new range and reloads.
     */
    void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        onDrawPrepared();
    }

    @Override
    public void showLoading() {
        // Outside CN legacy mode, the base loading layout gets a top margin of the dd70 dimension
        // before it is shown.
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
    public void onMoreClick(String type) {
        TickerInterestDetailsV2Activity.start(this, secAccountId, startDate, endDate, dateType, type);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected String getPageName() {
        return "WtradePerformanceMargininterest";
    }

    @Override
    protected void initObservers() {
    }
}
