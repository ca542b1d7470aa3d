/*
 * Displays a bordered portfolio history chart with two modes: PK mode plots the gain ratio against
 * a comparison index, and profit mode plots the gain entries alone. Scope tabs call loadScope,
 * which creates and caches one gain model and one index model per scope, then either draws data
 * already in memory or starts loads. Results come back through onLoadFinish, which drops replies
 * for any other scope and, in PK mode, draws only once both models report status 0. showState
 * turns a status into the chart, a message or a loading view. setupTicker needs the views bound in
 * onFinishInflate and starts the first load.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkModel;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.position.SimulatePositionChart;
import com.talvidor.financechats.render.axis.AbstractChartRenderer;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.LineDataSetUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.activity.SharesListActivity;
import com.talvidor.portfoliosmodule.holding.constant.ChartScope;
import com.talvidor.portfoliosmodule.holding.model.PortfolioHistoryGainModel;
import com.talvidor.portfoliosmodule.holding.model.bean.PortfolioPkIndexModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShareListChartViewGroup extends LinearLayout implements View.OnClickListener, BaseModel.ModelListener {
    private SimulatePositionChart chart;
    private LoadingLayoutV2 loadingLayout;
    private TextView emptyText;
    private MagicIndicator magicIndicator;
    private boolean dataLoaded = false;
    /**
     * Entries the x-axis formatter searches to turn an x value back into its Date payload;
     * replaced by setupChartData with the gain list, or by profit-mode results in onLoadFinish.
     */
    private List<Entry> chartEntries = new ArrayList<>();

    private Drawable pkSelectedBackground;
    private Drawable profitUnselectedBackground;
    private Drawable pkUnselectedBackground;
    private Drawable profitSelectedBackground;
    private TextView pkSwitchView;
    private TextView profitSwitchView;
    // 显示策略：1表示PK，2表示收益
    private int selectedMode = 1;

    private String ticker;
    /**
     * Set by setupIndexData before setupTicker's first loadScope, so each PortfolioPkIndexModel
     * gets a real index id when it is created.
     */
    private String indexTickerId = "";

    /**
     * Keyed by scope value; each model is registered with this view as its listener, and refresh
     * cancels and clears both maps so that new models are built.
     */
    private HashMap<Integer, PortfolioHistoryGainModel> gainModels = new HashMap<>();
    private HashMap<Integer, PortfolioPkIndexModel> pkIndexModels = new HashMap<>();

    private int scope;
    private View profitHeader;
    private TextView indexHeader;
    private View indexLine;
    private TextView profitLine;
    private View indexContent;

    /**
     * Border paint, set up in init from the chart settings and used only by onDraw.
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Distinguishes this instance's index-selection result in activityResultListener.
     */
    private int requestCode;
    private Context context;

    public ShareListChartViewGroup(Context context) {
        super(context);
        init();
    }

    public ShareListChartViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareListChartViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Pre-increments the static counter shared through SharesListActivity, so each instance
        // gets its own code: a counter at 4 gives this view 5 and leaves the counter at 5.
        requestCode = ++SharesListActivity.requestCode;

        // LinearLayout skips onDraw by default; the border in onDraw would not appear without
        // this.
        setWillNotDraw(false);

        ChartSettings chartSettings = ChartSettings.getInstance();
        ChartStyle.ColorPalette colorPalette = chartSettings.getColorPalette();
        ChartStyle.ChartMetrics chartMetrics = chartSettings.getChartMetrics();

        linePaint.setStrokeWidth(ChartUtils.dp2px(chartMetrics.borderWidth));
        linePaint.setColor(colorPalette.borderColor.value);

        // Uses getContext() because the context field is not set until onFinishInflate.
        initBackgrounds();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        context = getContext();
        // The context field is assigned here, and updateSwitchStyle and setupChartData read it, so
        // they only work after inflation.
        registerLayoutListener();

        chart = findViewById(R.id.holding_chart_profit);
        // setupChart must run before bindViews, because bindViews calls updateAxisFormatter, which
        // reads the chart's right axis.
        setupChart();
        bindViews();
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is adjusted only on the first layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout statusLayout = findViewById(R.id.holding_chart_status_content);
                int paddingH = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
                // Height follows the inner width at a 1:2.12 ratio: a width of 1080 with a 40px
                // margin gives (1080 - 80) / 2.12 = 471. The check below only ever makes the
                // layout taller, never shorter.
                int finalHeight = (int) ((getWidth() - paddingH * 2) / 2.12f);
                ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
                if (finalHeight > layoutParams.height) {
                    layoutParams.height = finalHeight;
                    statusLayout.requestLayout();
                }
            }
        });
    }

    private void bindViews() {
        loadingLayout = findViewById(R.id.chartLoadingLayout);
        emptyText = findViewById(R.id.details_chart_empty_text);
        pkSwitchView = findViewById(R.id.tv_holding_switch_pk);
        profitSwitchView = findViewById(R.id.tv_holding_switch_profit);
        DensityUtils.adjustViews(new View[]{pkSwitchView, profitSwitchView});

        profitLine = findViewById(R.id.v_holding_chart_header_profit_line);
        indexLine = findViewById(R.id.v_holding_chart_header_index_line);
        indexContent = findViewById(R.id.holding_chart_header_index_content);
        profitHeader = findViewById(R.id.tv_holding_chart_header_profit);
        indexHeader = findViewById(R.id.tv_holding_chart_header_index);
        updateSwitchStyle(selectedMode);
        updateAxisFormatter();

        emptyText.setOnClickListener(this);
        indexContent.setOnClickListener(this);
        findViewById(R.id.ll_holding_switch_pk_root).setOnClickListener(this);
        findViewById(R.id.ll_holding_switch_profit_root).setOnClickListener(this);
    }

    /**
     * The host must forward activity results through getActivityResultListener. An OK result for
     * this view's code, sent back by the index picker that openDetail opens, re-reads the chosen
     * index and forces a reload.
     */
    private ActivityResultListener activityResultListener = new ActivityResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == ShareListChartViewGroup.this.requestCode && resultCode == Activity.RESULT_OK) {
                setupIndexData(true);
            }
        }
    };

    private void setupChart() {
        LineChart lineChart = chart;
        XAxis xAxis = lineChart.getXAxis();
        // X values are entry positions, and the formatter maps them back to dates.
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setYOffset(2);
        AbstractChartRenderer rendererXAxis = (AbstractChartRenderer) lineChart.getRendererXAxis();
        rendererXAxis.setLineWidth(ChartUtils.dp2px(1.0f));
        lineChart.setMinOffset(0);

        lineChart.setExtraLeftOffset(1);
        lineChart.setExtraRightOffset(1);
        lineChart.setExtraBottomOffset(2);

        // Touch is off, so the chart is static and has no highlight or drag.
        lineChart.setTouchEnabled(false);
    }

    /**
     * Receives the same status values the models return; the tap-to-load text shown for 3 reaches
     * refresh() through onClick.
     */
    public void showState(int type) {
        // 0 显示图表，2、3 显示提示文字，其余显示加载中
        switch (type) {
            case 0:
                loadingLayout.hideAll();
                emptyText.setVisibility(GONE);
                chart.setVisibility(VISIBLE);
                break;
            case 3:
                loadingLayout.hideAll();
                emptyText.setVisibility(VISIBLE);
                emptyText.setText(R.string.Android_no_data_on_click_load);
                chart.setVisibility(GONE);
                break;
            case 2:
                loadingLayout.hideAll();
                emptyText.setVisibility(VISIBLE);
                emptyText.setText(R.string.GGXQ_SY_Chart_241_1022);
                chart.setVisibility(GONE);
                break;
            default:
                loadingLayout.showLoading();
                emptyText.setVisibility(GONE);
                chart.setVisibility(GONE);
        }
    }

    /**
     * Truncates the axis value and searches chartEntries one by one for an entry with that exact
     * x. A value of 2.7 looks for x == 2, and returns "" if none matches. Short scopes get a
     * month-day label, other scopes an ISO date. The entry data must be a Date or the cast fails.
     */
    private IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axisBase) {
            int index = (int) value;
            String date = "";
            if (index >= 0 && chartEntries != null) {
                Date entryDate = null;
                for (Entry entry : chartEntries) {
                    if (entry.getX() == index) {
                        entryDate = (Date) entry.getData();
                        break;
                    }
                }
                if (entryDate == null) return date;
                if (ChartScope.isShortChartScope(scope)) {
                    date = DateUtils2.getInstance().getMonthDayFormat().format(entryDate);
                } else {
                    date = DateUtils2.getInstance().formatIsoDate(entryDate);
                }
            }
            return date;
        }
    };

    /**
     * Skips work when the scope has not changed unless forced, which is why refresh, switchMode
     * and setupTicker all pass true. Models are created on first use of a scope and reused on
     * later tab clicks.
     */
    public void loadScope(Integer scope, boolean forceRequest) {
        if (this.scope != scope || forceRequest) {
            PortfolioHistoryGainModel gainModel = gainModels.get(scope);
            if (gainModel == null) {
                gainModel = new PortfolioHistoryGainModel(ticker, scope);
                gainModel.register(this);
                gainModels.put(scope, gainModel);
            }

            PortfolioPkIndexModel pkIndexModel = pkIndexModels.get(scope);
            if (pkIndexModel == null) {
                pkIndexModel = new PortfolioPkIndexModel(ticker, indexTickerId, scope);
                pkIndexModel.register(this);
                pkIndexModels.put(scope, pkIndexModel);
            }

            // Updated before any load is started, so the attach check in onLoadFinish accepts
            // replies for the new scope.
            this.scope = scope;

            if (isProfitMode()) {
                int state;
                if (forceRequest) {
                    state = gainModel.loadHistory(scope);
                } else {
                    // A cached status is reused when not forced; a status of 0 is not passed to
                    // showState from here.
                    state = gainModel.getOrLoadState(scope);
                }
                if (state != 0) {
                    showState(state);
                }
            } else {
                int state = fetchChartState(scope, forceRequest);
                showState(state);
            }
        }
    }

    /**
     * The forced path starts both requests and reports 1, which means loading. Otherwise, merged
     * PK data already in memory is drawn at once, giving 0, or gives 2 when its gain list is
     * empty. Without it, resolveChartState decides and may start requests. Both maps must already
     * hold this scope, which loadScope guarantees.
     */
    private int fetchChartState(Integer scope, boolean forceRequest) {
        int state = 0;
        if (forceRequest) {
            PortfolioHistoryGainModel gainModel = gainModels.get(scope);
            gainModel.loadHistory(scope);
            PortfolioPkIndexModel indexModel = pkIndexModels.get(scope);
            indexModel.loadIndex(scope);
            state = 1;
        } else {
            PortfolioPkIndexModel indexModel = pkIndexModels.get(scope);
            PortfolioHistoryGainModel gainModel = gainModels.get(scope);
            List<Entry>[] pkData = indexModel.getPkData();
            if (pkData != null) {
                if (CollectionUtils.isEmpty(pkData[0])) {
                    // 浮动盈亏为空, 意味着整体数据为空
                    state = 2;
                } else {
                    // 内存中有数据, 直接更新
                    setupChartData(pkData);
                }
            } else {
                state = resolveChartState(false, indexModel, gainModel);
            }
        }
        return state;
    }

    /**
     * fromCache is true when called from onLoadFinish, and then no new request is started. When
     * false, only the model whose list is empty is asked to load and the result stays 1. With both
     * lists present the result is 0 after drawing, or 2 when mergePkData returns null.
     */
    private int resolveChartState(boolean fromCache, PortfolioPkIndexModel indexModel, PortfolioHistoryGainModel gainModel) {
        int state = 1; // 1 表示加载中
        List<Entry> gainEntries = gainModel.getGainRatioEntries();
        List<Entry> indexEntries = indexModel.getIndexEntries();
        // 必须两个都有数据
        boolean indexEmpty = CollectionUtils.isEmpty(indexEntries);
        boolean gainEmpty = CollectionUtils.isEmpty(gainEntries);
        if (indexEmpty || gainEmpty) {
            if (!fromCache) {
                if (indexEmpty) {
                    indexModel.loadIndex(scope);
                }
                if (gainEmpty) {
                    // 注意很有可能一个有一个没有，但是没有的会请求，有的不会请求
                    gainModel.loadHistory(scope);
                }
            }
        } else {
            List<Entry>[] pkEntries = indexModel.mergePkData(gainEntries, indexEntries);
            if (pkEntries != null) {
                setupChartData(pkEntries);
                state = 0;
            } else {
                state = 2;
            }
        }
        return state;
    }

    /**
     * lists[0] is the gain series and lists[1] the index series. The index set is added first, so
     * the chart draws it beneath the gain line. chartEntries takes the gain list, so x labels come
     * from its Date payloads.
     */
    private void setupChartData(List<Entry>[] lists) {
        List<Entry> gainList = lists[0];
        chartEntries = gainList;
        List<Entry> indexList = lists[1];
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(buildLineDataSet(indexList, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c203)));
        lineDataSets.add(buildLineDataSet(gainList, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609)));
        LineData chartData = new LineData(lineDataSets);

        XAxis currentXAxis = this.chart.getXAxis();
        // The five-day scope gets one label per point, e.g. five entries give five labels; every
        // other scope gets three.
        if (scope == ChartScope.FIVE_DAT.mScope) {
            currentXAxis.setLabelCount(gainList.size());
        } else {
            currentXAxis.setLabelCount(3);
        }
        this.chart.setData(chartData);
        this.chart.invalidate();
    }

    /**
     * A single entry can't form a line, so its y is copied to x = -1 and x = 1: one entry at 0.05
     * becomes a flat line across that span. Any other size, including empty, is passed through
     * unchanged.
     */
    private LineDataSet buildLineDataSet(List<Entry> entries, int lineColor) {
        LineDataSet lineDataSet;
        if (entries.size() == 1) {
            Entry use = entries.get(0);
            List<Entry> copies = new ArrayList<>();
            copies.add(new Entry(-1f, use.getY()));
            copies.add(new Entry(1f, use.getY()));
            lineDataSet = new LineDataSet(copies, ""); // 只有一个点时画成一条水平线
        } else {
            lineDataSet = new LineDataSet(entries, ""); // 真实显示的线
        }

        LineDataSetUtils.applyStyle(lineDataSet, lineColor, 1f);
        return lineDataSet;
    }

    /**
     * Cancels and unregisters every cached model and empties both maps, so the forced loadScope
     * builds fresh models and requests from scratch.
     */
    public void refresh() {
        cancelAll(gainModels);
        cancelAll(pkIndexModels);
        loadScope(this.scope, true);
    }

    /**
     * The map is cleared after the loop, not inside it, so the key set is not changed while it is
     * being iterated.
     */
    public void cancelAll(HashMap<Integer, ? extends BaseNetworkModel> modelHashMap) {
        for (Integer s : modelHashMap.keySet()) {
            cancelModel(modelHashMap, s);
        }
        modelHashMap.clear();
    }

    private void cancelModel(HashMap<Integer, ? extends BaseNetworkModel> modelHashMap, Integer scope) {
        BaseNetworkModel model = modelHashMap.get(scope);
        if (model != null) {
            model.cancel();
            model.unRegister(this);
        }
    }

    /**
     * Must be called after inflation and before any load, because the models are built with this
     * ticker.
     */
    public void setupTicker(String ticker) {
        this.ticker = ticker;
        magicIndicator = findViewById(R.id.magic_indicator2);
        TabLayoutBinder binder = new TabLayoutBinder(magicIndicator);
        magicIndicator.setBackgroundColor(ThemeUtils.resolveThemeColor(magicIndicator.getContext(), com.talvidor.resource.R.attr.zx009));
        binder.withAdjustMode(true);
        final ChartScope[] scopes = ChartScope.values();

        // Runs before loadScope so that indexTickerId is set when the first index model is
        // created.
        setupIndexData(false);

        final ArrayList<String> indicatorTabs = new ArrayList<>();
        for (ChartScope scope : scopes) {
            indicatorTabs.add(BaseApplication.getFormattedString(scope.mTitleId));
        }

        binder.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View tabView, int tabIndex) {
                // Each tab stores its scope value as its tag, and the click listener below reads
                // that tag back to call loadScope.
                tabView.setTag(scopes[tabIndex].mScope);
            }
        });
        binder.bind(indicatorTabs, null, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));

        binder.setTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer scope = (Integer) view.getTag();
                loadScope(scope, false);
            }
        });

        // Because scope is set to this value first, loadScope would see no change; passing true is
        // what makes the first load happen.
        this.scope = scopes[1].mScope;
        loadScope(this.scope, true);
        binder.selectTab(1);
    }

    /**
     * Builds the rounded and stroked drawables that updateSwitchStyle swaps between the two switch
     * views.
     */
    private void initBackgrounds() {
        int strokeColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401);
        pkSelectedBackground = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc402),
                4f, 0f, 0f, 4f);
        profitUnselectedBackground = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc402),
                0f, 4f, 4f, 0f);
        pkUnselectedBackground = DrawableUtils.createStrokeDrawable(
                1, strokeColor, new float[]{4f, 0f, 0f, 4f});
        profitSelectedBackground = DrawableUtils.createStrokeDrawable(
                1, strokeColor, new float[]{0f, 4f, 4f, 0f});
    }

    /**
     * The empty text retries through refresh, the two switch roots change mode, and the index
     * header opens the index picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == emptyText.getId()) {
            refresh();
        } else if (id == R.id.ll_holding_switch_pk_root) {
            switchMode(1);
        } else if (id == R.id.ll_holding_switch_profit_root) {
            switchMode(2);
        } else if (id == indexContent.getId()) {
            openDetail();
        }
    }

    private void openDetail() {
        // The result returns with requestCode and is handled by activityResultListener.
        JumpRouter.jumpForResult(getContext(), ActionCollection.buildPkIndexSelectAction(ticker), requestCode);
    }

    /**
     * Does nothing when the mode is unchanged. The mode is stored before updateAxisFormatter and
     * loadScope because both read isProfitMode, and the reload is forced because the scope itself
     * has not changed.
     */
    private void switchMode(int selectedMode) {
        if (selectedMode != this.selectedMode) {
            updateSwitchStyle(selectedMode);
            this.selectedMode = selectedMode;
            updateAxisFormatter();
            loadScope(scope, true);
        }
    }

    /**
     * PK mode shows the index header row and both legend lines; profit mode hides them and gives
     * the switches the other backgrounds and colours.
     */
    private void updateSwitchStyle(int selectedMode) {
        if (selectedMode == 1) {
            pkSwitchView.setBackground(pkSelectedBackground);
            pkSwitchView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312));
            profitSwitchView.setBackground(profitSelectedBackground);
            profitSwitchView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
            indexContent.setVisibility(VISIBLE);
            profitHeader.setVisibility(VISIBLE);
            profitLine.setVisibility(VISIBLE);
            indexLine.setVisibility(VISIBLE);
        } else {
            pkSwitchView.setBackground(pkUnselectedBackground);
            pkSwitchView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
            profitSwitchView.setBackground(profitUnselectedBackground);
            profitSwitchView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312));
            indexContent.setVisibility(GONE);
            profitHeader.setVisibility(GONE);
            profitLine.setVisibility(GONE);
            indexLine.setVisibility(GONE);
        }
    }

    /**
     * Profit mode labels the right axis as plain numbers with two decimals, and PK mode as ratios,
     * to match the gain-ratio series drawn there.
     */
    private void updateAxisFormatter() {
        YAxis axisRight = chart.getAxisRight();
        if (isProfitMode()) {
            axisRight.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    return NumberFormatUtils.formatNumber(Double.valueOf(value), 2);
                }
            });
        } else {
            axisRight.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    return NumberFormatUtils.formatRatio(Double.valueOf(value));
                }
            });
        }
    }

    /**
     * attach carries the request's scope as a string, so a reply with "5" is dropped while scope 3
     * is shown. In PK mode, a reply from either model is combined with its partner's state. A
     * failed reply is shown unless the partner is still loading (1). A successful reply draws the
     * merged data if the partner is also at 0, or shows the partner's status if it is neither 0
     * nor 1. Nothing changes while the partner is still loading, and a missing partner shows 3.
     */
    @Override
    public void onLoadFinish(BaseModel model, int status, String attach, boolean useCache, boolean isBackgroundTask, boolean preResult) {
        if (!TextUtils.equals(String.valueOf(scope), attach)) return;
        if (model instanceof PortfolioHistoryGainModel) {
            PortfolioHistoryGainModel gainModel = (PortfolioHistoryGainModel) model;
            if (isProfitMode()) {
                // 收益模式
                List<Entry> entries = gainModel.getGainEntries();
                if (!CollectionUtils.isEmpty(entries)) {
                    // Profit mode draws straight from the gain entries. An empty result keeps the
                    // previous chart, and only the status is shown.
                    chartEntries = entries;
                    chart.setupLineData(entries, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), ChartSettings.getInstance().getLineWidth());
                    if (scope == ChartScope.FIVE_DAT.mScope) {
                        chart.getXAxis().setLabelCount(entries.size());
                    } else {
                        chart.getXAxis().setLabelCount(3);
                    }
                    chart.invalidate();
                }
                showState(status);
            } else {
                PortfolioPkIndexModel indexModel = pkIndexModels.get(scope);
                if (indexModel != null) {
                    int status2 = indexModel.getState();
                    if (status != 0) {
                        if (status2 != 1) {
                            showState(status);
                        }
                    } else {
                        if (status2 == 0) {
                            showState(resolveChartState(true, indexModel, gainModel));
                        } else if (status2 != 1) {
                            showState(status2);
                        }
                    }
                } else {
                    showState(3);
                }
            }
        } else if (model instanceof PortfolioPkIndexModel) {
            // Index replies are ignored in profit mode, because only the gain series is drawn
            // there.
            if (isPkMode()) {
                PortfolioHistoryGainModel gainModel = gainModels.get(scope);
                if (gainModel != null) {
                    int status2 = gainModel.getState();
                    if (status != 0) {
                        if (status2 != 1) {
                            showState(status);
                        }
                    } else {
                        if (status2 == 0) {
                            showState(resolveChartState(true, (PortfolioPkIndexModel) model, gainModel));
                        } else if (status2 != 1) {
                            showState(status2);
                        }
                    }
                } else {
                    showState(3);
                }
            }
        }
    }

    public ActivityResultListener getActivityResultListener() {
        return activityResultListener;
    }

    public boolean isPkMode() {
        return selectedMode == 1;
    }

    public boolean isProfitMode() {
        return selectedMode == 2;
    }

    /**
     * Takes the first overlap ticker stored by SearchHistoryManager for this ticker, and falls
     * back to a fixed id and label when there is none. With requestModel, every cached index model
     * gets the new id and the current scope is reloaded by force.
     */
    public void setupIndexData(boolean requestModel) {
        List<SearchResultTuple> indexList = SearchHistoryManager.getOverlapTickers(ticker);
        SearchResultTuple firstIndex = null;
        if (!indexList.isEmpty()) {
            firstIndex = indexList.get(0);
        }
        if (firstIndex == null) {
            indexTickerId = "913243980";
            indexHeader.setText("000001");
        } else {
            indexTickerId = "" + firstIndex.tickerId;
            indexHeader.setText(firstIndex.disSymbol);
        }
        if (requestModel) {
            for (Integer s : pkIndexModels.keySet()) {
                PortfolioPkIndexModel model = pkIndexModels.get(s);
                model.setIndexTickerId(indexTickerId);
            }
            // 强制重新加载
            loadScope(this.scope, true);
        }
    }

    /**
     * Draws the left, top and right edges plus a bottom line just above the tab indicator, inset
     * by the stroke width so that no edge is clipped. A 2px stroke on a 500px-wide view runs from
     * x = 2 to x = 498. Nothing is drawn until setupTicker assigns magicIndicator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (magicIndicator == null) {
            return;
        }
        Paint linePaint = this.linePaint;
        float strkeWidth = linePaint.getStrokeWidth();
        float x1 = strkeWidth;
        float x2 = getWidth() - strkeWidth;
        float y1 = strkeWidth;
        float y2 = magicIndicator.getTop();
        canvas.drawLine(x1, y1, x1, y2, linePaint);
        canvas.drawLine(x1, y1, x2, y1, linePaint);
        canvas.drawLine(x2, y1, x2, y2, linePaint);
        canvas.drawLine(x1, y2 - strkeWidth, x2, y2 - strkeWidth, linePaint);
    }
}
