/*
 * Shows a full-screen landscape end-of-day chart for one ticker, with a quote header, a ticker
 * search panel and previous/next arrows that step through the ticker's portfolio. initData
 * rebuilds the ticker from string intent extras. loadData then hides the system chrome and picks
 * the fund or EOD chart layout from the cached quote. It also fills the header, starts a realtime
 * model whose onLoadFinish callback refreshes the quote and chart, and sets up portfolio
 * navigation. Choosing another ticker, by search or by arrow, opens a new chart page and finishes
 * this one instead of reloading in place. While resumed, crosshair events from EventBus swap the
 * header for a touch-detail overlay.
 */
package com.talvidor.ticker.chart.minichart.eod;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ChartTouchLayout;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.minichart.eod.view.LandscapeEodLayout;
import com.talvidor.ticker.chart.minichart.fund.view.LandscapeFundLayout;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.common.view.TickerLandSearchView;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.PositionOrderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Serves as its own click listener for the search, close and arrow views, and as the listener for
 * the realtime model's load results.
 */
public class LandEodChartActivity extends BaseActivity implements View.OnClickListener, BaseModel.ModelListener {

    private RelativeLayout contentLayout14;
    private LandscapeEodLayout eodChartLayout;
    private TickerLandSearchView tickerSearchView;
    /**
     * Current ticker, built once in initData; every later step reads its tickerKey and
     * portfolioID.
     */
    private TickerData tickerEntry;
    private TextView symbolText;
    private TextView exchangeText;
    private TextView closeText;
    private TextView changeText;
    private TextView changeRatioText;
    private TextView volumeText;
    private TextView normalTimeText;
    /**
     * Pixel height for the search panel, set by onNotEnrolled during loadData; it stays 0 if the
     * panel were shown before that.
     */
    private int searchViewHeight;
    /**
     * Decided by loadPortfolioNavigation; it shows or hides both arrow buttons together.
     */
    private boolean hasPortfolioTickers;
    private ImageView lastTickerButton;
    private ImageView nextTickerButton;
    private ChartTouchLayout chartTouchLayout;
    private LinearLayout headerLayout;
    // 港股基金
    private LandscapeFundLayout fundChartLayout;


