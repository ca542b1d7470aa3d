/*
 * Bottom control bar for a pad option chart. It builds chart-type tabs from ChartHelper and sends
 * every chart-type choice through applyChartType: a tab, the minute-interval popup, either list
 * popup or reapplyChartType. applyChartType records the type, moves the tab selection, notifies
 * the ChartEventListener, saves the range through ChartUtils, then refreshes button labels and
 * list highlights. List popups are drawn inside a popLayout supplied by setPopLayout, and
 * setChartControlInterFace must run before setup because setup ends by applying a type. A trade
 * button opens a single-leg option order with the option last pushed by TickerDetailSub, and icon
 * buttons switch drawing, indicator and tools panels through a ChartPaintingController.
 */
package com.talvidor.pad.ticker.detail.uschart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsCompact;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.DimenUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.pad.ticker.R;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.fullschart.adapter.AnnounceTypeAdapter;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels.ChartPeriod;
import com.talvidor.ticker.detailsub.manager.TickerDetailSub;
import com.talvidor.ticker.detailsub.manager.TickerOptionListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements TickerOptionListener so the option pushed by TickerDetailSub is cached in
 * tickerOption; it registers itself in initView.
 */
public class PadOptionChartDetailBottomView extends LinearLayout implements View.OnClickListener, TickerOptionListener {
    private LinearLayout popLayout;
    private OptionTradeApi tradeApi;
    private ChartEventListener chartControlInterface;
    private View tradeButton;
    protected ChartTabLayout chartTabs;
    /**
     * Last type passed to applyChartType, starting at 101; reapplyChartType replays it.
     */
    private int currentChartType = 101;
    protected MinuteIntervalTabsCompact minuteWidget;

    private MagicIndicator magicIndicator;
    private View settingIndicatorView;
    private View setting5View;
    private View indicatorLeftView;
    private View setting5LeftView;
    private TextView indicatorButton;
    private TextView intervalButton;
    /**
     * True for 600 ms after a popup is shown; onClick drops every click during that window, icon
     * clicks included.
     */
    private boolean isAnimating;
    /**
     * Starts true and only resetChartTypes sets it false; it selects which ChartHelper lists are
     * used, the initial chart type and the fixed row mapping in applyChartType.
     */
    private boolean isRegular = true;
    /**
     * Written by setCompactMode; also read by setChartModel to decide the indicator icon's
     * visibility.
     */
    private boolean isCompact;
    private TickerData tickerInfo;
    private TickerKey tickerKey;
    private IconFontTextView indicatorChangeIcon;
    private IconFontTextView drawChangeIcon;
    private IconFontTextView menuIcon;

    public PadOptionChartDetailBottomView(Context context) {
        super(context);
        initView();
    }

    public PadOptionChartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PadOptionChartDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Registers with TickerDetailSub before inflating, then looks up the views and routes clicks
     * on the two setting views, the trade button and the three icons to onClick. The tab strip is
     * created without adjust mode and without an indicator line.
     */
    private void initView() {
        TickerDetailSub.getInstance().addListener(this);
        View.inflate(getContext(), R.layout.pad_option_chart_layout, this);

        magicIndicator = findViewById(R.id.magic_indicator);
        settingIndicatorView = findViewById(R.id.setting_indicator);
        setting5View = findViewById(R.id.setting5);
        indicatorLeftView = findViewById(R.id.indicator_left);
        setting5LeftView = findViewById(R.id.setting5_left);
        intervalButton = findViewById(R.id.btn_interval);
        indicatorButton = findViewById(R.id.btn_indicator);
        tradeButton = findViewById(R.id.btn_trade);

        indicatorChangeIcon = findViewById(R.id.iv_indicator_change);
        drawChangeIcon = findViewById(R.id.iv_draw_change);
        menuIcon = findViewById(R.id.menu_icon);

        chartTabs = new ChartTabLayout(magicIndicator, false);
        chartTabs.setAdjustMode(false);
        chartTabs.setShowIndicatorLine(false);

        settingIndicatorView.setOnClickListener(this);
        setting5View.setOnClickListener(this);
        tradeButton.setOnClickListener(this);
        indicatorChangeIcon.setOnClickListener(this);
        drawChangeIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
    }

