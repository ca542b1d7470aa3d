/*
 * Drives the bottom control strip under a ticker chart: a row of time-range tabs, a minute popup
 * and a one-day popup hung off two of those tabs, buttons that open line-style, time-range and
 * interval dialogs, and a quick-trade entry. Each user choice funnels through updateChartControl
 * or notifyChartControl into the ChartEventListener, and through applyTimeType into
 * ChartConfigManager and the interval label. The views must be looked up in onFinishInflate before
 * setup or bindTickerInfo, and tickerKey must be set before setChartModel, which rebuilds the tabs
 * through setupTabs. The shared state is selectedIndex (range position), selectedTabIndex
 * (interval position) and isExtendedHours, which shifts every range position by two.
 * updateChartState re-derives both selections from live status supplied from outside.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TimeIntervalDialogFragmentV2;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsStandard;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.MoreOneDayTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeLayoutListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeMessageListener;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.view.QuickOrderLayoutListener;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.events.ChartEventManager;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.fullschart.adapter.AnnounceTypeAdapter;
import com.talvidor.ticker.chart.fullschart.presenter.MultiChartBottomPresenter;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detailsub.view.chartdialog.LineStyleDialogFragment;
import com.talvidor.ticker.detailsub.view.chartdialog.TimeRangeDialogFragment;
import com.talvidor.ticker.chart2.SecondKSupport;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MultiChartDetailBottomView extends MvpBaseLinearLayout implements View.OnClickListener,
        ChartEventManager.Observer {
    private static final String TAG = UsChartDetailBottomView.class.getSimpleName();
    protected MinuteIntervalTabsStandard minutePopup;
    protected OneDayTabHelper oneDayPopup;
    /**
     * Looked up once at construction; setChartModel treats a null service the same as a grid
     * column count of 1.
     */
    private FeatureSettings chartSettingService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    private PopupWindow minutePopupWindow;
    private PopupWindow oneDayPopupWindow;
    protected ChartTabLayout tabHelper;
    private TimeIntervalDialogFragmentV2 timeIntervalDialog;
    private TimeRangeDialogFragment timeRangeDialog;
    private AnnounceTypeAdapter chartListener;
    private AnnounceTypeAdapter rangeListener;
    private ChartEventListener chartControl;
    /**
     * Position into timeSpliteList and intervalTypes for the current interval, shown in
     * intervalText and passed to the interval dialog as "index".
     */
    private int selectedTabIndex;
    /**
     * Parallel to the interval positions: the interval dialog listener sends intervalTypes[index]
     * to onIndexToggled.
     */
    private int[] intervalTypes;
    private boolean isCompactMode;
    private LinearLayout popLayout;
    /**
     * Passed with each chart type to the presenter's getChartType to get the interval position
     * that applyTimeType saves and displays.
     */
    private String periodCode = "w";
    private View setting1View;
    private View setting5View;
    private View shadowLayout;
    private TextView intervalText;
    private TextView tradeText;
    private AppCompatImageView tradeDownArrow;
    private View tradeButton;
    private View setting1Left;
    private View setting5Left;
    private AppCompatImageView landSettingIcon;
    private boolean isEodModel;
    private View indicatorLeft;
    /**
     * Index into drawStyles for the current line style; findDrawStyleIndex falls back to 0, so
     * this always names a real entry once drawStyles is non-empty.
     */
    private int drawStyleIndex;
    private UsChartBottomPresenter.ChartStyle[] drawStyles;
    private TalvidorTextView indicatorText;
    private View indicatorSetting;
    /**
     * Labels for the interval positions, loaded from a resource array in initViews; a null or
     * short list makes applyTimeType stop before touching the interval label.
     */
    private ArrayList<String> timeSpliteList;
    private String[] timeSpliteNames;
    private MagicIndicator magicIndicator;
    /**
     * Position in the time-range list, or -1 when no range is chosen. With isExtendedHours the
     * first two positions belong to the pre and after entries, so chartItems[i] sits at i + 2.
     */
    private int selectedIndex = -1;
    /**
     * Interval position handed to the interval dialog and range adapter as disabled;
     * updateChartState sets it to 11 when not live and -1 when live.
     */
    private int disableIndex = -1;
    /**
     * Range position handed to the range dialog as disabled; updateChartState derives it from live
     * status and the extended-hours offset.
     */
    private int disableRangeIndex = -1;
    /**
     * Tab definitions built by setupTabs; each tab view stores its chartItems entry's chartType as
     * its tag, which the click listeners read back.
     */
    private ChartLabels.ChartPeriod[] chartItems;
    /**
     * Set by updateChartState when BaseUsChartModel reports a special chart status; it makes the
     * index fall back to a default and makes setCompactMode replay updateChartState.
     */
    private boolean isRefreshPending = false;
    private boolean isRealtimeChart = true;
    private boolean isChartModelSet;
    /**
     * Switches on the pre/after entries and the one-day popup; only setChartModel sets it true,
     * and only for a non-realtime chart whose ticker shows the daily switch with a single grid
     * column.
     */
    private boolean isExtendedHours;
    /**
     * The draw type of the current line style, sent to the line-style dialog as its initial
     * "mStyle".
     */
    private int chartDrawType = -1;
    private TickerKey tickerKey;
    /**
     * When set, a non-realtime selection with no chart type looks its interval up in chartItems
     * instead of through ChartHelper.getChartTypeIndex.
     */
    private boolean isTimeRangeLocked;
    /**
     * Last values given to updateChartState; kept so setCompactMode can replay that call with the
     * same arguments.
     */
    private boolean isLive = true;
    private int chartStatus;
    private boolean isMinuteOnly;
    private boolean clickLocked;
    private BaseTickerTradeLayout tradeLayout;
    private TickerTradeApi tradeTickerApi;
    /**
     * Trade service callbacks: a message shows the trade shadow layout and puts the text on the
     * trade button, a dismiss hides the layout again.
     */
    private TickerTradeMessageListener tradeStateListener = new TickerTradeMessageListener() {
        @Override
        public void onShowMessage(int type, String message) {
            setTradeLayoutVisibility(true);
            setTradeLayoutUI(message);
        }

        @Override
        public void onDismiss() {
            setTradeLayoutVisibility(false);
        }
    };
    private TradeInfoClickListener tradeInfoClickListener;
    private boolean showQuickTrade = false;
    private TickerData tickerInfo;
    /**
     * Handles clicks on the minute tab. The first click on an unselected tab only marks it
     * selected; a click on the already selected tab opens the dropdown. Either way the chart
     * switches to the tab's stored type and the range selection follows.
     */
    private View.OnClickListener minuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (minutePopup == null) return;
            // The popup is at least 100dp wide, or as wide as the tab's root layout when that is
            // wider; the width is reapplied on every click because the tab can resize.
            int width = (int) (Math.max(ChartUtils.dpToPx(100f), minutePopup.rootLayout.getWidth()));
            if (minutePopupWindow == null) {
                minutePopupWindow = minutePopup.buildPopupWindow(width);
            } else {
                minutePopupWindow.setWidth(width);
            }
            try {
                // Dismissing before showing keeps a second click from stacking another dropdown on
                // the one already open.
                if (minutePopup.isTabSelected()) {
                    if (minutePopupWindow.isShowing()) {
                        minutePopupWindow.dismiss();
                    }
                    // A negative vertical offset of 300dp moves the dropdown up above the tab
                    // instead of below it.
                    minutePopupWindow.showAsDropDown(v, 0, -ScreenUtils.dpToPx(v.getContext(), 300f));
                } else {
                    minutePopup.setTabSelected(true);
                }
            } catch (Exception e) {
                Logger2.error(TAG, e.getMessage());
            }

            // The tag is the Integer chartType set in onCreateTab or by the minute popup; the
            // unboxing cast throws if a tab view has no tag.
            int chartTypeV2 = (int) v.getTag();
            updateChartControl(chartTypeV2);
            // With the third argument false, applyTimeType stores -1 as the chart type and keeps
            // only the interval.
            boolean isNeedSave = false;
            applyTimeType(chartTypeV2, true, isNeedSave);
            try {
                // Minute intervals are mapped through ChartHelper.getChartTypeIndex rather than
                // findChartTypeIndex, because their types need not appear in chartItems.
                MultiChartDetailBottomView.this.selectedIndex = ChartHelper.getChartTypeIndex(chartTypeV2, MultiChartDetailBottomView.this.isExtendedHours);
                indicatorText.setText(ChartLabels.getChartLabel(chartTypeV2));
                if (popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setVisibility(View.GONE);
                }
                if (chartListener != null) {
                    chartListener.setSelectedPosition(MultiChartDetailBottomView.this.selectedIndex);
                }
                resetSettingArrows();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles clicks on the one-day tab. Like the minute tab, a click on an unselected tab selects
     * it, and a click on the selected tab opens its popup.
     */
    private View.OnClickListener oneDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final OneDayTabHelper helper = oneDayPopup;
            if (helper == null) return;
            // The one-day popup only exists in extended-hours mode, so clicks are ignored
            // otherwise.
            if (!isExtendedHours) return;

            int width = (int) (Math.max(ChartUtils.dpToPx(100f), helper.rootLayout.getWidth()));
            if (oneDayPopupWindow == null) {
                oneDayPopupWindow = helper.buildPopupWindow(width);
            } else {
                oneDayPopupWindow.setWidth(width);
            }
            if (helper.isTabSelected()) {
                try {
                    if (oneDayPopupWindow != null && oneDayPopupWindow.isShowing()) {
                        oneDayPopupWindow.dismiss();
                    }
                    // Shifting up by the popup height plus the tab height places the popup's
                    // bottom edge at the tab's top, 15dp in from its left.
                    final int top = helper.popupHeight;
                    oneDayPopupWindow.showAsDropDown(v, ScreenUtils.dpToPx(v.getContext(), 15f), -top - v.getHeight());
                } catch (Exception e) {
                    Logger2.error(TAG, e.getMessage());
                }
            } else {
                // Only types that PeriodTypeUtils.isTypeOne accepts are sent to the chart control,
                // and applyTimeType is not called, so this path saves nothing to
                // ChartConfigManager.
                helper.setTabSelected(true);
                int chartType = (int) v.getTag();
                if (PeriodTypeUtils.isTypeOne(chartType)) {
                    updateChartControl(chartType);
                }
                try {
                    indicatorText.setText(ChartLabels.getChartLabel(chartType));
                    MultiChartDetailBottomView.this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, chartType, MultiChartDetailBottomView.this.isExtendedHours);
                    if (chartListener != null) {
                        chartListener.setSelectedPosition(MultiChartDetailBottomView.this.selectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };


    public MultiChartDetailBottomView(Context context) {
        super(context);
    }

    public MultiChartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChartDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in detachPresenter.
        ChartEventManager.getInstance().register(this);

        // Draw styles are loaded only once, so setChartDrawType and updateSettingIcon can index
        // them from here on.
        if (drawStyles == null) {
            drawStyles = UsChartBottomPresenter.getChartStyles();
        }
        // timeSpliteNames and timeSpliteList hold the same labels in the same order; the list is
        // what the label and guard code read.
        timeSpliteNames = getContext().getResources().getStringArray(com.talvidor.ticker.R.array.timesplite_array_multi);
        intervalTypes = UsChartBottomPresenter.getSubChartTypes();
        timeSpliteList = new ArrayList<>();
        timeSpliteList.addAll(Arrays.asList(timeSpliteNames));

        int chartType = -1;
        int interval = -1;
        // A DefaultIntervalProvider found through EventDispatcher can override the start-up chart
        // type and interval; values of -1 or below keep the defaults from ChartConfigManager.
        ChartMarkerProvider.DefaultIntervalProvider iExtraJason = EventDispatcher.findListener(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        if (iExtraJason != null) {
            chartType = iExtraJason.getDefaultPeriod();
            interval = iExtraJason.getMarkerInterval();
        }

        // A provider chart type of 0 or above wins; otherwise the draw type saved in
        // ChartConfigManager is used.
        setChartDrawType(chartType >= 0 ? chartType : ChartConfigManager.getInstance().getChartDrawType());
        applyIntervalIndex(interval);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMultiChartPresenter();
    }

    protected MultiChartBottomPresenter createMultiChartPresenter() {
        return new MultiChartBottomPresenter();
    }

    /**
     * Despite its parameter name this takes an interval code: a code of 0 or above is turned into
     * a name, otherwise the saved interval name is used, and the name is then turned into the
     * position shown in intervalText.
     */
    protected void applyIntervalIndex(int chartType) {
        String interval = ChartConfigManager.getInstance().getInterval();
        if (chartType >= 0) {
            interval = ChartIntervalUtil.chartCodeToName(chartType);
        }
        int index = ChartIntervalUtil.stringToIntervalIndex(interval, false);
        selectedTabIndex = index;
        updateIntervalText(selectedTabIndex);
    }

    /**
     * Out-of-range positions, including -1, leave the label as it was.
     */
    protected void updateIntervalText(int index) {
        if (this.intervalText == null) return;
        if (index < timeSpliteList.size() && index >= 0) {
            intervalText.setText(timeSpliteList.get(index));
        }
    }

    /**
     * The child views exist only after inflation, so the lookups and listeners are set here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPresenter();
    }

    /**
     * Caches the child views, attaches this class as their click listener and builds the tab
     * helper over the MagicIndicator; the setting icon and interval label are refreshed because
     * initViews may already have picked values.
     */
    private void initPresenter() {
        this.setting1View = findViewById(com.talvidor.ticker.R.id.setting1);
        this.setting5View = findViewById(com.talvidor.ticker.R.id.setting5);
        this.intervalText = findViewById(com.talvidor.ticker.R.id.btn_interval);
        this.tradeButton = findViewById(com.talvidor.ticker.R.id.btn_trade);
        this.shadowLayout = findViewById(com.talvidor.ticker.R.id.shawLayout);
        this.tradeDownArrow = findViewById(com.talvidor.ticker.R.id.trade_down_arrow);
        this.tradeText = findViewById(com.talvidor.ticker.R.id.txt_trade);
        this.setting1Left = findViewById(com.talvidor.ticker.R.id.setting1_left);
        this.setting5Left = findViewById(com.talvidor.ticker.R.id.setting5_left);
        this.indicatorLeft = findViewById(com.talvidor.ticker.R.id.indicator_left);

        this.setting1View.setOnClickListener(this);
        this.setting5View.setOnClickListener(this);
        this.tradeButton.setOnClickListener(this);


        indicatorSetting = findViewById(com.talvidor.ticker.R.id.setting_indicator);
        indicatorSetting.setOnClickListener(this);
        indicatorText = findViewById(com.talvidor.ticker.R.id.btn_indicator);

        magicIndicator = findViewById(com.talvidor.ticker.R.id.magic_indicator);

        landSettingIcon = findViewById(com.talvidor.ticker.R.id.land_chart_value_setting);

        // Tabs are created without follow-touch scrolling, so the indicator moves only when a tab
        // is selected.
        tabHelper = new ChartTabLayout(magicIndicator, false);
        tabHelper.withAdjustMode(false);
        tabHelper.getNavigator().setFollowTouch(false);

        // Repeats what initViews did, since landSettingIcon and intervalText may not have existed
        // then.
        updateSettingIcon(drawStyleIndex, true);
        updateIntervalText(selectedTabIndex);
    }

    /**
     * Stores the ticker and hands its key to the presenter, then wires the trade service; unlike
     * bindTickerInfo it does not rebuild the tabs.
     */
    public void setup(TickerData data) {

        this.tickerInfo = data;
        if (data != null) {
            this.tickerKey = data.tickerKey;
            ((MultiChartBottomPresenter) this.presenter).setSettings(tickerKey);
        }
        initTradeService();
    }

    /**
     * Resets extended hours and rebuilds the tabs for the new ticker before wiring the trade
     * service; isLand is not read here.
     */
    public void bindTickerInfo(TickerData tickerInfo, boolean isLand) {
        this.tickerInfo = tickerInfo;
        if (tickerInfo != null) {
            this.tickerKey = tickerInfo.tickerKey;
            ((MultiChartBottomPresenter) this.presenter).setSettings(tickerKey);
            // setChartModel is the only place that turns extended hours back on, so it must run
            // after this call to restore the pre/after entries.
            this.isExtendedHours = false;
            this.setupTabs();
        }
        initTradeService();
    }

    public void setChartControlInterFace(ChartEventListener chartControl) {
        this.chartControl = chartControl;
    }

    /**
     * Marks the chart as realtime or daily, decides extended hours, shows or hides the line-style
     * and interval buttons, and rebuilds the tabs. Reads tickerKey, so a ticker must have been set
     * first.
     */
    public void setChartModel(boolean isDayChart) {
        this.isChartModelSet = true;
        this.isRealtimeChart = isDayChart;

        this.isExtendedHours = false;

        if (!isRealtimeChart) {
            // Extended hours need a daily chart, a ticker that shows the daily switch, and either
            // no settings service or exactly one grid column.
            if (tickerKey.isShowDailyChartSwitch() && (chartSettingService == null || chartSettingService.getGridColumns() == 1)) {
                this.isExtendedHours = true;
            }
        }

        // The line-style and interval buttons apply only to realtime charts, so both are gone on a
        // daily chart.
        setting1View.setVisibility(isRealtimeChart ? VISIBLE : GONE);
        setting5View.setVisibility(isRealtimeChart ? VISIBLE : GONE);

        setupTabs();
    }


    /**
     * One-way switch; nothing in this class clears it.
     */
    public void lockTimeRange() {
        this.isTimeRangeLocked = true;
    }

    /**
     * EOD mode has no interval choice, so the interval button is hidden; setupTabs also limits the
     * tabs to daily-only items.
     */
    public void setIsEodModel(boolean isEodModel) {
        this.isEodModel = isEodModel;
        this.setting5View.setVisibility(isEodModel ? GONE : VISIBLE);
    }

    /**
     * Rebuilds the tab row from scratch: drops old popups, picks the tab list, finds the minute
     * and one-day positions, installs creation and click listeners, sets titles, then picks a
     * default chart type and interval and applies them with notification.
     */
    public void setupTabs() {
        // Old popups are bound to tab views that are about to be replaced, so they are dropped
        // before the new titles create fresh ones.
        clearPopups();
        chartItems = ChartHelper.getMainChartTypes(!this.isRealtimeChart);
        if (this.isEodModel) {
            chartItems = ChartHelper.getDailyOnly();
            this.isExtendedHours = false;
        }

        // 生成tab 项目
        int tabOneIndex = -1;
        // The loop compares string resource ids to find the minute and one-day tabs; if none
        // match, both stay -1 and no popup is built.
        int tabMinutesIndex = -1;
        String[] tabNames = new String[chartItems.length];
        for (int i = 0; i < chartItems.length; i++) {
            int title = chartItems[i].resId;
            tabNames[i] = getContext().getString(title);
            if (title == MiniBaseChartLayout.ChartType.Minute.resId) {
                tabMinutesIndex = i;
            } else if (title == MiniBaseChartLayout.ChartType.OneDay.resId) {
                tabOneIndex = i;
            }
        }

        // Outside extended hours the one-day tab is treated as an ordinary tab, so it gets no
        // popup and no special title.
        if (!isExtendedHours) {
            tabOneIndex = -1;
        }

        // Lets the navigator restore the selected tab after the titles are laid out again.
        tabHelper.getNavigator().setReselectWhenLayout(true);
        final int tab1Index = tabMinutesIndex;
        final int tabAIndex = tabOneIndex;
        tabHelper.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View view, int index) {
                // Every tab's tag holds its chart type, which the click listeners unbox as an int.
                view.setTag(chartItems[index].chartType);
                if (index == tab1Index) {
                    // The minute popup opens on the last chosen period, read from the same
                    // AppSettings key the popup's click handler writes, defaulting to 311.
                    final int tempPeriod = AppSettings.getInstance().getInt("full_minute_k_config", 311);
                    int resultPeriod = tempPeriod;

                    // Reduces to: the ticker is known, the period is in PeriodTypeUtils' 600
                    // group, and the user is either logged out or on an exchange without second-K
                    // support; then the period falls back to 311.
                    if ((!AccountUtils.checkLoggedIn(false)
                            && tickerInfo != null && tickerInfo.tickerKey != null && PeriodTypeUtils.isGroup600(tempPeriod))
                            || (tickerInfo != null && tickerInfo.tickerKey != null && PeriodTypeUtils.isGroup600(tempPeriod)
                            && !SecondKSupport.isSecondKSupported(tickerInfo.tickerKey.getExchangeCode()))) {
                        resultPeriod = 311;
                    }

                    setupMinutePopup(view, resultPeriod);
                } else if (index == tabAIndex && view instanceof MoreOneDayTitleView) {
                    setupOneDayPopup((MoreOneDayTitleView) view);
                }
            }
        });
        // Routes tab clicks by comparing the clicked view with each popup's root layout; choosing
        // one special tab clears the other's selected state, and any other tab goes to
        // onTabSelected.
        tabHelper.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int chartTypeV2 = (int) v.getTag();
                if (minutePopup != null && minutePopup.rootLayout == v) {
                    minuteClickListener.onClick(v);
                    if (oneDayPopup != null) {
                        oneDayPopup.setTabSelected(false);
                    }
                } else if (oneDayPopup != null && oneDayPopup.rootLayout == v) {
                    oneDayClickListener.onClick(v);
                    if (minutePopup != null) {
                        minutePopup.setTabSelected(false);
                    }
                } else {
                    onTabSelected(chartTypeV2);
                }
            }
        });
        tabHelper.setTextSizeRes(com.talvidor.resource.R.dimen.td05);
        // Titles go in after both listeners are set, since the helper creates the tab views here
        // and calls onCreateTab for each.
        tabHelper.setTitlesWithSpecials(tabNames, tabMinutesIndex, tabOneIndex);

        // The defaults start from the saved chart type and the saved interval code.
        final int chartTypeIN = ChartConfigManager.getInstance().getChartType();
        int defChartType = chartTypeIN;

        final int intervalCode = ChartIntervalUtil.stringToChartCode(ChartConfigManager.getInstance().getInterval());
        int defInterval = intervalCode;

        // A minute-special type saved for an extended-hours chart is replaced by 101 when extended
        // hours are off.
        if (PeriodTypeUtils.isMinuteSpecial(chartTypeIN) && !this.isExtendedHours) {
            defChartType = 101;
        }

        // EOD mode always starts on type 201, overriding the saved type.
        if (this.isEodModel) {
            defChartType = 201;
        }

        // 设置一天为默认展示
        if (defChartType == -1 && defInterval == -1) {
            defChartType = 101;
        }

        // A provider here overrides only with positive values, and it is asked for
        // getCalculateInterval where initViews asked for getDefaultPeriod.
        ChartMarkerProvider.DefaultIntervalProvider iExtraJason = EventDispatcher.findListener(this, ChartMarkerProvider.DefaultIntervalProvider.class);
        if (iExtraJason != null) {
            int chartType = iExtraJason.getCalculateInterval();
            int interval = iExtraJason.getMarkerInterval();
            if (chartType > 0) {
                defChartType = chartType;
            }
            if (interval > 0) {
                defInterval = interval;
            }
        }

        // Selects the tab, updates the labels and tells the chart control, all with the defaults
        // just resolved.
        applySelection(defChartType, defInterval, true);
    }

    /**
     * Handles clicks on an ordinary tab: both popup tabs are deselected, the range position is
     * recalculated and the chart switches to the tab's type.
     */
    protected void onTabSelected(int chartTypeV2) {
        setCurrentTabByType(chartTypeV2);
        if (minutePopup != null) {
            minutePopup.setTabSelected(false);
        }
        if (oneDayPopup != null) {
            oneDayPopup.setTabSelected(false);
        }

        this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, chartTypeV2, MultiChartDetailBottomView.this.isExtendedHours);
        updateChartControl(chartTypeV2);

        // The chart type is saved only for realtime charts or for minute-special and basic period
        // types; other daily tabs save just the interval.
        boolean isNeedSave = isRealtimeChart || PeriodTypeUtils.isMinuteSpecial(chartTypeV2) || PeriodTypeUtils.isPeriodBasic(chartTypeV2);
        applyTimeType(chartTypeV2, true, isNeedSave);
        try {
            indicatorText.setText(ChartLabels.getChartLabel(chartTypeV2));
            if (popLayout.getVisibility() == View.VISIBLE) {
                popLayout.setVisibility(View.GONE);
            }
            if (chartListener != null) {
                chartListener.setSelectedPosition(MultiChartDetailBottomView.this.selectedIndex);
            }
            resetSettingArrows();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the interval label, then the tab and range selection, then optionally the chart
     * control; the order lets selectTimeRange override the label only where it sets a chart type.
     */
    protected void applySelection(int chartType, int interval, boolean notify) {
        applyIntervalIndex(interval);
        selectTimeRange(chartType, interval);
        if (notify) {
            notifyChartControl(chartType, interval);
        }
    }

    /**
     * An unknown draw type falls back to style 0 through findDrawStyleIndex.
     */
    public void setChartDrawType(int type) {
        this.drawStyleIndex = findDrawStyleIndex(type, drawStyles);
        updateSettingIcon(drawStyleIndex, true);
    }

    /**
     * Keeps drawStyleIndex and chartDrawType in step with the icon; landSettingIcon may be null
     * before inflation, in which case only the fields change.
     */
    private void updateSettingIcon(int index, boolean isEnable) {
        this.drawStyleIndex = index;
        this.chartDrawType = drawStyles[drawStyleIndex].chart_draw_Type;
        if (landSettingIcon != null) {
            if (isEnable) {
                landSettingIcon.setImageResource(drawStyles[drawStyleIndex].resId);
            } else {
                landSettingIcon.setImageResource(drawStyles[drawStyleIndex].disableResId);
            }
        }
    }

    /**
     * Chooses which tab and range entry to show. With a chart type, a realtime chart selects it
     * directly; a daily chart selects the chart type if it is minute-special or basic, else the
     * interval, else falls back to 101. Without one, a realtime chart clears the selection and a
     * daily chart selects the interval.
     */
    private void selectTimeRange(int chartType, int interval) {
        if (chartType != -1) {
            if (isRealtimeChart) {
                this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, chartType, MultiChartDetailBottomView.this.isExtendedHours);
                setCurrentTabByType(chartType);
            } else {
                boolean isNeedSave = PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType);
                if (isNeedSave) {
                    setCurrentTabByType(chartType);
                } else if (interval != -1) {
                    setCurrentTabByType(interval);
                } else {
                    chartType = 101;
                    setCurrentTabByType(chartType);
                }
                this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, chartType, MultiChartDetailBottomView.this.isExtendedHours);
            }
            indicatorText.setText(ChartLabels.getChartLabel(chartType));
        } else if (isRealtimeChart) {
            this.selectedIndex = -1;
            tabHelper.selectTab(-2);
            indicatorText.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
        } else {
            // Intraday intervals go through ChartHelper.getChartTypeIndex unless the time range is
            // locked, in which case their position is looked up in chartItems.
            if (PeriodTypeUtils.isIntradayPeriod(interval) && !isTimeRangeLocked) {
                this.selectedIndex = ChartHelper.getChartTypeIndex(interval, this.isExtendedHours);
            } else {
                this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, interval, MultiChartDetailBottomView.this.isExtendedHours);
            }
            indicatorText.setText(ChartLabels.getChartLabel(interval));
            setCurrentTabByType(interval);
        }
    }

    /**
     * Sends the initial selection to the chart control with the flag true. Daily charts send the
     * chart type when it is minute-special or basic, else the interval if set, else the chart
     * type. Realtime charts send the chart type, else the interval as an index, else 101.
     */
    private void notifyChartControl(int chartType, int interval) {
        if (!isRealtimeChart) {
            if (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType)) {
                chartControl.onChartTypeToggled(chartType, true);
            } else if (interval != -1) {
                chartControl.onChartTypeToggled(interval, true);
            } else {
                chartControl.onChartTypeToggled(chartType, true);
            }
        } else {
            if (chartType != -1) {
                chartControl.onChartTypeToggled(chartType, true);
            } else if (interval != -1) {
                chartControl.onIndexToggled(interval, true);
            } else {
                chartControl.onChartTypeToggled(101, true);
            }
        }
    }

    /**
     * Sends a user choice to the chart control with the flag false. Realtime charts always toggle
     * a chart type; daily charts toggle a chart type only for minute-special or basic types and
     * otherwise toggle an index.
     */
    private void updateChartControl(int chartType) {
        if (isRealtimeChart) {
            chartControl.onChartTypeToggled(chartType, false);
        } else {
            if (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType)) {
                chartControl.onChartTypeToggled(chartType, false);
            } else {
                chartControl.onIndexToggled(chartType, false);
            }
        }
    }


    /**
     * Converts the chart type to an interval position through the presenter, optionally saves it,
     * and updates the range adapter and interval label. enablePersistence false skips saving
     * entirely and makes the third argument irrelevant; with saving, apply false stores -1 instead
     * of the chart type.
     */
    private void applyTimeType(int chartType, boolean enablePersistence, boolean apply) {
        int intervalCode = ((MultiChartBottomPresenter) presenter).getChartType(chartType, periodCode);
        if (enablePersistence) {
            if (apply) {
                ChartConfigManager.getInstance().saveChartSetting(chartType, ChartIntervalUtil.intervalIndexToNameOffset(intervalCode));
            } else {
                ChartConfigManager.getInstance().saveChartSetting(-1, ChartIntervalUtil.intervalIndexToNameOffset(intervalCode));
            }
        }

        // An intervalCode equal to the list size passes here, but the bounds test below keeps it
        // from reaching get.
        if (timeSpliteList == null || timeSpliteList.size() < intervalCode) {
            return;
        }

        selectedTabIndex = intervalCode;

        // The range adapter learns the new interval position along with the disabled interval
        // position.
        if (rangeListener != null) {
            rangeListener.setSelection(intervalCode, disableIndex);
        }

        if (selectedTabIndex < timeSpliteList.size() && selectedTabIndex >= 0) {
            intervalText.setText(timeSpliteList.get(selectedTabIndex));
        }
    }


    /**
     * true gives the three setting buttons equal weight, shows the indicator button and hides the
     * tab row; false shrinks the buttons to their content and shows the tabs instead. The trade
     * shadow layout is resized in both cases.
     */
    private void setSettingWeight(boolean showTimeInterval) {
        if (showTimeInterval) {
            setting1View.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            setting5View.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            indicatorSetting.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            LinearLayout.LayoutParams t_f = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
            indicatorSetting.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
        } else {
            setting1View.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setting5View.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            indicatorSetting.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);

        }
        // Assumes the shadow layout's parent is a LinearLayout, since the params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams trade_m = (LinearLayout.LayoutParams) shadowLayout.getLayoutParams();
        // Compact mode makes the trade area 99dp by 38dp and leaves any earlier left margin in
        // place; otherwise it is 99dp by 42dp with a 5dp left margin.
        if (isCompactMode) {
            trade_m.width = DensityUtils.dpToPx(getContext(), 99);
            trade_m.height = DensityUtils.dpToPx(getContext(), 38);
            shadowLayout.setLayoutParams(trade_m);

        } else {
            trade_m.width = DensityUtils.dpToPx(getContext(), 99);
            trade_m.height = DensityUtils.dpToPx(getContext(), 42);
            trade_m.leftMargin = DensityUtils.dpToPx(getContext(), 5);
            shadowLayout.setLayoutParams(trade_m);

        }
    }


    /**
     * The setting buttons are shown unless compact mode is on without ignoreMode. When a special
     * chart state is pending, updateChartState is replayed 60ms later with the last stored values,
     * after the relayout.
     */
    public void setCompactMode(boolean compactMode, boolean ignoreMode) {
        this.isCompactMode = compactMode;
        setSettingWeight(!compactMode || ignoreMode);
        if (isRefreshPending) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateChartState(MultiChartDetailBottomView.this.isLive, MultiChartDetailBottomView.this.chartStatus, MultiChartDetailBottomView.this.isMinuteOnly);
                }
            }, 60);
        }
    }

    /**
     * Each id is tested in a separate if, so one view triggers one action; the arrow beside the
     * pressed button is turned 180 degrees while its dialog is open and resetSettingArrows turns
     * it back.
     */
    @Override
    public void onClick(View v) {
        // While locked, all four buttons ignore clicks.
        if (clickLocked) {
            return;
        }

        if (v.getId() == com.talvidor.ticker.R.id.setting1) {
            openLineStyleDialog();
            setting1Left.setRotation(180);
        }

        if (v.getId() == com.talvidor.ticker.R.id.setting_indicator) {
            showTimeRangeDialog();
            indicatorLeft.setRotation(180);
        }

        if (v.getId() == com.talvidor.ticker.R.id.setting5) {
            showTimeIntervalDialog();
            setting5Left.setRotation(180);
        }

        if (v.getId() == com.talvidor.ticker.R.id.btn_trade) {
            toggleQuickTrade();
        }
    }

    /**
     * Turns the range items into labels; with isExt the pre and after labels are inserted at
     * positions 0 and 1, which is the +2 shift findChartTypeIndex adds and mapIndexToChartType
     * removes.
     */
    private ArrayList<String> buildRangeLabels(ChartLabels.ChartPeriod[] list, boolean isExt) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Context context = getContext();

        for (ChartLabels.ChartPeriod item : list) {
            arrayList.add(context.getResources().getString(item.resId));
        }

        if (isExt) {
            arrayList.add(0, context.getResources().getString(ChartLabels.ChartPeriod.PRE.resId));
            arrayList.add(1, context.getResources().getString(ChartLabels.ChartPeriod.AFTER.resId));
        }

        return arrayList;
    }

    /**
     * Opens the time-range dialog over either the current tabs (realtime) or ChartHelper's long
     * range list (daily), with the current and disabled range positions. The chosen position is
     * mapped back to a chart type, applied and saved, and then mirrored in the tab row.
     */
    private void showTimeRangeDialog() {

        ChartLabels.ChartPeriod[] list = this.chartItems;
        final boolean isHistory = !isRealtimeChart;
        // A daily chart offers the long range list, whose positions need not match the tab
        // positions; the listener compensates when selecting a tab.
        if (isHistory) {
            list = ChartHelper.getRangeTypesLong();
        }

        //获取时间选择数据
        ArrayList<String> arrayList = buildRangeLabels(list, this.isExtendedHours);

        // Only one range dialog is kept; an earlier one is dismissed before a new one replaces it.
        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
        }
        timeRangeDialog = new TimeRangeDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("dateRangeList", arrayList);
        // selectedIndex is already in list coordinates, including the +2 shift when extended hours
        // are on.
        bundle.putInt("dateRangeIndex", selectedIndex);
        bundle.putInt("disableRangeIndex", disableRangeIndex);
        timeRangeDialog.setArguments(bundle);

        final ChartLabels.ChartPeriod[] fManager = list;
        timeRangeDialog.setRangeSelectedListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer index, Boolean aBoolean) {
                selectedIndex = index;
                // The mapping uses the list captured when the dialog opened, so a later setupTabs
                // does not change which type a position means.
                final int chartType = mapIndexToChartType(fManager, index, isExtendedHours);

                updateChartControl(chartType);

                boolean isNeedSave = true;
                applyTimeType(chartType, true, isNeedSave);

                try {
                    if (popLayout.getVisibility() == View.VISIBLE) {
                        popLayout.setVisibility(View.GONE);
                    }
                    indicatorText.setText(ChartLabels.getChartLabel(chartType));

                    if (tabHelper != null) {
                        // In extended-hours mode types 101, 103 and 104 live in the one-day tab at
                        // position 0; a daily position of 9 or more falls into the minute popup at
                        // tab 7; any other position is shifted back by 2 to its tab.
                        if (isExtendedHours) {
                            if (chartType == 101 || chartType == 103 || chartType == 104) {
                                tabHelper.selectTab(0);
                                if (oneDayPopup != null) {
                                    oneDayPopup.selectTab(chartType);
                                }

                            } else if (isHistory && index >= 9) {
                                tabHelper.selectTab(7);

                                if (minutePopup != null) {
                                    minutePopup.selectTab(chartType);
                                }

                            } else {
                                tabHelper.selectTab(index - 2);

                            }

                        } else {

                            // Without extended hours there is no shift, so daily positions from 7
                            // up belong to the minute popup at tab 7 and others map to the same
                            // tab position.
                            if (isHistory && index >= 7) {
                                tabHelper.selectTab(7);
                                if (minutePopup != null) {
                                    minutePopup.selectTab(chartType);
                                }

                            } else {
                                tabHelper.selectTab(index);

                            }

                        }

                    }

                    resetSettingArrows();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return null;
            }
        });
        try {
            // The dialog needs a FragmentActivity context; a failed cast or show is caught and
            // printed, and no dialog appears.
            timeRangeDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> buildLabelList(ChartLabels.ChartPeriod[] list) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Context context = getContext();
        for (ChartLabels.ChartPeriod item : list) {
            arrayList.add(context.getResources().getString(item.resId));
        }
        return arrayList;
    }

    /**
     * Opens the interval dialog with the minute, hour and day label lists, the current interval
     * position and the disabled position. A choice updates the interval label, tells the chart
     * control, and clears any time-range selection.
     */
    private void showTimeIntervalDialog() {
        //获取时间选择数据
        ArrayList<String> secondList = new ArrayList<String>();
        ChartHelper.getSecondChartTypes();

        ChartLabels.ChartPeriod[] minuteList = ChartHelper.getMinuteIntervals();
        ChartLabels.ChartPeriod[] hourList = ChartHelper.getHourIntervals();
        ChartLabels.ChartPeriod[] dayList = ChartHelper.getDayIntervals();

        // Only one interval dialog is kept at a time, as with the range dialog.
        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }
        timeIntervalDialog = new TimeIntervalDialogFragmentV2();
        final Bundle bundle1 = new Bundle();

        bundle1.putStringArrayList("secondList", secondList);
        bundle1.putStringArrayList("minList", buildLabelList(minuteList));
        bundle1.putStringArrayList("hourList", buildLabelList(hourList));
        bundle1.putStringArrayList("dayList", buildLabelList(dayList));

        bundle1.putInt("index", selectedTabIndex);
        bundle1.putInt("disableIndex", disableIndex);
        timeIntervalDialog.setArguments(bundle1);

        timeIntervalDialog.setSelectListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer index, Boolean aBoolean) {
                // A null label list or a position past its size ends the callback with nothing
                // applied.
                if (timeSpliteList == null || timeSpliteList.size() < index) {
                    return null;
                }

                ChartConfigManager.getInstance().saveChartSetting(-1, ChartIntervalUtil.intervalIndexToNameOffset(index));

                // A position below the range adapter's first enabled position only hides popLayout
                // and returns, leaving selectedTabIndex, the label and the chart unchanged.
                if (rangeListener != null && index < rangeListener.getMinEnabledIndex()) {
                    if (popLayout != null) {
                        popLayout.setVisibility(View.GONE);
                    }
                    return null;
                }

                // From here the choice is applied: label, adapter and popLayout first, then the
                // chart control with the matching entry of intervalTypes.
                selectedTabIndex = index;

                if (selectedTabIndex < timeSpliteList.size() && selectedTabIndex >= 0) {
                    intervalText.setText(timeSpliteList.get(selectedTabIndex));
                }

                if (rangeListener != null) {
                    rangeListener.setSelectedPosition(index);
                }

                if (popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                }

                chartControl.onIndexToggled(intervalTypes[index], false);

                // Choosing an interval clears the time range: no tab selected, the generic label,
                // and selectedIndex -1, the same state resetTimeRange sets.
                if (tabHelper != null) {
                    tabHelper.selectTab(-2);
                }
                indicatorText.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
                selectedIndex = -1;
                if (chartListener != null) {
                    chartListener.setSelectedPosition(-1);
                }

                resetSettingArrows();
                return null;
            }
        });
        try {
            timeIntervalDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLineStyleDialog() {
        showLineStyleDialog();
    }

    /**
     * The dialog opens on the current draw type; its callback returns the chosen draw type, which
     * is turned back into a style index for the icon and the chart control.
     */
    private void showLineStyleDialog() {
        try {
            LineStyleDialogFragment lineStyleDialogFragment = new LineStyleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mStyle", chartDrawType);
            lineStyleDialogFragment.setArguments(bundle);
            lineStyleDialogFragment.setStyleSelectListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer index) {
                    // A draw type with no matching style falls back to index 0 and style 0's icon.
                    MultiChartDetailBottomView.this.drawStyleIndex = findDrawStyleIndex(index, drawStyles);
                    if (drawStyles != null && drawStyles.length >= drawStyleIndex) {
                        MultiChartDetailBottomView.this.chartDrawType = index;
                        updateSettingIcon(drawStyleIndex, true);
                        chartControl.onIndexChanged(drawStyles[drawStyleIndex].chart_draw_Type);
                        resetSettingArrows();
                    }
                    return null;
                }
            });
            lineStyleDialogFragment.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    /**
     * popLayout is supplied from outside; several callbacks read its visibility without a null
     * check, so it should be set before the tabs or dialogs are used.
     */
    public void setPopLayout(LinearLayout popLayout) {
        this.popLayout = popLayout;
    }

    /**
     * Rotates all three arrows back to 0 once a choice is applied; the setting arrows are reset
     * only if indicatorLeft was found, since the three are looked up together.
     */
    public void resetSettingArrows() {
        if (this.popLayout != null) {
            popLayout.setGravity(Gravity.BOTTOM);
        }
        if (indicatorLeft != null) {
            indicatorLeft.setRotation(0);
            setting1Left.setRotation(0);
            setting5Left.setRotation(0);
        }
    }

    /**
     * Returns the first style whose draw type matches, or 0 when there is no match or no style
     * array.
     */
    private int findDrawStyleIndex(int chartDrawType, UsChartBottomPresenter.ChartStyle[] drawStyles) {
        if (drawStyles == null)
            return 0;
        for (int i = 0; i < drawStyles.length; i++) {
            UsChartBottomPresenter.ChartStyle style = drawStyles[i];
            if (style.chart_draw_Type == chartDrawType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns a chart type into a range position. 103 and 104 always map to 0 and 1; any other type
     * maps to its last position in chartItems, or 0 if absent, plus 2 when isExt. Example:
     * chartItems types [x, y, z] with isExt gives z → 2 + 2 = 4.
     */
    private int findChartTypeIndex(ChartLabels.ChartPeriod[] chartItems, int chartType, boolean isExt) {
        if (chartType == 103) {
            return 0;
        }
        if (chartType == 104) {
            return 1;
        }
        // An unmatched type keeps 0, so it lands on the first tab (or position 2 with isExt)
        // rather than on -1.
        int defIndex = 0;
        for (int i = 0; i < chartItems.length; i++) {
            ChartLabels.ChartPeriod item = chartItems[i];
            if (item.chartType == chartType) {
                defIndex = i;
            }
        }

        if (isExt) {
            defIndex = defIndex + 2;
        }
        return defIndex;
    }

    /**
     * Inverse of findChartTypeIndex. Without isExt a position inside chartItems returns its type;
     * with isExt positions 0 and 1 return 103 and 104 and the rest are shifted down by 2. Any
     * position outside the list returns 101. Example: position 4 with isExt → chartItems[2].
     */
    private int mapIndexToChartType(ChartLabels.ChartPeriod[] chartItems, int index, boolean isExt) {

        int resultType = 101;
        if (!isExt) {
            if (index < chartItems.length && index >= 0) {
                resultType = chartItems[index].chartType;
            }
            return resultType;
        } else {

            // These two positions are the pre and after labels inserted by buildRangeLabels.
            if (index == 0) {
                return 103;
            }

            if (index == 1) {
                return 104;
            }

            index = index - 2;
            if (index < chartItems.length && index >= 0) {
                resultType = chartItems[index].chartType;
            }
        }
        return resultType;
    }

    /**
     * Clears the time-range selection: -2 is the value this class passes to selectTab whenever no
     * range tab should appear selected.
     */
    public void resetTimeRange() {
        if (tabHelper != null) {
            tabHelper.selectTab(-2);
        }
        indicatorText.setText(com.talvidor.ticker.R.string.Android_chart_time_range);
        this.selectedIndex = -1;
        if (chartListener != null) {
            chartListener.setSelectedPosition(-1);
        }
    }


    // 入口提供给外部进行调用更新chart状态
    public void updateChartState(boolean isLive, int chartStatus, boolean isMinuteOnly) {
        // Entry point for outside callers to apply live status. It stores the arguments for later
        // replay, recolours the tabs, picks a range position and disabled positions, tells the
        // chart control with the flag true and refreshes the labels and tab without saving
        // anything.
        this.isLive = isLive;
        this.chartStatus = chartStatus;
        this.isMinuteOnly = isMinuteOnly;
        // A special status makes the code below replace the current selection with a default.
        this.isRefreshPending = BaseUsChartModel.isSpecialChart(chartStatus);

        this.updateTitleColors(isLive, isRealtimeChart);

        // The default position is the first real tab, which is position 2 when the pre and after
        // entries take 0 and 1.
        int defIndex = isExtendedHours ? 2 : 0;
        int index = MultiChartDetailBottomView.this.selectedIndex;

        // The current selection is kept unless a special status is pending or nothing is selected.
        if (this.isRefreshPending || index == -1) {

            if (isLive) {
                if (!isExtendedHours || isMinuteOnly) {
                    if (index == -1) {
                        index = defIndex;
                    }
                } else {
                    // Live and extended without the minute-only limit always picks position 2,
                    // even when something else was selected.
                    index = 0 + 2;
                }
            } else {
                // Not live picks position 2 without extended hours and 4 with them, the same
                // position disableRangeIndex gets below.
                index = defIndex + 3 - 1;
            }
        }
        int newIndex = index;

        int disableTabIndex = -1;
        int timeRangeIndex = -1;


        // When live, only extended hours without the minute-only limit disable range position 2,
        // and no interval is disabled; when not live, interval 11 is disabled and range position 2
        // or 4.
        if (isLive) {
            if (this.isExtendedHours && !isMinuteOnly) {
                timeRangeIndex = 2;
            } else {
                timeRangeIndex = -1;
            }
            disableTabIndex = -1;

        } else {
            disableTabIndex = 11;
            timeRangeIndex = 3 - 1 + (isExtendedHours ? 2 : 0);

        }


        disableIndex = disableTabIndex;
        disableRangeIndex = timeRangeIndex;

        this.selectedIndex = newIndex;
        final ChartLabels.ChartPeriod[] manager = chartItems;
        int chartType = mapIndexToChartType(manager, newIndex, this.isExtendedHours);
        chartControl.onChartTypeToggled(chartType, true);
        // This local hides the field; with enablePersistence false the value passed to
        // applyTimeType is not used.
        final boolean isRealtimeChart = this.isRealtimeChart || PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType);
        // Passing false keeps updateChartState from writing to ChartConfigManager, so status
        // updates never overwrite the user's saved choice.
        applyTimeType(chartType, false, isRealtimeChart);
        try {
            if (popLayout.getVisibility() == View.VISIBLE) {
                popLayout.setVisibility(View.GONE);
            }
            indicatorText.setText(ChartLabels.getChartLabel(chartType));
            setCurrentTabByType(chartType);

            if (chartListener != null) {
                chartListener.setSelection(newIndex, disableRangeIndex);
            }
            resetSettingArrows();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Enables and colours tabs 0 and 1, plus tab 7 on daily charts: attribute c301 when live, c303
     * otherwise. Each title view type keeps its text in a different child, so each is handled on
     * its own.
     */
    private void updateTitleColors(boolean isLive, boolean isRealtimeChart) {
        int[] tabIndexes = {0, 1};
        if (!isRealtimeChart) {
            // Builds a new array because the length changes from two to three.
            tabIndexes = new int[]{tabIndexes[0], tabIndexes[1], 7};
        }

        boolean enabled = isLive;
        int colorID = enabled ? com.talvidor.resource.R.attr.c301 : com.talvidor.resource.R.attr.c303;
        for (int j = 0; j < tabIndexes.length; j++) {
            int tab = tabIndexes[j];
            LinearLayout layoutDate = tabHelper.getTitleContainer();
            if (layoutDate != null) {
                View actualTabView = layoutDate.getChildAt(tab);
                if (actualTabView instanceof StocksTabTitleView) {
                    StocksTabTitleView titleView = (StocksTabTitleView) actualTabView;
                    titleView.setEnabled(enabled);
                    titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorID));
                    titleView.setNormalColorAttr(colorID);
                } else if (actualTabView instanceof MoreOneDayTitleView) {
                    MoreOneDayTitleView titleMoreView = (MoreOneDayTitleView) actualTabView;
                    titleMoreView.titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorID));
                    titleMoreView.setEnabled(enabled);
                    titleMoreView.titleView.setNormalColorAttr(colorID);
                } else if (actualTabView instanceof MinuteTitleView) {
                    MinuteTitleView view = (MinuteTitleView) actualTabView;
                    view.tabTitleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), colorID));
                    view.setEnabled(enabled);
                    view.tabTitleView.setNormalColorAttr(colorID);
                }
            }
        }
    }


    /**
     * Called from tradeStateListener; the shadow layout holds the trade button.
     */
    public void setTradeLayoutVisibility(boolean bVisible) {
        if (bVisible) {
            shadowLayout.setVisibility(View.VISIBLE);
        } else {
            shadowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the trade service's message on the trade button; a failure is caught and printed.
     */
    public void setTradeLayoutUI(String msg) {
        try {
            tradeText.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires tickerInfo and tickerKey; tickers with a non-empty paperId get no trade entry.
     */
    private void initTradeService() {
        if (!TextUtils.isEmpty(tickerInfo.paperId)) {
            return;
        }
        // pre-IPO打新类型不需要入口
        if (tickerKey.isPreIpoStatus()) {
            return;
        }
        // Without a registered TradeService, tradeTickerApi stays unset and no trade messages
        // arrive.
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null) {
            tradeTickerApi = service.getTickerServiceFor(tickerKey.tickerId);
            tradeTickerApi.setMessageListener(tradeStateListener);
        }

    }

    /**
     * The flag flips first; on the first call the layout is requested, and the flipped value is
     * applied once the layout is attached. Needs tradeTickerApi from initTradeService.
     */
    public void toggleQuickTrade() {
        this.showQuickTrade = !showQuickTrade;
        if (tradeLayout == null) {
            tradeTickerApi.setLayoutListener(getContext(), new TickerTradeLayoutListener() {
                @Override
                public void onLayoutAttached(BaseTickerTradeLayout layout) {
                    tradeLayout = layout;
                    // The layout's orientation follows the mode, passing true when not compact.
                    tradeLayout.onOrientationChanged(!isCompactMode);
                    tradeLayout.setQuickOrderLayoutListener(new QuickOrderLayoutListener() {
                    });
                    setShowQuickTrade(showQuickTrade);
                }
            });
        } else {
            setShowQuickTrade(showQuickTrade);
        }
    }

    /**
     * Swaps the trade label for a down arrow while the quick trade is shown and tells the
     * registered listener; before a layout exists only the flag is stored.
     */
    public void setShowQuickTrade(boolean showQuickTrade) {
        this.showQuickTrade = showQuickTrade;
        if (tradeLayout != null) {
            tradeDownArrow.setVisibility(this.showQuickTrade ? View.VISIBLE : View.GONE);
            tradeText.setVisibility(this.showQuickTrade ? View.GONE : View.VISIBLE);
            if (tradeInfoClickListener != null) {
                tradeInfoClickListener.onTradeInfoClick(tradeLayout, this.showQuickTrade);
            }
        }
    }

    /**
     * Undoes the register in initViews.
     */
    @Override
    public void detachPresenter() {
        super.detachPresenter();
        ChartEventManager.getInstance().unregister(this);
    }

    public void setOnTradeInfoClick(TradeInfoClickListener listener) {
        this.tradeInfoClickListener = listener;
    }

    /**
     * Receives the attached quick-trade layout and whether it should now be shown.
     */
    public interface TradeInfoClickListener {
        void onTradeInfoClick(BaseTickerTradeLayout trunkQuickOrderLayout, boolean isShow);
    }

    /**
     * Builds the minute popup for the minute tab; a tab view that is not a RelativeLayout gets no
     * popup, so its clicks go through onTabSelected instead.
     */
    private void setupMinutePopup(View parentView, int defPeriod) {
        if (parentView instanceof RelativeLayout) {
            RelativeLayout tabView = (RelativeLayout) parentView;

            LinearLayout popView = (LinearLayout) inflate(getContext(), com.talvidor.commonmodule.R.layout.us_minute_pop_view, null);
            minutePopup = new MinuteIntervalTabsStandard(popView, tabView, defPeriod);
            minutePopup.setOnTabClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (minutePopupWindow != null && minutePopupWindow.isShowing()) {
                        minutePopupWindow.dismiss();
                    }
                    if (minutePopup == null) return;

                    // Choosing the period already shown does nothing beyond closing the popup.
                    final int tag = (Integer) v.getTag();
                    if (tag == minutePopup.tabType) return;

                    // Remembered under the key onCreateTab reads, so the next tab rebuild opens on
                    // this period.
                    AppSettings.getInstance().putInt("full_minute_k_config", tag);
                    minutePopup.selectTab(tag);
                    updateChartControl(tag);
                    // Saves only the interval (chart type -1), as the minute tab click does.
                    applyTimeType(tag, true, false);

                    try {
                        MultiChartDetailBottomView.this.selectedIndex = ChartHelper.getChartTypeIndex(tag, MultiChartDetailBottomView.this.isExtendedHours);
                        indicatorText.setText(ChartLabels.getChartLabel(tag));
                        if (popLayout.getVisibility() == View.VISIBLE) {
                            popLayout.setVisibility(View.GONE);
                        }
                        if (chartListener != null) {
                            chartListener.setSelectedPosition(MultiChartDetailBottomView.this.selectedIndex);
                        }
                        resetSettingArrows();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the one-day popup starting on type 101; the tab's icon is shown only in
     * extended-hours mode.
     */
    private void setupOneDayPopup(MoreOneDayTitleView tabView) {
        if (isExtendedHours) {
            tabView.showIcon();
        }
        final LinearLayout dayView = (LinearLayout) inflate(getContext(), com.talvidor.commonmodule.R.layout.pop_view_one_day, null);
        oneDayPopup = new OneDayTabHelper(dayView, tabView, 101);

        // 添加点击事件
        oneDayPopup.setOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final OneDayTabHelper helper = oneDayPopup;
                final PopupWindow popupWindow = oneDayPopupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (helper == null) return;

                final int tag = (Integer) v.getTag();
                // Choosing the type already shown only closes the popup.
                if (tag == helper.tabType) return;

                helper.selectTab(tag);
                // No applyTimeType here, so one-day choices change the chart and range selection
                // without saving to ChartConfigManager.
                updateChartControl(tag);

                try {
                    indicatorText.setText(ChartLabels.getChartLabel(tag));
                    MultiChartDetailBottomView.this.selectedIndex = findChartTypeIndex(MultiChartDetailBottomView.this.chartItems, tag, MultiChartDetailBottomView.this.isExtendedHours);
                    if (chartListener != null) {
                        chartListener.setSelectedPosition(MultiChartDetailBottomView.this.selectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops both popups and their windows so setupTabs can bind fresh ones to the new tab views;
     * the windows are built again lazily on the next tab click.
     */
    private void clearPopups() {
        // 清空分钟项
        if (minutePopup != null) {
            minutePopup.setOnTabClickListener((View.OnClickListener) null);
            minutePopup = null;
        }
        if (minutePopupWindow != null) {
            if (minutePopupWindow.isShowing()) {
                minutePopupWindow.dismiss();
            }
            minutePopupWindow = null;
        }

        // 清空1d项
        final OneDayTabHelper helper = oneDayPopup;
        if (helper != null) {
            helper.setOnTabClickListener((View.OnClickListener) null);
            oneDayPopup = null;
        }
        if (oneDayPopupWindow != null) {
            if (oneDayPopupWindow.isShowing()) {
                oneDayPopupWindow.dismiss();
            }
            oneDayPopupWindow = null;
        }
    }

    /**
     * Selects the tab for a type: in extended hours 101, 103 and 104 select tab 0 and the one-day
     * popup; a type the minute popup accepts selects tab 7 and that popup; otherwise the first tab
     * with that type, and nothing when none matches.
     */
    private void setCurrentTabByType(int interval) {
        boolean isIntraday = isExtendedHours && (interval == 103 || interval == 104 || interval == 101);
        if (isIntraday) {
            this.tabHelper.selectTab(0);
            if (this.oneDayPopup != null) {
                this.oneDayPopup.selectTab(interval);
            }
        } else if (minutePopup != null && minutePopup.isValidInterval(interval)) {
            this.tabHelper.selectTab(7);
            minutePopup.selectTab(interval);
        } else if (chartItems != null) {
            for (int index = 0; index < chartItems.length; index++) {
                if (chartItems[index].chartType == interval) {
                    this.tabHelper.selectTab(index);
                    break;
                }
            }
        }
    }
}
