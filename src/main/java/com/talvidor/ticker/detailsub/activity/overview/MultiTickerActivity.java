/*
 * Shows a full-screen landscape chart comparing several tickers, with a chooser panel for picking
 * them and a header that shows each line's value at the latest point or at the crosshair. initData
 * reads intent extras into a TickerKey, and initView builds the views and opens the chooser, whose
 * confirmation sends the picked tickers to the presenter. The presenter calls back showTickerList,
 * which rebinds the period tabs and loads the first one. It then calls showChart, which creates
 * the ChartController on the first data. The tab, retry and crosshair handlers share
 * selectedChartType and the timeZone captured when the chart is created.
 */
package com.talvidor.ticker.detailsub.activity.overview;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.v3.ChartController;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.financechats.v3.chart.GraphicView;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detailsub.helper.ChartTypeProvider;
import com.talvidor.ticker.detailsub.presenter.MultiTickerPresenter;
import com.talvidor.ticker.detailsub.view.MultiTickerHeaderLayout;
import com.talvidor.ticker.detailsub.view.MultiTickerRightCompareList;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MultiTickerActivity extends MvpActivity
        implements MultiTickerPresenter.MultiTickerView {

    /**
     * Built once by readIntentParams and handed to the chooser panel as the base ticker.
     */
    private TickerKey tickerBase;
    private String portfolioId;
    private String regionTypeId;
    /**
     * Stays 0 when the region extra is absent; otherwise parsed with 0 as the fallback value given
     * to NumberUtils.parseInt.
     */
    private int regionId;

    /**
     * Starts at -1 before any period is chosen; afterwards holds the chart type last requested,
     * and the tab listener ignores a click on that same type.
     */
    private int selectedChartType = -1;
    /**
     * Full period list, used when the presenter reports canToday; the compact list is used
     * otherwise and for the initial tabs.
     */
    private ChartLabels.ChartPeriod[] chartTypes;
    private ChartLabels.ChartPeriod[] compactChartTypes;

    private MultiTickerHeaderLayout headerLayout;
    private GraphicView chartView;
    private LoadingLayout loadingLayout26;
    /**
     * Created by the first showChart call with non-null arguments and reused for every later data
     * set.
     */
    private ChartController chartController;
    private View chooseRootView;
    private MultiTickerChooseContentLayout chooseContentLayout;
    /**
     * Set only in createChart, so it is null until the first chart exists; the crosshair handler
     * returns early while it is null, and basic-period time labels in formatTime use this zone.
     */
    private TimeZone timeZone;

    private ChartTabLayout indicatorHelper;
    private int screenWidth;

    @Override
    protected MvpPresenter createPresenter() {
        return createTickerPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter, but the casts to
     * MultiTickerPresenter elsewhere require that type.
     */
    protected MultiTickerPresenter createTickerPresenter() {
        return new MultiTickerPresenter();
    }

    @Override
    protected void initData() {
        chartTypes = ChartTypeProvider.getChartTypes();
        compactChartTypes = ChartTypeProvider.getCompactChartTypes();
        readIntentParams();
    }

    /**
     * Every extra is read as a String; each optional field is applied to the key only when its
     * extra is present, so absent values keep what the TickerKey constructor set.
     */
    private void readIntentParams() {
        String tickerId = getIntentExtra("key_ticker_id");
        String tickerType = getIntentExtra("key_ticker_type");
        String tickerSubType = getIntentExtra("key_ticker_sec_type");
        String exchangeCode = getIntentExtra("key_ticker_exchange_code");
        String disSymbol = getIntentExtra("key_ticker_dis_symbol");
        String disExchangeCode = getIntentExtra("key_ticker_dis_exchange_code");
        String exchangeId = getIntentExtra("key_ticker_exchange_id");
        String exchangeTrade = getIntentExtra("key_ticker_exchange_trade");
        String name = getIntentExtra("key_ticker_name");
        String regionIdStr = getIntentExtra("key_ticker_region_id");
        String symbol = getIntentExtra("key_ticker_symbol");
        portfolioId = getIntentExtra("key_portfolio_id");
        regionTypeId = getIntentExtra("key_region_type_id");
        String dataLevel = getIntentExtra("key_ticker_data_level");

        // Id, type and sec type are passed even when null; the sec type string is converted by
        // TickerKey.parseSecTypeString.
        TickerKey key = new TickerKey(tickerId, tickerType, TickerKey.parseSecTypeString(tickerSubType));
        if (exchangeCode != null) {
            key.setExchangeCode(exchangeCode);
        }
        if (symbol != null) {
            key.setSymbol(symbol);
        }
        if (disExchangeCode != null) {
            key.setDisExchangeCode(disExchangeCode);
        }
        if (disSymbol != null) {
            key.setDisSymbol(disSymbol);
        }
        if (exchangeId != null) {
            key.setExchangeID(exchangeId);
        }
        if (name != null) {
            key.setName(name);
        }
        if (exchangeTrade != null) {
            key.setExchangeTrade(TickerKey.getBoolean(exchangeTrade));
        }
        if (regionIdStr != null) {
            regionId = NumberUtils.parseInt(regionIdStr, 0);
        }
        if (dataLevel != null) {
            key.setDataLevel(TickerKey.parseStringArr(dataLevel));
        }
        // Assigned only after all fields are set, so tickerBase never holds a partly built key.
        tickerBase = key;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multi_ticker_pk;
    }

    @Override
    protected void initView() {
        ActivityUtils.initActivity(this);
        ActivityUtils.initContext(this);
        // 强制横屏设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        indicatorHelper = new ChartTabLayout(indicator, false);
        chartView = findViewById(R.id.multi_ticker_chart);
        loadingLayout26 = findViewById(R.id.loading_layout);
        headerLayout = findViewById(R.id.multi_ticker_header_root);
        chooseContentLayout = findViewById(R.id.multi_ticker_choose_content);
        chooseRootView = findViewById(R.id.multi_ticker_choose_root);

        TextView chooseText = findViewById(R.id.multi_ticker_choose);
        TextView closeView = findViewById(R.id.multi_ticker_close);
        chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseContent();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The compact tabs are bound before the presenter has reported canToday; showTickerList
        // rebinds them once it has.
        ChartTypeProvider.bindChartTabs(compactChartTypes, this, tabClickListener, indicatorHelper);

        initListeners();

        // The full-screen window flag together with hiding the base class's status bar view
        // removes both bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getStatusBarView().setVisibility(View.GONE);
        // Starts in the loading state until the presenter delivers chart data.
        showChartState(1);

        // setupChooseContent must run before showChooseContent because it passes the ticker fields
        // and screen width to the chooser; the chooser opens as soon as the screen is built.
        setupChooseContent();
        showChooseContent();
    }

    /**
     * The views' listeners are set in initView, where the views are found.
     */
    @Override
    protected void initListeners() {
    }

    /**
     * Screen width in pixels comes from the default display's metrics and is stored, then given to
     * the chooser with the portfolio, base ticker and region.
     */
    private void setupChooseContent() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        chooseContentLayout.init(portfolioId, tickerBase, screenWidth, regionId);
        chooseContentLayout.setListeners(closeListener, compareListener);
    }

    private void showChooseContent() {
        chooseRootView.setVisibility(View.VISIBLE);
        chooseContentLayout.setContentVisible(true);
    }

    /**
     * The end listener is registered after the content is told to hide and removes itself once it
     * fires, so a later hide does not reuse it; with finishAfter true the activity closes with a
     * fade only after the hide animation completes.
     */
    private void hideChooseContent(final boolean finishAfter) {
        chooseContentLayout.setContentVisible(false);
        chooseContentLayout.setAnimationListener(new MultiTickerChooseContentLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                chooseRootView.setVisibility(View.GONE);
                chooseContentLayout.setAnimationListener(null);

                if (finishAfter) {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    /**
     * States: 0 shows the chart, 1 loading, 2 empty message, 3 error with retry; any other value
     * leaves the views unchanged.
     */
    @Override
    public void showChartState(int state) {
        switch (state) {
            case 1: // loading
                chartView.setVisibility(View.GONE);
                loadingLayout26.showLoading();
                break;
            case 0: // chart shown
                chartView.setVisibility(View.VISIBLE);
                loadingLayout26.hideAll();
                break;
            case 2: // no data
                chartView.setVisibility(View.GONE);
                loadingLayout26.showEmptyMessage(getString(R.string.GGXQ_SY_Chart_241_1022));
                break;
            case 3: // error, tap to retry
                chartView.setVisibility(View.GONE);
                loadingLayout26.showErrorMessage(getString(R.string.Android_no_data_on_click_load));
                loadingLayout26.setRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry forces a reload of the current type; a result of 0 shows the chart
                        // directly and any other result is shown as loading, e.g. a return of 3
                        // becomes 1 rather than showing the error again.
                        int ret = ((MultiTickerPresenter) presenter).loadChartState(selectedChartType, true);
                        if (ret != 0) {
                            ret = 1;
                        }
                        showChartState(ret);
                    }
                });
                break;
        }
    }

    @Override
    public void showTickerList(List<TickerItem> tickerList,
                               boolean canToday,
                               HashMap<String, Integer> lineColors) {
        ChartLabels.ChartPeriod[] chartTabInfo = canToday ? chartTypes : compactChartTypes;
        ChartTypeProvider.bindChartTabs(chartTabInfo, this, tabClickListener, indicatorHelper);
        // Resets to the first tab and force-loads it, so each new ticker list restarts on the
        // first period of the chosen list.
        applyChartTypes(chartTabInfo);
        updateHeader(tickerList, lineColors);
    }

    private void updateHeader(List<TickerItem> tickerList,
                              HashMap<String, Integer> lineColors) {
        headerLayout.setTickers(tickerList, lineColors);
    }

    @Override
    public void showChart(ChartData chartData, TimeZone timeZone) {
        // Null data or zone is ignored, so no controller is created until both arrive.
        if (timeZone == null || chartData == null) {
            return;
        }
        // The controller and its time zone are fixed by the first call; later zones reach only the
        // header labels through the parameters.
        if (chartController == null) {
            chartController = createChart(timeZone);
        }
        chartController.setChartData(chartData);
        updateHeaderWithLatest(chartData, timeZone);
    }

    /**
     * For each non-empty line the header value is its last entry's Y; the time uses the highest
     * last list index across lines, e.g. lines of 5 and 3 entries give maxIndex 4. Lines with null
     * or empty lists are left out of the map.
     */
    private void updateHeaderWithLatest(ChartData chartData, TimeZone timeZone) {
        HashMap<String, Float> lastValue = new HashMap<>();
        int maxIndex = 0;
        HashMap<String, List<Entry>> lines = chartData.getLines();
        for (String line : lines.keySet()) {
            List<Entry> entryList = lines.get(line);
            if (entryList != null && entryList.size() > 0) {
                int latestIndex = entryList.size() - 1;
                lastValue.put(line, entryList.get(latestIndex).getY());
                maxIndex = Math.max(maxIndex, latestIndex);
            }
        }

        String timeMsg = formatTime(chartData, timeZone, maxIndex);

        headerLayout.updateHeader(lastValue, timeMsg);
    }

    /**
     * Non-basic periods read the shared dates list; basic periods read the Date stored as each
     * entry's data, so entries there must carry a Date.
     */
    private String formatTime(ChartData chartData, TimeZone timeZone, int index) {
        String timeMsg;
        if (!PeriodTypeUtils.isPeriodBasic(chartData.getPeriodType())) {
            List<Date> dates = chartData.getDates();
            if (!dates.isEmpty()) {
                // Clamps to the last date, e.g. index 9 with 6 dates uses dates[5].
                index = Math.min(index, dates.size() - 1);
                timeMsg = DateUtils2.formatDate(dates.get(index), "yyyy-MM-dd", timeZone);
            } else {
                timeMsg = "";
            }
        } else {
            Long maxTime = 0l;
            HashMap<String, List<Entry>> lines = chartData.getLines();
            for (String line : lines.keySet()) {
                List<Entry> entryList = lines.get(line);
                // Scans each line from the end for the last entry with x at or before index and
                // keeps the latest of those times; if no line has such an entry, maxTime stays 0
                // and the label shows the instant new Date(0).
                for (int i = entryList == null ? -1 : entryList.size() - 1; i >= 0; i--) {
                    Entry entry = entryList.get(i);
                    if (entry.getX() <= index) {
                        maxTime = Math.max(((Date) entry.getData()).getTime(), maxTime);
                        break;
                    }
                }
            }
            // Formatted in the zone stored by createChart rather than in the timeZone parameter.
            if (PeriodTypeUtils.isTypeOne(chartData.getPeriodType())) {
                timeMsg = DateUtils2.formatDate(new Date(maxTime), "HH:mm", this.timeZone);
            } else {
                timeMsg = DateUtils2.formatTime(new Date(maxTime), this.timeZone);
            }
        }
        return timeMsg;
    }

    /**
     * Basic periods match entries by x and take the time from them; other periods take the time
     * from the dates list.
     */
    private void updateHeaderAtIndex(ChartData chartData, TimeZone timeZone, int index) {
        if (PeriodTypeUtils.isPeriodBasic(chartData.getPeriodType())) {
            updateHeaderByTime(chartData, timeZone, index);
        } else {
            updateHeaderByIndex(chartData, timeZone, index);
        }
    }

    /**
     * For each line, takes the first entry with x at or after index. Time starts at the current
     * clock and becomes the earliest matching entry's Date, e.g. matches at 10:05 and 10:00 show
     * 10:00. A line with no match maps to null, and if no line matches the label shows the current
     * time.
     */
    private void updateHeaderByTime(ChartData chartData, TimeZone timeZone, int index) {
        Long time = System.currentTimeMillis();
        HashMap<String, Float> lastValue = new HashMap<>();
        HashMap<String, List<Entry>> lines = chartData.getLines();
        for (String line : lines.keySet()) {
            List<Entry> entryList = lines.get(line);
            if (entryList == null) {
                continue;
            }
            Float firstY = null;
            for (Entry entry : entryList) {
                if (entry.getX() >= index) {
                    firstY = entry.getY();
                    Date date = (Date) entry.getData();
                    time = Math.min(date.getTime(), time);
                    break;
                }
            }
            lastValue.put(line, firstY);
        }
        String timeMsg;
        if (PeriodTypeUtils.isTypeOne(chartData.getPeriodType())) {
            timeMsg = DateUtils2.formatDate(new Date(time), "HH:mm", timeZone);
        } else {
            timeMsg = DateUtils2.formatDate(new Date(time), timeZone);
        }
        headerLayout.updateHeader(lastValue, timeMsg);
    }

    private void updateHeaderByIndex(ChartData chartData, TimeZone timeZone, int index) {
        List<Date> dates = chartData.getDates();
        // An index past the end falls back to the last date; values still come from the first
        // entry with x at or after index, or null when none exists.
        int dateIndex = index >= dates.size() ? dates.size() - 1 : index;
        String timeMsg = DateUtils2.formatDate(dates.get(dateIndex), "yyyy-MM-dd", timeZone);
        HashMap<String, Float> lastValue = new HashMap<>();
        HashMap<String, List<Entry>> lines = chartData.getLines();
        for (String line : lines.keySet()) {
            List<Entry> entryList = lines.get(line);
            Float firstY = null;
            for (Entry entry : entryList) {
                if (entry.getX() >= index) {
                    firstY = entry.getY();
                    break;
                }
            }
            lastValue.put(line, firstY);
        }
        headerLayout.updateHeader(lastValue, timeMsg);
    }

    /**
     * Records the zone in the field used by formatTime and the crosshair handler, then builds the
     * controller with padding 2 larger than the config default, chart mode 2 and chartListener for
     * crosshair events.
     */
    private ChartController createChart(TimeZone timeZone) {
        this.timeZone = timeZone;
        ChartController.ChartConfig config = new ChartController.ChartConfig(0);
        config.setTimeZone(timeZone);
        config.eventListener = chartListener;
        config.paddingOffset = config.paddingOffset + 2;
        config.setChartMode(2);
        chartController = new ChartController(chartView, config);
        return chartController;
    }

    /**
     * chartTabInfo must hold at least one period; its first type becomes the selection and is
     * loaded with force set.
     */
    private void applyChartTypes(ChartLabels.ChartPeriod[] chartTabInfo) {
        showChartState(1);
        indicatorHelper.selectTab(0);
        selectedChartType = chartTabInfo[0].chartType;
        ((MultiTickerPresenter) presenter).loadChartData(selectedChartType, true);
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (chooseRootView.getVisibility() == View.VISIBLE) {
            // With the chooser open, back hides it and finishes after the animation, so back
            // closes the screen either way.
            hideChooseContent(true);
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab's tag must be an Integer chart type; the presenter's return value is used
            // directly as a showChartState code.
            int tag = (int) v.getTag();
            if (selectedChartType == tag) {
                return;
            }
            selectedChartType = tag;
            int loadState = ((MultiTickerPresenter) presenter).loadChartData(tag, false);
            showChartState(loadState);
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideChooseContent(true);
        }
    };

    private MultiTickerRightCompareList.CompareListener compareListener =
            new MultiTickerRightCompareList.CompareListener() {
                @Override
                public void onSelectionConfirmed(List<TickerItem> selectedData) {
                    // Hides the chooser without finishing the activity, then passes the confirmed
                    // tickers to the presenter.
                    hideChooseContent(false);
                    ((MultiTickerPresenter) presenter).submitTickers(selectedData);
                }
            };

    private ChartEventListener chartListener = new ChartEventListener() {
        @Override
        public void onCrossMove(int place, int index, TouchTrackingData trackingData) {
            // The presenter resolves the chart data for the given place; null data, or no chart
            // created yet, leaves the header unchanged.
            ChartData chartData = ((MultiTickerPresenter) presenter).getChartData(place);
            if (timeZone == null || chartData == null) {
                return;
            }
            // Integer.MIN_VALUE is treated as no crosshair position, so the header reverts to the
            // latest values.
            if (index == Integer.MIN_VALUE) {
                updateHeaderWithLatest(chartData, timeZone);
            } else {
                updateHeaderAtIndex(chartData, timeZone, index);
            }
        }

        @Override
        public void onCrossVisibilityChanged(boolean visible) {
        }
    };
}
