/*
 * Shows one account's total "other fees" and their itemized list for a chosen date period, and
 * lets the user switch that period. The base activity's hooks run in order: initData reads the
 * intent extras, initListeners binds views and copies the period from ProfitPeriodHelper, and
 * loadData builds the period menu, the adapter and the OtherFeeDetailModel and starts the first
 * load. The model reports back through onLoadFinish, which binds the total, tints the header and
 * fills or empties the list. Every later period change goes through reloadData, which pushes new
 * dates into the same model. The change can come from the drop menu, the custom date picker or a
 * selection saved in ProfitPeriodHelper's static state while another screen was on top.
 */
package com.talvidor.library.broker.talvidor.profit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog;
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.talvidor.profit.adapter.OtherFeeAdapter;
import com.talvidor.library.broker.talvidor.profit.model.OtherFeeDetailModel;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.CashDetailList;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TickerOtherFeesActivity extends TradeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseModel.ModelListener {
    private static final String PAGE_NAME = "WtradePerformanceFeesOther";

    /**
     * Falls back to 0 when the intent has no "key_sec_account" extra. It is handed unchanged to
     * the model in loadData.
     */
    protected long secAccountId;

    protected TextView descText;

    private WbSwipeRefreshLayout refreshLayout;

    private TextView currencyCodeView;
    private TextView feeView;

    private RecyclerView recyclerView;
    private OtherFeeAdapter adapter;

    /**
     * Created once in loadData and reused for every reload, retry and pull-to-refresh, so those
     * paths must not run before loadData.
     */
    OtherFeeDetailModel model;

    /**
     * periodType holds a ProfitPeriodHelper period value, and 7007 is the value that opens the
     * custom date picker. periodIndex is the matching position in the drop menu list, and the
     * popup's selection is set from it.
     */
    private int periodType = 0;
    private int periodIndex = 1;

    private LoadingLayout contentLoadingLayout;
    private LinearLayout dateChangeLayout;
    private TalvidorAutoResizeTextView dateChangeText;
    private int statusColor;
    private TalvidorTextView titleView;
    private View topView;
    private LinearLayout actionBarLayout;
    private RelativeLayout titleSpaceView;
    private String startDate;
    private String endDate;
    /**
     * Set only when the shared selection is the custom range or after the picker returns.
     * Otherwise they stay null and reach the picker as null initial dates.
     */
    private Date startDateValue;
    private Date endDateValue;
    private String dateType;

    /**
     * Lets onResume skip the resume that follows creation, because loadData has already loaded
     * that period.
     */
    private boolean firstResume = true;

    /**
     * The date type and both dates travel as intent extras, but loadSharedPeriod later replaces the
     * start and end dates with the shared period selection.
     */
    public static void launch(Context context, long secAccountId, String beginDate, String endDate, String dateType) {
        Intent intent = new Intent(context, TickerOtherFeesActivity.class);
        intent.putExtra("key_sec_account", secAccountId);
        intent.putExtra("key_date_type", dateType);
        intent.putExtra("key_start_date", beginDate);
        intent.putExtra("key_end_date", endDate);
        context.startActivity(intent);
    }

    /**
     * Finishes early without an intent, so the fields keep their defaults. secAccountId then stays
     * 0 and the date strings stay null until loadSharedPeriod overwrites them.
     */
    @Override
    protected void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        secAccountId = getIntent().getLongExtra("key_sec_account", 0L);
        startDate = getIntent().getStringExtra("key_start_date");
        endDate = getIntent().getStringExtra("key_end_date");
        dateType = getIntent().getStringExtra("key_date_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fees_other_detail;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        currencyCodeView = findViewById(R.id.tv_currency_code);
        feeView = findViewById(R.id.tv_fee);
        recyclerView = findViewById(R.id.recycler_view);
        contentLoadingLayout = findViewById(R.id.loading_layout);
        descText = findViewById(R.id.tv_desc);

        dateChangeLayout = findViewById(R.id.layout_change_date);
        dateChangeText = findViewById(R.id.tv_change_date);
        // Shows a title from period code 1001 straight away. setupHeader later replaces it with
        // the title of the loaded periodType.
        dateChangeText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(1001)));

        titleView = findViewById(R.id.tv_title);
        topView = findViewById(R.id.top_view);
        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        titleSpaceView = findViewById(R.id.title_space_view);
        // loadSharedPeriod must run first because setupHeader builds the period title from the
        // periodType it sets.
        loadSharedPeriod();
        setupHeader();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes it re-syncs with the shared selection that another screen may have
        // changed. The custom type is always rechecked because its range can change while the type
        // stays 7007.
        if (firstResume == true) {
            firstResume = false;
        } else if (this.periodType != ProfitPeriodHelper.selectType || ProfitPeriodHelper.selectType == 7007) {
            this.periodType = ProfitPeriodHelper.selectType;
            this.periodIndex = ProfitPeriodHelper.getPeriodCode(periodType);
            if(periodType == 7007) {
                String sDate = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate);
                String eDate = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate);
                // The same custom range formatted to the same strings needs no reload. This avoids
                // a second load right after the picker has already called setDateRange.
                if (sDate.equals(this.startDate) && eDate.equals(this.endDate)) {
                    return;
                }
                this.startDate = sDate;
                this.endDate  = eDate;
            } else {
                // Preset periods run from the helper's start date for that type up to today, so a
                // preset selected on an earlier day is recomputed here.
                this.startDate = ProfitPeriodHelper.getPeriodStartDate(this.periodType);
                this.endDate  = ProfitPeriodHelper.getTodayEst();
            }
            reloadData();
        }
    }

    /**
     * Copies the shared period into this screen. Preset periods get a computed start date and
     * today as the end, and custom ranges keep both the Date values for the picker and the
     * formatted strings for the model.
     */
    private void loadSharedPeriod() {
        this.periodType = ProfitPeriodHelper.selectType;
        this.periodIndex = ProfitPeriodHelper.getPeriodCode(periodType);
        if(ProfitPeriodHelper.selectType == 7007) {
            this.startDateValue = ProfitPeriodHelper.startDate;
            this.endDateValue = ProfitPeriodHelper.endDate;
            this.startDate = ProfitPeriodHelper.formatDateLocal(startDateValue);
            this.endDate  = ProfitPeriodHelper.formatDateLocal(endDateValue);
        } else {
            this.startDate = ProfitPeriodHelper.getPeriodStartDate(this.periodType);
            this.endDate  = ProfitPeriodHelper.getTodayEst();
        }
    }

    /**
     * Replaces the framework action bar and status bar view with the layout's own header. The back
     * button finishes the activity, and its icon changes only under isCnLegacy.
     */
    private void setupHeader(){
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(BaseApplication.instance.isCnLegacy()) {
            ((AppCompatImageView)findViewById(R.id.iv_back)).setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        this.titleView.setText(this.getString(R.string.JY_ZHZB_YK_1025));
        dateChangeText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(periodType)));
        getStatusBarView().setVisibility(View.GONE);
        // The listener removes itself on its first call, so topView is sized only once. Its height
        // becomes the status bar height, which keeps the header clear of the transparent status
        // bar set in applyTheme.
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeightPx(TickerOtherFeesActivity.this);
                topView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Runs after every successful bind, with true whenever the total is not negative. The one
     * color from ColorUtils is applied to the refresh indicator, the status bar spacer, the title
     * space and the action bar.
     */
    private void applyTheme(boolean dark) {
        StatusBarUtils.setTransparentStatusBar(getWindow());
        this.statusColor = ColorUtils.getChangeColor(BaseApplication.instance, dark, false);
        refreshLayout.setSkinColorId(statusColor);
        topView.setBackgroundColor(statusColor);
        titleSpaceView.setBackgroundColor(statusColor);
        actionBarLayout.setBackgroundColor(statusColor);
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        this.refreshTheme();
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.JY_ZHZB_YK_1025));
        // Labels are built from the same getPeriodOptions(true) list that the popup listener
        // indexes later, so menu position and option index line up.
        ArrayList<String> labels = new ArrayList<>();
        for(PeriodOption option: ProfitPeriodHelper.getPeriodOptions(true)) {
            labels.add(getString(option.titleRes));
        }
        dateChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built lazily on the first tap and kept afterwards. Its listener is
                // set again on every tap, and a second tap while it is showing dismisses it.
                if(popup == null) {
                    int width = DensityUtils.dpToPx(TickerOtherFeesActivity.this, DeviceUtils.isPad() ? 120 : 100);
                    popup = new DropMenuV7Popup(TickerOtherFeesActivity.this, labels, width, -2);
                    popup.setSelectedPosition(periodIndex);
                }
                popup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                    @Override
                    public void onDismiss(int id, String selection) {
                        List<PeriodOption> options = ProfitPeriodHelper.getPeriodOptions(true);
                        // The popup's id is treated as one-based. For example, id 3 reads
                        // options.get(2), and 2 is passed on as the new periodIndex.
                        int periodValue = options.get(id - 1).periodValue;
                        // the custom option restores the previous selection in the menu
                        if(periodValue == 7007) {
                            popup.setSelectedPosition(periodIndex);
                        }
                        onPeriodSelected(periodValue, id - 1);
                    }
                });
                if (!popup.isShowing()) {
                    popup.showAsDropDown(dateChangeLayout, -DensityUtils.dpToPx(TickerOtherFeesActivity.this, 10), 0);
                } else {
                    popup.dismiss();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OtherFeeAdapter(this);
        recyclerView.setAdapter(adapter);

        showLoading();
        // The model takes the dates chosen in loadSharedPeriod. It is registered before load() so the
        // first result reaches onLoadFinish.
        model = new OtherFeeDetailModel(secAccountId, this.startDate, this.endDate );
        model.register(this);
        model.load();

        // Runs on every loadData call and does not depend on the fee result, so the description
        // appears even when the load fails.
        setupFeeDescription();
    }

    private void setupFeeDescription() {
        descText.setVisibility(View.VISIBLE);
        String redirectText = this.getString(R.string.JY_ZHZB_YK_1144);
        // The link text is substituted into the full string, and indexOf finds its first
        // occurrence. If a translation leaves it out, startIndex is -1 and the plain text is shown
        // with no link.
        String fullText = this.getString(R.string.JY_ZHZB_YK_1143, redirectText);
        descText.setTextColor(getResources().getColor(com.talvidor.commonmodule.R.color.white));
        int startIndex = fullText.indexOf(redirectText);
        if (startIndex != -1) {
            SpannableString ss = new SpannableString(fullText);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(com.talvidor.commonmodule.R.color.white));
                    ds.clearShadowLayer();
                }

                @Override
                public void onClick(View widget) {
                    TalvidorTradeWebViewActivity.start(widget.getContext(), AccountWebUrl.WB_PRICING.toUrl(), "", DeviceUtils.getDeviceType());
                }
            };
            // The span covers exactly the link text, from startIndex to startIndex plus its
            // length. For example, a 7-character link at index 20 spans 20 to 27. Exclusive bounds
            // stop text typed next to it from joining the span.
            ss.setSpan(clickSpan, startIndex, startIndex + redirectText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(ss);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // so the pricing page would never open.
            descText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            descText.setText(fullText);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof OtherFeeDetailModel) {
            if (status == 1) {
                refreshLayout.finishRefresh();
                hideLoading();
                OtherFeeDetailModel mModel = (OtherFeeDetailModel) model;
                if (mModel.getFeeDetail() != null) {
                    bindFeeDetail(mModel.getFeeDetail());
                }
            } else {
                refreshLayout.finishRefresh();
                showError();
            }
        }
    }

    /**
     * The currency code is shown in parentheses next to the total.
     */
    private void bindFeeDetail(CashDetailList cashDetailList) {
        currencyCodeView.setText("(" + CurrencyUtils.getCurrencyCode(cashDetailList.currencyId) + ")");
        // Only a positive total gets a leading plus, so zero and negative totals show no sign. The
        // total is formatted to 2 decimals with "--" passed to formatAmount as the fallback.
        String amount = (NumberUtils.isPositive(cashDetailList.totalAmount) ? "+" : "")
                + NumberUtils.formatAmount(cashDetailList.totalAmount, "--", 2);
        feeView.setText(amount);

        // Zero counts as a profit here, because only a negative total turns isProfit false.
        boolean isProfit = !NumberUtils.isNegative(cashDetailList.totalAmount);
        applyTheme(isProfit);

        // An empty or missing item list shows the empty state and does not touch the adapter, so
        // items from an earlier period are not replaced.
        if(CollectionUtils.isEmpty(cashDetailList.item)) {
            showEmptyState();
        } else {
            showContentState();
            adapter.setItems(cashDetailList.item);
        }
    }

    @Override
    protected void onRetry() {
        showLoading();
        model.refresh();
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        contentLoadingLayout.setVisibility(View.VISIBLE);
        contentLoadingLayout.showEmpty();
    }

    private void showContentState() {
        recyclerView.setVisibility(View.VISIBLE);
        contentLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        model.refresh();
    }

    private DropMenuV7Popup popup = null;

    /**
     * Each period change ends here. It syncs the popup selection and title with periodType and
     * periodIndex, then moves the new dates into the existing model before loading. The inline
     * loading view is used instead of the full-screen showLoading.
     */
    private void reloadData() {
        if(this.popup != null) {
            this.popup.setSelectedPosition(periodIndex);
        }
        dateChangeText.setText(getString(ProfitPeriodHelper.getPeriodTitleRes(periodType)));
        this.model.setStartDate(startDate);
        this.model.setEndDate(endDate);
        recyclerView.setVisibility(View.GONE);
        contentLoadingLayout.showLoading();
        this.model.load();
    }

    /**
     * A preset is saved to ProfitPeriodHelper first, so other screens and this screen's onResume
     * see the same type. The custom option only opens the picker and changes nothing until a range
     * is chosen.
     */
    private void onPeriodSelected(int periodValue, int id) {
        if(periodValue == 7007) {
            showCustomDatePicker(id);
        } else {
            ProfitPeriodHelper.saveSelectType(periodValue);
            this.periodType = periodValue;
            this.periodIndex = id;
            this.startDate = ProfitPeriodHelper.getPeriodStartDate(periodValue);
            this.endDate = ProfitPeriodHelper.getTodayEst();
            reloadData();
        }
    }

    private void showCustomDatePicker(int id) {
        // Opens with the last custom range, or null dates when none has been chosen in this
        // screen.
        TradeTimeRangePickerDialog picker = TradeTimeRangePickerDialogLauncher.newInstance(null, this.startDateValue, this.endDateValue, Integer.valueOf(1));
        picker.setRangeCallback(new TradeTimeRangePickerDialog.DateRangeCallback() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                // Cancelling the picker keeps the old period, because type, index and dates change
                // only in this callback. The range is saved to the helper before reloading, so a
                // later onResume finds it unchanged.
                periodType = 7007;
                ProfitPeriodHelper.saveSelectType(periodType);
                periodIndex = id;
                startDateValue = startDate;
                endDateValue = endDate;
                ProfitPeriodHelper.saveDateRange(startDateValue, endDateValue);
                setDateRange(ProfitPeriodHelper.formatDateLocal(startDate), ProfitPeriodHelper.formatDateLocal(endDate));
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        picker.show(getSupportFragmentManager());
    }

    /**
     * Package-private entry point that replaces both date strings and reloads. periodType and
     * periodIndex are left as they are.
     */
    void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        reloadData();
    }

    @Override
    public void showLoading() {
        if(!BaseApplication.instance.isCnLegacy()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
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
    protected int getStatusBarColor() {
        // Returns 0, because setupHeader hides the framework status bar view and topView colored
        // in applyTheme takes its place.
        return 0;
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }
}
