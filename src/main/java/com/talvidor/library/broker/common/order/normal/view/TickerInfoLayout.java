/*
 * Shows the ticker header of the order entry screen: a symbol line, a line with the last price and
 * change, and an optional embedded chart with a toggle. updateTickerInfo must come first. It picks
 * the US-style or HK/CN-style price row, loads the chart and resets the price text to
 * placeholders. It also stores the tickerInfo that updateQuote, setChartOrderBroker and the colour
 * logic later read. Whether the chart shows and loads data depends on three flags: the chart
 * setting, the user toggle kept in KeyValueCache, and the expanded state set by expandChart and
 * collapseChart.
 */
package com.talvidor.library.broker.common.order.normal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.chart.trade.TradeMagicChartInfoLayout;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.trade.R;

/**
 * TickerInfoLayout is tightly coupled to layout_place_order_normal_ticker_info.xml,
 * encapsulates operations and behaviors of Ticker Info View.
 */
public class TickerInfoLayout extends LinearLayout implements View.OnClickListener, PriceClickListener, SettingChangeListener {

    /**
     * 行情位置：
     */
    private TextView disSymbolText;
    private TalvidorTextView realTimeText;
    /**
     * Only one of these two rows is visible at a time, and setTickerBaseInfo chooses which by
     * region. updateQuote writes both rows, so the hidden one is already current when the region
     * changes.
     */
    private LinearLayout realTimeLayout, hkRealTimeLayout;

    private LinearLayout tickerInfoContainer;
    private Context context;
    private TextView preStatusText;

    //港股模式，最新价展示和美股模式不一样
    private TalvidorTextView hkRealTimeText;
    private TextView hkPreStatusText;

    private TickerBase tickerInfo;

    /**
     * These hold the last values chosen by updateQuote, from either the regular or the
     * pre/post-market fields. price is what a tap on the price text forwards, and it stays null
     * until the first posted quote update runs.
     */
    private String price;
    private String change;
    private String changeRatio;
    private PriceClickListener priceClickListener;

    //图表展示跟隐藏功能
    private boolean isChartShown = false;
    private FrameLayout chartSwitchLayout;
    private IconFontTextView chartIcon;
    private View chartSplit;
    private TradeMagicChartInfoLayout chartLayout;
    /**
     * chartSupported mirrors the chart setting. chartExpanded is changed only by expandChart and
     * collapseChart, and it decides whether chart data loads, not whether the chart is visible.
     */
    private boolean chartSupported = false;
    private boolean chartExpanded = false;

    /**
     * Cached by getTickerRealTimeViewHeight; zero means no height has been measured yet.
     */
    private int realTimeViewHeight;
    private SwitchTickerInterface switchTickerInterface;

    /**
     * When true, expandClickListener ignores taps.
     */
    private boolean modify;

    public interface SwitchTickerInterface{
        void onExpand();
        void onCollapse();
    }