    public void setChartControlInterFace(ChartEventListener listener) {
        this.chartControlInterface = listener;
    }

    private boolean chartMode;

    /**
     * Only stores the flag; the indicator icon and view_indicator follow the current isCompact
     * value, so the result depends on setCompactMode having run first.
     */
    public void setChartModel(boolean chartModel) {
        this.chartMode = chartModel;
        indicatorChangeIcon.setVisibility(isCompact ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_indicator).setVisibility(indicatorChangeIcon.getVisibility());
    }

    /**
     * A null tickerData keeps any earlier tickerKey, still builds the tabs, and leaves the trade
     * handler unset because loadTradeHandler skips null data.
     */
    public void setup(TickerData tickerData) {
        tickerInfo = tickerData;
        if (tickerInfo != null) {
            this.tickerKey = tickerInfo.tickerKey;
        }
        setupChartTabs();
        loadTradeHandler(tickerData);
    }

    /**
     * Looks up the option trade API for this stock. Without a service or an API, the trade
     * button's visibility is never changed here and placeSingleLegOrder returns early.
     */
    private void loadTradeHandler(TickerData tickerData) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null && tickerData != null) {
            this.tradeApi = tradeService.getOptionServiceFor(tickerData.stockId);
            if (this.tradeApi != null) {
                this.tradeApi.setOptionCallback(new OptionTradeCallback() {
                    @Override
                    public void onOptionStatusChanged(boolean isValid, boolean isOptional) {
                        // The button shows only while the status reported is valid; any option
                        // update hides it again until the next status callback.
                        tradeButton.setVisibility(isValid ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onOptionUpdated() {
                        tradeButton.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private TickerOptionBean tickerOption;
    @Override
    public void onTickerOptionChanged(TickerOptionBean optionBean) {
        this.tickerOption = optionBean;
    }



    /**
     * Returns silently unless the trade API, ticker data and a cached option are all present. The
     * dialog itself places nothing; each tab selection builds and opens the order.
     */
    private void placeSingleLegOrder() {
        if (tradeApi == null || tickerInfo == null || tickerOption == null) return;
        tradeApi.showOptionOrderDialog(getContext(), tickerInfo.stockId, new OptionPageController() {
            @Override
            public void onShow() {

            }

            @Override
            public void onTabSelected(int i) {
                if (tickerOption != null) {
                    //创建 期权腿对象
                    OptionLeg leg = new OptionLeg();
                    // Each tab selection builds a fresh one-element leg list from the cached
                    // option, so no list is reused between selections.
                    leg.setTickerOptionBean(tickerOption);//期权对象
                    leg.setGravity(1);
                    leg.setAction(1);
                    ArrayList<OptionLeg> legList = new ArrayList<>();
                    legList.add(leg);
                    // Falls back to an empty ticker type when the ticker key is absent.
                    String tickerType = tickerInfo.tickerKey != null ? tickerInfo.tickerKey.getTickerType() : "";
                    // Forwards the selected dialog tab index i together with the stock id and the
                    // single leg.
                    tradeApi.openOptionOrderWithLegs(getContext(), i, tickerInfo.stockId, tickerType, "SingleLongCalls", 1, "", legList);
                }
            }

            @Override
            public void onHide() {

            }
        }, false, false);
    }

    public void setPopLayout(PopLayout popLayout) {
        this.popLayout = popLayout;
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while a popup is still sliding in are dropped, which stops a second
        // popup replacing the first mid-animation.
        if (isAnimating) {
            return;
        }

        // After the branch below, handleIconClick runs for every click; it acts only on the three
        // icon ids, so trade and setting clicks pass through it unchanged.
        if (v.getId() == tradeButton.getId()) {
            placeSingleLegOrder();
        } else if (v.getId() == R.id.setting_indicator) {
            showTimePopup();
            // The arrow stays turned while the popup is open; resetLayoutState turns it back to 0
            // once a type is applied.
            indicatorLeftView.setRotation(180);
        } else if (v.getId() == R.id.setting5) {
            showIntervalPopup();
            setting5LeftView.setRotation(180);
        }
        handleIconClick(v);
    }

    private void showTimePopup() {
        // The popup is built once and reused; on reuse its highlight is refreshed from
        // timeSelectedIndex, which applyChartType may have changed while it was hidden.
        // resetChartTypes nulls the view to force a rebuild from the new lists.
        if (indicatorPopupView == null || timeAdapter == null) {
            indicatorPopupView = createTimePopup();
        } else {
            timeAdapter.setSelectedPosition(timeSelectedIndex);
        }
        // A negative offset moves the popup right: x = anchor left - (-1 dp), so it starts 1 dp
        // right of the anchor.
        if (indicatorPopupView != null) showPopupAt(indicatorPopupView, settingIndicatorView, -DensityUtils.dpToPx(1.0F));
    }

    private void showIntervalPopup() {
        if (intervalPopupView == null || indicatorAdapter == null) {
            intervalPopupView = createIntervalPopup();
        } else {
            indicatorAdapter.setSelectedPosition(indicatorSelectedIndex);
        }
        if (intervalPopupView != null) showPopupAt(intervalPopupView, setting5View, 0);
    }

    /**
     * Row indexes highlighted in the two list popups; -1 means no row is highlighted.
     */
    private int indicatorSelectedIndex = -1;
    private int timeSelectedIndex = -1;
    private AnnounceTypeAdapter timeAdapter;
    private View intervalPopupView;
    private View indicatorPopupView;
    private AnnounceTypeAdapter indicatorAdapter;

    /**
     * Lists indicatorTypes under the Stock_Chart_Indct_1196 title; a row click stores its
     * position, then applies that row's chartType.
     */
    private View createIntervalPopup() {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.talvidor.ticker.R.layout.view_list_popup_layout, null);
        ListView listView = inflate.findViewById(com.talvidor.ticker.R.id.type_listView);
        TextView tvTitle = inflate.findViewById(com.talvidor.ticker.R.id.list_title);
        tvTitle.setText(R.string.Stock_Chart_Indct_1196);
        tvTitle.setVisibility(VISIBLE);
        inflate.findViewById(com.talvidor.ticker.R.id.title_line).setVisibility(View.VISIBLE);
        ArrayList<String> titles = new ArrayList<>();
        // Titles come from each period's resId, in the order of indicatorTypes, so row positions
        // match array indexes.
        for (ChartPeriod type : indicatorTypes) {
            titles.add(getContext().getResources().getString(type.resId));
        }
        indicatorAdapter = new AnnounceTypeAdapter(getContext(), titles, indicatorSelectedIndex, -1);
        listView.setAdapter(indicatorAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(indicatorSelectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                indicatorSelectedIndex = position;
                int resId = indicatorTypes[position].chartType;
                applyChartType(resId);
            }
        });
        return inflate;
    }

    /**
     * Lists timeTypes; unlike the other popup, a click does not store its position, because
     * applyChartType recomputes timeSelectedIndex from the type.
     */
    private View createTimePopup() {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.talvidor.ticker.R.layout.view_list_popup_layout, null);
        ListView listView = inflate.findViewById(com.talvidor.ticker.R.id.type_listView);
        TextView tvTitle = inflate.findViewById(com.talvidor.ticker.R.id.list_title);
        tvTitle.setText(com.talvidor.ticker.R.string.Android_chart_time_quant);
        tvTitle.setVisibility(VISIBLE);
        inflate.findViewById(com.talvidor.ticker.R.id.title_line).setVisibility(View.VISIBLE);
        timeAdapter = new AnnounceTypeAdapter(getContext(), buildTitles(timeTypes), timeSelectedIndex, -1);
        listView.setAdapter(timeAdapter);
        listView.setDividerHeight(0);
        listView.setSelection(timeSelectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int resId = timeTypes[position].chartType;
                applyChartType(resId);
            }
        });
        return inflate;
    }

    public void reapplyChartType() {
        applyChartType(currentChartType);
    }

    /**
     * Field initializers always request the regular lists; resetChartTypes replaces both with the
     * non-regular ones.
     */
    private ChartPeriod[] timeTypes = ChartHelper.getRangeTypesShort(true);

    private ChartPeriod[] indicatorTypes = ChartHelper.getIntervalTypes(true);

    private ChartPeriod[] chartTypes;

    /**
     * Tab titles come from each chart type's resId. The minute tab is the one whose resId equals
     * the Minute chart type's resId, and minuteIndex stays -1 when none matches.
     */
    public void setupChartTabs() {
        chartTypes = ChartHelper.getChartTypes(isRegular);
        String[] titles = new String[chartTypes.length];
        int minuteIndex = -1;
        for (int i = 0; i < chartTypes.length; i++) {
            int resId = chartTypes[i].resId;
            titles[i] = getContext().getString(resId);
            if (resId == MiniBaseChartLayout.ChartType.Minute.resId) {
                minuteIndex = i;
            }
        }
        chartTabs.setCustomTabEnabled(true);
        final int minuteTabIndex = minuteIndex;
        chartTabs.setOnTabCreateListener(new TabLayoutBinder.TabCreateListener() {
            @Override
            public void onCreateTab(View view, int position) {
                // The tag carries the chart type that the tab click listener reads back as an
                // Integer, so tabs must be created through this listener.
                view.setTag(chartTypes[position].chartType);
                if (position == minuteTabIndex) {
                    // the minute tab gets the interval picker, starting from the saved interval
                    int interval = AppSettings.getInstance().getInt("us_option_minute_k_config", 311);
                    // Reads the saved interval, falling back to 311 when nothing is stored, and
                    // builds the minute widget on the minute tab.
                    showMinutePopup(view, interval);
                }
            }
        });
        chartTabs.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = (Integer) view.getTag();
                // A click on the minute widget's own tab goes to minuteTabClickListener; any other
                // tab first clears the minute widget's checked state so it no longer looks
                // selected.
                if (minuteWidget != null && minuteWidget.tabView == view) {
                    minuteTabClickListener.onClick(view);
                } else {
                    if (minuteWidget != null) {
                        minuteWidget.resetChecked();
                    }
                    applyChartType(type);
                }
            }
        });
        chartTabs.setTabTextSizeRes(com.talvidor.resource.R.dimen.td05);
        chartTabs.setTitles(titles, minuteIndex, -1);
        // The first type is the saved time range in regular mode, otherwise 201; this call reaches
        // chartControlInterface, which must already be set.
        applyChartType(isRegular ? ChartUtils.getTimeRange() : 201);
    }

    /**
     * The first four steps run outside the try, so the type, tab, listener call and saved range
     * are committed even if labelling fails later.
     */
    private void applyChartType(int resId) {
        currentChartType = resId;
        setCurrentTabByType(resId);
        updateChartControl(resId);
        ChartUtils.saveTimeRange(resId);

        try {
            // Basic or group-200 types put their label on indicatorButton and a default label on
            // intervalButton, then use a fixed row for the interval list. Example: 102 highlights
            // row 3. 101 highlights row 0, and 201 or any other type highlights row 9 in regular
            // mode and row 0 otherwise.
            if (PeriodTypeUtils.isPeriodBasic(resId) || PeriodTypeUtils.isGroup200(resId)) {
                indicatorButton.setText(ChartLabels.getChartLabel(resId));
                intervalButton.setText(ChartLabels.getDefaultLabel(resId));

                timeSelectedIndex = indexOfChartType(timeTypes, resId);
                if (resId == 101) {
                    indicatorSelectedIndex = 0;
                } else if (resId == 102) {
                    indicatorSelectedIndex = 3;
                } else if (resId == 201) {
                    indicatorSelectedIndex = isRegular ? 9 : 0;
                } else {
                    indicatorSelectedIndex = isRegular ? 9 : 0;
                }
            } else {
                // Any other type is an interval choice: it labels intervalButton, shows the
                // generic time-range text on indicatorButton, clears the time highlight and
                // highlights its own row, or none if absent.
                intervalButton.setText(ChartLabels.getChartLabel(resId));
                indicatorButton.setText(getContext().getResources().getString(com.talvidor.ticker.R.string.Android_chart_time_range));

                timeSelectedIndex = -1;
                indicatorSelectedIndex = indexOfChartType(indicatorTypes, resId);
            }

            // The adapters exist only after their popup was first built; before that the indexes
            // are kept and used when the popup is created.
            if (timeAdapter != null) timeAdapter.setSelectedPosition(timeSelectedIndex);
            if (indicatorAdapter != null) indicatorAdapter.setSelectedPosition(indicatorSelectedIndex);

            // Any applied type closes the popup host, and resetLayoutState turns the arrows back.
            if (popLayout.getVisibility() == VISIBLE) popLayout.setVisibility(GONE);
            resetLayoutState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the first index whose chartType matches, or -1 when none does.
     */
    private int indexOfChartType(ChartPeriod[] types, int chartType) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].chartType == chartType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the same basic or group-200 test as applyChartType: those types call onChartTypeToggled
     * and all others call onIndexToggled, both with true.
     */
    private void updateChartControl(int chartTypeId) {
        if (!(PeriodTypeUtils.isPeriodBasic(chartTypeId) || PeriodTypeUtils.isGroup200(chartTypeId))) {
            chartControlInterface.onIndexToggled(chartTypeId, true);
        } else {
            chartControlInterface.onChartTypeToggled(chartTypeId, true);
        }
    }

    /**
     * Does nothing before setupChartTabs has filled chartTypes. A type with no matching tab leaves
     * the current tab unchanged.
     */
    private void setCurrentTabByType(int type) {
        if (chartTypes != null){
            if(minuteWidget != null && minuteWidget.containsInterval(type)){
                // minuteWidget exists only after the minute tab was created, so the Minute entry
                // is present in chartTypes when this runs.
                int position =  indexOfChartTypeValue(chartTypes, ChartLabels.ChartPeriod.Minute);
                chartTabs.setCurrentTab(position);
                minuteWidget.setCurrentInterval(type);
            }else {
                for (int i =0; i < chartTypes.length; i++) {
                    if (chartTypes[i].chartType == type) {
                        chartTabs.setCurrentTab(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matches on the chartType value rather than on identity, so an equal period from another list
     * is found.
     */
    private int indexOfChartTypeValue(ChartPeriod[] types, ChartPeriod type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].chartType == type.chartType)
                return i;
        }
        return -1;
    }

    /**
     * Compact mode shows the tab strip and the indicator icon and hides both setting buttons; the
     * trade button width switches between dd88 and dd110. Both modes hide the ring, reset drawing
     * and clear every panel flag.
     */
    public void setCompactMode(boolean isCompact) {
        this.isCompact = isCompact;
        if (isCompact) {
            this.magicIndicator.setVisibility(VISIBLE);
        } else {
            this.magicIndicator.setVisibility(GONE);
        }
        this.settingIndicatorView.setVisibility(isCompact ? GONE : VISIBLE);
        this.setting5View.setVisibility(isCompact ? GONE : VISIBLE);
        if (isCompact) {
            ViewGroup.LayoutParams layoutParams = tradeButton.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd88);
            tradeButton.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = tradeButton.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd110);
            tradeButton.setLayoutParams(layoutParams);
        }
        indicatorChangeIcon.setVisibility(isCompact ? VISIBLE : GONE);
        notifyHeadClick(false, true);
        if (headClickListener != null) {
            isDrawing = false;
            headClickListener.setVisibleFlags(false, false, false, false);
        }
    }

    /**
     * Restores bottom gravity on the popup host and turns both arrows back to 0; both arrow views
     * are assigned together in initView.
     */
    public void resetLayoutState() {
        if (popLayout != null) popLayout.setGravity(Gravity.BOTTOM);
        if (indicatorLeftView != null) {
            indicatorLeftView.setRotation(0);
            setting5LeftView.setRotation(0);
        }
    }

    /**
     * With no anchor the popup starts at screen x 0. The x value becomes the left margin inside
     * popLayout, with a dd44 bottom margin.
     */
    private void showPopupAt(View popupView, View anchor, int offset) {
        int[] location = new int[2];
        if (anchor != null) {
            anchor.getLocationOnScreen(location);
        } else {
            location[0] = 0;
            location[1] = 0;
        }
        int x = location[0] - offset;
        x = clampPopupX(popupView, x);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x, 0, 0, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44));
        showPopupContent(popupView, layoutParams, true);
    }

    /**
     * measure(0, 0) asks for the popup's natural width. If it would pass the root view's right
     * edge, x is pulled back so the right edges align. Example: root 1000, x 900, width 300 gives
     * x = 700.
     */
    private int clampPopupX(View popupView, int x) {
        View target = getRootView();
        if (target != null) {
            int max = target.getWidth();
            popupView.measure(0, 0);
            int right = popupView.getMeasuredWidth();
            if (max - x < right) {
                x = max - right;
            }
        }
        return x;
    }

    /**
     * Any earlier popup in the host is replaced. The popup gets a 98% opaque theme background and
     * the host a dim overlay. The slide-in runs only when isBottom is true, but the click lock is
     * set either way.
     */
    private void showPopupContent(final View popupView, LinearLayout.LayoutParams layoutParams, boolean isBottom) {
        popupView.setBackgroundColor(ColorUtils.applyAlpha(0.98f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc123)));
        popLayout.removeAllViews();
        popLayout.addView(popupView, layoutParams);
        popupView.requestLayout();
        popLayout.setVisibility(VISIBLE);
        popLayout.setBackgroundColor(Color.parseColor("#29000000"));
        try {
            if (isBottom) {
                popupView.clearAnimation();
                Animation enterAnim = AnimationUtils.loadAnimation(getContext(), com.talvidor.commonmodule.R.anim.slide_in_from_bottom_fast);
                popupView.startAnimation(enterAnim);
            }
            isAnimating = true;
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                }
            }, 600L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> buildTitles(ChartPeriod[] types) {
        ArrayList<String> titles = new ArrayList<>();
        Context ctx = getContext();
        for (int i = 0; i < types.length; i++) {
            titles.add(ctx.getResources().getString(types[i].resId));
        }
        return titles;
    }

    /**
     * Becomes the active option listener and clears the trade API's option cache, if one was
     * loaded.
     */
    public void onResume() {
        TickerDetailSub.getInstance().setActiveListener(this);
        if (tradeApi != null) tradeApi.clearOptionCache();
    }

    public void onPause() {
        if (tradeApi != null) tradeApi.resetOption();
    }

    /**
     * Only a RelativeLayout tab gets a minute widget; otherwise minuteWidget stays null and the
     * minute tab behaves like any other tab.
     */
    protected void showMinutePopup(View view, int intervalValue) {
        if (view instanceof RelativeLayout) {
            RelativeLayout parent = (RelativeLayout) view;
            LinearLayout popView = (LinearLayout) View.inflate(getContext(), com.talvidor.commonmodule.R.layout.minute_option_pop_view, null);
            minuteWidget = new MinuteIntervalTabsCompact(popView, parent, intervalValue, 1);
            minuteWidget.setOnIntervalClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dropdown first, ignores the interval already current, then stores
                    // the new one under the same key that onCreateTab reads.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (minuteWidget == null) {
                        return;
                    }

                    int clickType = (int) view.getTag();
                    if (clickType == minuteWidget.currentInterval) {
                        return;
                    }
                    //记录k线设置值
                    AppSettings.getInstance().putInt("us_option_minute_k_config", clickType);
                    minuteWidget.setCurrentInterval(clickType);
                    applyChartType(clickType);
                }
            });
        }
    }

    protected PopupWindow popupWindow;
    /**
     * Minute tab clicks: the first click on an unchecked tab only checks it; a click on a checked
     * tab reopens the dropdown. Both cases then apply the tab's own chart type.
     */
    protected OnClickListener minuteTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (minuteWidget == null) {
                return;
            }
            // The dropdown is at least 100 dp wide, or as wide as the tab if that is wider. It is
            // created once and later only resized.
            int width = (int) Math.max(DimenUtils.dpToPx(100.0F), minuteWidget.tabView.getWidth());
            if (popupWindow == null) {
                popupWindow = minuteWidget.createPopupWindow(width);
            } else {
                popupWindow.setWidth(width);
            }
            if (minuteWidget.isChecked()) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ColorDrawable dr = new ColorDrawable(android.graphics.Color.TRANSPARENT);
                popupWindow.setBackgroundDrawable(dr);
                // Shown 330 dp above the tab's bottom edge, that is, opening upward over the tab.
                popupWindow.showAsDropDown(v, 0, -ScreenUtils.dpToPx(v.getContext(), 330.0F));
            } else {
                minuteWidget.setChecked(true);
            }
            int type = (int) v.getTag();
            applyChartType(type);
        }
    };


    /**
     * Moves to the non-regular lists, drops both cached list popups, the dropdown and the minute
     * widget, then rebuilds the tabs. The rebuild creates a new minute widget and applies 201.
     */
    public void resetChartTypes() {
        isRegular = false;
        timeTypes = ChartHelper.getRangeTypesShort(isRegular);
        indicatorTypes = ChartHelper.getIntervalTypes(isRegular);
        indicatorPopupView = null;
        intervalPopupView = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        minuteWidget = null;
        setupChartTabs();
    }

    private ChartPaintingController headClickListener;

    public void setHeadClickListener(ChartPaintingController headClickListener) {
        this.headClickListener = headClickListener;
    }

    /**
     * Tracks whether the drawing panel is active; the indicator, tools and compact-mode paths
     * clear it before switching panels.
     */
    private boolean isDrawing = false;

    /**
     * layoutType 1 marks drawing selected and 6 the indicator icon. 2, 4 and 3 give the menu icon
     * a selected tools, layers or indicator glyph, and any other value shows an unselected tools
     * glyph. It also overwrites isDrawing.
     */
    public void updateIconStates(int layoutType) {
        isDrawing = layoutType == 1;
        setIconState(drawChangeIcon, com.talvidor.core.R.string.icon_draw_24, isDrawing);
        setIconState(indicatorChangeIcon, com.talvidor.core.R.string.icon_indicator_24, layoutType == 6);
        if (layoutType == 2) {
            //工具具
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tools_24, true);
        } else if (layoutType == 4) {// 图层
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tuceng_24, true);
        } else if (layoutType == 3) {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_indicator_24, true);
        } else {
            setIconState(menuIcon, com.talvidor.core.R.string.icon_tools_24, false);
        }
    }

    //操作按钮点击事件
    private void handleIconClick(View view) {
        // Uses the three icon ids only; any other view id falls through with no effect.
        int id = view.getId();

        //指标
        if (id == R.id.iv_indicator_change) {
            //关闭正在绘画的点,避免画点
            if (isDrawing) {
                // Leaving drawing hides the ring through notifyHeadClick before the indicator
                // panel flags are set.
                isDrawing = false;
                notifyHeadClick(false, true);
            }
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, true, false, false);
            }
        } else if (id == R.id.iv_draw_change) {
            //绘画
            if (!isDrawing) {
                // The draw icon toggles: the first click sets the drawing flags, and a second
                // click only hides the ring and clears isDrawing, leaving the panel flags
                // unchanged.
                isDrawing = true;
                if (headClickListener != null) {
                    headClickListener.setVisibleFlags(true, false, true, false);
                }
            } else {
                isDrawing = false;
                notifyHeadClick(false, true);
            }
        } else if (id == R.id.menu_icon) {
            //工具
            openToolsMenu();
        }
    }

    /**
     * Selected icons get an nc407 to nc408 gradient; unselected ones clear it and use nc311, so
     * both states reset the colour fully.
     */
    private void setIconState(IconFontTextView icon, int iconRes, boolean isSelected) {
        icon.setText(getContext().getResources().getString(iconRes));
        if (isSelected) {
            icon.setGradientColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc407), ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc408));
        } else {
            icon.clearGradient();
            icon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc311));
        }
    }

    /**
     * Like the indicator path, it stops drawing first, then shows only the first panel flag.
     */
    public void openToolsMenu() {
        if (isDrawing) {
            isDrawing = false;
            notifyHeadClick(false, true);
        }
        if (headClickListener != null) {
            headClickListener.setVisibleFlags(true, false, false, false);
        }
    }

    /**
     * Calls the controller only when isOperation is true. Every caller here passes (false, true),
     * which hides the ring.
     */
    public void notifyHeadClick(boolean newVisible, boolean isOperation) {
        if (headClickListener != null && isOperation) {
            headClickListener.setRingVisible(newVisible);
        }
    }
}
