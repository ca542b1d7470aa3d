/*
 * Shows an account's profit chart with a row of period tabs and, for some accounts, a drop-down of
 * calendar years. setAccountInfo builds the tab labels and their start dates, then selects the
 * first tab. Each selection goes through loadModel, which reuses or creates a profit model per
 * label, registers the shared modelListener and loads from cache or network. The listener and
 * setData push the model's profit list into the chart and switch the loading layout between empty,
 * error and content states. setLastPointData patches today's point into the cached models, and the
 * chart's touch events are passed on to the ProfitTouchCallback.
 */
package com.talvidor.library.broker.talvidor.account.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.AccountProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.BaseAccountProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ChartStateCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.ProfitTouchCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart.AccountProfitChartView;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart.ProfitChartCallback;
import com.talvidor.library.broker.wbau.account.WBAUAccountProfitModel;
import com.talvidor.library.broker.wbhk.home.WBHKAccountProfitModel;
import com.talvidor.library.broker.wbjp.account.WBJPAccountProfitModel;
import com.talvidor.library.broker.wbsg.account.WBSGAccountProfitModel;
import com.talvidor.library.broker.talvidor.account.detail.utils.PeriodIndicatorV7;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.ExpandLayout;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Children are inflated into this layout at construction, but no data loads until setAccountInfo
 * is called.
 */
public class AccountProfitLayoutV7 extends ExpandLayout {

    protected PeriodIndicatorV7 periodIndicator;
    private LinearLayout intervalLayout;
    private TalvidorTextView intervalText;
    private IconFontTextView arrowIcon;
    private LoadingLayout loadingLayout;
    private AccountProfitChartView chartView;
    /**
     * Tab labels in display order; they also serve as keys into modelCache, so two tabs with the
     * same label would share one model.
     */
    private List<String> periodNames;
    /**
     * Start and end dates for each drop-down entry, filled alongside subPeriodDataList so the two
     * lists share indexes.
     */
    private List<Pair<String, String>> subPeriodRanges;
    private BaseAccountProfitModel currentModel;
    private List<String> subPeriodDataList;
    private DropMenuV7Popup dropMenuPopWindow;
    private ProfitTouchCallback longPressCallback;
    /**
     * Report keys by tab index, seven entries once initialized, so in sub-period mode the last two
     * keys have no tab.
     */
    private List<String> periodKeys = new ArrayList<>();
    /**
     * Cleared by the first loadModel call, so only the first tab selection after construction
     * skips the page report.
     */
    private boolean firstLoad = true;
    private AccountInfo accountInfo;
    /**
     * Profit models keyed by display label, either a tab name or a drop-down entry; cleared
     * whenever the account changes so a model is never reused across accounts.
     */
    private HashMap<String, BaseAccountProfitModel> modelCache = new HashMap<>();
    /**
     * -1 means no tab chosen yet; drop-down picks leave it alone, so it keeps the last tab index.
     */
    private int selectedIndex = -1;
    /**
     * Start date per tab index, aligned with periodNames; the seventh entry is an empty string for
     * the last tab.
     */
    private List<String> periodStartDates;
    /**
     * Shared formatter; setLastPointData sets its time zone before each use.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by loadModel and cleared after the next successful setData, so only the first draw after
     * a period switch passes true to updateChart.
     */
    private boolean dataChanged = false;
    private ChartStateCallback chartStateCallback;

    public void setIndicatorHeight(int height) {
        if (periodIndicator != null && periodIndicator.getLayoutParams() != null) {
            periodIndicator.getLayoutParams().height = height;
        }
    }

    public void setHeight(int height) {
        LayoutParams params = (LayoutParams) chartView.getLayoutParams();
        params.height = height;
        chartView.setLayoutParams(params);
    }

    /**
     * Rebuilds tabs and dates for the current account, wires the tab and drop-down listeners and
     * selects the first tab, which starts loading; accountInfo must already be set because
     * shouldShowSubPeriods reads it.
     */
    private void initDefaults() {
        initPeriodNames();
        periodIndicator.setPeriodDataList(periodNames);
        periodIndicator.setPeriodIndicatorSelectCallback((view, index) -> {
            onPeriodSelected(view, index);
        });
        if (shouldShowSubPeriods()) {
            // Calling getSubPeriodDataList here also fills subPeriodRanges, which
            // onDropMenuSelected reads later; the button starts on the trailing-year entry.
            intervalText.setText(getSubPeriodDataList().get(0));
            intervalLayout.setVisibility(VISIBLE);
            intervalLayout.setOnClickListener(v -> {
                showDropMenu(v);
            });
            setIntervalHighlight(false);
        }
        selectPeriod(0);
        // A plain click on the chart is forwarded to the callback as a long press.
        chartView.setOnClickListener(v -> onChartLongPress(v));
    }