    public TickerInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public TickerInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TickerInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // inflate with this as root attaches the layout and returns this view, so findViews
        // searches the same tree as findViewById on this. Views must be found before bindListeners
        // and initData touch them.
        findViews(LayoutInflater.from(context).inflate(R.layout.layout_place_order_normal_ticker_info, this));
        bindListeners();
        initData();
    }

    // Manually inject fields by finding views through IDs.
    private void findViews(View view) {
        realTimeLayout = (LinearLayout) view.findViewById(R.id.ll_real_time);
        hkRealTimeLayout = view.findViewById(R.id.ll_hk_real_time);
        tickerInfoContainer = view.findViewById(R.id.ticker_info_layout);
        disSymbolText = (TextView) view.findViewById(R.id.tv_dis_symbol);
        realTimeText = (TalvidorTextView) view.findViewById(R.id.tv_real_time);
        preStatusText = (TextView) view.findViewById(R.id.tv_pre_status);
        chartSwitchLayout = view.findViewById(R.id.chart_switch_layout);

        chartIcon = findViewById(R.id.ivChart);
        chartIcon.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{4.0f}));

        hkRealTimeText = view.findViewById(R.id.tv_hk_real_time);
        hkPreStatusText = view.findViewById(R.id.tv_hk_pre_status);
        chartSplit = view.findViewById(R.id.chart_split);

        chartLayout = view.findViewById(R.id.ticker_chart_layout);

    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    private void bindListeners() {
        realTimeText.setOnClickListener(this);
        hkRealTimeText.setOnClickListener(this);

        chartSwitchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the user toggle and stores it under the same key that initData reads, so
                // the choice outlives this view instance.
                isChartShown = !isChartShown;
                KeyValueCache.getInstance(BaseApplication.instance)
                        .put("sp_key_trade_chart_show_status", isChartShown);
                refreshChartVisibility();
            }
        });
        // The chart presenter is initialised once here, and releaseChart detaches it.
        chartLayout.initPresenter();
    }

    private void initData() {
        // 2: chart setting, 4: indicator setting
        TradeSettingBase.registerListener(2, this);
        TradeSettingBase.registerListener(4, this);
        chartSupported = OrderSettingConfig.getInstance().isSettingEnabled(2);
        // Defaults to shown when no value has been stored yet.
        isChartShown = KeyValueCache.getInstance(BaseApplication.instance)
                .getBoolean("sp_key_trade_chart_show_status", true);
        // Only the left margin is set; top, right and bottom are zero.
        DensityUtils.setMargins(chartSwitchLayout, new int[]{getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48),
                0, 0, 0});
        // chartExpanded is still false at this point, so this call pauses chart data until
        // expandChart runs.
        refreshChartVisibility();
        updateIndicator();
    }

    private void setTickerBaseInfo(TickerBase tickerInfo) {
        // Any region that is neither HK nor CN takes the US-style branch, which shows the bare
        // symbol.
        if (!ColorUtils.isHkRegion(tickerInfo.getRegionId()) && !ColorUtils.isCnRegion(tickerInfo.getRegionId())) {
            //美股
            disSymbolText.setText(tickerInfo.getDisSymbol());
            hkRealTimeLayout.setVisibility(GONE);
            realTimeLayout.setVisibility(VISIBLE);

        } else {
            //港股 symbol + name
            disSymbolText.setText(String.format("%s %s", tickerInfo.getDisSymbol(), tickerInfo.getName()));
            hkRealTimeLayout.setVisibility(VISIBLE);
            realTimeLayout.setVisibility(GONE);
        }
        this.tickerInfo = tickerInfo;
        // 渲染图表
        TickerData tickerData = new TickerData(tickerInfo);
        // The chart loads with the current indicator setting, matching what updateIndicator
        // applies.
        chartLayout.loadTicker(tickerData, OrderSettingConfig.getInstance().isSettingEnabled(4));
    }

    public void updateQuote(final TickerQuote quote) {
        if (quote == null) {
            return;
        }
        // The pre/post status is computed before posting. With no ticker set yet, an empty region
        // id is passed.
        final QuoteUtils.PrePostStatus prePostStatus = QuoteUtils.getPrePostStatus(getContext(), quote, tickerInfo == null ? "" : String.valueOf(tickerInfo.getRegionId()));

        // Everything below runs when TaskExecutor runs the Runnable, so the fields and views
        // change then. tickerInfo is also read at that moment for the special-style colour.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (prePostStatus != null && prePostStatus.isPrePost) {
                    price = quote.getpPrice();
                    change = quote.getpChange();
                    changeRatio = quote.getpChRatio();
                    preStatusText.setVisibility(VISIBLE);
                    preStatusText.setText(prePostStatus.statusText);
                    hkPreStatusText.setVisibility(VISIBLE);
                    hkPreStatusText.setText(prePostStatus.statusText);

                } else {
                    price = quote.getPrice();
                    change = quote.getChange();
                    changeRatio = quote.getChangeRatio();
                    preStatusText.setVisibility(GONE);
                    hkPreStatusText.setVisibility(GONE);
                }

                // The colour comes from the chosen change and ratio, so a pre/post-market quote is
                // coloured by its own change rather than the regular session's.
                int colorType = ColorUtils.getChangeType(changeRatio, change);
                int colorRes = ColorUtils.getChangeColor(context, colorType, ColorUtils.hasSpecialStyle(tickerInfo));
                preStatusText.setTextColor(colorRes);
                hkPreStatusText.setTextColor(colorRes);

                realTimeText.setTextColor(colorRes);
                realTimeText.setText(String.format("%s  %s", NumberUtils.formatPrice(price), NumberUtils.formatChangeRatio(changeRatio)));

                hkRealTimeText.setTextColor(colorRes);
                hkRealTimeText.setText(String.format("%s  %s", NumberUtils.formatPrice(price), NumberUtils.formatChangeRatio(changeRatio)));

                // The chart receives every non-null quote, whichever price set was chosen above.
                chartLayout.onQuoteUpdate(quote);
            }
        });

    }

    /**
     * 显示或者隐藏图表展示
     */
    private void refreshChartVisibility() {
        // The chart is visible only when the setting allows it and the user toggle is on.
        // loadData also needs chartExpanded. Otherwise pauseData runs on every refresh, even
        // when the chart is already hidden.
        boolean show = chartSupported && isChartShown;
        chartSplit.setVisibility(show ? View.VISIBLE : View.GONE);
        chartLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (chartSupported && isChartShown && chartExpanded) {
            chartLayout.loadData();
        } else {
            chartLayout.pauseData();
        }

        // The icon's rotation follows the user toggle alone, even when the chart setting hides the
        // switch.
        if (isChartShown) {
            chartIcon.setRotation(180);
        } else {
            chartIcon.setRotation(0);
        }

        if (chartSupported) {
            tickerInfoContainer.setPadding(0, 0, 0, 0);
            chartSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            // With the switch hidden, the container instead gets right padding equal to the
            // theme's page margin.
            tickerInfoContainer.setPadding(0, 0, ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin), 0);
            chartSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This changes only chartExpanded. Data starts loading only if the chart is also supported and
     * toggled on; otherwise it stays paused.
     */
    public void expandChart() {
        chartExpanded = true;
        refreshChartVisibility();
    }

    public void setChartOrderBroker(int brokerId){
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null){
            // This reads tickerInfo, so updateTickerInfo must have run first. Nothing happens if
            // the service or its per-ticker API is absent.
            TickerTradeApi triggerTradeApi = tradeService.getTickerServiceFor(tickerInfo.getTickerId());
            if (triggerTradeApi != null) {
                triggerTradeApi.setPageType(brokerId);
            }
        }
    }

    public void collapseChart() {
        chartExpanded = false;
        refreshChartVisibility();
    }

    public void releaseChart() {
        if (chartLayout != null) {
            // Detaches the presenter that bindListeners initialised.
            chartLayout.detachPresenter();
        }
    }

    private OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(modify) return;
            if (switchTickerInterface != null) {
                switchTickerInterface.onExpand();
            }
        }
    };
    public void setSwitchTickerInterface(SwitchTickerInterface switchTickerInterface){
        this.switchTickerInterface = switchTickerInterface;
    }

    @Override
    public void onSettingChanged(int settingType) {
        switch (settingType) {
            // chart setting
            case 2:
                // Re-reads the chart setting before refreshing. If the chart is now supported and
                // toggled on, the switch interface is told to collapse.
                chartSupported = OrderSettingConfig.getInstance().isSettingEnabled(2);
                refreshChartVisibility();
                if (chartSupported && isChartShown) {
                    if (switchTickerInterface != null) {
                        switchTickerInterface.onCollapse();
                    }
                }
                break;
            // indicator setting
            case 4:
                updateIndicator();
                break;
        }
    }

    public void updateIndicator() {
        boolean isIndicatorShow = OrderSettingConfig.getInstance().isSettingEnabled(4);
        chartLayout.setIndicatorIsShow(isIndicatorShow);
    }

    @Override
    public void onClick(View v) {
        // Both price rows share this handler, and the forwarded price is the last one stored by
        // updateQuote.
        if (v.getId() == R.id.tv_real_time || v.getId() == R.id.tv_hk_real_time) {
            onPriceClick(price);
        }
    }

    @Override
    public void onPriceClick(String price) {
        // The tap is forwarded only when an external listener is set; otherwise it is dropped.
        if (priceClickListener != null) {
            priceClickListener.onPriceClick(price);
        }
    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void updateTickerInfo(TickerBase tickerBase) {
        setTickerBaseInfo(tickerBase);
        preStatusText.setVisibility(GONE);
        hkPreStatusText.setVisibility(GONE);

        //初始化价格占位
        if (ColorUtils.hasSpecialStyle(tickerBase)) {
            // The crypto or default text style is chosen by the same check that updateQuote uses
            // for colour.
            realTimeText.applyCryptoStyle();
            hkRealTimeText.applyCryptoStyle();
        } else {
            realTimeText.applyDefaultStyle();
            hkRealTimeText.applyDefaultStyle();
        }

        // The neutral sign-0 colour and the "--  --" placeholders stay until the next posted quote
        // update replaces them.
        realTimeText.setTextColor(ColorUtils.getColorBySign(context, 0));
        realTimeText.setText(String.format("%s  %s", "--", "--"));
        hkRealTimeText.setTextColor(ColorUtils.getColorBySign(context, 0));
        hkRealTimeText.setText(String.format("%s  %s", "--", "--"));
    }

    public int getTickerRealTimeViewHeight(){
        // A zero height, for example before layout, is not cached, so later calls measure again.
        // Once a non-zero height is stored, it is never refreshed.
        if(realTimeViewHeight == 0){
            realTimeViewHeight = findViewById(R.id.quote_info_layout).getHeight();
        }
        return realTimeViewHeight;
    }
}
