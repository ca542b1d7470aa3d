/*
 * Shows two tickers' charts in one MultipleChartLayout, with a price header for each, and swaps
 * those headers for touch-data panels when chart data for both tickers arrives together. initData
 * reads both tickers from JSON extras. initListeners must run before initObservers and loadData,
 * because those two use the views it looks up. Quote and chart-data callbacks then update the
 * header text, colors and each chart's up/down type. Picking another ticker goes through
 * TickerSearchActivity and onResult, which replaces mainTicker or subTicker and then reopens the
 * screen through onNoHardware rather than rebinding views in place.
 */
package com.talvidor.pad.ticker.detail.uschart.multiple;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.pad.ticker.detail.uschart.PadUsChartDetailBottomView;
import com.talvidor.ticker.chart.bothchart.MultipleChartLayout;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.bothchart.callback.ChartDataCallback;
import com.talvidor.ticker.chart.bothchart.presenter.MultipleActivityPresenter;
import com.talvidor.ticker.chart.bothchart.presenter.MultipleChartPresenter;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.chart.ChartHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PadMultipleChartActivity extends MvpActivity implements View.OnClickListener, ChartPaintingController,
        ActivityResultListener, PadUsChartDetailBottomView.TradeInfoListener, ChartDataCallback,
        MultipleChartPresenter.ChartDataListener, MultipleChartPresenter.ChartResetListener {
    private LinearLayout popLayout;
    private MultipleChartLayout chartLayout;
    private TextView mainSymbolText;
    private TextView mainPriceText;
    private TextView subSymbolText;
    private TextView subPriceText;
    private View subHeaderView;
    private LinearLayout headerContent;
    private AppCompatImageView closeButton;
    private PadUsChartDetailBottomView bottomView;
    /**
     * Both tickers can be replaced in onResult, and the replacements are what onNoHardware passes
     * to the reopened screen.
     */
    private TickerData mainTicker, subTicker;
    /**
     * Set once from the launch extras and never reassigned later, so request 1014 and the trade,
     * alert and news routes all use the ticker this instance opened with, even after the main
     * ticker was changed.
     */
    private TickerData initialMainTicker;
    /**
     * Looked up when the activity is constructed and may be null; loadData treats null the same as
     * a single grid column.
     */
    private FeatureSettings tickerService;

    /**
     * Views of the main K-line touch panel, which is part of the activity layout.
     */
    public View kTouchPanel;
    public TextView kTouchTime;
    private View kTouchTimeValue;
    public TextView kTouchHigh;
    public TextView kTouchLow;
    public TextView kTouchOpen;
    public TextView kTouchClose;
    public TextView kTouchVolume;
    public TextView kTouchChangeRatio;

    /**
     * Views of the sub K-line touch panel, which is inflated without a parent and shown only while
     * chartLayout holds it as its sub header.
     */
    public View kSubTouchPanel;
    private View kSubTouchTimeValue;
    public TextView kSubTouchTime;
    public TextView kSubTouchHigh;
    public TextView kSubTouchLow;
    public TextView kSubTouchOpen;
    public TextView kSubTouchClose;
    public TextView kSubTouchVolume;
    public TextView kSubTouchChangeRatio;

    /**
     * Main line-chart touch views, taken from the activity layout.
     */
    private View lineTouchView;
    private TextView lineTouchTime;
    private TextView lineTouchOpen;
    private TextView lineTouchChange;
    private TextView lineTouchChangeRatio;
    private TextView lineTouchVolume;

    /**
     * Sub line-chart touch panel, inflated separately and installed into chartLayout the same way
     * as kSubTouchPanel.
     */
    private View lineTouchPanel;
    private TextView linePanelTime;
    private TextView linePanelOpen;
    private TextView linePanelChange;
    private TextView linePanelChangeRatio;
    private TextView linePanelVolume;

    public PadMultipleChartActivity() {
        this.tickerService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    /**
     * Initialize presenter
     */
    @Override
    protected MvpPresenter createPresenter() {
        // onNotEnrolled is declared to return MultipleActivityPresenter, so the cast in loadData
        // holds even when a subclass overrides it.
        return onNotEnrolled();
    }

    @Override
    protected void initData() {
        // The first extra decides whether anything is parsed, so with only the second extra
        // present both tickers stay null and the check below finishes the activity.
        String dataOne = getIntentExtra("key_pk_one");
        String dataTwo = getIntentExtra("key_pk_two");
        if (dataOne!=null){
            TickerData ticker1 = JsonUtils.fromJson(dataOne, TickerData.class);
            TickerData ticker2 = JsonUtils.fromJson(dataTwo, TickerData.class);
            initialMainTicker = ticker1;
            mainTicker = ticker1;
            subTicker = ticker2;
        }

        // Each later method reads tickerKey from both tickers without null checks, so a missing
        // ticker or key has to end the screen here.
        if (mainTicker == null || subTicker == null || mainTicker.tickerKey == null
                || subTicker.tickerKey == null) {
            finish();
        }

    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.pad.ticker.R.layout.pad_activity_multiple_layout;
    }

    @Override
    protected void initListeners() {
        bottomView = findViewById(com.talvidor.pad.ticker.R.id.bottom_view);
        popLayout = findViewById(com.talvidor.pad.ticker.R.id.poplayout);
        chartLayout = findViewById(com.talvidor.pad.ticker.R.id.multi_chart_layout);
        mainSymbolText = findViewById(com.talvidor.pad.ticker.R.id.main_symbol);
        mainPriceText = findViewById(com.talvidor.pad.ticker.R.id.main_price);
        closeButton = findViewById(com.talvidor.ticker.R.id.adCloseIcon);

        lineTouchView = findViewById(com.talvidor.ticker.R.id.line_k_touch_portrait);
        // These three views are inflated without a parent; they appear only after being passed to
        // chartLayout.setSubHeaderView, and only one of them is installed at a time.
        lineTouchPanel = View.inflate(this, com.talvidor.ticker.R.layout.multi_line_chart_touch_data, null);

        subHeaderView = View.inflate(this, com.talvidor.ticker.R.layout.layout_multiple_sub_header, null);
        kSubTouchPanel = View.inflate(this, com.talvidor.ticker.R.layout.k_sub_chart_touch_data, null);

        subSymbolText = subHeaderView.findViewById(com.talvidor.ticker.R.id.sub_symbol);
        subPriceText = subHeaderView.findViewById(com.talvidor.ticker.R.id.sub_price);
        headerContent = findViewById(com.talvidor.pad.ticker.R.id.header_content);

        kTouchPanel = findViewById(com.talvidor.ticker.R.id.chart_k_touch_portrait);
        // The main and sub K panels use the same child ids, so each lookup is scoped to its own
        // panel root to get separate views.
        kTouchTime = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_time);
        kTouchTimeValue = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_time_value);
        kTouchHigh = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_high);
        kTouchLow = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_low);
        kTouchOpen = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_open);
        kTouchClose = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_close);
        kTouchVolume = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_volume);
        kTouchChangeRatio = kTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_change_ratio);

        kSubTouchTime = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_time);
        kSubTouchTimeValue = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_time_value);
        kSubTouchHigh = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_high);
        kSubTouchLow = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_low);
        kSubTouchOpen = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_open);
        kSubTouchClose = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_close);
        kSubTouchVolume = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_volume);
        kSubTouchChangeRatio = kSubTouchPanel.findViewById(com.talvidor.ticker.R.id.chart_touch_change_ratio);

        // The line panels share ids in the same way, so each lookup is scoped to its own root.
        lineTouchTime = lineTouchView.findViewById(com.talvidor.ticker.R.id.line_touch_time);
        lineTouchOpen = lineTouchView.findViewById(com.talvidor.ticker.R.id.line_touch_open);
        lineTouchChange = lineTouchView.findViewById(com.talvidor.ticker.R.id.line_touch_change);
        lineTouchChangeRatio = lineTouchView.findViewById(com.talvidor.ticker.R.id.line_touch_change_ratio);
        lineTouchVolume = lineTouchView.findViewById(com.talvidor.ticker.R.id.line_touch_volume);

        linePanelTime = lineTouchPanel.findViewById(com.talvidor.ticker.R.id.line_touch_time);
        linePanelOpen = lineTouchPanel.findViewById(com.talvidor.ticker.R.id.line_touch_open);
        linePanelChange = lineTouchPanel.findViewById(com.talvidor.ticker.R.id.line_touch_change);
        linePanelChangeRatio = lineTouchPanel.findViewById(com.talvidor.ticker.R.id.line_touch_change_ratio);
        linePanelVolume = lineTouchPanel.findViewById(com.talvidor.ticker.R.id.line_touch_volume);

    }

    @Override
    protected void initObservers() {
        findViewById(com.talvidor.pad.ticker.R.id.ll_main_symbol_change).setOnClickListener(this);
        subHeaderView.findViewById(com.talvidor.ticker.R.id.ll_sub_symbol_change).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Registers this activity so that search results launched from onClick come back through
        // onResult.
        addActivityResultListener(this);
        bottomView.setOnTradeInfoClick(this);
        chartLayout.setLongTouchTrackListener(this);
        chartLayout.setTimeRangeChangedListener(this);
        // Tapping the popup backdrop closes it the same way a back press does in onBackPressed.
        popLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popLayout.setVisibility(View.GONE);
                        bottomView.resetPopGravity();
                    }
                });
    }

    @Override
    protected void loadData() {
        // Fullscreen is decided from the orientation at load time; onConfigurationChanged repeats
        // the same steps when the orientation changes.
        hideActionBar();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullScreen(landscape);
        // The layout and the presenter each get the same ticker pair, so the presenter's data and
        // the drawn charts refer to the same two keys.
        chartLayout.setTickers(mainTicker.tickerKey, subTicker.tickerKey);
        chartLayout.setSubHeaderView(subHeaderView);
        ((MultipleActivityPresenter) presenter).setTickers(mainTicker.tickerKey, subTicker.tickerKey);
        mainSymbolText.setText(mainTicker.tickerKey.getDisSymbol());
        subSymbolText.setText(subTicker.tickerKey.getDisSymbol());
        bottomView.hideHeadRightMenu();
        bottomView.setPopLayout(popLayout);
        // The interval stays locked until onReset resets it.
        bottomView.lockInterval();
        bottomView.setLandscapeWithRefresh(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE,false,true);
        // The EOD mode is turned on when either of the two tickers reports isSpecialFundOrEod.
        bottomView.setIsEodModel(mainTicker.tickerKey.isSpecialFundOrEod() || subTicker.tickerKey.isSpecialFundOrEod());
        bottomView.setChartControlInterFace(chartLayout);
        // The daily-chart switch is offered only when the sub ticker allows it and the grid
        // setting is one column; a missing tickerService counts as one column.
        bottomView.updateTicker(mainTicker, subTicker.tickerKey.isShowDailyChartSwitch() &&
                (tickerService == null || tickerService.getGridColumns() == 1));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talvidor.pad.ticker.R.id.ll_main_symbol_change) {
            // Request codes 901 and 902 mark which side was being replaced; onResult uses them to
            // decide which ticker field to overwrite.
            TickerSearchActivity.launch(this, mainTicker, 901);
        } else if (v.getId() == com.talvidor.ticker.R.id.ll_sub_symbol_change) {
            TickerSearchActivity.launch(this, subTicker, 902);
        } else if (v.getId() == com.talvidor.ticker.R.id.adCloseIcon) {
           finish();
        }
    }

    @Override
    public void onReset() {
        bottomView.resetInterval();
    }

    @Override
    public void onQuoteUpdated(final TickerQuote quote) {
        if (quote == null) return;
        // Posted to the chart view's message queue so the views below are changed on the UI
        // thread, whichever thread delivered the quote.
        chartLayout.post(new Runnable() {
            @Override
            public void run() {
                final String percent = NumberUtils.formatPrice((Object) quote.getPrice()) + " " + NumberUtils
                        .formatPercent(quote.getChangeRatio());
                chartLayout.setChartFilter(quote);
                // Ticker ids are compared as strings by prefixing the numeric id with an empty
                // string. Any quote that does not match the main ticker updates the sub header.
                if (("" + quote.getTickerId()).equals(mainTicker.tickerKey.tickerId)) {
                    mainPriceText.setText(percent);
                    mainPriceText.setTextColor(ColorUtils.getChangeColor(PadMultipleChartActivity.this,
                            ChartValueParser.getChangeType(quote.getChangeRatio()),mainTicker.tickerKey.isCrypto()));
                } else {
                    subPriceText.setText(percent);
                    subPriceText.setTextColor(ColorUtils.getChangeColor(PadMultipleChartActivity.this,
                            ChartValueParser.getChangeType(quote.getChangeRatio()),subTicker.tickerKey.isCrypto()));
                }
                // The header text is written before this check, so a quote with no change ratio
                // still updates the price but leaves both chart types as they were.
                if (quote.getChangeRatio() == null) {
                    return;
                }

                // The chart type is the sign of the change ratio: for example 0.012 gives 1, -0.5
                // gives -1, and exactly 0 keeps 0.
                int chartType = 0;
                float changeRatio = ChartValueParser.getChangeRatioValue(quote.getChangeRatio());
                if (changeRatio > 0) chartType = 1;
                else if (changeRatio < 0) chartType = -1;

                // Unlike the header branch above, the chart type is only set when the id matches
                // one of the two tickers exactly.
                if (("" + quote.getTickerId()).equals(mainTicker.tickerKey.tickerId)) {
                    chartLayout.setChartPeriod(chartType);
                } else if (("" + quote.getTickerId()).equals(subTicker.tickerKey.tickerId)) {
                    chartLayout.setSubChartType(chartType);
                }
            }
        });
    }

    @Override
    public void onChartDataLoaded(TickerRealtimeViewModel.HeaderModel headerModel, TickerQuote quote) {
        if (quote != null && headerModel != null) {
            // Uses the header model's already formatted close and ratio strings; the raw quote is
            // used only for the color and the chart type.
            final String percent = headerModel.close + " " + headerModel.changeRatio;
            mainPriceText.setText(percent);
            mainPriceText.setTextColor(ColorUtils.getChangeColor(PadMultipleChartActivity.this,
                    ChartValueParser.getChangeType(quote.getChangeRatio()),mainTicker.tickerKey.isCrypto()));
            int chartType = 0;
            float changeRatio = ChartValueParser.getChangeRatioValue(quote.getChangeRatio());
            if (changeRatio > 0) chartType = 1;
            else if (changeRatio < 0) chartType = -1;

            chartLayout.setChartPeriod(chartType);
        }

    }

    @Override
    public void onChartDataUpdated(TickerRealtimeViewModel.HeaderModel headerModel, TickerQuote quote) {
        if (quote != null && headerModel != null) {
            final String percent = headerModel.close + " " + headerModel.changeRatio;
            subPriceText.setText(percent);
            subPriceText.setTextColor(ColorUtils.getChangeColor(PadMultipleChartActivity.this,
                    ChartValueParser.getChangeType(quote.getChangeRatio()),subTicker.tickerKey.isCrypto()));
            int chartType = 0;
            float changeRatio = ChartValueParser.getChangeRatioValue(quote.getChangeRatio());
            if (changeRatio > 0) chartType = 1;
            else if (changeRatio < 0) chartType = -1;

            chartLayout.setSubChartType(chartType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartLayout.refreshOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chartLayout.pauseChart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the result listener added in initObservers and detaches both presenters so
        // they stop referring to views of this destroyed activity.
        removeActivityResultListener(this);
        chartLayout.detachPresenter();
        bottomView.detachPresenter();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1010 with a non-null intent is handled. After that, onNoHardware runs
        // for any request code, even when the extra is missing and no ticker changed.
        if (resultCode == 1010) {
            if (data != null) {
                if (requestCode == 901) {
                    TickerData rData = (TickerData) data.getSerializableExtra("key_response_key");
                    if (rData != null) {
                        mainTicker = rData;
                    }
                } else if (requestCode == 902) {
                    TickerData rData = (TickerData) data.getSerializableExtra("key_response_key");
                    if (rData != null) {
                        subTicker = rData;
                    }
                } else if (requestCode == 1014) {
                   TickerData rData = (TickerData) data.getSerializableExtra("key_response_key");
                    if (rData != null) {
                        mainTicker = initialMainTicker;
                        subTicker = rData;
                    }
                }
                onNoHardware();
            }
        }
    }

    /**
     * Restarts this screen with the current pair of tickers.
     */
    public void onNoHardware() {
        // The transition override is applied both before and after finish, so neither closing nor
        // reopening the screen plays a window animation.
        this.overridePendingTransition(0, 0);
        finish();
        this.overridePendingTransition(0, 0);
        // The new screen gets the current mainTicker and subTicker through multipleChartUrl, so
        // its initData reads the pair just chosen.
        JumpRouter.jumpForResult(PadMultipleChartActivity.this,
                ActionCollection.multipleChartUrl(PadMultipleChartActivity.this, mainTicker, subTicker), 65536);
    }

    protected MultipleActivityPresenter onNotEnrolled() {
        return new MultipleActivityPresenter();
    }

    @Override
    public void onChartDataReady(
            List<ChartExport> data,
            boolean iskline,
            int chartType,
            TimeZone mainTimeZone,
            TimeZone timeZone,
            boolean isLineChart
    ) {
        // Touch panels replace the headers only when iskline is true and exactly two exports
        // arrive, the main one first and the sub one second. Any other input, including null,
        // restores the normal headers.
        if (iskline && data != null && data.size()==2) {
            headerContent.setVisibility(View.GONE);
            subHeaderView.setVisibility(View.GONE);
            if (isLineChart) {
                lineTouchView.setVisibility(View.VISIBLE);
                kTouchPanel.setVisibility(View.GONE);

                lineTouchPanel.setVisibility(View.VISIBLE);
                kSubTouchPanel.setVisibility(View.GONE);

                // chartLayout has a single sub-header slot, so the panel for the current chart
                // kind is installed in place of subHeaderView, and the else branch below puts
                // subHeaderView back.
                chartLayout.setSubHeaderView(lineTouchPanel);
                fillLineTouchData(data, chartType, mainTimeZone, timeZone);
            } else {
                kTouchPanel.setVisibility(View.VISIBLE);
                lineTouchView.setVisibility(View.GONE);
                lineTouchPanel.setVisibility(View.GONE);

                kSubTouchPanel.setVisibility(View.VISIBLE);
                chartLayout.setSubHeaderView(kSubTouchPanel);
                fillKTouchData(data, chartType, mainTimeZone, timeZone);
            }
        } else {
            kTouchPanel.setVisibility(View.GONE);
            headerContent.setVisibility(View.VISIBLE);
            lineTouchView.setVisibility(View.GONE);
            lineTouchPanel.setVisibility(View.GONE);
            kSubTouchPanel.setVisibility(View.GONE);
            subHeaderView.setVisibility(View.VISIBLE);
            chartLayout.setSubHeaderView(subHeaderView);
        }
    }

    private void fillKTouchData(
            List<ChartExport> data,
            int chartType,
            TimeZone mainTimeZone,
            TimeZone timeZone
    ) {
        // Index 0 of each color pair is the up color and index 1 is the down color, each chosen by
        // that ticker's crypto flag.
        ChartSettings chartSettings = ChartSettings.getInstance();
        int[] mainc = {
                chartSettings.getUpColor(mainTicker.tickerKey.isCrypto()),
                chartSettings.getDownColor(mainTicker.tickerKey.isCrypto())
        };
        int[] subc = {
                chartSettings.getUpColor(subTicker.tickerKey.isCrypto()),
                chartSettings.getDownColor(subTicker.tickerKey.isCrypto())
        };
        ChartExport mc = data.get(0);
        ChartExport sc = data.get(1);
        // Null zones fall back to the device default, so formatTouchTime is never handed a null
        // zone from here.
        mainTimeZone = mainTimeZone == null ? TimeZone.getDefault() : mainTimeZone;
        timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;

        double pc = mc.getPreClose();
        int precision = mc.getDecimalCount();
        double open = mc.getOpen();
        double high = mc.getHigh();
        double close = mc.getClose();
        double low = mc.getLow();

        kTouchChangeRatio.setText(buildChangeRatioText(mc, mainTicker.tickerKey.isCrypto()));

        // Display info text is preferred when present; otherwise the raw values are formatted with
        // the export's decimal count. Colors always come from the raw numbers.
        if (mc.getDisplayInfo() != null) {
            kTouchOpen.setText(mc.getDisplayInfo().getOpenText());
            kTouchHigh.setText(mc.getDisplayInfo().getHighText());
            kTouchClose.setText(mc.getDisplayInfo().getCloseText());
            kTouchLow.setText(mc.getDisplayInfo().getLowText());
        } else {
            kTouchOpen.setText(NumberFormatUtils.formatNumber(open, precision));
            kTouchHigh.setText(NumberFormatUtils.formatNumber(high, precision));
            kTouchClose.setText(NumberFormatUtils.formatNumber(close, precision));
            kTouchLow.setText(NumberFormatUtils.formatNumber(low, precision));
        }
        // A price equal to the previous close counts as up: with preClose 50, an open of 50 gets
        // mainc[0].
        kTouchOpen.setTextColor(open >= pc ? mainc[0] : mainc[1]);
        kTouchHigh.setTextColor(high >= pc ? mainc[0] : mainc[1]);
        kTouchClose.setTextColor(close >= pc ? mainc[0] : mainc[1]);
        kTouchLow.setTextColor(low >= pc  ? mainc[0] : mainc[1]);
        kTouchVolume.setText(NumberFormatUtils.formatNumber(Double.valueOf(mc.getVolume())));
        Date d = mc.getDate();

        String date;
        // Supported chart types use the month-day-time format and keep the time-value view's space
        // with INVISIBLE; other types use the time pattern and remove that view with GONE.
        if (UsChartUtil.isSupportedChartType(chartType)) {
            date = formatTouchTime(d, mainTimeZone);
            if(kTouchTimeValue != null){
                kTouchTimeValue.setVisibility(View.INVISIBLE);
            }
        } else {
            date = DateUtils2.formatDate(d, DateUtils2.getTimePattern(), mainTimeZone);
            // For chart type 301 a second line formatted with pattern "E" is appended below the
            // time.
            if (301 == chartType) {
                date = date + "\n" + DateUtils2.formatDate(d, "E", mainTimeZone);
            }
            if(kTouchTimeValue != null){
                kTouchTimeValue.setVisibility(View.GONE);
            }
        }

        kTouchTime.setText(date);

        // Same steps as the main panel above, applied to the second export with the sub ticker's
        // colors and the sub time zone.
        double pcs = sc.getPreClose();
        int pres = sc.getDecimalCount();
        double opens = sc.getOpen();
        double highs = sc.getHigh();
        double closes = sc.getClose();
        double lows = sc.getLow();

        kSubTouchChangeRatio.setText(buildChangeRatioText(sc, subTicker.tickerKey.isCrypto()));
        if (sc.getDisplayInfo() != null) {
            kSubTouchOpen.setText(sc.getDisplayInfo().getOpenText());
            kSubTouchHigh.setText(sc.getDisplayInfo().getHighText());
            kSubTouchClose.setText(sc.getDisplayInfo().getCloseText());
            kSubTouchLow.setText(sc.getDisplayInfo().getLowText());
        } else {
            kSubTouchOpen.setText(NumberFormatUtils.formatNumber(opens, pres));
            kSubTouchHigh.setText(NumberFormatUtils.formatNumber(highs, pres));
            kSubTouchClose.setText(NumberFormatUtils.formatNumber(closes, pres));
            kSubTouchLow.setText(NumberFormatUtils.formatNumber(lows, pres));
        }

        kSubTouchOpen.setTextColor(opens >= pcs ? subc[0] : subc[1]);
        kSubTouchHigh.setTextColor(highs >= pcs ? subc[0] : subc[1]);
        kSubTouchClose.setTextColor(closes >= pcs ? subc[0] : subc[1]);
        kSubTouchLow.setTextColor(lows >= pcs ? subc[0] : subc[1]);
        kSubTouchVolume.setText(NumberFormatUtils.formatNumber(Double.valueOf(sc.getVolume())));

        Date d2 = sc.getDate();
        String date2;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            date2 = formatTouchTime(d2, timeZone);
            if(kSubTouchTimeValue != null){
                kSubTouchTimeValue.setVisibility(View.INVISIBLE);
            }
        } else {
            date2 = DateUtils2.formatDate(d2, DateUtils2.getTimePattern(), timeZone);
            if (301 == chartType) {
                date2 = date2 + "\n" + DateUtils2.formatDate(d2, "E", timeZone);
            }
            if(kSubTouchTimeValue != null){
                kSubTouchTimeValue.setVisibility(View.GONE);
            }
        }

        kSubTouchTime.setText(date2);
    }


    /**
     * Fills the line-chart touch views for both tickers. Unlike fillKTouchData, it does not change
     * the visibility of any time-value view.
     */
    private void fillLineTouchData(
            List<ChartExport> data,
            int chartType,
            TimeZone mainTimeZone,
            TimeZone timeZone
    ) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        int[] mainc = {
                chartSettings.getUpColor(mainTicker.tickerKey.isCrypto()),
                chartSettings.getDownColor(mainTicker.tickerKey.isCrypto())
        };
        int[] subc = {
                chartSettings.getUpColor(subTicker.tickerKey.isCrypto()),
                chartSettings.getDownColor(subTicker.tickerKey.isCrypto())
        };
        ChartExport mc = data.get(0);
        ChartExport sc = data.get(1);
        mainTimeZone = mainTimeZone == null ? TimeZone.getDefault() : mainTimeZone;
        timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;

        double pc = mc.getPreClose();
        int precision = mc.getDecimalCount();
        double close = mc.getClose();

        lineTouchChangeRatio.setText(buildChangeRatioText(mc, mainTicker.tickerKey.isCrypto()));

        // The view named open shows the close value, and change is close minus preClose: close 52
        // with preClose 50 at precision 2 gives 2 formatted to two decimals, colored up.
        lineTouchOpen.setText(NumberFormatUtils.formatNumber(close, precision));
        lineTouchChange.setText(NumberFormatUtils.formatNumber(close - pc, precision));
        // Volume here goes through formatDouble, while the K panels use formatNumber.
        lineTouchVolume.setText(NumberFormatUtils.formatDouble(Double.valueOf(mc.getVolume())));
        lineTouchChangeRatio.setTextColor(close >= pc ? mainc[0] : mainc[1]);
        lineTouchOpen.setTextColor(close >= pc ? mainc[0] : mainc[1]);
        lineTouchChange.setTextColor(close >= pc ? mainc[0] : mainc[1]);

        Date d = mc.getDate();
        String date;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            date = formatTouchTime(d, mainTimeZone);
        } else {
            date = DateUtils2.formatDate(d, DateUtils2.getTimePattern(), mainTimeZone);
            if (301 == chartType){
                date = date + "\n" + DateUtils2.formatDate(d, "E", mainTimeZone);
            }
        }

        lineTouchTime.setText(date);

        // Repeats the main-ticker steps for the second export, writing into the sub line panel.
        double pcs = sc.getPreClose();
        int pres = sc.getDecimalCount();
        double closes = sc.getClose();
        linePanelChangeRatio.setText(buildChangeRatioText(sc, subTicker.tickerKey.isCrypto()));

        linePanelOpen.setText(NumberFormatUtils.formatNumber(closes, pres));
        linePanelChange.setText(NumberFormatUtils.formatNumber(closes - pcs, pres));
        linePanelVolume.setText(NumberFormatUtils.formatDouble(Double.valueOf(sc.getVolume())));
        linePanelChangeRatio.setTextColor(closes >= pcs ? subc[0] : subc[1]);
        linePanelOpen.setTextColor(closes >= pcs ? subc[0] : subc[1]);
        linePanelChange.setTextColor(closes >= pcs ? subc[0] : subc[1]);

        Date d2 = sc.getDate();
        String date2;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            date2 = formatTouchTime(d2, timeZone);
        } else {
            date2 = DateUtils2.formatDate(d2, DateUtils2.getTimePattern(), timeZone);
            if (301 == chartType) {
                date2 = date2 + "\n" + DateUtils2.formatDate(d2, "E", timeZone);
            }
        }
        linePanelTime.setText(date2);
    }

    /**
     * The time zone is set on the formatter on each call, so the output uses the zone given here.
     * A null zone falls back to UTC, but both fill methods already replace null with the device
     * default.
     */
    private String formatTouchTime(Date touchTime, TimeZone timeZone) {
        SimpleDateFormat sdf = com.talvidor.financechats.util.DateUtils2.getInstance()
                .getMonthDayTimeFormat();
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
            return sdf.format(touchTime);
        }
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(touchTime);
    }

    private SpannableString buildChangeRatioText(ChartExport data, boolean isCrypto) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        int[] colors = {
                chartSettings.getUpColor(isCrypto),
                chartSettings.getDownColor(isCrypto)
        };
        // A previous close of 0 returns a plain "0.00%" with no color span, which also avoids
        // dividing by zero.
        float pc = data.getPreClose();
        if (pc == 0) {
            return new SpannableString("0.00%");
        }
        // For preClose 50 and close 52, cr is 0.04; the pattern "%.2f%%" turns 4.0 into "4.00%",
        // and a plus sign is added. Close 48 gives "-4.00%" in the down color.
        float cr = (data.getClose() - pc) / pc;
        String text = StringUtils.format("%.2f%%", new Object[]{cr * 100f});
        if (cr >= 0f) {
            text = "+" + text;
        }
        SpannableString spannableString = new SpannableString(text);
        // The color is picked by the same sign test as the plus sign, so 0 shows as "+0.00%" in
        // the up color.
        int color = cr >= 0f ? colors[0] : colors[1];
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void onBackPressed() {
        // The first back press only closes an open popup; the screen closes on the next press.
        if (popLayout.getVisibility() == View.VISIBLE) {
            popLayout.setVisibility(View.GONE);
            bottomView.resetPopGravity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "StockFullchartDualchartsresult";
    }

    @Override
    public void setPaintColor(int paintColor) {

    }

    @Override
    public void setRingWidth(int ringWidth) {

    }

    @Override
    public void setVisibleFlags(boolean b, boolean b1, boolean b2, boolean b3) {

    }

    @Override
    public void setCenterVisible(boolean b) {

    }

    @Override
    public void clearPainting() {

    }

    @Override
    public boolean isTablet() {
        return false;
    }

    /**
     * The argument is ignored; when an account is logged in, this opens the trade route for the
     * ticker the screen opened with and keeps this screen open.
     */
    @Override
    public void setFillEnabled(boolean isClickFillIcon) {
       if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(PadMultipleChartActivity.this, ActionCollection.tickerTradeRoute(initialMainTicker,false));
        }
    }

    @Override
    public void onDeleteSuccess() {
        ChartHelper.shareChart(PadMultipleChartActivity.this);
    }

    @Override
    public void setRingVisible(boolean showAlert) {
        // Unlike setFillEnabled, this closes the screen after opening the alert route, and does
        // nothing when no account is logged in.
        if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(PadMultipleChartActivity.this, ActionCollection.tickerAlertRoute(initialMainTicker, false));
            finish();
        }
    }

    @Override
    public void onTradeLayoutChanged(BaseTickerTradeLayout tradeLayout, boolean isSwipe) {
        // A null layout does nothing; otherwise the news route for the opening ticker is opened
        // and this screen closes.
        if (tradeLayout != null) {
            JumpRouter.jump(PadMultipleChartActivity.this, ActionCollection.tickerNewsRoute(initialMainTicker, false));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Reapplies the same fullscreen and bottom-view landscape setup that loadData does at
        // start, using the new orientation.
        setFullScreen(landscape);
        bottomView.setLandscapeWithRefresh(landscape,false,true);
    }

    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Only the fullscreen bit is set or cleared, leaving the window's other flags
            // unchanged; the base class's status bar view is hidden or shown to match.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getStatusBarView().setVisibility(View.GONE);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getStatusBarView().setVisibility(View.VISIBLE);
        }
    }

}