    private void onPeriodSelected(View view, int index) {
        selectPeriod(index);
    }

    private void onChartLongPress(View view) {
        if (longPressCallback != null) {
            longPressCallback.onLongPress(view);
        }
    }

    /**
     * Taps while the popup is already open are ignored; the popup opens shifted 38dp to the left
     * of the anchor.
     */
    private void showDropMenu(View view) {
        DropMenuV7Popup popWindow = getDropMenuPopWindowV7();
        if (popWindow.isShowing()) {
            return;
        }
        int xOffset = -DensityUtils.dpToPx(getContext(), 38f);
        popWindow.showAsDropDown(view, xOffset, 0);
    }

    /**
     * Selection and cache are reset before rebuilding, so the same labels under a new account
     * create fresh models instead of reusing the old account's.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        selectedIndex = -1;
        modelCache.clear();
        initDefaults();
    }

    public void setLongPressCallback(ProfitTouchCallback longPressCallback) {
        this.longPressCallback = longPressCallback;
    }

    private void selectPeriod(int index) {
        if (shouldShowSubPeriods())
            setIntervalHighlight(false);
        // In sub-period mode a drop-down pick leaves selectedIndex on the old tab, so tapping that
        // tab again must reload rather than be ignored; outside that mode a repeat tap on the
        // current tab does nothing.
        if (!(shouldShowSubPeriods())) {
            if (selectedIndex != -1 && selectedIndex == index) {
                return;
            }
        }
        selectedIndex = index;
        // The previous model is detached first so a late result from it cannot reach modelListener
        // and overwrite the new period's chart.
        if (this.currentModel != null) {
            this.currentModel.cancel();
            this.currentModel.unRegister(modelListener);
        }
        if (!firstLoad) {
            if (periodKeys != null && periodKeys.size() > index) {
                TalvidorReportManager.reportPageWithExtra("WbAccountDetailsActivityV7", periodKeys.get(index), (ReportParams) null);
            }
        }
        // Tabs pass no end date; only drop-down entries supply one. Index 0 is the one loaded with
        // the isAllModel flag set.
        String startDate = this.periodStartDates.get(index);
        String endDate = null;
        boolean isAllModel = (index == 0);
        loadModel(periodNames.get(index), startDate, endDate, isAllModel);
    }

    /**
     * A cached model that has already loaded shows its list at once and then refreshes; otherwise
     * a full load runs and modelListener draws the result. onTouchReleased is sent so the callback
     * resets after the switch.
     */
    private void loadModel(String name, String startDate, String endDate, boolean isAllModel) {
        firstLoad = false;
        dataChanged = true;
        currentModel = modelCache.get(name);
        if (currentModel == null) {
            currentModel = createModel(startDate, endDate, isAllModel);
            modelCache.put(name, currentModel);
        }
        currentModel.register(modelListener);
        currentModel.loadFromCache();
        if (currentModel.isLoaded()) {
            setData(currentModel.getProfitList());
            currentModel.refresh();
        } else {
            currentModel.load();
        }
        if (longPressCallback != null) {
            longPressCallback.onTouchReleased();
        }
    }

    /**
     * Builds today's point from the header values and pushes it into the cached tab models and the
     * current model, so each chart ends on the live value; returns early until the current model
     * has loaded.
     */
    public void setLastPointData(HeadProfitModel model) {
        if (model == null || currentModel == null || !currentModel.isLoaded()) {
            return;
        }
        AccountDailyProfit profit = new AccountDailyProfit();
        profit.netLiquidation = model.marketValue;
        profit.currencyId = model.currencyId;
        profit.profitLoss = model.getDayProfitValue();
        // The point's date is today in New York time, formatted yyyy-MM-dd, whatever the device's
        // own zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        profit.date = dateFormat.format(new Date());
        // Counts periodNames, but stays zero until periodStartDates has been built.
        int size = periodStartDates == null ? 0 : periodNames.size();
        for (int i = 0; i < size; i++) {
            BaseAccountProfitModel temp = modelCache.get(periodNames.get(i));
            if (temp != null) {
                temp.updateLastPoint(profit);
            }
        }
        // The current model is updated on its own because a drop-down model is cached under its
        // year label, which the tab loop never visits.
        if (currentModel != null) {
            currentModel.updateLastPoint(profit);
            // While the user holds a touched point the chart is not redrawn, so the label stays
            // put; onReset redraws once the touch ends.
            if (!touchLabelActive) {
                setData(currentModel.getProfitList());
            }
        }
    }