    /**
     * Looked up once when the activity is created; loadPortfolioNavigation checks it for null
     * before use.
     */
    private PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class); // 持仓获取

    @Override
    protected void initData() {
        // The activity closes if no ticker could be built, so loadData's guard below covers the
        // remaining null case.
        tickerEntry = onNoHardware();
        if (tickerEntry == null) {
            finish();
        }
    }

    private TickerData onNoHardware() {
        // Every value arrives as a string extra. A missing extra stays null and its setter below
        // is skipped, so TickerKey keeps its own default for that field.
        String tickerId = getIntentExtra("key_ticker_id");
        String tickerType = getIntentExtra("key_ticker_type");
        String secTypeStr = getIntentExtra("key_ticker_sec_type");
        String exchangeCode = getIntentExtra("key_ticker_exchange_code");
        String disSymbol = getIntentExtra("key_ticker_dis_symbol");
        String disExchangeCode = getIntentExtra("key_ticker_dis_exchange_code");
        String exchangeId = getIntentExtra("key_ticker_exchange_id");
        String exchangeTrade = getIntentExtra("key_ticker_exchange_trade");
        String name = getIntentExtra("key_ticker_name");
        String regionId = getIntentExtra("key_ticker_region_id");
        String symbol = getIntentExtra("key_ticker_symbol");
        String template = getIntentExtra("key_ticker_template");
        String extType = getIntentExtra("key_ticker_ext_type");
        String dataLevel = getIntentExtra("key_ticker_data_level");
        // Id, type and sec type go straight into the constructor even when null; all other fields
        // are optional overrides.
        TickerKey tickerKey = new TickerKey(tickerId, tickerType, TickerKey.parseSecTypeString(secTypeStr));
        if (extType != null) {
            tickerKey.setExtType(TickerKey.parseStringArr(extType));
        }
        if (dataLevel != null) {
            tickerKey.setDataLevel(TickerKey.parseStringArr(dataLevel));
        }
        if (exchangeCode != null) {
            tickerKey.setExchangeCode(exchangeCode);
        }
        if (symbol != null) {
            tickerKey.setSymbol(symbol);
        }
        if (disExchangeCode != null) {
            tickerKey.setDisExchangeCode(disExchangeCode);
        }
        if (disSymbol != null) {
            tickerKey.setDisSymbol(disSymbol);
        }
        if (exchangeId != null) {
            tickerKey.setExchangeID(exchangeId);
        }
        if (name != null) {
            tickerKey.setName(name);
        }
        if (template != null) {
            tickerKey.setTemplate(template);
        }
        // Unlike the other optional extras, this one is skipped when it is empty as well as when
        // it is null.
        if (!TextUtils.isEmpty(exchangeTrade)) {
            tickerKey.setExchangeTrade(TickerKey.getBoolean(exchangeTrade));
        }
        if (regionId != null) {
            // A region id that cannot be parsed falls back to 0, as the jump flag does below.
            tickerKey.setRegionId(NumberUtils.parseInt(regionId, 0));
        }
        TickerData tickerData = new TickerData(tickerKey);
        tickerData.portfolioID = getIntentExtra("key_portfolio_id");
        tickerData.mRegionType = getIntentExtra("key_region_type_id");
        tickerData.jumpFlag = NumberUtils.parseInt(getIntentExtra("key_ticker_jump_flag"), 0);
        return tickerData;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_land_eod_chart;
    }

    @Override
    public boolean isTablet() {
        return false;
    }


    @Override
    protected void initListeners() {
        // Only binds view references. initObservers dereferences the two arrow buttons, so these
        // lookups must run first.
        contentLayout14 = findViewById(R.id.eod_content_layout);
        eodChartLayout = findViewById(R.id.land_chart_layout);
        fundChartLayout = findViewById(R.id.land_chart_layout_fund);
        symbolText = findViewById(R.id.symbol);
        exchangeText = findViewById(R.id.exchange);
        closeText = findViewById(R.id.close);
        changeText = findViewById(R.id.change);
        changeRatioText = findViewById(R.id.change_ratio);
        volumeText = findViewById(R.id.volume);
        normalTimeText = findViewById(R.id.normal_time);
        lastTickerButton = findViewById(R.id.ticker_view_last);
        nextTickerButton = findViewById(R.id.ticker_view_next);
        chartTouchLayout = findViewById(R.id.view_chart_touch);
        headerLayout = findViewById(R.id.layout_header);
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.search_icon).setOnClickListener(this);
        findViewById(R.id.adCloseIcon).setOnClickListener(this);
        lastTickerButton.setOnClickListener(this);
        nextTickerButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means crosshair events are handled only while the activity is in
        // the foreground.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void loadData() {
        // Without a ticker key, nothing is configured and the system chrome stays visible.
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        // Hides the action bar and status bar and sets the fullscreen window flag, so the chart
        // fills the display.
        getCustomActionBar().setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getStatusBarView().setVisibility(View.GONE);
        // Computes the search panel height before any search click can read it.
        onNotEnrolled();
        // Sensor landscape allows either landscape direction, but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Uses the cached realtime quote. If none is cached yet, neither chart layout is
        // configured until onLoadFinish delivers data.
        TickerQuote tickerQuote = TickerViewModelKt.getRealtime(this, tickerEntry.tickerKey.tickerId);
        if (tickerQuote != null) {
            // For a Hong Kong fund, the fund layout replaces the EOD layout and is told whether it
            // is priced by money. Its full-screen request simply closes this already full-screen
            // page.
            if (tickerEntry.tickerKey != null && tickerEntry.tickerKey.isHKFundMUTF()) {
                // 港股基金
                eodChartLayout.setVisibility(View.GONE);
                fundChartLayout.setVisibility(View.VISIBLE);
                boolean isFundMUTFByMoney = tickerQuote.isFundMUTFByMoney();
                fundChartLayout.setFundMUTFByMoney(isFundMUTFByMoney);
                fundChartLayout.setTickerEntry(tickerEntry);
                fundChartLayout.setChartHandlerListener(new FullScreenListener() {
                    @Override
                    public void onJumpFullScreenMode(int type) {
                        finish();
                    }
                });
            } else {
                // 其他
                eodChartLayout.setTickerEntry(tickerEntry);
            }
        }
        updateHeader(this.tickerEntry);
        // The region id is passed as a string. Registering before load lets the result reach
        // onLoadFinish.
        TickerRealTimeModelV2 tickerRealTimeModelV2 = new TickerRealTimeModelV2(tickerEntry.tickerKey.tickerId, this, String.valueOf(tickerEntry.tickerKey.getRegionId()));
        tickerRealTimeModelV2.register(this);
        tickerRealTimeModelV2.load();

        // Runs last, after the header and chart are set up, so the arrow buttons reflect the
        // ticker's portfolio.
        loadPortfolioNavigation();
    }

    private void updateHeader(TickerData localData) {
        TickerKey tickerKey = localData.tickerKey;
        // EOD tickers and Hong Kong funds have no volume line, so it is hidden for them.
        if (tickerKey.isEODTicker() || tickerKey.isHKFundMUTF()) {
            volumeText.setVisibility(View.GONE);
        } else {
            volumeText.setVisibility(View.VISIBLE);
        }
        symbolText.setText(tickerKey.getDisSymbol());
        exchangeText.setText(tickerKey.getDisExchangeCode());
        // When the display symbol's measured width reaches the symbol view's max width, the
        // exchange label's left margin is removed so it sits right after the clipped symbol. For
        // example, a symbol measuring 210 px against a 200 px limit sets the margin to 0.
        if (tickerKey.getDisSymbol() != null && symbolText.getPaint().measureText(tickerKey.getDisSymbol()) >= symbolText.getMaxWidth()) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) exchangeText.getLayoutParams();
            // Layout params are reassigned only when the margin actually changes.
            if (mp.leftMargin != 0) {
                mp.leftMargin = 0;
                exchangeText.setLayoutParams(mp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adCloseIcon) {
            finish();
        } else if (v.getId() == R.id.search_icon) {
            // Opens, or reopens, the ticker search panel.
            onSucceeded();
        } else if (v.getId() == R.id.ticker_view_last) {
            navigateToAdjacentTicker(true);
        } else if (v.getId() == R.id.ticker_view_next) {
            navigateToAdjacentTicker(false);
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int reqType, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Only request type 1 from the realtime model is handled; other models and request types
        // are ignored.
        if (baseModel instanceof TickerRealTimeModelV2 && reqType == 1) {
            TickerRealTimeModelV2 realTimeModelV2 = (TickerRealTimeModelV2) baseModel;
            TickerRealtimeViewModel tickerRealtimeViewModel = realTimeModelV2.getRealTimeData();
            if (tickerRealtimeViewModel != null) {
                // Repeats loadData's layout choice with fresh data. Here the fund money flag comes
                // from the new tickerRealtime and is false when that is null.
                updateQuote(tickerRealtimeViewModel.headerModel);
                if (tickerEntry.tickerKey != null && tickerEntry.tickerKey.isHKFundMUTF()) {
                    // 港股基金
                    eodChartLayout.setVisibility(View.GONE);
                    fundChartLayout.setVisibility(View.VISIBLE);
                    boolean isFundMUTFByMoney = tickerRealtimeViewModel.tickerRealtime != null && tickerRealtimeViewModel.tickerRealtime.isFundMUTFByMoney();
                    fundChartLayout.setFundMUTFByMoney(isFundMUTFByMoney);
                    fundChartLayout.setTickerEntry(tickerEntry);
                    fundChartLayout.setChartHandlerListener(new FullScreenListener() {
                        @Override
                        public void onJumpFullScreenMode(int type) {
                            finish();
                        }
                    });
                } else {
                    // 其他
                    eodChartLayout.setTickerEntry(tickerEntry);
                }
            }
        }
    }

    public void updateQuote(TickerRealtimeViewModel.HeaderModel header) {
        // A null header leaves the previous values on screen.
        if (header == null) return;
        // One change-based color is applied to close, change and ratio, so all three always match.
        int color = ColorUtils.getChangeColor(this, header.colorChangeValue);
        closeText.setTextColor(color);
        changeText.setTextColor(color);
        changeRatioText.setTextColor(color);
        closeText.setText(header.close);
        changeText.setText(header.change);
        changeRatioText.setText(header.changeRatio);

        // Prefixes the volume with its localized label and a colon.
        String volume = BaseApplication.getFormattedString(R.string.Stock_Chart_Indct_1179) + ":";
        volumeText.setText(volume + header.volume);

        // Picks the time line in priority order. EOD tickers with both a latest trade time and a
        // UTC offset get the EOD time string. Otherwise the list status is shown unless it is
        // "--", and failing that the landscape display time.
        if (tickerEntry.tickerKey.isEODTicker() && header.mLatestTradeTime != null && header.utcOffset != null) {
            normalTimeText.setText(header.buildEodTimerStr());
        } else if (!"--".equals(header.listStatusString)) {
            normalTimeText.setText(header.listStatusString);
        } else {
            normalTimeText.setText(header.displayTimeLand);
        }
    }

    // The search panel takes 39% of the screen height
    private void onNotEnrolled() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px high display gives (int)(1080 × 0.39) = (int)421.2 = 421 px.
        searchViewHeight = (int) (dm.heightPixels * 0.39f);
    }

    public void onSucceeded() {
        // The panel is inflated and added to the content layout only on the first call; later
        // calls just make it visible again.
        if (tickerSearchView == null) {
            tickerSearchView = (TickerLandSearchView) getLayoutInflater().inflate(R.layout.ticker_land_search_layout, null, false);
            MultiTickerChooseContentLayout.ItemClickListener itemClickListener = new MultiTickerChooseContentLayout.ItemClickListener() {
                @Override
                public void onItemClick(View v, Object data, int position) {
                    onTickerChosen(v, (TickerItem) data, position);
                }

                // Builds the target ticker from the chosen item, keeping the item's portfolio id
                // and the current jump flag, with orientation set to 2.
                public void onTickerChosen(View v, TickerItem item, int position) {
                    if (item == null) return;
                    TickerData localData = new TickerData(item.getTicker());
                    localData.orientation = 2;
                    localData.portfolioID = item.portfolioId;
                    if (tickerEntry != null) {
                        localData.jumpFlag = tickerEntry.jumpFlag;
                    }
                    switchToTicker(localData);
                }
            };
            // Initialised with the current ticker and portfolio so the panel knows the starting
            // point.
            tickerSearchView.init(tickerEntry.tickerKey, tickerEntry.portfolioID, null, itemClickListener);
            ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout14.addView(tickerSearchView, contentLayoutParams);
        } else {
            tickerSearchView.setVisibility(View.VISIBLE);
        }
        // Shows the panel at the computed height on every call.
        tickerSearchView.show(true, searchViewHeight);
    }

    private void switchToTicker(TickerData localData) {
        // Choosing the ticker already shown does nothing.
        boolean equalTicker = tickerEntry.tickerKey.isTickerEqual(localData.tickerKey);
        if (equalTicker) return;
        // A new chart page is opened and this one finished, so the back stack does not grow with
        // each switch.
        ChartHelper.openChartPage(this, localData, true, -1);

        // Replaces the default transition with a fade, because it follows the start of the new
        // page.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    //先判断是否有持仓标的
    private void loadPortfolioNavigation() {
        // Without a portfolio id, there is nothing to step through and both arrows are hidden.
        if (CollectionUtils.isEmpty(this.tickerEntry.portfolioID)) {
            hasPortfolioTickers = false;
        } else {
            int currentIndex = -1;
            try {
                if (portfolioService != null) {
                    // A non-numeric portfolio id throws NumberFormatException, which the catch
                    // below turns into hidden arrows.
                    List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(Integer.parseInt(this.tickerEntry.portfolioID));
                    if (!CollectionUtils.isEmpty(portfolioTickers)) {
                        // Uses the same sort as navigateToAdjacentTicker so the indexes found here
                        // match the ones used on click.
                        ListUtils.sortByOrder(portfolioTickers, PositionOrderHelper.getOrderType(Integer.parseInt(this.tickerEntry.portfolioID), true));
                    }
                    hasPortfolioTickers = !CollectionUtils.isEmpty(portfolioTickers);
                    for (int i = 0; i < portfolioTickers.size(); i++) {
                        PortfolioTicker portfolioTicker = portfolioTickers.get(i);
                        if (portfolioTicker.getTickerId().equals(this.tickerEntry.tickerKey.tickerId)) {
                            currentIndex = i;
                            break;
                        }
                    }
                    // If the ticker is not in the list, the arrows are hidden. At index 0 the
                    // previous arrow is disabled, and a one-item list disables both. At the last
                    // index the next arrow is disabled. For example, with 3 tickers and the
                    // current one at index 2, only next is disabled. Middle positions keep both
                    // arrows enabled.
                    if (currentIndex == -1) {
                        hasPortfolioTickers = false;
                    } else if (currentIndex == 0) {
                        updateNavButtons(true);
                        if (portfolioTickers.size() == 1) {
                            updateNavButtons(false);
                        }
                    } else if (currentIndex == portfolioTickers.size() - 1) {
                        updateNavButtons(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasPortfolioTickers = false;
            }
        }
        // Both arrows are always shown or hidden together.
        nextTickerButton.setVisibility(hasPortfolioTickers ? View.VISIBLE : View.GONE);
        lastTickerButton.setVisibility(!hasPortfolioTickers ? View.GONE : View.VISIBLE);
    }

    /**
     * Only disables an arrow and swaps in the unclickable icon; nothing here re-enables it,
     * because each ticker gets a fresh page.
     */
    public void updateNavButtons(boolean isFirst) {
        if (isFirst) {
            lastTickerButton.setImageResource(ThemeUtils.resolveThemeResourceId(this, com.talvidor.resource.R.attr.draw_last_unclickble));
            lastTickerButton.setEnabled(false);
        } else {
            nextTickerButton.setImageResource(ThemeUtils.resolveThemeResourceId(this, com.talvidor.resource.R.attr.draw_next_unclickble));
            nextTickerButton.setEnabled(false);
        }
    }

    private void navigateToAdjacentTicker(boolean isPrevious) {
        try {
            // Reads and sorts the list again on every click instead of reusing the list from
            // loadPortfolioNavigation.
            List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(Integer.parseInt(this.tickerEntry.portfolioID));
            if (!CollectionUtils.isEmpty(portfolioTickers)) {
                ListUtils.sortByOrder(portfolioTickers, PositionOrderHelper.getOrderType(Integer.parseInt(this.tickerEntry.portfolioID), true));
            }
            int currentIndex = -1;
            for (int i = 0; i < portfolioTickers.size(); i++) {
                PortfolioTicker portfolioTicker = portfolioTickers.get(i);
                if (portfolioTicker.getTickerId().equals(this.tickerEntry.tickerKey.tickerId)) {
                    currentIndex = i;
                    break;
                }
            }
            // A ticker missing from the list ignores the click.
            if (currentIndex == -1) return;
            // For example, at index 2 the previous arrow targets 1 and next targets 3. An index
            // outside 0 to size−1 returns without switching.
            int targetIndex = isPrevious ? currentIndex - 1 : currentIndex + 1;
            if (targetIndex < 0 || targetIndex > portfolioTickers.size() - 1) return;
            PortfolioTicker last = portfolioTickers.get(targetIndex);
            TickerData localData = new TickerData(last);
            switchToTicker(localData);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures such as a bad portfolio id are logged, and the page stays on the current
            // ticker.
            Logger2.error(tag, e.getMessage());
        }
    }

    @Subscribe
    public void onEvent(CrossChartParams event) {
        // An event can arrive before the views are bound; it is dropped in that case.
        if (chartTouchLayout == null) {
            return;
        }
        // A null cross config means the crosshair was dismissed, so the header is restored.
        // Otherwise the touch overlay replaces the header and receives the config and time zone.
        if (event.crossConfig == null) {
            chartTouchLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            chartTouchLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            chartTouchLayout.setLineTouch(event.crossConfig, event.timeZone);
        }
    }
}
