/*
 * Landscape replay screen for one ticker. initData rebuilds a TickerData from string intent extras
 * and preloads the trading calendar for its exchange, then loadData fills the header, hands the
 * ticker to the presenter and the bottom layout, and wires a date-list provider that reads the
 * calendar. The bottom layout reports chart data, replay slices, price, date, loading, error and
 * empty states through dataListener, which switches between the chart and loading layouts.
 * Choosing another symbol through the search screen with request 1011 finishes this activity and
 * opens the ticker page for the new symbol with no animation.
 */
package com.talvidor.ticker.chart.replay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialog;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.trade.calendar.TradeCalendarManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartModel;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.replay.model.slice.ReplaySlice;
import com.talvidor.ticker.chart.replay.presenter.ReplayActivityPresenter;
import com.talvidor.ticker.chart.replay.presenter.ReplayBottomPresenter;
import com.talvidor.ticker.chart.replay.view.ReplayBottomLayout;
import com.talvidor.ticker.chart.replay.view.ReplayRealChartLayout;

import java.util.ArrayList;
import java.util.List;

public class ReplayChartActivity extends MvpActivity<ReplayActivityPresenter>
    implements View.OnClickListener, ActivityResultListener, ReplayActivityPresenter.ReplayView {

    private ReplayBottomLayout bottomLayout;
    private ReplayRealChartLayout chartLayout;
    private PopLayout popLayout;
    private LoadingLayout loadingLayout;

    private TextView nameView;
    private TextView exchangeView;
    private TextView priceView;
    private TextView dateView;

    /**
     * tickerInfo and ticker are set in initData and replaced together in onResult.
     */
    private TickerData tickerInfo;
    private TickerKey ticker;

    @Override
    protected ReplayActivityPresenter createPresenter() {
        // The presenter is built by onSucceeded, which subclasses can override.
        return onSucceeded();
    }

    @Override
    protected void initData() {
        // parseTickerIntent always returns a TickerData, so only its key needs the check below.
        tickerInfo = parseTickerIntent();
        if (tickerInfo.tickerKey == null) {
            finish();
            return;
        }

        ticker = tickerInfo.tickerKey;
        // The exchange code is the calendar zone key, the same one onHotTopicClick queries.
        String zone = tickerInfo.tickerKey.getExchangeCode();
        // 预先加载交易日历数据
        TradeCalendarManager.getInstance()
            .loadDates(zone);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replay_chart;
    }

    @Override
    protected void initListeners() {
        // initObservers, loadData and dataListener use these fields, so they need these lookups to
        // have run.
        popLayout = (PopLayout) findViewById(R.id.poplayout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        bottomLayout = (ReplayBottomLayout) findViewById(R.id.bottom_layout);
        chartLayout = (ReplayRealChartLayout) findViewById(R.id.replay_chart);
        nameView = (TextView) findViewById(R.id.tv_name);
        exchangeView = (TextView) findViewById(R.id.tv_exchange);
        priceView = (TextView) findViewById(R.id.tv_price);
        dateView = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void initObservers() {
        // Registered here and removed in onDestroy after super.onDestroy().
        addActivityResultListener((ActivityResultListener) this);
        bottomLayout.setPopupLayout(popLayout);
        bottomLayout.setOnReplayDataListener(dataListener);
        findViewById(R.id.adCloseIcon).setOnClickListener(this);

        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        hideActionBar();
        applyImmersiveStatusBar();
        getStatusBarView().setVisibility(View.GONE);
        // Landscape is set before the ticker check, so it applies even when the method returns
        // early.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (tickerInfo == null) {
            return;
        }
        bottomLayout.setTickerId(ticker.tickerId);
        // Date picker items come from onHotTopicClick, which answers through a trade calendar
        // callback.
        bottomLayout.setDateListProvider(new ReplayDatePickDialog.DataSourceCallback() {
            @Override
            public void provide(ReplayDatePickDialog.ItemsListener listener) {
                onHotTopicClick(listener);
            }
        });
        nameView.setText(ticker.getName());
        exchangeView.setText(ticker.getDisExchangeCode());
        presenter.loadTicker(ticker);
        // Sets whether the chart's close-detail control is visible, based on the ticker's
        // exchange.
        onNoHardware();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adCloseIcon) {
            finish();
        } else if (v.getId() == R.id.ll_symbol_change) {
            // Request code 1011 is the one onResult matches when the search screen returns.
            TickerSearchActivity.launch(this, tickerInfo, 1011);
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks allow teardown when the views were never looked up.
        if (null != bottomLayout) {
            bottomLayout.release();
        }
        if (null != chartLayout) {
            chartLayout.destroy();
        }
        super.onDestroy();
        removeActivityResultListener((ActivityResultListener) this);
    }

    protected ReplayActivityPresenter onSucceeded() {
        return new ReplayActivityPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bottom layout is paused and resumed together with the activity.
        bottomLayout.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomLayout.resume();
    }

    @Override
    protected String getPageName() {
        return "StockFullchartReplay";
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 1011 that carry data are used; a missing or null extra keeps
        // the current ticker.
        if (requestCode == 1011 && data != null) {
            TickerData result = (TickerData) data.getSerializableExtra("key_response_key");
            if (result != null) {
                tickerInfo = result;
                ticker = result.tickerKey;

                onNotEnrolled();
            }
        }
    }

    private void onNotEnrolled() {
        // Transitions are disabled before and after finish(), and the new page opens with
        // FLAG_ACTIVITY_NO_ANIMATION, so the symbol swap shows no animation.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

        JumpRouter.jumpWithFlags(this, ActionCollection.buildTickerAction(tickerInfo), Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Override
    public void onNoHardware() {
        // The control is visible only for exchanges ExchangeUtils supports.
        chartLayout.setCloseDetailVisible(ExchangeUtils.isSupportedExchange(ticker.getExchangeCode()));
    }

    protected void onHotTopicClick(ReplayDatePickDialog.ItemsListener listener) {
        // Returns without calling the listener when any of these is null, so the picker then
        // receives no items.
        if (listener == null
            || tickerInfo == null
            || tickerInfo.tickerKey == null) {
            return;
        }

        String zone = tickerInfo.tickerKey.getExchangeCode();
        TradeCalendarManager.getInstance()
            .queryDates(zone, new TradeCalendarManager.ZoneDatesCallback() {
                @Override
                public void onZoneDatesLoaded(String zone, List<String> list) {
                    // Dates are trimmed and reordered by formatDateList before reaching the
                    // picker.
                    listener.onItems(formatDateList(list));
                }
            });
    }

    /**
     * Receives bottom layout events: chart and replay data show the chart and hide loading,
     * onLoading does the reverse, and null payloads are ignored.
     */
    private ReplayBottomPresenter.OnReplayDataListener dataListener = new ReplayBottomPresenter.OnReplayDataListener() {
        @Override
        public void onChartData(ChartState<ChartModel> model) {
            if (model == null) {
                return;
            }
            chartLayout.showChart(model);
            chartLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReplayData(ReplaySlice model) {
            if (model == null) {
                return;
            }
            chartLayout.setVisibility(View.VISIBLE);
            chartLayout.showReplayData(model);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPriceChanged(String price, float yield) {
            priceView.setText(price);
            // The text color follows the sign of yield through ColorUtils.getChangeColor.
            priceView.setTextColor(ColorUtils.getChangeColor(ReplayChartActivity.this, yield));
        }

        @Override
        public void onDateChanged(final String date) {
            dateView.setText(DateUtils2.formatDisplayDate(date));
            // The same date is shown twice: in display format in the header and in the standard
            // format in the bottom layout.
            bottomLayout.setCurrentShowDateText(DateUtils2.formatDate(DateUtils2.parseDate(date)));
        }

        @Override
        public void onLoading() {
            chartLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }

        @Override
        public void onError(String detail) {
            // On error only the loading view is hidden; the chart keeps its current visibility and
            // a dialog with an empty title shows the detail.
            loadingLayout.setVisibility(View.GONE);
            DialogHelper.showSimpleDialog(ReplayChartActivity.this, "", detail);
        }

        @Override
        public void onEmpty() {
            // Empty data clears the chart but leaves it visible, and the message goes to
            // loadingLayout without changing that layout's visibility.
            chartLayout.clearChart();
            chartLayout.setVisibility(View.VISIBLE);
            loadingLayout.showEmptyMessage(getString(R.string.Android_no_data_on_click_load));
        }
    };

    /**
     * Takes at most the first 30 dates, walks them backwards so the output is reversed, skips
     * empty strings and reformats each. Example: 40 input dates use indices 29 down to 0; a null
     * list returns null.
     */
    protected List<String> formatDateList(List<String> list) {
        List<String> result = null;
        if (list != null) {
            int size = Math.min(list.size(), 30);
            result = new ArrayList<>(size);
            for (int i = size - 1; i >= 0; i --) {
                String date = list.get(i);
                if (!TextUtils.isEmpty(date)) {
                    result.add(DateUtils2.formatDate(DateUtils2.parseDate(date)));
                }
            }
        }
        return result;
    }

    /**
     * Each optional field is set only when its extra is present, and exchange trade and template
     * also need a non-empty value. Region id and jump flag fall back to 0 when parsing fails.
     */
    private TickerData parseTickerIntent() {
        String mStockId = getIntentExtra("key_stock_id");
        String mTickerId = getIntentExtra("key_ticker_id");
        String mTickerType = getIntentExtra("key_ticker_type");
        String mTickerSecType = getIntentExtra("key_ticker_sec_type");
        String mTickerExchangeCode = getIntentExtra("key_ticker_exchange_code");
        String mTickerDisSymbol = getIntentExtra("key_ticker_dis_symbol");
        String mTickerDisExchangeCode = getIntentExtra("key_ticker_dis_exchange_code");
        String mTickerExchangeID = getIntentExtra("key_ticker_exchange_id");
        String mTickerExchangeTrade = getIntentExtra("key_ticker_exchange_trade");
        String mTickerName = getIntentExtra("key_ticker_name");
        String mTickerRegionId = getIntentExtra("key_ticker_region_id");
        String mTickerSymbol = getIntentExtra("key_ticker_symbol");
        String mTickerTemplate = getIntentExtra("key_ticker_template");
        String mTickerExtType = getIntentExtra("key_ticker_ext_type");
        String mTickerDataLevel = getIntentExtra("key_ticker_data_level");
        String mTickerSource = getIntentExtra("key_ticker_source");

        // Id, type and security type are passed even when their extras are null.
        TickerKey tickerKey = new TickerKey(mTickerId, mTickerType, TickerKey.parseSecTypeString(mTickerSecType));
        if (mTickerExtType != null) {
            tickerKey.setExtType(TickerKey.parseStringArr(mTickerExtType));
        }

        if (mTickerDataLevel != null) {
            tickerKey.setDataLevel(TickerKey.parseStringArr(mTickerDataLevel));
        }

        if (mTickerExchangeCode != null) {
            tickerKey.setExchangeCode(mTickerExchangeCode);
        }

        if (mTickerSymbol != null) {
            tickerKey.setSymbol(mTickerSymbol);
        }

        if (mTickerDisExchangeCode != null) {
            tickerKey.setDisExchangeCode(mTickerDisExchangeCode);
        }

        if (mTickerDisSymbol != null) {
            tickerKey.setDisSymbol(mTickerDisSymbol);
        }

        if (mTickerExchangeID != null) {
            tickerKey.setExchangeID(mTickerExchangeID);
        }

        if (mTickerName != null) {
            tickerKey.setName(mTickerName);
        }

        if (mTickerSource != null) {
            tickerKey.source = mTickerSource;
        }

        if (!TextUtils.isEmpty(mTickerExchangeTrade)) {
            tickerKey.setExchangeTrade(TickerKey.getBoolean(mTickerExchangeTrade));
        }

        if (!TextUtils.isEmpty(mTickerTemplate)) {
            tickerKey.setTemplate(mTickerTemplate);
        }

        if (mTickerRegionId != null) {
            tickerKey.setRegionId(NumberUtils.parseInt(mTickerRegionId, 0));
        }

        String mPortfolioID = getIntentExtra("key_portfolio_id");

        TickerData tickerData = new TickerData(tickerKey);
        tickerData.stockId = mStockId;
        tickerData.paperId = getIntentExtra("key_ticker_paperid");
        tickerData.portfolioID = mPortfolioID;
        tickerData.mRegionType = getIntentExtra("key_region_type_id");
        tickerData.jumpFlag = NumberUtils.parseInt(
            getIntentExtra("key_ticker_jump_flag"), 0);
        return tickerData;
    }
}
