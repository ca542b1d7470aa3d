/*
 * Hosts a swipeable ticker detail screen with one page per ticker, each page a TickerFragmentV2
 * built from a TickerData. During creation the intent extras are read into a TickerKey. The page
 * list then comes from the first source that yields tickers: a list handed over through
 * TrackUtils, the region or portfolio watchlist, or the single entered ticker. tickerList and
 * fragments are parallel lists kept in the same order, and the pager adapter reads both. EventBus
 * snapshots can replace one ticker's page, and rotating a phone can open the full chart page.
 * Window flags, shared-element transitions, back handling and saved-state size limits are also
 * handled here.
 */
package com.talvidor.ticker.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.bestsimple.zzx.jnibestsimple.util.ChartIndicatorManager;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.TempFileCache;
import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PadUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.statistics.performance.PageKind;
import com.talvidor.core.statistics.performance.PageLoadTimer;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.OrientationHelper;
import com.talvidor.ticker.detail.transition.ColorFadeTransition;
import com.talvidor.ticker.detail.transition.FadeTransition;
import com.talvidor.ticker.detail.transition.HeaderFadeTransition;
import com.talvidor.ticker.detail.transition.SlideTransition;
import com.talvidor.ticker.detail.homepage.TickerFragmentV2;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter;
import com.talvidor.ticker.detail.view.pager.TickerActivityFragmentViewPager;
import com.talvidor.ticker.detailsub.activity.BlankActivity;
import com.talvidor.ticker.event.TickerSnapshotHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TickerActivityV2 extends TickerBaseActivity implements ActivityResultListener,
        EventDispatcher.Listener, OrientationHelper.OrientationListener {
    /**
     * Created in initViews; getViewPager returns it, and subclasses may use it as the shared
     * transition element.
     */
    protected TickerActivityFragmentViewPager viewPager;
    /**
     * Portfolio id from the intent; when non-empty, and no region list was found, the pages come
     * from this portfolio's tickers.
     */
    protected String portfolioId;
    /**
     * Region group id from the intent; checked before portfolioId, and "-4" makes
     * loadRegionTickers use every ticker rather than one region.
     */
    protected String regionTypeId;
    /**
     * Replaced by a new adapter each time updateTicker rebuilds a page, so never hold on to an
     * earlier instance.
     */
    public TickerFragmentAdapter adapter;
    /**
     * True only when the need-jump-tag extra is exactly "true"; a missing extra reads as "" and
     * gives false.
     */
    protected boolean needJumpTag;
    /**
     * Kept so onDestroy can cancel the delayed refreshFragments call posted by setupViewPager.
     */
    private Runnable refreshRunnable;
    /**
     * Paper trading id; a non-empty value switches the page name and is stamped on every
     * TickerData the list builders create or match.
     */
    protected String paperId;
    /**
     * Broker id from the intent, or -1 when the extra is missing or not a number; copied onto
     * TickerData like paperId.
     */
    protected int brokerId;
    /**
     * Set from the "transition" intent extra in initViews; onBackPressed reads it to decide
     * whether to hide the fragment's bars before the return transition.
     */
    private boolean transitionEnabled;
    /**
     * Obtained again on every onResume and on some orientation events, so the field always points
     * to the latest registration.
     */
    private OrientationHelper orientationHelper;
    /**
     * The tickerId of the last snapshot handled by updateTicker, so the same ticker is not rebuilt
     * twice in a row.
     */
    protected String lastTickerId;
    /**
     * Extra info from the intent, sent as pre_card_name in the tracking parameters when non-empty.
     */
    private String preCardName;

    /**
     * Page to show first. The list builders set it to the entered ticker's position, and
     * onPageSelected keeps it in step with the visible page.
     */
    private int currentIndex = 0;
    /**
     * Jump flag from the intent, default 0; copied onto every TickerData, and 260 triggers the
     * revisit guide in initData.
     */
    private int jumpFlag = 0;//跳转标识
    /**
     * Ticker for each page, in page order. It must stay the same length and order as fragments,
     * because the adapter takes its count from here and its items from there.
     */
    public ArrayList<TickerData> tickerList = new ArrayList<>();
    /**
     * One fragment for each tickerList entry at the same index; updateTicker replaces entries in
     * place so the indexes stay aligned.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Sort order for the watchlist, null when the intent gives none; the loaders then fall back to
     * 0 for portfolios and 36 for regions.
     */
    private Integer sortOrder;
    /**
     * One dispatcher per activity, exposed through getEventDispatcher.
     */
    private final EventDispatcher chartManager = new EventDispatcher();
    /**
     * Main-thread handler used only for the delayed guide display.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Loads the native indicator library once per process, tracked by ChartTipHelper's loaded
        // flag. A test call's result is logged, and any Throwable, including a missing library,
        // marks it not loaded instead of crashing class loading.
        try {
            if (!ChartTipHelper.getInstance().isLibraryLoaded()) {
                System.loadLibrary("chart_indicator");
                int res = ChartIndicatorManager.getInt(2, 3);
                ChartTipHelper.getInstance().setLibraryLoaded(true);
                Logger.debug("TickerActivityTag", "SoDownLoadHelper result" + res);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ChartTipHelper.getInstance().setLibraryLoaded(false);
            Logger2.error("TickerActivityTag", "SoDownLoadHelper error:" + e.getMessage());
        }
    }

    @Override
    protected String getPageName() {
        if (!CollectionUtils.isEmpty(paperId)) {
            return "Stock_papertrading";
        }

        return "Stock";
    }

    @Override
    protected String getTrackParams() {
        ReportParams params = ReportParams.from("symbol", getStringExtraSafe("key_ticker_symbol"));
        params.addKeyMap("tickerId", getStringExtraSafe("key_ticker_id"));

        if (!TextUtils.isEmpty(preCardName)) {
            params.addKeyMap("pre_card_name", preCardName);
        }
        return params.create();
    }

    /**
     * 存在2个界面不能同时展示模拟交易，检测同时存在的州界面数量
     */
    private void checkOtherPaperTrade() {
        // Shows a toast when this screen is not paper trading and the most recently tracked other
        // instance is. The scan runs from the end of the tracker's list and stops at the first
        // other TickerActivityV2, so older instances are not checked. A screen that has its own
        // paperId returns at once.
        List<Activity> list = ActivityTracker.getActivities();
        if (CollectionUtils.isEmptyList(list) || !CollectionUtils.isEmpty(this.paperId)) return;
        TickerActivityV2 otherTicker = null;
        for (int index = list.size() - 1; index >= 0; index--) {
            Activity activity = list.get(index);
            if (activity == this) continue;
            if (activity instanceof TickerActivityV2) {
                otherTicker = (TickerActivityV2) activity;
                break;
            }
        }
        if (otherTicker != null && !CollectionUtils.isEmpty(otherTicker.paperId)) {
            ToastHelper.showToast(R.string.Options_Paper_Trade_1002);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracer.startTrace("mini_chart_boot");
        // The ticker_boot trace is started and handed straight to finishTalvidorTrace under the
        // TickerDetail page kind; onDestroy flushes traces for that same kind.
        PageLoadTimer startTrace = Tracer.startTrace("ticker_boot");
        Tracer.finishTalvidorTrace(PageKind.TickerDetail.name(), startTrace);
        // Read before super.onCreate because buildTickerList and checkOtherPaperTrade both rely on
        // paperId.
        paperId = getStringExtraSafe("key_ticker_paperid");
        super.onCreate(savedInstanceState);
        checkOtherPaperTrade();

    }

    @Override
    protected void initParameters() {
        //如果是androidO，就不用让屏幕锁定竖屏了。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                if (!PadUtils.isPad(this)) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The theme depends on a count from PreferenceService; when the service is missing, the
        // theme already in effect stays.
        PreferenceService prefService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (prefService != null) {
            setTheme(ThemeUtils.getTransparentFullscreenThemeRes(prefService.getCount()));
        }
        Logger2.trace("ticker test, activity loadComponents parmater start");
        this.needJumpTag = "true".equals(getStringExtraSafe("key_ticker_need_jump_tag"));
        // getStringExtraSafe returns "" for a missing extra, so a missing broker id falls through
        // to the -1 default.
        brokerId = NumberUtils.toInt(getStringExtraSafe("key_ticker_broker_id"), -1);

        String tickerId = getStringExtraSafe("key_ticker_id");
        String regionId = getStringExtraSafe("key_ticker_region_id");
        String tickerName = getStringExtraSafe("key_ticker_name");
        String type = getStringExtraSafe("key_ticker_type");
        String secType = getStringExtraSafe("key_ticker_sec_type");
        String exchangeCode = getStringExtraSafe("key_ticker_exchange_code");
        String exchangeId = getStringExtraSafe("key_ticker_exchange_id");
        String exchangeTrade = getStringExtraSafe("key_ticker_exchange_trade");
        String symbol = getStringExtraSafe("key_ticker_symbol");
        String disExchangeCode = getStringExtraSafe("key_ticker_dis_exchange_code");
        String disSymbol = getStringExtraSafe("key_ticker_dis_symbol");
        String template = getStringExtraSafe("key_ticker_template");
        // Trace attributes record the ticker template and the name of the page the user came from.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("template", template);
        attributes.put("source_page", SuperBaseActivity.lastPageName);
        Tracer.putAttributes("ticker_boot", attributes);
        String extType = getStringExtraSafe("key_ticker_ext_type");
        String dataLevel = getStringExtraSafe("key_ticker_data_level");
        String source = getStringExtraSafe("key_ticker_source");
        String belongTickerId = getStringExtraSafe("key_ticker_belong_tickerid");
        preCardName = getStringExtraSafe("key_ticker_ext_info");

        // The entered key starts from the id, type and parsed security type; each later setter
        // only runs when its extra read is non-null.
        TickerKey enterTickerKey = new TickerKey(tickerId, type, TickerKey.parseSecTypeString(secType));
        if (template != null) {
            enterTickerKey.setTemplate(template);
        }

        if (extType != null) {
            enterTickerKey.setExtType(TickerKey.parseStringArr(extType));
        }
        if (dataLevel != null) {
            enterTickerKey.setDataLevel(TickerKey.parseStringArr(dataLevel));
        }
        if (exchangeCode != null) {
            enterTickerKey.setExchangeCode(exchangeCode);
        }
        if (symbol != null) {
            enterTickerKey.setSymbol(symbol);
        }
        if (disExchangeCode != null) {
            enterTickerKey.setDisExchangeCode(disExchangeCode);
        }
        if (disSymbol != null) {
            enterTickerKey.setDisSymbol(disSymbol);
        }
        if (exchangeId != null) {
            enterTickerKey.setExchangeID(exchangeId);
        }
        if (tickerName != null) {
            enterTickerKey.setName(tickerName);
        }
        if (source != null) {
            // A source extra is both kept on the key and reported right away with the ticker id.
            enterTickerKey.source = source;
            TalvidorReportManager.reportTickerSource(tickerId, 10090, source, null);
        }
        // An empty exchange-trade string is skipped, so the key keeps its default flag unless a
        // value was passed.
        if (!TextUtils.isEmpty(exchangeTrade)) {
            enterTickerKey.setExchangeTrade(TickerKey.getBoolean(exchangeTrade));
        }

        if (regionId != null) {
            // A region id that does not parse falls back to 0.
            enterTickerKey.setRegionId(NumberUtils.toInt(regionId, 0));
        }

        if (belongTickerId != null) {
            enterTickerKey.belongTickerId = belongTickerId;
        }

        BaseApplication.instance.logMessage("enter-id=" + tickerId + ":" + disSymbol);

        //界面跳转的分组类型参数
        portfolioId = getStringExtraSafe("key_portfolio_id");
        // The region and portfolio ids must be read before buildTickerList, because they decide
        // which list source it tries.
        regionTypeId = getStringExtraSafe("key_region_type_id");
        String sortTickerOrder = getStringExtraSafe("key_sort_order");
        // sortOrder is set only when the sort extra is non-blank. The fallback for an unparseable
        // value is 36 with a region id and 0 without; for example "x" with a region id gives 36.
        if (!StringUtils.isBlank(sortTickerOrder)) {
            int defOrder = 0;
            if (!StringUtils.isBlank(regionTypeId)) {
                defOrder = 36;
            }
            sortOrder = StringUtils.parseInt(sortTickerOrder, defOrder);
        }
        //创建自选列表集
        tickerList.addAll(buildTickerList(enterTickerKey));
        // Pushes the entered key into an already cached TickerData for the same id, so the cached
        // copy picks up fields such as template and display symbol from this intent.
        if (TickerManager.getInstance().getTickerData(tickerId) != null) {
            TickerManager.getInstance().getTickerData(tickerId).updateTickerKey(enterTickerKey);
        }

        // The tip helper is reset for this activity and then shown with two string resources, the
        // marker "T", and whether the entered ticker is crypto.
        ChartTipHelper tipHelper = ChartTipHelper.getInstance();
        tipHelper.reset(this);
        tipHelper.show(this, true, getResources().getString(R.string.SQ_NRCJ_YKFX_056), getResources().getString(R.string.SQ_NRCJ_YKFX_057), "T", enterTickerKey.isCrypto()); //初始化提示中属性

        // The show count only counts up to 3 and then stays there: 0 becomes 1, 2 becomes 3, and 3
        // is left alone.
        int count = BrokerCacheSettings.getInstance().getShowCount();
        if (count < 3) {
            BrokerCacheSettings.getInstance().setShowCount(count + 1);
        }
        // Crypto templates in the CN region, with the A/B flag defaulting to on, open
        // BlankActivity and finish this screen. initViews and initData may still run, because
        // finish does not stop creation.
        if (TickerType.crypto.name().equals(template) && BaseApplication.instance.isCnRegion() && ABTestManager.getInstance().getBoolean("TICKER_CRYPTO_SHOW", true)) {
            Intent blankIntent = new Intent(this, BlankActivity.class);
            this.startActivity(blankIntent);
            finish();
        }
    }

    /**
     * Picks the page list from the first source that yields tickers: tracked tickers from
     * TrackUtils, which are consumed and cleared; then the region list; then the portfolio list;
     * and finally a single TickerData built from the price extras. Only the tracked and
     * intent-built paths stamp paperId and brokerId here; the region and portfolio lists carry
     * what TickerData builds from each PortfolioTicker. currentIndex is set as a side effect by
     * the merge and loader methods.
     */
    protected List<TickerData> buildTickerList(TickerKey enterTickerKey) {
        List<TickerData> trackedTickers = TrackUtils.getTickers();
        if (!CollectionUtils.isEmptyList(trackedTickers)) {
            // The tracked list is copied before merging, because mergeTrackedTickers may clear and
            // refill the list it gets.
            List<TickerData> tickerList = new ArrayList<>(trackedTickers);
            mergeTrackedTickers(tickerList, enterTickerKey);
            TrackUtils.clear();
            return tickerList;
        }

        List<TickerData> tickers = null;
        if (!TextUtils.isEmpty(this.regionTypeId)) {
            tickers = loadRegionTickers(enterTickerKey);
        }
        if (!CollectionUtils.isEmptyList(tickers)) {
            return tickers;
        }
        if (!TextUtils.isEmpty(this.portfolioId)) {
            tickers = loadPortfolioTickers(enterTickerKey);
        }
        if (!CollectionUtils.isEmptyList(tickers)) {
            return tickers;
        }
        // Fallback path: a one-page list from intent extras. The status goes on the key always,
        // but on the realtime price only when a close price was passed.
        List<TickerData> tickerList = new ArrayList<>();
        String close = getStringExtraSafe("key_ticker_close");
        String change = getStringExtraSafe("key_ticker_change");
        String changeRatio = getStringExtraSafe("key_ticker_change_ratio");
        String status = getStringExtraSafe("key_ticker_status");
        TickerData tickerData = new TickerData(enterTickerKey);
        enterTickerKey.setStatus(status);
        if (close != null) {
            tickerData.realtimePrice = new RealtimePrice(close, change, changeRatio);
            tickerData.realtimePrice.setStatus(status);
        }
        tickerData.paperId = paperId;
        if (tickerData.tickerKey != null) {
            tickerData.tickerKey.paperId = paperId;
        }
        tickerData.brokerId = brokerId;
        tickerData.initPage = getStringExtraSafe("key_ticker_tab_init");
        tickerList.add(tickerData);
        return tickerList;
    }

    /**
     * Looks for the entered tickerId in the tracked list. On a match it points currentIndex at
     * that entry, stamps paper and broker ids, and copies the cached trade time and UTC offset
     * into the entered key. With no match, the whole tracked list is dropped and replaced by one
     * ticker built from intent extras. For example, with tracked [A, B, C] and entered B,
     * currentIndex becomes 1.
     */
    private void mergeTrackedTickers(List<TickerData> trackedTickers, TickerKey enterTickerKey) {
        boolean isFind = false;
        for (int index = 0; index < trackedTickers.size(); index++) {
            TickerData cacheTickerData = trackedTickers.get(index);
            if (cacheTickerData.tickerKey != null && StringUtils.isNotEmpty(enterTickerKey.tickerId)
                    && enterTickerKey.tickerId.equals(cacheTickerData.tickerKey.tickerId)) {
                currentIndex = index;
                cacheTickerData.paperId = paperId;
                cacheTickerData.tickerKey.paperId = paperId;
                cacheTickerData.brokerId = brokerId;
                enterTickerKey.setTradeTime(cacheTickerData.tickerKey.getTradeTime());
                enterTickerKey.setUtcOffset(cacheTickerData.tickerKey.getUtcOffset());
                isFind = true;
                break;
            }
        }

        // With no match the list shrinks to the entered ticker alone, and currentIndex stays at
        // whatever value it already had.
        if (!isFind) {
            String close = getStringExtraSafe("key_ticker_close");
            String change = getStringExtraSafe("key_ticker_change");
            String changeRatio = getStringExtraSafe("key_ticker_change_ratio");
            TickerData tickerData = new TickerData(enterTickerKey);
            if (close != null) {
                tickerData.realtimePrice = new RealtimePrice(close, change, changeRatio);
            }
            tickerData.paperId = paperId;
            if (tickerData.tickerKey != null) {
                tickerData.tickerKey.paperId = paperId;
            }
            tickerData.brokerId = brokerId;
            tickerData.initPage = getStringExtraSafe("key_ticker_tab_init");
            trackedTickers.clear();
            trackedTickers.add(tickerData);
        }
    }

    /**
     * Builds pages from a portfolio. Options are skipped, and the entered ticker is matched by
     * tickerId or else by exchange code plus display symbol. Only the first match sets
     * currentIndex, using its position in the filtered list: for [option, A, B] with B entered,
     * the result is [A, B] and currentIndex is 1. portfolioId must hold an integer string, because
     * it goes through Integer.parseInt.
     */
    private List<TickerData> loadPortfolioTickers(TickerKey enterTickerKey) {
        List<TickerData> allTickers = new ArrayList<>();

        PortfolioService portfolioService = ServiceRegistry.getInstance()
                .getService(PortfolioService.class);
        List<PortfolioTicker> tickers = null;
        if (portfolioService != null) {
            tickers = portfolioService.getPortfolioTickers(Integer.parseInt(portfolioId));
        }
        if (tickers == null) {
            tickers = new ArrayList<>();
        }

        // A null sortOrder sorts portfolios with order 0.
        ListUtils.sortByOrder(tickers, sortOrder == null ? 0 : sortOrder);
        // 过滤期权
        boolean isFind = false;
        for (int i = 0; i < tickers.size(); i++) {
            PortfolioTicker portfolioTicker = tickers.get(i);
            if (portfolioTicker.isOption()) continue;
            allTickers.add(new TickerData(portfolioTicker));
            if (!isFind) {
                if (StringUtils.isNotEmpty(enterTickerKey.tickerId)
                        && enterTickerKey.tickerId.equals(portfolioTicker.getTickerId())) {
                    currentIndex = allTickers.size() - 1;
                    isFind = true;
                    continue;
                } else {
                    String exchangeCode = enterTickerKey.getExchangeCode();
                    String dissymbol = enterTickerKey.getDisSymbol();
                    if (exchangeCode != null && dissymbol != null
                            && exchangeCode.equals(portfolioTicker.getExchangeCode())
                            && dissymbol.equals(portfolioTicker.getSymbol())) {
                        currentIndex = allTickers.size() - 1;
                        isFind = true;
                        continue;
                    }
                }
            }
        }
        return allTickers;
    }

    /**
     * Same matching as loadPortfolioTickers, but the source is the region list, or every ticker
     * when regionTypeId is "-4". Each TickerData is tagged with the region type before the option
     * check, and options are left out of the result.
     */
    private List<TickerData> loadRegionTickers(TickerKey enterTickerKey) {
        List<TickerData> allTickers = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance()
                .getService(PortfolioService.class);
        List<PortfolioTicker> tickers = null;
        if (portfolioService != null) {
            if ("-4".equals(regionTypeId)) {
                tickers = portfolioService.getAllTickers();
            } else {
                tickers = portfolioService.getRegionTickers(regionTypeId);
            }
        }
        if (tickers == null) {
            tickers = new ArrayList<>();
        }
        // Region lists default to sort order 36 when no sort extra was given.
        ListUtils.sortByOrder(tickers, sortOrder == null ? 36 : sortOrder);
        // 过滤期权
        boolean isFind = false;
        for (int i = 0; i < tickers.size(); i++) {
            PortfolioTicker portfolioTicker = tickers.get(i);
            TickerData tickerData = new TickerData(portfolioTicker);
            tickerData.mRegionType = regionTypeId;
            if (tickerData.tickerKey.isOption()) {
                continue;
            }
            allTickers.add(tickerData);
            if (!isFind) {
                if (StringUtils.isNotEmpty(enterTickerKey.tickerId)
                        && enterTickerKey.tickerId.equals(portfolioTicker.getTickerId())) {
                    currentIndex = allTickers.size() - 1;
                    isFind = true;
                    continue;
                } else {
                    String exchangeCode = enterTickerKey.getExchangeCode();
                    String dissymbol = enterTickerKey.getDisSymbol();
                    if (exchangeCode != null && dissymbol != null
                            && exchangeCode.equals(portfolioTicker.getExchangeCode())
                            && dissymbol.equals(portfolioTicker.getSymbol())) {
                        currentIndex = allTickers.size() - 1;
                        isFind = true;
                        continue;
                    }
                }
            }
        }
        return allTickers;
    }

    @Override
    protected void initViews() {
        Logger2.trace("ticker test, activity loadComponents view start");
        // The pager must be found before setupViewPager, which returns early when getViewPager is
        // null.
        this.viewPager = findViewById(R.id.ticker_pager);

        ActivityUtils.fixActivityLayout(this);
        applyChartTheme();

        Logger2.trace("ticker test, activity loadComponents view end");
        try {
            // Shared-element transitions are set up only when the intent asks for them; any
            // failure while building them is logged and leaves the default transitions.
            this.transitionEnabled = getIntent().getBooleanExtra("transition", false);
            if (transitionEnabled) {
                getWindow().setSharedElementEnterTransition(createEnterTransition());
                getWindow().setSharedElementReturnTransition(createReturnTransition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Schedules the first-visit guide one second from now.
        showGoogleGuide(true);
    }

    @Override
    protected void initData() {
        Logger2.trace("ticker test, activity loadComponents start");
        // Registers for results that arrive through onResult; onDestroy removes the registration.
        addActivityResultListener((ActivityResultListener) this);
        initWindowFlags();
        // Chart type from the intent, -1 when absent; it becomes each ticker's default landscape
        // type.
        int landType = NumberUtils.toInt(getStringExtraSafe("key_ticker_chart_type"), -1);
        jumpFlag = NumberUtils.toInt(getStringExtraSafe("key_ticker_jump_flag"), 0);
        Logger2.debug("TickerActivityTag", "initParameter mJumpFlag:" + jumpFlag);
        setupViewPager(landType);
        Logger2.trace("ticker test, activity loadComponents end");
        // Jump flag 260 schedules the revisit guide as well; it also fires one second after the
        // first-visit guide scheduled in initViews.
        if (jumpFlag == 260) {
            showGoogleGuide(false);
        }
    }

    /**
     * Fills a grid style from theme attributes and dp sizes and installs it on the ChartSettings
     * singleton, so the settings apply to every chart that reads them, not only this screen. The
     * text color is the c133 attribute with its alpha scaled to 0.1.
     */
    private void applyChartTheme() {
        ChartStyle.GridStyle gridStyle = new ChartStyle.GridStyle();
        gridStyle.textColor = ThemeUtils.applyAlphaRatio(
                0.1f,
                ThemeUtils.resolveThemeColor(this,
                        com.talvidor.resource.R.attr.c133));
        gridStyle.rowHeight = ChartUtils.dp2px(15.0f);
        gridStyle.labelTextSize = ChartUtils.dp2px(3.0f);
        gridStyle.backgroundColor = ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c101);
        gridStyle.axisColor = ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c636);
        gridStyle.axisLabelColor = ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c635);
        gridStyle.upColor = ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c301);
        gridStyle.downColor = ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c609);
        gridStyle.titleSize = ChartUtils.dp2px(3.0f);
        gridStyle.headerSize = ChartUtils.dp2px(4.0f);
        ChartSettings.getInstance().setGridStyle(gridStyle);
    }

    protected void showGoogleGuide(boolean isFirstEnter) {
        final GoogleGuideHelper guideHelper = GoogleGuideHelper.getInstance();
        // The guide is posted with a one-second delay on the main handler; showGuideIfAlive then
        // skips it when the activity is finishing by then.
        handler.postDelayed(() -> showGuideIfAlive(isFirstEnter, guideHelper), 1000L);
    }

    private void showGuideIfAlive(boolean isFirstEnter, GoogleGuideHelper guideHelper) {
        // Picks the enter guide for a first visit and the revisit guide otherwise.
        if (!TickerActivityV2.this.isFinishing()) {
            if (isFirstEnter) {
                guideHelper.showEnterGuide(TickerActivityV2.this);
            } else {
                guideHelper.showRevisitGuide(TickerActivityV2.this);
            }
        }
    }

    protected Fragment createFragment(TickerData t) {
        return TickerFragmentV2.newInstance(t);
    }

    protected Fragment createTickerFragment(TickerData tickerData, List<TickerData> tickerList) {
        // Each fragment gets the shared tickerList itself, so later replacements in updateTicker
        // are visible to fragments that keep that reference.
        TickerFragmentV2 fragmentV2 = TickerFragmentV2.newInstance(tickerData);
        fragmentV2.setTickerList(tickerList);
        return fragmentV2;
    }

    /**
     * Adapter whose count comes from tickerList and whose items come from fragments, which is why
     * the two lists must stay parallel.
     */
    private class TickerFragmentAdapter extends LazyPagerAdapter {

        @Override
        public Object getItem(int position) {
            return getFragment(position);
        }

        public TickerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tickerList.size();
        }
    }

    /**
     * Stamps every ticker with portrait orientation, the landscape type and the jump flag, and
     * builds one fragment per ticker in list order. It then sets up the adapter and paging and
     * opens currentIndex. The page change listener is attached after setCurrentItem, so the first
     * page shown does not trigger the switch report.
     */
    public void setupViewPager(int type) {
        if (getViewPager() == null) return;
        for (int i = 0; i < tickerList.size(); i++) {
            TickerData td = tickerList.get(i);
            td.orientation = Configuration.ORIENTATION_PORTRAIT;
            td.mDefaultLandType = type;
            td.jumpFlag = this.jumpFlag;
            Fragment fragment = createTickerFragment(td, tickerList);
            fragments.add(fragment);
        }
        this.adapter = new TickerFragmentAdapter(getFragmentMgr());
        TickerActivityFragmentViewPager pager = getViewPager();
        pager.setAdapter(this.adapter);
        // After one second, refreshFragments turns lazy loading off on the adapter; the runnable
        // is kept so onDestroy can cancel it.
        refreshRunnable = () -> refreshFragments();
        ThreadUtils.postOnMain(1000L, refreshRunnable);
        // Only one page on each side of the current one is kept alive.
        pager.setOffscreenPageLimit(1);
        pager.setPagingEnabled(true);
        // The touch listener never consumes events, so the pager's own swiping still works.
        pager.setOnTouchListener((v, event) -> onPagerTouch(v, event));

        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex matched to the visible page, for onOrientationChange.
                currentIndex = position;
                TickerActivityV2.this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                long now = System.currentTimeMillis();
                // The switch event goes out at most once per 24 hours (86,400,000 ms). The last
                // send time is stored in preferences, so the limit holds across launches; a
                // missing time reads as 0 and always passes.
                if (now - ChartIndicatorPrefs.getInstance().getLong("ticker_switch_last_report_time", 0L) > 24 * 60 * 60 * 1000) {
                    Logger2.trace("ticker switch action: report to google");
                    Logger.info("ticker switch action: report to google");
                    ChartIndicatorPrefs.getInstance().putLong("ticker_switch_last_report_time", now);
                    StatisticsManager.sendGoogleEvent(StatisticsTypes.StatisticsKey.TICKER_SWITCH_IN_PORTFOLIO.name(), "switch ticker in portfolio", "switch ticker in portfolio");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns false so the touch event still reaches the pager.
     */
    private static boolean onPagerTouch(View v, MotionEvent event) {
        return false;
    }

    private void refreshFragments() {
        adapter.setLazyLoad(false);
    }

    @Override
    protected void onResume() {
        // An exception from the base resume is reported and the activity finishes, but the rest of
        // this method still runs.
        try {
            super.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
            BaseApplication.instance.handleException(ex);
            finish();
        }
        try {
            // Phones are relocked to portrait on every resume; turning the device is handled by
            // onOrientationChange instead of a configuration change.
            if (!PadUtils.isPad(this)) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guarded because onPause unregisters, so each resume registers again without risk of a
        // double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh helper is obtained and registered each resume, matching the unregister in
        // onPause.
        orientationHelper = OrientationHelper.obtain(this);
        orientationHelper.register(this, this);
        ChartDataHolder.getInstance().notifyListeners();
    }

    @Override
    public void onOrientationChange() {
        Logger.info("onOrientationChange");
        try {
            if (!PadUtils.isPad(this)) {
                // currentIndex is set when the list is built and follows each page selection.
                // An out-of-range index throws into the catch below.
                TickerData nowTickerData = tickerList.get(currentIndex);
                if (nowTickerData.tickerKey.isIpoStatus() || nowTickerData.tickerKey.isPreIpoStatus()) {
                    return;
                }
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof TickerFragmentV2
                        && !((TickerFragmentV2) currentFragment).isQuotesTabVisible()) {
                    //当sview显示时，sensor不应该响应
                    if (orientationHelper != null) {
                        // Re-registering resets the orientation listener without opening the
                        // chart.
                        orientationHelper.unregister();
                        orientationHelper = OrientationHelper.obtain(this);
                        orientationHelper.register(this, this);
                    }
                    return;
                }
                FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
                if (!featureSettings.isAutoOpenBigChart()) {
                    return;
                }
                // The whole page list is handed to TrackUtils before the chart opens;
                // buildTickerList reads tickers from TrackUtils and then clears them.
                TrackUtils.saveTickers(tickerList, "");
                ChartHelper.openChartPageWithFlag(this, nowTickerData, true, -1, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Touch is turned off while paused; a ScrollState event or a later state change turns it
        // back on.
        final TickerActivityFragmentViewPager pager = viewPager;
        if (pager != null) pager.setTouchEnabled(false);
        EventBus.getDefault().unregister(this);
        //判断取消行情订阅
        if (ABTestManager.getInstance().getBoolean("app.enable.ticker.page.unsubscribe.all", false)) {
            MqttPushManager.clearAll();
        }
        if (orientationHelper != null) {
            orientationHelper.unregister();
        }
        // Pausing asks the shared chart data holder to refresh, and resuming asks it to notify
        // listeners.
        ChartDataHolder.getInstance().refreshData();
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes global state set elsewhere: the result listener, temp files, the pending
        // lazy-load refresh, the adapter, chart data listeners, the Lv2 receive flag, the boot
        // trace and the K-line cache.
        super.onDestroy();
        removeActivityResultListener((ActivityResultListener) this);
        TempFileCache.getInstance().clearCache();
        // Cancelled so refreshFragments does not run on an adapter that has already been released.
        if (this.refreshRunnable != null) {
            ThreadUtils.removeCallbacks(this.refreshRunnable);
        }
        if (this.adapter != null) {
            this.adapter.release();
        }
        ChartDataHolder.getInstance().clearListener();
        Lv2FreeDialog.setReceiveLv2(false);
        Tracer.flushTrace(PageKind.TickerDetail.name());
        KLineCache.getInstance().reset();
    }

    public TickerActivityFragmentViewPager getViewPager() {
        return viewPager;
    }

    public FragmentManager getFragmentMgr() {
        return getSupportFragmentManager();
    }

    @Subscribe
    public void onEvent(TickerSnapshotHolder holder) {
        TickerData tickerData = holder.snapshot;
        updateTicker(tickerData);
    }

    /**
     * Returns null instead of throwing when the pager is missing or its current index has no
     * fragment.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        try {
            fragment = fragments.get(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * Replaces the page of a ticker that is already on the list. Snapshots for the same tickerId
     * as the last one handled are ignored, even if the data changed. The last matching index wins,
     * because the scan does not stop. The old fragment is removed by its pager tag, a new fragment
     * is created at the same index, and a new adapter is installed, keeping the page the user was
     * on. For example, in [A, B, C] a snapshot for B while C is shown rebuilds index 1 and returns
     * to page 2.
     */
    protected void updateTicker(TickerData tickerData) {
        if (this.isFinishing()) return;
        if (tickerData != null && tickerData.tickerKey != null) {
            if (tickerData.tickerKey.tickerId.equals(lastTickerId)) {
                return;
            } else {
                lastTickerId = tickerData.tickerKey.tickerId;
            }

            //如果不包含该股票 直接过滤
            int index = -1;
            final int currentItem = getViewPager().getCurrentItem();
            for (int i = 0; i < tickerList.size(); i++) {
                TickerData t = tickerList.get(i);
                if (t.tickerKey.tickerId.equals(tickerData.tickerKey.tickerId)) {
                    index = i;
                }
            }
            // Snapshots for tickers that are not on the list are dropped, but lastTickerId has
            // already been updated.
            if (index >= 0) {
                tickerList.remove(index);
                tickerList.add(index, tickerData);
                //销毁fragment
                FragmentManager fm = getFragmentMgr();
                FragmentTransaction ft = fm.beginTransaction();
                long itemId = adapter.getItemId(index);
                String tag = LazyPagerAdapter.makeFragmentName(getViewPager().getId(),
                        itemId);

                // 1.销毁最新的fragment
                Fragment frag = fm.findFragmentByTag(tag);
                if (frag != null) {
                    ft.remove(frag);
                }
                // State loss is allowed so the removal still commits if it comes after
                // onSaveInstanceState.
                ft.commitAllowingStateLoss();
                // 2.重建这个对象
                fragments.remove(index);
                Fragment createFragment = createTickerFragment(tickerData, tickerList);
                fragments.add(index, createFragment);
                //刷新这个对象
                adapter = new TickerFragmentAdapter(getFragmentMgr());
                TickerActivityFragmentViewPager pager = getViewPager();
                pager.setAdapter(adapter);
                // The current item is restored because installing a new adapter resets the pager's
                // position.
                pager.setCurrentItem(currentItem);
            }

        }
    }

    @Subscribe
    public void onEvent(ScrollState scrollState) {
        // Lets fragments turn pager swiping on or off through EventBus, for example while a chart
        // takes horizontal drags.
        if (viewPager != null) viewPager.setTouchEnabled(scrollState.enabled);
    }

    private void initWindowFlags() {
        // Lays the content out behind a transparent status bar and clears any earlier system UI
        // listener on the decor view.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setDefaultStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setStatusBarIconMode(this, true);
    }

    @Override
    public void onBackPressed() {
        // A visible popup is closed first and the back press ends there.
        boolean isDismiss = dismissVisibleLayout();
        if (isDismiss) {
            return;
        }
        try {
            // With shared-element transitions on, the fragment hides its toolbar and bottom bar
            // before the return transition plays.
            if (transitionEnabled) {
                Fragment fragment = fragments.get(getViewPager().getCurrentItem());
                if (fragment instanceof TickerFragmentV2) {
                    ((TickerFragmentV2) fragment).hideToolbarAndBottomBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 只剩当前界面时返回首页
        if (BaseApplication.instance.getActivities() != null && BaseApplication.instance.getActivities().size() == 1) {
            // When this is the only activity left, the home route is opened in a new task before
            // this screen finishes, so going back does not leave the app.
            JumpRouter.jumpWithFlags(this, ActionCollection.homeRoute(), Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        super.onBackPressed();
    }

    /**
     * 截获监听back事件，弹窗消失
     *
     * @return 返回true表示消失了弹窗，返回false则执行activity finish
     */
    private boolean dismissVisibleLayout() {
        try {
            // Only a visible pop layout on a TickerFragmentV2 counts; any exception, such as an
            // out-of-range page, gives false so the back press goes on.
            int pageIndex = getViewPager().getCurrentItem();
            if (fragments != null && fragments.get(pageIndex) != null) {
                Fragment currentFragment = fragments.get(pageIndex);
                if (currentFragment instanceof TickerFragmentV2) {
                    LinearLayout popLayout = ((TickerFragmentV2) currentFragment).getPopLayout();
                    if (popLayout != null && popLayout.getVisibility() == View.VISIBLE) {
                        popLayout.setVisibility(View.GONE);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK (-1) to the caller, whatever path led here.
        setResult(-1);
        super.finish();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled: request 3 shows the revisit guide, and request 1013
        // opens the compare route.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                showGoogleGuide(false);
            } else if (requestCode == 1013) {
                if (data == null) {
                    return;
                }
                Bundle b = data.getExtras();
                if (b == null) {
                    return;
                }
                Serializable tickerEntry = b.getSerializable("compared_ticker_entry");
                Serializable tickerOne = b.getSerializable("compared_ticker_one");
                Serializable tickerTwo = b.getSerializable("compared_ticker_two");
                // The compare route needs the entry as a TickerData and the first ticker as a
                // TickerKey; the second ticker is passed on as it is, even if null.
                if (!(tickerOne instanceof TickerKey) || !(tickerEntry instanceof TickerData)) {
                    return;
                }
                JumpRouter.jump(this, ActionCollection.compareRoute((TickerData) tickerEntry, false, (TickerKey) tickerOne, tickerTwo));
            }
        }

    }

    /**
     * 安全的获取传递过来的参数
     */
    protected String getStringExtraSafe(String name) {
        // Returns "" for an empty name, a missing intent or an absent extra. A present extra gives
        // getStringExtra's result, which can still be null when the value is not a String.
        Intent data = this.getIntent();
        if (CollectionUtils.isEmpty(name) || data == null || !data.hasExtra(name)) {
            return "";
        }
        return data.getStringExtra(name);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Parcels the saved state to measure it. Above 512,000 bytes (1024 * 500) the whole bundle
        // is cleared, so no state is saved rather than an oversized one; for example, 600,000
        // bytes is cleared and 400,000 is kept. Errors are reported and the state is left as it
        // is.
        super.onSaveInstanceState(outState);
        try {
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(outState);
            int count = parcel.dataSize();
            parcel.recycle();
            if (count > 1024 * 500) {
                outState.clear();
            }
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
    }

    /**
     * Enter transition: a single header fade on the shared element, 800 ms with fast-out-slow-in
     * easing.
     */
    private TransitionSet createEnterTransition() {
        TransitionSet set = new TransitionSet();
        Transition header = new HeaderFadeTransition(getSharedElementView());
        set.addTransition(header);
        header.addTarget(getSharedElementId());
        header.setInterpolator(new FastOutSlowInInterpolator());
        header.setDuration(800);
        set.setDuration(800);
        return set;
    }

    /**
     * Return transition: a fade, a color fade from the c101 theme color to transparent, and a
     * slide, all targeting the shared element id. The set's 400 ms duration applies to all three.
     */
    private TransitionSet createReturnTransition() {
        TransitionSet set = new TransitionSet();

        Transition fade = new FadeTransition();
        fade.addTarget(getSharedElementId());
        set.addTransition(fade);

        Transition colorFade = new ColorFadeTransition(ThemeUtils.resolveThemeColor(this,
                com.talvidor.resource.R.attr.c101), getResources().getColor(com.talvidor.resource.R.color.transparent));
        colorFade.addTarget(getSharedElementId());
        set.addTransition(colorFade);

        Transition slide = new SlideTransition(getSharedElementView());
        slide.addTarget(getSharedElementId());
        set.addTransition(slide);

        set.setDuration(400);
        return set;
    }

    /**
     * Overridable by subclasses to change which view and id the transitions target; both default
     * to the ticker pager.
     */
    protected View getSharedElementView() {
        return getViewPager();
    }

    protected int getSharedElementId() {
        return R.id.ticker_pager;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return chartManager;
    }

}
