/*
 * Shows two tickers in one comparison chart screen. It reads both tickers from JSON intent extras,
 * binds the headers, chart layout and bottom control view, and routes quote and chart-data
 * callbacks into the price headers and touch panels. initData must have filled both tickers before
 * loadData runs, because loadData dereferences each tickerKey; initListeners finds the views that
 * initObservers and loadData then use. When the chart reports a touched pair of points,
 * onChartDataReady swaps the headers for either intraday line panels or candlestick panels.
 * Changing either symbol goes through a search screen, and its result restarts this activity with
 * the new pair through onNoHardware.
 */
package com.talvidor.ticker.chart.bothchart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.callback.ChartDataCallback;
import com.talvidor.ticker.chart.bothchart.presenter.MultipleActivityPresenter;
import com.talvidor.ticker.chart.bothchart.presenter.MultipleChartPresenter;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detailsub.view.MultiChartDetailBottomView;
import com.talvidor.ticker.chart.ChartHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 双图PK
 */

public class MultipleChartActivity extends MvpActivity implements View.OnClickListener, ChartPaintingController, ActivityResultListener,
    ChartDataCallback, MultipleChartPresenter.ChartDataListener,
    MultipleChartPresenter.ChartResetListener,
        MultiChartDetailBottomView.TradeInfoClickListener{

    /**
     * Ticker drawn as the main chart. onResult replaces it with a search result, and onNoHardware
     * passes it into the restart URL.
     */
    private TickerData mainTicker;
    /**
     * Main ticker as parsed from the launching intent. Only initData assigns it, so the trade,
     * alert and order jumps and the 1014 result path keep using the first main ticker even after
     * the user swaps the main symbol.
     */
    private TickerData originalMainTicker;
    /**
     * Ticker drawn as the second chart. Like mainTicker, it is replaced from onResult and carried
     * into the restarted activity.
     */
    private TickerData subTicker;
    private MultipleChartLayout chartLayout;
    private TextView mainSymbolText;
    private TextView mainPriceText;
    private AppCompatImageView closeIcon;
    /**
     * Intraday touch panel for the main ticker, found in the activity layout. It is shown in place
     * of headerContent while a line chart is touched.
     */
    private View lineKTouchView;
    /**
     * Intraday touch panel for the sub ticker. It is inflated without a parent and only reaches
     * the screen when chartLayout receives it through setSubHeaderView.
     */
    private View lineTouchView;
    /**
     * Sub ticker header with symbol, price and change button. chartLayout holds one view in this
     * slot at a time, so this view, lineTouchView and subKTouchView take turns there.
     */
    private View subHeaderView;
    private TextView subSymbolText;
    private TextView subPriceText;
    /**
     * Container of the main symbol and price. It is hidden while touch data is shown and made
     * visible again when touching stops.
     */
    private LinearLayout headerContent;

    //折线图十字线所需数据
    private TextView multiTouchTime;
    /**
     * The multiTouch fields are bound from the inflated lineTouchView and show the sub ticker's
     * touched intraday point.
     */
    private TextView multiTouchOpen;
    private TextView multiTouchChange;
    private TextView multiTouchChangeRatio;
    private TextView multiTouchVolume;
    //折线图十字线所需数据
    private TextView lineTouchTime;
    /**
     * The lineTouch fields are bound from lineKTouchView and show the main ticker's touched
     * intraday point.
     */
    private TextView lineTouchOpen;
    private TextView lineTouchChange;
    private TextView lineTouchChangeRatio;
    private TextView lineTouchVolume;

    /**
     * Candlestick touch panels. The main one lives in the activity layout; the sub one is inflated
     * and swapped into chartLayout's sub header slot.
     */
    public View mainKTouchView;
    public View subKTouchView;
    public TextView mainTouchTime;
    public TextView mainTouchHigh;
    public TextView mainTouchLow;
    public TextView mainTouchOpen;
    public TextView mainTouchClose;
    public TextView mainTouchVolume;
    public TextView mainTouchChangeRatio;
    public TextView subTouchTime;
    public TextView subTouchHigh;
    public TextView subTouchLow;
    public TextView subTouchOpen;
    public TextView subTouchClose;
    public TextView subTouchVolume;
    public TextView subTouchChangeRatio;
    /**
     * Optional time-value views. They are null-checked before use, set INVISIBLE for chart types
     * that UsChartUtil supports and GONE for the rest.
     */
    private View mainTouchTimeValue;
    private View subTouchTimeValue;

    /**
     * Bottom bar that controls time range and chart mode and offers trade buttons. It shares
     * popLayout with this activity.
     */
    private MultiChartDetailBottomView bottomView;
    /**
     * Pop-up overlay opened by the bottom bar. Tapping it or pressing back hides it.
     */
    private LinearLayout popLayout;
    /**
     * Fetched once when the activity is constructed. loadData treats a null service the same as a
     * grid column count of 1.
     */
    private FeatureSettings chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);

    /**
     * Uses onNotEnrolled as the factory. loadData casts the presenter to
     * MultipleActivityPresenter, so an override of onNotEnrolled must still return that type.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return onNotEnrolled();
    }

    @Override
    protected void initData() {
        // Both extras are JSON strings of TickerData. The first one decides whether any parsing
        // happens.
        String tickerKeyStr1 = getIntentExtra("key_pk_one");
        String tickerKeyStr2 = getIntentExtra("key_pk_two");

        // When the first extra is missing, both tickers stay null and the check below closes the
        // screen.
        if (tickerKeyStr1 != null) {
            TickerData mainKey = JsonUtils.fromJson(tickerKeyStr1, TickerData.class);
            TickerData subKey = JsonUtils.fromJson(tickerKeyStr2, TickerData.class);
            mainTicker = mainKey;
            // Kept apart from mainTicker so later symbol swaps cannot change the ticker used for
            // trade, alert and order jumps.
            originalMainTicker = mainTicker;
            subTicker = subKey;
        }

        // The screen cannot show a comparison unless both tickers and both tickerKeys exist, so
        // any missing piece ends it.
        if (mainTicker == null || subTicker == null ||
                mainTicker.tickerKey == null ||
                subTicker.tickerKey == null) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multiple_layout;
    }

    /**
     * Binds every view field; it must run before initObservers and loadData read them. The main
     * and sub candlestick panels use the same child ids, so each lookup goes through its own panel
     * view rather than the activity.
     */
    @Override
    protected void initListeners() {
        bottomView = findViewById(R.id.bottom_view);
        popLayout = findViewById(R.id.poplayout);
        chartLayout = findViewById(R.id.multi_chart_layout);
        mainSymbolText = findViewById(R.id.main_symbol);
        mainPriceText =  findViewById(R.id.main_price);
        closeIcon = findViewById(R.id.adCloseIcon);

        lineKTouchView = findViewById(R.id.line_k_touch_portrait);
        // The three views inflated here have no parent. They are attached later through
        // chartLayout.setSubHeaderView.
        lineTouchView = View.inflate(this, R.layout.multi_line_chart_touch_data, null);
        subHeaderView = View.inflate(this, R.layout.layout_multiple_sub_header, null);
        subKTouchView = View.inflate(this, R.layout.k_sub_chart_touch_data, null);
        subSymbolText = subHeaderView.findViewById(R.id.sub_symbol);
        subPriceText = subHeaderView.findViewById(R.id.sub_price);

        headerContent = findViewById(R.id.header_content);

        mainKTouchView = findViewById(R.id.chart_k_touch_portrait);
        mainTouchTime = mainKTouchView.findViewById(R.id.chart_touch_time);
        mainTouchTimeValue = mainKTouchView.findViewById(R.id.chart_touch_time_value);
        mainTouchHigh = mainKTouchView.findViewById(R.id.chart_touch_high);
        mainTouchLow = mainKTouchView.findViewById(R.id.chart_touch_low);
        mainTouchOpen = mainKTouchView.findViewById(R.id.chart_touch_open);
        mainTouchClose = mainKTouchView.findViewById(R.id.chart_touch_close);
        mainTouchVolume = mainKTouchView.findViewById(R.id.chart_touch_volume);
        mainTouchChangeRatio = mainKTouchView.findViewById(R.id.chart_touch_change_ratio);

        subTouchTime = subKTouchView.findViewById(R.id.chart_touch_time);
        subTouchTimeValue = subKTouchView.findViewById(R.id.chart_touch_time_value);
        subTouchHigh = subKTouchView.findViewById(R.id.chart_touch_high);
        subTouchLow = subKTouchView.findViewById(R.id.chart_touch_low);
        subTouchOpen = subKTouchView.findViewById(R.id.chart_touch_open);
        subTouchClose = subKTouchView.findViewById(R.id.chart_touch_close);
        subTouchVolume = subKTouchView.findViewById(R.id.chart_touch_volume);
        subTouchChangeRatio = subKTouchView.findViewById(R.id.chart_touch_change_ratio);

        lineTouchTime = lineKTouchView.findViewById(R.id.line_touch_time);
        lineTouchOpen = lineKTouchView.findViewById(R.id.line_touch_open);
        lineTouchChange = lineKTouchView.findViewById(R.id.line_touch_change);
        lineTouchChangeRatio = lineKTouchView.findViewById(R.id.line_touch_change_ratio);
        lineTouchVolume = lineKTouchView.findViewById(R.id.line_touch_volume);

        // These ids match those read from lineKTouchView, but the lookups here go through the
        // inflated copy, which belongs to the sub ticker.
        multiTouchTime = lineTouchView.findViewById(R.id.line_touch_time);
        multiTouchOpen = lineTouchView.findViewById(R.id.line_touch_open);
        multiTouchChange = lineTouchView.findViewById(R.id.line_touch_change);
        multiTouchChangeRatio = lineTouchView.findViewById(R.id.line_touch_change_ratio);
        multiTouchVolume = lineTouchView.findViewById(R.id.line_touch_volume);

    }

    /**
     * The symbol-change buttons and the close icon share one click handler. The chart layout
     * reports long-touch tracking and time-range changes back to this activity.
     */
    @Override
    protected void initObservers() {
        findViewById(R.id.ll_main_symbol_change).setOnClickListener(this);
        subHeaderView.findViewById(R.id.ll_sub_symbol_change).setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Paired with removeActivityResultListener in onDestroy, so symbol search results reach
        // onResult only while this activity is alive.
        addActivityResultListener((ActivityResultListener) this);

        bottomView.setOnTradeInfoClick(this);
        chartLayout.setLongTouchTrackListener(this);
        chartLayout.setTimeRangeChangedListener(this);

        // Tapping the overlay itself closes it, the same outcome as onBackPressed while it is
        // visible.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        // The action bar is hidden, the status bar stays visible through setupFullscreen, and the
        // orientation follows the sensor but stays in portrait.
        hideActionBar();
        setupFullscreen();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Both chartLayout and the presenter receive the same key pair, in main-then-sub order.
        chartLayout.setTickers(mainTicker.tickerKey, subTicker.tickerKey);
        chartLayout.setSubHeaderView(subHeaderView);

        ((MultipleActivityPresenter)presenter).setTickers(mainTicker.tickerKey, subTicker.tickerKey);

        mainSymbolText.setText(mainTicker.tickerKey.getDisSymbol());
        subSymbolText.setText(subTicker.tickerKey.getDisSymbol());

        // The bottom bar opens its pop-ups into this layout, which the back-press and tap handlers
        // here close.
        bottomView.setPopLayout(popLayout);

        // The bottom bar's time range is locked here; onReset later calls resetTimeRange on it.
        bottomView.lockTimeRange();
        bottomView.setCompactMode(false, false);

        // EOD mode is turned on when either ticker reports isSpecialFundOrEod, so one such ticker
        // switches the whole bottom bar.
        bottomView.setIsEodModel(this.mainTicker.tickerKey.isSpecialFundOrEod() || this.subTicker.tickerKey.isSpecialFundOrEod());
        bottomView.setChartControlInterFace(chartLayout);
        // The daily switch is offered only when the sub ticker allows it and the grid column count
        // is 1 or the service is missing. For example, getGridColumns returning 2 passes false.
        bottomView.bindTickerInfo(this.mainTicker, this.subTicker.tickerKey.isShowDailyChartSwitch() && (this.chartService == null || this.chartService.getGridColumns() == 1));
    }

    /**
     * Request code 901 marks a main-symbol search and 902 a sub-symbol search; onResult uses these
     * codes to decide which side to replace.
     */
    @Override
    public void onClick(View v) {
        //主图切换
        if(v.getId() == R.id.ll_main_symbol_change){
            TickerSearchActivity.launch(this, mainTicker, 901);
        }
        //副图切换
        else if(v.getId() == R.id.ll_sub_symbol_change) {
            TickerSearchActivity.launch(this, subTicker, 902);
        }
        //关闭
        else if(v.getId() == R.id.adCloseIcon) {
            finish();
        }
    }

    @Override
    public void onReset() {
        //重置时间区间
        bottomView.resetTimeRange();
    }

    /**
     * A null quote is ignored. Otherwise the work is posted to chartLayout, so the view updates
     * run on the UI thread.
     */
    @Override
    public void onQuoteUpdated(TickerQuote data) {
        if(data == null) {
            return ;
        }
        chartLayout.post (new Runnable(){
            @Override
            public void run() {
                // Price and change ratio are joined with a space. The same text goes to whichever
                // header the ticker id matches.
                final String chg = NumberUtils.formatPrice((Object) data.getPrice()) + " " + NumberUtils.formatChangeRatio(data.getChangeRatio());

                // Every non-null quote, main or sub, is handed to chartLayout before the headers
                // change.
                chartLayout.setChartFilter(data);
                // The quote's ticker id is turned into a string for the compare. Any id other than
                // the main one, including an unknown one, updates the sub header.
                if(String.valueOf(data.getTickerId()).equals(mainTicker.tickerKey.tickerId)){
                    mainPriceText.setText(chg);
                    mainPriceText.setTextColor(ColorUtils.getChangeColor(
                            MultipleChartActivity.this,
                            ChartValueParser.getChangeType(data.getChangeRatio()),
                            mainTicker.tickerKey.isCrypto()));
                } else {
                    subPriceText.setText(chg);
                    subPriceText.setTextColor(ColorUtils.getChangeColor(
                            MultipleChartActivity.this,
                            ChartValueParser.getChangeType(data.getChangeRatio()),
                            subTicker.tickerKey.isCrypto()));
                }

                // The header is already updated even when the ratio is null; only the sign passed
                // to the chart is skipped.
                if(data.getChangeRatio() == null){
                    return;
                }
                // Only the sign of the ratio matters. For example, "0.015" gives 1, "-0.8" gives
                // -1, and zero gives 0.
                int pre = 0;
                final float f = ChartValueParser.toFloat(data.getChangeRatio());
                if( f > 0){
                    pre = 1;
                }else if(f < 0){
                    pre = -1;
                }

                // Unlike the header branch, the sign is forwarded only on an exact match for
                // either ticker, so quotes with other ids leave both charts alone.
                if(String.valueOf(data.getTickerId()).equals(mainTicker.tickerKey.tickerId)){
                    chartLayout.setChartPeriod(pre);
                } else if(String.valueOf(data.getTickerId()).equals(subTicker.tickerKey.tickerId)){
                    chartLayout.setSubChartType(pre);
                }
            }
        });
    }

    /**
     * 主图charts 数据变化
     */
    @Override
    public void onChartDataLoaded(TickerRealtimeViewModel.HeaderModel data, final TickerQuote quote) {
        // Both arguments must be non-null or nothing changes. The text comes preformatted from the
        // HeaderModel, while the color and chart sign come from the quote's change ratio.
        if (quote != null && data != null) {
            final String chg = data.close + " " + data.changeRatio;
            mainPriceText.setText(chg);
            mainPriceText.setTextColor(ColorUtils.getChangeColor(
                    MultipleChartActivity.this,
                    ChartValueParser.getChangeType(quote.getChangeRatio()),
                    mainTicker.tickerKey.isCrypto()));

            int pre = 0;
            final float f = ChartValueParser.toFloat(quote.getChangeRatio());
            if( f > 0){
                pre = 1;
            }else if(f < 0){
                pre = -1;
            }
            chartLayout.setChartPeriod(pre);
        }
    }

    /**
     * Mirrors onChartDataLoaded for the sub side. It writes the sub header and sends the ratio
     * sign to setSubChartType instead of setChartPeriod.
     */
    @Override
    public void onChartDataUpdated(TickerRealtimeViewModel.HeaderModel data, final TickerQuote quote) {
        if (quote != null && data != null) {
            final String chg = data.close + " " + data.changeRatio;

            subPriceText.setText(chg);
            subPriceText.setTextColor(ColorUtils.getChangeColor(
                    MultipleChartActivity.this,
                    ChartValueParser.getChangeType(quote.getChangeRatio()),
                    subTicker.tickerKey.isCrypto()));

            int pre = 0;
            final float f = ChartValueParser.toFloat(quote.getChangeRatio());
            if( f > 0){
                pre = 1;
            }else if(f < 0){
                pre = -1;
            }
            chartLayout.setSubChartType(pre);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chart is refreshed on every resume and paused on every pause, so updates run only
        // while the screen is in the foreground.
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
        // The listener is removed and both presenters are detached when the activity is destroyed.
        removeActivityResultListener((ActivityResultListener) this);
        chartLayout.detachPresenter();
        bottomView.detachPresenter();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1010 with an intent acts. Any request code, even one not listed below,
        // then triggers the restart with the current pair.
        if (resultCode == 1010 && data != null) {
            if(requestCode == 901) {
                // A null "key_response_key" keeps the current ticker. For example, 902 returning
                // ticker X gives a restart with the unchanged main ticker and X as sub.
                TickerData mainKey = (TickerData)data.getSerializableExtra("key_response_key");

                if(mainKey != null) {
                    mainTicker = mainKey;
                }
            }else if(requestCode == 902) {
                TickerData subKey = (TickerData)data.getSerializableExtra("key_response_key");

                if(subKey != null) {
                    subTicker = subKey;
                }
            }else if(requestCode == 1014) {
                // Request code 1014 also puts the main side back to the ticker the screen opened
                // with, then takes the returned ticker as the sub.
                TickerData subKey = (TickerData)data.getSerializableExtra("key_response_key");

                if(subKey != null) {
                    mainTicker = originalMainTicker;
                    subTicker = subKey;
                }
            }
            onNoHardware();
        }
    }

    /**
     * Restarts the screen with the current pair. Zero transitions around finish and
     * FLAG_ACTIVITY_NO_ANIMATION on the new launch make the swap happen without visible animation.
     */
    public void onNoHardware(){
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

        JumpRouter.jumpWithFlags(
                this,
                ActionCollection.multipleChartUrl(this, mainTicker, subTicker),
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

    }

    /**
     * Protected factory for the presenter, called from createPresenter.
     */
    protected MultipleActivityPresenter onNotEnrolled(){
        return new MultipleActivityPresenter();
    }

    /**
     * The list holds the main point at index 0 and the sub point at index 1. Anything other than
     * exactly two entries, or touch not allowed, restores the normal headers.
     */
    @Override
    public void onChartDataReady(List<ChartExport> data, boolean allowTouch, int chartType, TimeZone eventTimeZone, TimeZone exchangeTimeZone, boolean isIntraDayChart) {
        // For example, when touch ends and allowTouch is false, every touch panel is hidden and
        // both headers return.
        if (!allowTouch || data == null || data.size() != 2) {
            mainKTouchView.setVisibility(View.GONE);
            headerContent.setVisibility(View.VISIBLE);
            lineKTouchView.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
            subKTouchView.setVisibility(View.GONE);
            subHeaderView.setVisibility(View.VISIBLE);
            // The touch branches put a touch panel into chartLayout's sub header slot, so this
            // puts the normal sub header back.
            chartLayout.setSubHeaderView(subHeaderView);
            return;
        }

        headerContent.setVisibility(View.GONE);
        subHeaderView.setVisibility(View.GONE);
        // Intraday charts use the line panels and every other chart uses the candlestick panels.
        // Each branch hides the other set so only one shows.
        if (isIntraDayChart) {  //分时图
            lineKTouchView.setVisibility(View.VISIBLE);
            mainKTouchView.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.VISIBLE);
            subKTouchView.setVisibility(View.GONE);
            chartLayout.setSubHeaderView(lineTouchView);
            showLineChartTouchData(data, chartType, eventTimeZone, exchangeTimeZone);
        } else {  //k线图
            mainKTouchView.setVisibility(View.VISIBLE);
            lineKTouchView.setVisibility(View.GONE);
            lineTouchView.setVisibility(View.GONE);
            subKTouchView.setVisibility(View.VISIBLE);
            chartLayout.setSubHeaderView(subKTouchView);
            showKChartTouchData(data, chartType, eventTimeZone, exchangeTimeZone);
        }
    }

    /**
     * The color arrays hold the up color at index 0 and the down color at index 1, and each
     * ticker's crypto flag picks its own pair. Each open, high, low and close is colored against
     * that side's previous close.
     */
    private void showKChartTouchData(List<ChartExport> data, int chartType, TimeZone eventTimeZone, TimeZone exchangeTimeZone) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        final int[] mainPriceColor = new int[2];
        final int[] subPriceColor = new int[2];
        mainPriceColor[0] = chartSettings.getUpColor(mainTicker.tickerKey.isCrypto());
        mainPriceColor[1] = chartSettings.getDownColor(mainTicker.tickerKey.isCrypto());
        subPriceColor[0] = chartSettings.getUpColor(subTicker.tickerKey.isCrypto());
        subPriceColor[1] = chartSettings.getDownColor(subTicker.tickerKey.isCrypto());

        ChartExport mainEntity = data.get(0);
        ChartExport subEntity = data.get(1);
        // The main side's time uses the event zone and the sub side's uses the exchange zone. A
        // null zone falls back to the device default.
        TimeZone mainTimeZone = eventTimeZone == null ? TimeZone.getDefault() : eventTimeZone;
        TimeZone subTimeZone = exchangeTimeZone == null ? TimeZone.getDefault() : exchangeTimeZone;
        double mainClosePrice = mainEntity.getPreClose();
        int mainScale = mainEntity.getDecimalCount();
        double open1 = mainEntity.getOpen();
        double high1 = mainEntity.getHigh();
        double close1 = mainEntity.getClose();
        double low1 = mainEntity.getLow();


        mainTouchChangeRatio.setText(getChangeRatioText(mainEntity, mainTicker.tickerKey.isCrypto()));
        // When display info exists, its preformatted texts are shown. The colors below still
        // compare the raw values.
        if (mainEntity.getDisplayInfo() != null) {
            mainTouchOpen.setText(mainEntity.getDisplayInfo().getOpenText());
            mainTouchHigh.setText(mainEntity.getDisplayInfo().getHighText());
            mainTouchClose.setText(mainEntity.getDisplayInfo().getCloseText());
            mainTouchLow.setText(mainEntity.getDisplayInfo().getLowText());
        } else {
            mainTouchOpen.setText(NumberFormatUtils.formatWithScale(open1, mainScale));
            mainTouchHigh.setText(NumberFormatUtils.formatWithScale(high1, mainScale));
            mainTouchClose.setText(NumberFormatUtils.formatWithScale(close1, mainScale));
            mainTouchLow.setText(NumberFormatUtils.formatWithScale(low1, mainScale));
        }
        // A value at or above the previous close gets the up color. For example, with a previous
        // close of 10, a high of 10.3 is up and a low of 9.8 is down.
        mainTouchOpen.setTextColor(open1 >= mainClosePrice ? mainPriceColor[0] : mainPriceColor[1]);
        mainTouchHigh.setTextColor(high1 >= mainClosePrice ? mainPriceColor[0] : mainPriceColor[1]);
        mainTouchClose.setTextColor(close1 >= mainClosePrice ? mainPriceColor[0] : mainPriceColor[1]);
        mainTouchLow.setTextColor(low1 >= mainClosePrice ? mainPriceColor[0] : mainPriceColor[1]);
        // Volume is cast to double for formatNumber, while the line panels use formatCompact.
        mainTouchVolume.setText(NumberFormatUtils.formatNumber((double) mainEntity.getVolume()));
        Date date = mainEntity.getDate();
        String touchTime;
        // Supported chart types get a month-day-time string with the value view INVISIBLE, which
        // keeps its space. Other types use the date pattern with the view GONE.
        if (UsChartUtil.isSupportedChartType(chartType)) {
            touchTime = formatTouchTime(date, mainTimeZone);
            if (mainTouchTimeValue != null) {
                mainTouchTimeValue.setVisibility(View.INVISIBLE);
            }
        } else {
            touchTime = DateUtils2.format(date, DateUtils2.getDatePattern(), mainTimeZone);
            // When chartType is 301, a second line formatted with the pattern "E" is appended.
            touchTime = 301 == chartType ? touchTime + "\n" + DateUtils2.format(date, "E", mainTimeZone) : touchTime;
            if (mainTouchTimeValue != null) {
                mainTouchTimeValue.setVisibility(View.GONE);
            }
        }
        mainTouchTime.setText(touchTime);

        // Same steps as the main side, using the sub entity, its scale, its colors and the
        // exchange zone.
        double subClosePrice = subEntity.getPreClose();
        int subScale = subEntity.getDecimalCount();
        double open2 = subEntity.getOpen();
        double high2 = subEntity.getHigh();
        double close2 = subEntity.getClose();
        double low2 = subEntity.getLow();


        subTouchChangeRatio.setText(getChangeRatioText(subEntity, subTicker.tickerKey.isCrypto()));
        if (subEntity.getDisplayInfo() != null) {
            subTouchOpen.setText(subEntity.getDisplayInfo().getOpenText());
            subTouchHigh.setText(subEntity.getDisplayInfo().getHighText());
            subTouchClose.setText(subEntity.getDisplayInfo().getCloseText());
            subTouchLow.setText(subEntity.getDisplayInfo().getLowText());
        } else {
            subTouchOpen.setText(NumberFormatUtils.formatWithScale(open2, subScale));
            subTouchHigh.setText(NumberFormatUtils.formatWithScale(high2, subScale));
            subTouchClose.setText(NumberFormatUtils.formatWithScale(close2, subScale));
            subTouchLow.setText(NumberFormatUtils.formatWithScale(low2, subScale));
        }
        subTouchOpen.setTextColor(open2 >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        subTouchHigh.setTextColor(high2 >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        subTouchClose.setTextColor(close2 >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        subTouchLow.setTextColor(low2 >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        subTouchVolume.setText(NumberFormatUtils.formatNumber((double) subEntity.getVolume()));
        Date date2 = subEntity.getDate();
        String subTime;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            subTime = formatTouchTime(date2, subTimeZone);
            if (subTouchTimeValue != null) {
                subTouchTimeValue.setVisibility(View.INVISIBLE);
            }
        } else {
            subTime = DateUtils2.format(date2, DateUtils2.getDatePattern(), subTimeZone);
            subTime = 301 == chartType ? subTime + "\n" + DateUtils2.format(date2, "E", subTimeZone) : subTime;
            if (subTouchTimeValue != null) {
                subTouchTimeValue.setVisibility(View.GONE);
            }
        }
        subTouchTime.setText(subTime);
    }


    /**
     * Each line panel shows the point's close as its price, the change from the previous close,
     * and a compact volume. The ratio, price and change share one up or down color.
     */
    private void showLineChartTouchData(List<ChartExport> data, int chartType, TimeZone eventTimeZone, TimeZone exchangeTimeZone) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        final int[] mainPriceColor = new int[2];
        final int[] subPriceColor = new int[2];
        mainPriceColor[0] = chartSettings.getUpColor(mainTicker.tickerKey.isCrypto());
        mainPriceColor[1] = chartSettings.getDownColor(mainTicker.tickerKey.isCrypto());
        subPriceColor[0] = chartSettings.getUpColor(subTicker.tickerKey.isCrypto());
        subPriceColor[1] = chartSettings.getDownColor(subTicker.tickerKey.isCrypto());


        ChartExport mainEntity = data.get(0);
        ChartExport subEntity = data.get(1);
        TimeZone mainEventTimeZone = eventTimeZone == null ? TimeZone.getDefault() : eventTimeZone;
        TimeZone mainExchangeTimeZone = exchangeTimeZone == null ? TimeZone.getDefault() : exchangeTimeZone;
        double closePrice = mainEntity.getPreClose();
        int scale = mainEntity.getDecimalCount();
        // The point's close is what fills the "open" text view here.
        double open = mainEntity.getClose();

        lineTouchChangeRatio.setText(getChangeRatioText(mainEntity, mainTicker.tickerKey.isCrypto()));
        lineTouchOpen.setText(NumberFormatUtils.formatWithScale(open, scale));
        // For example, a close of 10.25 with a previous close of 10 and scale 2 passes 0.25 to
        // formatWithScale and gets the up color.
        lineTouchChange.setText(NumberFormatUtils.formatWithScale(open - closePrice, scale));
        lineTouchVolume.setText(NumberFormatUtils.formatCompact((double) mainEntity.getVolume()));
        lineTouchChangeRatio.setTextColor(open >= closePrice ? mainPriceColor[0] : mainPriceColor[1]);
        lineTouchOpen.setTextColor(open >= closePrice ? mainPriceColor[0] : mainPriceColor[1]);
        lineTouchChange.setTextColor(open >= closePrice ? mainPriceColor[0] : mainPriceColor[1]);
        Date date = mainEntity.getDate();
        String touchTime;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            touchTime = formatTouchTime(date, mainEventTimeZone);
        } else {
            touchTime = DateUtils2.format(date, DateUtils2.getDatePattern(), mainEventTimeZone);
            touchTime = 301 == chartType ? touchTime + "\n" + DateUtils2.format(date, "E", mainEventTimeZone) : touchTime;
        }
        // The main panel's time uses the event zone, or the device default when none is given.
        lineTouchTime.setText(touchTime);

        double subClosePrice = subEntity.getPreClose();
        int subScale = subEntity.getDecimalCount();
        double subOpen = subEntity.getClose();
        multiTouchChangeRatio.setText(getChangeRatioText(subEntity, subTicker.tickerKey.isCrypto()));
        multiTouchOpen.setText(NumberFormatUtils.formatWithScale(subOpen, subScale));
        multiTouchChange.setText(NumberFormatUtils.formatWithScale(subOpen - subClosePrice, subScale));
        multiTouchVolume.setText(NumberFormatUtils.formatCompact((double) subEntity.getVolume()));
        multiTouchChangeRatio.setTextColor(subOpen >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        multiTouchOpen.setTextColor(subOpen >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        multiTouchChange.setTextColor(subOpen >= subClosePrice ? subPriceColor[0] : subPriceColor[1]);
        Date subDate = subEntity.getDate();
        String subTime;
        if (UsChartUtil.isSupportedChartType(chartType)) {
            // The sub point's time uses the exchange zone, matching the candlestick path.
            subTime = formatTouchTime(subDate, mainExchangeTimeZone);
        } else {
            subTime = DateUtils2.format(subDate, DateUtils2.getDatePattern(), mainExchangeTimeZone);
            subTime = 301 == chartType ? subTime + "\n" + DateUtils2.format(subDate, "E", mainExchangeTimeZone) : subTime;
        }
        multiTouchTime.setText(subTime);
    }

    /**
     * The zone is set on the returned format before every use, and a null zone falls back to UTC.
     * Both callers in this class already replace null with the device default.
     */
    private String formatTouchTime(Date date, final TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthDayTimeFormat();
        if (timeZone != null) {
            format.setTimeZone(timeZone);
            return format.format(date);
        }
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Computes (close − previous close) / previous close and shows it as a signed percent over the
     * whole string. For example, 51 against 50 gives "+2.00%" in the up color, and 49 gives
     * "-2.00%" in the down color.
     */
    private SpannableString getChangeRatioText(ChartExport chartEntity, boolean isCrypto) {
        ChartSettings chartSettings = ChartSettings.getInstance();
        int upColor = chartSettings.getUpColor(isCrypto);
        int downColor = chartSettings.getDownColor(isCrypto);
        float previousClose = chartEntity.getPreClose();
        // A zero previous close would divide by zero, so a plain, uncolored "0.00%" is returned.
        if (previousClose == 0) {
            return new SpannableString("0.00%");
        }
        float ratio = (chartEntity.getClose() - previousClose) / previousClose;
        String result = StringUtils.format("%.2f%%", ratio * 100);

        // A zero ratio counts as up, so it shows "+0.00%" in the up color. Negative values already
        // carry their minus sign from the format.
        if (ratio >= 0) {
            result = "+" + result;
        }
        SpannableString spannableString = new SpannableString(result);
        int color = ratio >= 0 ? upColor : downColor;
        spannableString.setSpan(new ForegroundColorSpan(color), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onBackPressed() {
        // 弹层展开时优先关闭弹层，而不是关闭页面
        if (popLayout.getVisibility() == View.VISIBLE) {
            popLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Logged-in users are sent to the trade page for the first main ticker; otherwise nothing
     * happens. The showBuy flag is not read.
     */
    @Override
    public void setFillEnabled(boolean showBuy) {
        if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(this, ActionCollection.tradeUrl(originalMainTicker, false));
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Shares the current chart through ChartHelper with this activity as context.
        ChartHelper.shareChart(this);
    }

    @Override
    public void setRingVisible(boolean showBuy) {
        // Logged-in users are sent to the alert page and this screen closes; logged-out users stay
        // here.
        if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(this, ActionCollection.alertUrl(originalMainTicker, false));
            finish();
        }
    }

    @Override
    public void onTradeInfoClick(BaseTickerTradeLayout view, boolean isBuy) {
        // Any non-null trade view opens the order page for the first main ticker and closes this
        // screen, whatever the value of isBuy.
        if (view != null) {
            JumpRouter.jump(this, ActionCollection.orderUrl(originalMainTicker, false));
            finish();
        }
    }

    /**
     * Clears FLAG_FULLSCREEN on the window and shows the status bar view, so the status bar stays
     * visible while the action bar is hidden.
     */
    private void setupFullscreen(){
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getStatusBarView().setVisibility(View.VISIBLE);
    }

    /**
     * The ChartPaintingController methods have empty bodies, so painting requests from the chart
     * have no effect on this screen.
     */
    @Override
    public void setPaintColor(int color) {

    }

    @Override
    public void setVisibleFlags(boolean visible, boolean labelPainting, boolean bg, boolean clearSelf) {

    }

    @Override
    public void setRingWidth(int width) {

    }

    @Override
    public void setCenterVisible(boolean visible) {

    }

    @Override
    public void clearPainting() {

    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base activity.
        return "StockFullchartDualchartsresult";
    }
}
