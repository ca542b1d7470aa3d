/*
 * Shows a chart of account daily profit that can switch between periods, with a row of period
 * buttons above it and a layer for loading, empty and error states. setAccountInfo must be called
 * first: it builds two parallel lists of period names and start dates that share an index, clears
 * the per-period model cache and selects period 0. selectPeriod moves the listener onto a cached
 * or newly created profit model, picked by broker checks. It then draws any cached data at once
 * and refreshes, or starts a first load, and modelLoadListener redraws when the current model
 * reports. Chart touches and header values go out through ProfitTouchCallback, and the result for
 * period 0 decides whether the whole layout and ChartStateCallback report the chart as shown or
 * hidden.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.base.views.indicator.period.PeriodIndicator;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart.AccountProfitChartView;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart.ProfitChartCallback;
import com.talvidor.library.broker.wbau.account.WBAUAccountProfitModel;
import com.talvidor.library.broker.wbhk.home.WBHKAccountProfitModel;
import com.talvidor.library.broker.wbjp.account.WBJPAccountProfitModel;
import com.talvidor.library.broker.wbsg.account.WBSGAccountProfitModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AccountProfitLayout extends LinearLayout {
    // 模块列表缓存
    private HashMap<String, BaseAccountProfitModel> modelCache = new HashMap<>();
    // 是否触摸图表
    private boolean touchingChart;
    // 当前选中的周期
    private int selectedPeriod = -1;
    // 当前模块
    private BaseAccountProfitModel currentModel;
    // 账户信息
    private AccountInfo accountInfo;
    // 周期名称
    private List<String> periodNames;
    // 周期时间
    private List<String> periodStartDates;
    // 图表控件
    private AccountProfitChartView chartView;
    // 时间控件
    protected PeriodIndicator periodIndicator;
    // Loading
    private LoadingLayout loadingLayout;
    // 格式转换器
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 数据回调
    private ProfitTouchCallback longPressCallback;
    // 加载状态回调
    private ChartStateCallback chartStateCallback;

    // 动画显示
    private boolean animateChart = false;

    public AccountProfitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the children looked up below are attached to this
        // layout.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_account_profit_v6, this);
        chartView = mRootView.findViewById(R.id.trade_touch_chart);
        loadingLayout = mRootView.findViewById(R.id.chart_loading_view);
        periodIndicator = mRootView.findViewById(R.id.indicator);
        // No loading, empty or error state shows until a period is selected and its model reports.
        loadingLayout.hideAll();
    }

    public AccountProfitLayout(Context context) {
        this(context, null);
    }

    public AccountProfitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Writes the height into the indicator's current layout params; setupIndicator later replaces
     * those params with a 30dp height, so a value set before setAccountInfo does not last.
     */
    public void setIndicatorHeight(int statusBarHeight) {
        if (periodIndicator != null && periodIndicator.getLayoutParams() != null) {
            periodIndicator.getLayoutParams().height = statusBarHeight;
        }
    }

    /**
     * @Description: 初始化指示器
     * @Param: []
     * @return: void
     */
    private void setupIndicator() {
        int dp10 = DensityUtils.dpToPx(getContext(), 10f);
        initPeriods();
        // Portrait here means the screen is narrower than it is tall.
        boolean isPortrait = ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext());
        // Only the isCnLegacy portrait case uses a wrap-content width and tells the indicator it
        // is not portrait; every other case fills the width. Both cases get a 30dp height, a 10dp
        // top margin and 2dp of bottom padding.
        if (BaseApplication.instance.isCnLegacy() && isPortrait) {
            periodIndicator.setIsPortrait(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getContext(), 30f));
            params.setMargins(0, dp10, 0, 0);
            periodIndicator.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 2f));
            periodIndicator.setLayoutParams(params);
        } else {
            periodIndicator.setIsPortrait(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 30f));
            params.setMargins(0, dp10, 0, 0);
            periodIndicator.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 2f));
            periodIndicator.setLayoutParams(params);
        }
        periodIndicator.setNeedZoom(BaseApplication.instance.isCnLegacy());
        // The indicator gets the names in the same order as periodStartDates, so the position it
        // reports to onPeriodSelected indexes both lists. After that callback is wired, period 0
        // is selected and a plain click on the content area is forwarded as onLongPress.
        periodIndicator.setPeriodDataList(periodNames);
        // 周期切换回调
        periodIndicator.setPeriodIndicatorSelectCallback(this::onPeriodSelected);
        // 默认周期
        selectPeriod(0);
        // 长按回调
        ((ConstraintLayout) findViewById(R.id.fl_content)).setOnClickListener(this::onContentClick);
    }

    /**
     * @Description: 周期切换回调, 选择周期
     */
    private void onPeriodSelected(View view, int position) {
        // Indicator positions map straight to list indices; selecting the current position again
        // does nothing in selectPeriod.
        selectPeriod(position);
    }

    /**
     * @Description: 点击回调
     */
    private void onContentClick(View view) {
        // A plain click on the content area is reported as onLongPress; with no callback set,
        // nothing happens.
        if (this.longPressCallback != null) {
            this.longPressCallback.onLongPress(view);
        }
    }

    /**
     * Rebuilds the period lists, drops the cached models and selects period 0, so the
     * models are created again for the given account.
     */
    public void setAccountInfo(AccountInfo account) {
        this.accountInfo = account;
        modelCache.clear();
        // currentModel is not cleared here; selectPeriod(0) cancels and unregisters it before a
        // model for the new account is created. Resetting to -1 keeps selectPeriod(0) from
        // returning early when period 0 was already selected.
        selectedPeriod = -1;
        setupIndicator();
    }

    public void setLongPressCallback(ProfitTouchCallback callback) {
        this.longPressCallback = callback;
    }

    /**
     * @Description: 切换周期
     * @Param: [index]
     * @return: void
     */
    private void selectPeriod(int index) {
        // The switch is skipped only when a period is already selected and it is the same index;
        // with -1, any index goes ahead.
        if (selectedPeriod != -1) {
            if (selectedPeriod == index) {
                return;
            }
        }
        animateChart = true;
        selectedPeriod = index;
        if (currentModel != null) {
            // Cancelling and unregistering the previous model stops its pending result from
            // redrawing this chart with another period's data.
            currentModel.cancel();
            currentModel.unRegister(modelLoadListener);
        }
        String periodName = periodNames.get(index);
        // Example: switching to index 3 looks up the name at index 3. On a miss, createModel(3)
        // builds a model with periodStartDates.get(3) and caching off, and the map stores it under
        // that name.
        currentModel = modelCache.get(periodName);
        if (currentModel == null) {
            currentModel = createModel(index);
            modelCache.put(periodName, currentModel);
        }
        // Registering before loadFromCache lets the listener hear the message a cache hit sends.
        currentModel.register(modelLoadListener);
        currentModel.loadFromCache();
        // If the model already has data, from cache or an earlier fetch, it is drawn at once and
        // then refreshed; otherwise a first load starts and the listener draws the result when the
        // model reports.
        if (currentModel.isLoaded()) {
            setData(currentModel.getProfitList());
            currentModel.refresh();
        } else {
            currentModel.load();
        }
        if (longPressCallback != null) {
            // Any point picked on the previous period no longer applies, so the callback is told
            // the touch was released.
            longPressCallback.onTouchReleased();
        }
    }

    /**
     * @Description: 更新所有周期图表中最后一点的收益数据
     */
    public void setLastPointData(HeadProfitModel profitModel) {
        if (profitModel == null) {
            return;
        }
        // 图表加载解析完后才需要填充数据
        if (currentModel != null && currentModel.isLoaded()) {
            // Builds a point for today from the header: market value as net liquidation, the
            // currency, and the day profit as profitLoss. Its date is today in New York so that it
            // can match the date string of the last chart point.
            AccountDailyProfit profit = new AccountDailyProfit();
            profit.netLiquidation = profitModel.marketValue;
            profit.currencyId = profitModel.currencyId;
            profit.profitLoss = profitModel.getDayProfitValue();
            dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            profit.date = dateFormat.format(new Date());
            // Every cached model is offered the point, but updateLastPoint changes only a model
            // whose last point has the same date; the others stay as they were.
            int size = periodStartDates == null ? 0 : periodNames.size();
            for (int index = 0; index < size; index++) {
                BaseAccountProfitModel model = modelCache.get(periodNames.get(index));
                if (model != null) {
                    model.updateLastPoint(profit);
                }
            }
            BaseAccountProfitModel model = currentModel;
            if (model != null) {
                model.updateLastPoint(profit);
                // While the chart is being touched the redraw is skipped; onReset later redraws
                // the same list object, so the new value shows once the touch ends.
                if (!touchingChart) {
                    setData(currentModel.getProfitList());
                }
            }
        }
    }

    /**
     * 创建Model
     *
     * @param index 周期
     * @return 图表Model
     */
    private BaseAccountProfitModel createModel(int index) {
        // The broker checks run in this order and the first match picks the model class; an
        // account that matches none uses AccountProfitModel. Every model gets its period's start
        // date and no end date, and only index 0 gets caching.
        boolean isBroker9 = TradeHelper.isBroker9(accountInfo);
        if (isBroker9) {
            return new WBHKAccountProfitModel(accountInfo, periodStartDates.get(index), null, index == 0);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            return new WBSGAccountProfitModel(accountInfo, periodStartDates.get(index), null, index == 0);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            return new WBJPAccountProfitModel(accountInfo, periodStartDates.get(index), null, index == 0);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            return new WBAUAccountProfitModel(accountInfo, periodStartDates.get(index), null, index == 0);
        } else {
            return new AccountProfitModel(accountInfo, periodStartDates.get(index), null, index == 0);
        }
    }

    /**
     * 初始化周期数据
     */
    private void initPeriods() {
        // 周期名称
        periodNames = new ArrayList<>();
        // Seven names; their order must match the seven start dates below, because both lists are
        // read by the same index.
        periodNames.add(getResources().getString(R.string.Stock_Chart_Indct_1233));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1003));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1004));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1005));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1006));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1007));
        periodNames.add(getResources().getString(R.string.JY_ZHZB_SY_60_1008));
        // 周期起始日
        periodStartDates = new ArrayList<>();
        // Start dates are yyyy-MM-dd strings worked out from today's date when the account is set.
        periodStartDates.add(getFiveDayStartDateStr());
        periodStartDates.add(getMonthsAgoStartDateStr(1));
        periodStartDates.add(getMonthsAgoStartDateStr(3));
        periodStartDates.add(getMonthsAgoStartDateStr(6));
        periodStartDates.add(getYTDStartDateStr());
        periodStartDates.add(getOneYearStartDateStr());
        // The last period has an empty start date, so requestData sends no startDate parameter for
        // it.
        periodStartDates.add("");
    }

    private String getFiveDayStartDateStr() {
        Calendar fiveDays = Calendar.getInstance();
        // Going back five days and then forward one gives a start four days before today.
        fiveDays.add(Calendar.DATE, -5);
        fiveDays.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(fiveDays.getTime(), "yyyy-MM-dd");
    }

    private String getMonthsAgoStartDateStr(int number) {
        Calendar threeMonths = Calendar.getInstance();
        // Goes back the given number of months and then forward one day; for example, number 1
        // starts one day after the same day last month.
        threeMonths.add(Calendar.MONTH, -number);
        threeMonths.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(threeMonths.getTime(), "yyyy-MM-dd");
    }

    private String getYTDStartDateStr() {
        Calendar fiveDays = Calendar.getInstance();
        // Setting the day of the year to 1 moves to the first day of the current year.
        fiveDays.set(Calendar.DAY_OF_YEAR, 1);
        return DateUtils2.formatDate(fiveDays.getTime(), "yyyy-MM-dd");
    }

    private String getOneYearStartDateStr() {
        Calendar oneYear = Calendar.getInstance();
        // One year back plus one day, so the range covers one year up to today.
        oneYear.add(Calendar.YEAR, -1);
        oneYear.add(Calendar.DATE, 1);
        return DateUtils2.formatDate(oneYear.getTime(), "yyyy-MM-dd");
    }

    public void setChartStateCallBack(ChartStateCallback callback) {
        this.chartStateCallback = callback;
    }

    /**
     * 初始化图表
     *
     * @param dataList 图表数据
     */
    private void setData(List<AccountDailyProfit> dataList) {
        // An empty list shows the empty state and hides the chart instead of drawing anything.
        if (CollectionUtils.isEmpty(dataList)) {
            loadingLayout.showEmpty();
            chartView.setVisibility(View.GONE);
            return;
        }
        loadingLayout.hideAll();
        chartView.setVisibility(View.VISIBLE);
        // A new listener is set on every draw and keeps this dataList; onReset redraws that list
        // without animation and reports the release.
        chartView.setTouchLabelShowListener(new ProfitChartCallback() {
            @Override
            public void onViewBound(View labelView) {
                if (AccountProfitLayout.this.longPressCallback != null) {
                    AccountProfitLayout.this.longPressCallback.onLongPress(labelView);
                }
            }

            @Override
            public void onValueSelected(float index, String label, AccountDailyProfit profit) {
                // Marks a touch in progress, so setLastPointData will not redraw until onReset.
                AccountProfitLayout.this.touchingChart = true;
                if (AccountProfitLayout.this.longPressCallback != null) {
                    AccountProfitLayout.this.longPressCallback.onPointSelected(toHeaderPoint(profit));
                }
            }

            @Override
            public void onReset() {
                AccountProfitLayout.this.touchingChart = false;
                chartView.updateChart(dataList, false, false);
                if (AccountProfitLayout.this.longPressCallback != null) {
                    AccountProfitLayout.this.longPressCallback.onTouchReleased();
                }
            }
        });
        // Uses animateChart and then clears it, so later redraws for the same period do not
        // animate.
        chartView.updateChart(dataList, animateChart, false);
        animateChart = false;

    }

    /**
     * 将点击数据转为头部数据
     */
    private HeadProfitModel toHeaderPoint(AccountDailyProfit profit) {
        // A null profit gives an empty HeadProfitModel rather than null, so the callback always
        // receives an object.
        HeadProfitModel headPoint = new HeadProfitModel();
        if (profit != null) {
            headPoint.currencyId = profit.currencyId;
            headPoint.marketValue = profit.netLiquidation;
            headPoint.dayProfitValue = profit.profitLoss;
        }
        return headPoint;
    }

    /**
     * 设置Loading状态
     */
    private void showLoading() {
        loadingLayout.showLoading();
        chartView.setVisibility(View.GONE);
    }

    /**
     * @Description: 设置错误状态
     */
    private void showError() {
        loadingLayout.showError();
        // The retry listener is set each time the error state shows, and a retry goes to
        // onRetryClick.
        loadingLayout.setRetryClickListener(this::onRetryClick);
        chartView.setVisibility(View.GONE);
    }

    /**
     * 错误状态下的重试
     */
    private void onRetryClick(View view) {
        // Shows loading first; the listener replaces it with the chart or the error state when the
        // model reports.
        showLoading();
        if (currentModel != null) {
            currentModel.load();
        }
    }

    /**
     * 模块加载回调
     */
    private BaseModel.ModelListener modelLoadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int resultCode, String msg,
                                 boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // A result from any BaseAccountProfitModel is handled here, but the chart is always
            // filled from currentModel.
            if (model instanceof BaseAccountProfitModel) {
                // 给外部传递图表加载状态
                if (resultCode == 1) {
                    setData(currentModel.getProfitList());
                    // Only period 0 decides whether the whole layout is visible and whether
                    // ChartStateCallback hears shown or hidden; other periods change only the
                    // chart area.
                    if (selectedPeriod == 0) {
                        AccountProfitLayout.this.setVisibility(VISIBLE);
                        if (chartStateCallback != null) {
                            chartStateCallback.onChartShown();
                        }
                    }
                } else {
                    if (selectedPeriod == 0) {
                        AccountProfitLayout.this.setVisibility(GONE);
                        if (chartStateCallback != null) {
                            chartStateCallback.onChartHidden();
                        }
                    }
                    // When a reload fails, the chart is kept if the model already has data; the
                    // error state appears only when nothing has been loaded.
                    if (!((BaseAccountProfitModel) model).isLoaded()) {
                        showError();
                    }
                }
            }
        }
    };

}