    /**
     * The first matching broker check wins; the JP and AU models always get a null end date, even
     * for drop-down year ranges.
     */
    private BaseAccountProfitModel createModel(String startDate, String endDate, boolean isAllModel) {
        BaseAccountProfitModel model;
        if (TradeHelper.isBroker9(accountInfo)) {
            model = new WBHKAccountProfitModel(accountInfo, startDate, endDate, isAllModel);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            model = new WBSGAccountProfitModel(accountInfo, startDate, endDate, isAllModel);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            model = new WBJPAccountProfitModel(accountInfo, startDate, null, isAllModel);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            model = new WBAUAccountProfitModel(accountInfo, startDate, null, isAllModel);
        } else {
            model = new AccountProfitModel(accountInfo, startDate, endDate, isAllModel);
        }
        return model;
    }

    public AccountProfitLayoutV7(Context context) {
        this(context, null);
    }

    public AccountProfitLayoutV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The loading layout is hidden at first so nothing shows until data arrives.
     */
    public AccountProfitLayoutV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009));

        View rootView = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_account_profit_v7, this);
        chartView = rootView.findViewById(com.talvidor.library.trade.R.id.trade_touch_chart);
        loadingLayout = rootView.findViewById(com.talvidor.library.trade.R.id.chart_loading_view);
        periodIndicator = rootView.findViewById(com.talvidor.library.trade.R.id.indicator);
        intervalLayout = rootView.findViewById(com.talvidor.library.trade.R.id.llInnerInterval);
        intervalText = rootView.findViewById(com.talvidor.library.trade.R.id.btnInterval);
        arrowIcon = rootView.findViewById(com.talvidor.library.trade.R.id.ivArrow);

        loadingLayout.hideAll();
    }

    /**
     * Keys line up with tab indexes and are sent as the report extra in selectPeriod.
     */
    private void initPeriodKeys() {
        periodKeys = new ArrayList<>();
        periodKeys.add("5Days");
        periodKeys.add("1Month");
        periodKeys.add("3Month");
        periodKeys.add("6Month");
        periodKeys.add("ThisYear");
        periodKeys.add("1Year");
        periodKeys.add("All");
    }

    /**
     * With sub-periods on, only five tabs are built, and the sixth tab's label and trailing-year
     * start become the drop-down's first entry. periodStartDates always holds seven entries,
     * indexed by tab.
     */
    private void initPeriodNames() {
        periodNames = new ArrayList<>();
        periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.Stock_Chart_Indct_1233));
        periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1003));
        periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1004));
        periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1005));
        periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1006));
        if (!shouldShowSubPeriods()) {
            periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1007));
            periodNames.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1008));
        }
        initPeriodKeys();
        periodStartDates = new ArrayList<>();
        periodStartDates.add(getFiveDayStartDateStr());
        periodStartDates.add(getMonthsAgoStartDateStr(1));
        periodStartDates.add(getMonthsAgoStartDateStr(3));
        periodStartDates.add(getMonthsAgoStartDateStr(6));
        periodStartDates.add(getYTDStartDateStr());
        periodStartDates.add(getOneYearStartDateStr());
        periodStartDates.add("");
    }

    // 近5日开始时间
    private String getFiveDayStartDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Going back five days and forward one puts the start four days ago, so the window covers
        // today plus the four days before it.
        calendar.add(Calendar.DATE, -5);
        calendar.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    // 近N月开始时间
    private String getMonthsAgoStartDateStr(int n) {
        Calendar calendar = Calendar.getInstance();
        // n months back then one day forward: the window ends today and starts the day after the
        // same date n months earlier.
        calendar.add(Calendar.MONTH, -n);
        calendar.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    // 本年开始时间
    private String getYTDStartDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Setting day-of-year to 1 gives the first of January of the current year.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    // 近一年开始时间
    private String getOneYearStartDateStr() {
        Calendar calendar = Calendar.getInstance();
        // One year back plus one day, matching the other trailing windows.
        calendar.add(Calendar.YEAR, -1);
        calendar.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * One listener is shared by every model. It draws from currentModel rather than the reporting
     * model m. On the first tab, success shows the whole layout and failure hides it, and both are
     * reported to chartStateCallback. A failed model that never loaded shows the error state,
     * while one that had loaded keeps its chart.
     */
    private final BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean first, boolean hasNextPage) {
            if (m instanceof BaseAccountProfitModel) {
                if (code == 1) {
                    setData(currentModel.getProfitList());
                    if (selectedIndex == 0) {
                        setVisibility(VISIBLE);
                        if (chartStateCallback != null) {
                            chartStateCallback.onChartShown();
                        }
                    }
                } else {
                    if (selectedIndex == 0) {
                        setVisibility(GONE);
                        if (chartStateCallback != null) {
                            chartStateCallback.onChartHidden();
                        }
                    }
                    if (!((BaseAccountProfitModel) m).isLoaded()) {
                        showError();
                    }
                }
            }
        }
    };

    public void setChartStateCallBack(ChartStateCallback callback) {
        this.chartStateCallback = callback;
    }

    /**
     * Null or empty lists show the empty state and leave the chart as it was. Otherwise the touch
     * listener is replaced on each call and captures this list, so onReset redraws the same data
     * with the change flag false.
     */
    private void setData(List<AccountDailyProfit> accountAllProfitList) {
        if (CollectionUtils.isEmpty(accountAllProfitList)) {
            loadingLayout.showEmpty();
            return;
        }
        loadingLayout.hideAll();
        chartView.setVisibility(View.VISIBLE);
        chartView.setTouchLabelShowListener(new ProfitChartCallback() {
            @Override
            public void onValueSelected(float value, String time, AccountDailyProfit profit) {
                touchLabelActive = true;
                if (longPressCallback != null) {
                    longPressCallback.onPointSelected(toHeaderModel(profit));
                }
            }

            @Override
            public void onReset() {
                touchLabelActive = false;
                chartView.updateChart(accountAllProfitList, false, false);
                if (longPressCallback != null) {
                    longPressCallback.onTouchReleased();
                }
            }

            @Override
            public void onViewBound(View view) {
                if (longPressCallback != null) {
                    longPressCallback.onLongPress(view);
                }
            }
        });
        chartView.updateChart(accountAllProfitList, dataChanged, false);
        dataChanged = false;
    }

    /**
     * A null profit yields an empty header model rather than null.
     */
    private HeadProfitModel toHeaderModel(AccountDailyProfit obj) {
        HeadProfitModel model = new HeadProfitModel();
        if (obj != null) {
            model.currencyId = obj.currencyId;
            model.marketValue = obj.netLiquidation;
            model.dayProfitValue = obj.profitLoss;
        }
        return model;
    }

    private void hideChart() {
        loadingLayout.showLoading();
        chartView.setVisibility(View.GONE);
    }

    /**
     * Retry shows the loading state and reloads the current model; the result comes back through
     * modelListener.
     */
    private void showError() {
        loadingLayout.showError();
        loadingLayout.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideChart();
                if (currentModel != null) {
                    currentModel.load();
                }
            }
        });
        chartView.setVisibility(View.GONE);
    }

    /**
     * Built once and reused; its entries come from getSubPeriodDataList, it is 120dp wide on
     * tablets and 100dp otherwise, and nothing is selected at first.
     */
    private synchronized DropMenuV7Popup getDropMenuPopWindowV7() {
        if (dropMenuPopWindow != null) {
            return dropMenuPopWindow;
        }
        dropMenuPopWindow = new DropMenuV7Popup(getContext(), getSubPeriodDataList(), DensityUtils.dpToPx(getContext(), DeviceUtils.isPad() ? 120f : 100f), ViewGroup.LayoutParams.WRAP_CONTENT);
        dropMenuPopWindow.setSelectedPosition(-1);
        dropMenuPopWindow.setListener((position, text) -> {
            onDropMenuSelected(position, text);
        });
        return dropMenuPopWindow;
    }

    /**
     * The popup position is treated as one-based: position 1 maps to subPeriodRanges index 0, the
     * trailing-year range. Tabs lose their selection, selectedIndex keeps its value, and the model
     * is cached under the entry text.
     */
    private void onDropMenuSelected(int index, String text) {
        final int dropIndex = index - 1;
        setIntervalHighlight(true);
        intervalText.setText(text);
        periodIndicator.setSelectedPosition(-1);
        dropMenuPopWindow.setSelectedPosition(dropIndex);
        if (this.currentModel != null) {
            this.currentModel.cancel();
            this.currentModel.unRegister(modelListener);
        }
        loadModel(text, subPeriodRanges.get(dropIndex).first, subPeriodRanges.get(dropIndex).second, false);
    }

    /**
     * True while the chart shows a touched point; the chart's touch listener sets and clears it.
     */
    private boolean touchLabelActive = false;

    // 首项为近一年，其后从去年起逐年回溯至2018年
    private List<String> getSubPeriodDataList() {
        // Built once: the trailing-year label first, then one entry per calendar year from last
        // year down to 2018, so in year Y there are Y - 2018 + 1 entries.
        if (subPeriodDataList != null && !subPeriodDataList.isEmpty())
            return subPeriodDataList;
        subPeriodDataList = new ArrayList<>();
        subPeriodRanges = new ArrayList<>();
        subPeriodDataList.add(getResources().getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_60_1007));
        subPeriodRanges.add(getSubPeriodRange(0));
        String year = "";
        Calendar calendar = Calendar.getInstance();
        // The loop stops after the entry for 2018 has been added.
        while (!"2018".equals(year)) {
            calendar.add(Calendar.YEAR, -1);
            year = DateUtils2.formatDate(calendar.getTime(), "yyyy");
            subPeriodDataList.add(year);
            // The list is non-empty here, so the call back into getSubPeriodDataList from
            // getSubPeriodRange returns this same list instead of rebuilding it.
            subPeriodRanges.add(getSubPeriodRange(subPeriodDataList.size() - 1));
        }
        return subPeriodDataList;
    }

    /**
     * For a year entry it returns the first and last day of that year, since January 1 plus 12
     * months minus one day is December 31. Index 0 or any out-of-range index falls back to the
     * trailing-year start with a null end.
     */
    private Pair<String, String> getSubPeriodRange(int index) {
        if (index > 0 && index < getSubPeriodDataList().size()) {
            String year = getSubPeriodDataList().get(index);
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(Calendar.YEAR, Integer.parseInt(year));
            calendarStart.set(Calendar.MONTH, Calendar.JANUARY);
            calendarStart.set(Calendar.DAY_OF_MONTH, 1);

            String start = DateUtils2.formatDate(calendarStart.getTime(), "yyyy-MM-dd");

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.YEAR, Integer.parseInt(year));
            calendarEnd.set(Calendar.MONTH, Calendar.JANUARY);
            calendarEnd.set(Calendar.DAY_OF_MONTH, 1);
            calendarEnd.add(Calendar.MONTH, 12);
            calendarEnd.add(Calendar.DAY_OF_MONTH, -1);

            String end = DateUtils2.formatDate(calendarEnd.getTime(), "yyyy-MM-dd");
            return new Pair<>(start, end);
        } else {
            return new Pair<>(getOneYearStartDateStr(), null);
        }
    }

    /**
     * Recomputed on every call from the current account and the A/B flag, so the result changes
     * when accountInfo changes.
     */
    private boolean shouldShowSubPeriods() {
        return TradeHelper.isArmsBroker(accountInfo) && ABTestManager.getInstance().isAccountNetLiquideRemoveRangeAll();
    }

    /**
     * Highlighted while a drop-down year is the active range; selectPeriod clears it when a tab is
     * picked.
     */
    private void setIntervalHighlight(boolean highlight) {
        if (highlight) {
            intervalLayout.setBackgroundResource(R.drawable.bg_pad_indicator_item);
            intervalText.setTextColor(Color.WHITE);
            arrowIcon.setTextColor(Color.WHITE);
        } else {
            intervalLayout.setBackgroundResource(0);
            intervalText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001));
            arrowIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001));
        }
    }
}
