/*
 * Keeps one cache of today's profit and loss per securities account and serves per-ticker figures
 * and derived adjusted values to position views. getInstance creates one manager per accepted
 * account, wiring a GetTodayProfitLossModel whose replies land in onLoadFinish. A static push
 * listener routes pushed updates to the matching instance through updateData. Each finished load,
 * failed or not, schedules the next refresh on a main-looper handler, and requestRefresh cancels
 * any pending one first, so one refresh chain runs per instance. Listeners are notified after
 * successful loads and after every routed push.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position.profit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.push.listener.DayProfitLossListener;
import com.talvidor.library.base.push.listener.WBOrderPushManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Manages today profit/loss.
 */
public class TodayProfitLossManager implements BaseModel.ModelListener {

    // 每30秒重新请求今日收益
    private static final long REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    /**
     * Keyed by secAccountId as a string; entries are never removed, so each manager lives for the
     * rest of the process.
     */
    private static final Map<String, TodayProfitLossManager> instances = new HashMap<>();

    private static final DayProfitLossListener accountDataListener = data -> TodayProfitLossManager.dispatchToInstance(data);
    static {
        // Registered once when the class loads, so pushes can arrive before any instance exists;
        // dispatchToInstance drops pushes for accounts without an instance.
        WBOrderPushManager.getInstance().addDayProfitLossListener(accountDataListener);
    }

    private static void dispatchToInstance(DayProfitLossBean data) {
        if (data != null && data.account != null) {
            TodayProfitLossManager instance = instances.get(String.valueOf(data.account.secAccountId));
            if (instance != null) {
                instance.updateData(data);
                instance.notifyListeners();
            }
        }
    }

    /**
     * Returns null for accounts TradeHelper.isArmsBroker rejects, so callers must null-check.
     * Synchronized on the class, the same lock updateData and onLoadFinish take, so two callers
     * never create two managers for one account. Each call also starts the first load if none has
     * succeeded and none is in flight.
     */
    public static synchronized TodayProfitLossManager getInstance(AccountInfo tradeAccount) {
        if (!TradeHelper.isArmsBroker(tradeAccount)) {
            return null;
        }
        TodayProfitLossManager instance = instances.get(String.valueOf(tradeAccount.secAccountId));
        if (instance == null) {
            instance = new TodayProfitLossManager(tradeAccount);
            instances.put(String.valueOf(tradeAccount.secAccountId), instance);
        }
        instance.refreshIfNeeded();
        return instance;
    }

    /**
     * TodayProfitLoss 请求结果监听器
     */
    public interface TodayProfitLossListener {
        /**
         * 收益更新
         *
         * @param account 收益信息
         */
        void onTodayProfitLossUpdated(DayProfitLossBean.Account account);
    }

    private final AccountInfo tradeAccount;
    private final CallbackList<TodayProfitLossListener> listeners;
    private final GetTodayProfitLossModel model;

    /**
     * Private so instances come only from getInstance; registering this with the model routes each
     * load result to onLoadFinish.
     */
    private TodayProfitLossManager(AccountInfo tradeAccount) {
        this.tradeAccount = tradeAccount;
        this.listeners = new CallbackList<>();
        this.model = new GetTodayProfitLossModel(tradeAccount.secAccountId);
        this.model.register(this);
    }

    /**
     * Any message on this handler, whatever its what value, triggers requestRefresh on the main
     * thread; onLoadFinish posts message 0 with a delay to drive the periodic refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestRefresh();
        }
    };

    public void addListener(TodayProfitLossListener listener) {
        this.listeners.add(listener);
    }

    private void notifyListener(TodayProfitLossListener listener) {
        listener.onTodayProfitLossUpdated(getAccount());
    }

    public void notifyListeners() {
        this.listeners.forEach(this::notifyListener);
    }

    private final Map<String, DayProfitLossBean.Ticker> tickers = new HashMap<>();
    private DayProfitLossBean.Account account;
    /**
     * hasData is true only when the latest applied update left at least one ticker; initialized
     * turns true on the first code-1 load and never back, after which refreshIfNeeded does
     * nothing.
     */
    private boolean hasData = false;
    private boolean initialized = false;

    /**
     * Set in requestRefresh and cleared at the start of onLoadFinish, so overlapping requests are
     * skipped rather than queued.
     */
    private boolean loading = false;

    /**
     * Push path: unlike onLoadFinish, an update with an empty ticker list empties the map, leaving
     * hasData false.
     */
    private void updateData(DayProfitLossBean data) {
        synchronized (TodayProfitLossManager.class) {
            if (data != null && data.account != null) {
                account = data.account;
                tickers.clear();
                if (!CollectionUtils.isEmpty(data.tickers)) {
                    for (DayProfitLossBean.Ticker ticker : data.tickers) {
                        tickers.put(ticker.tickerId, ticker);
                    }
                }
                hasData = !CollectionUtils.isEmpty(tickers);
            }
        }
    }

    private void refreshIfNeeded() {
        // The AB test flag gates only this automatic first load; requestRefresh itself does not
        // check it.
        if (!initialized && !loading && ABTestManager.getInstance().isDayProfitLossCalcEnabled()) {
            requestRefresh();
        }
    }

    public boolean isDataReady() {
        // All three conditions are checked on each call, so loaded data is reported not ready once
        // the broker check or AB flag fails.
        return hasData && TradeHelper.isArmsBroker(tradeAccount) && ABTestManager.getInstance().isDayProfitLossCalcEnabled();
    }

    public DayProfitLossBean.Account getAccount() {
        return this.account;
    }

    /**
     * Set by callers; getPercentageText returns null while it is null.
     */
    public BigDecimal totalAmount = null;

    public String getPercentageText(String price) {
        try {
            if (price != null && totalAmount != null) {
                // Denominator is |account base + price − totalAmount|; e.g. base 1000, price 50,
                // total 30 gives 1020 and a result of 30 / 1020 = 0.0294. Any exception, such as
                // division by zero, is caught and yields null.
                BigDecimal baseNumber = NumberUtils.toDecimalOrDefault(account.proftilossBase, null).add(NumberUtils.toDecimal(price)).subtract(totalAmount).abs();
                // 保留4位小数并四舍五入
                BigDecimal result = totalAmount.divide(baseNumber, 4, BigDecimal.ROUND_HALF_UP);
                return result.toPlainString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BigDecimal getDayProfitLossBase(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        // A missing ticker or non-numeric base yields null rather than zero, so callers can tell
        // absent data apart.
        return ticker != null && NumberUtils.isNumber(ticker.dayProfitLossBase)
                ? NumberUtils.toDecimal(ticker.dayProfitLossBase) : null;
    }

    public String getRealPrice(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        // Gated on dayProfitLossBase being numeric, not on realPrice, so the price is returned
        // only for tickers whose base is usable.
        return ticker != null && NumberUtils.isNumber(ticker.dayProfitLossBase)
                ? ticker.realPrice : null;
    }

    public BigDecimal getDayYieldRateBase(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        return ticker != null && NumberUtils.isNumber(ticker.dayYeildRateBase)
                ? NumberUtils.toDecimal(ticker.dayYeildRateBase) : null;
    }

    /** 获取日内收益率分母 */
    public BigDecimal getYieldRateDenominator(String tickerId, String denominatorVolumeFactorString) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        if (ticker == null) {
            return null;
        }
        // Computed at most once per ticker object and cached on it, so a later different factor
        // string has no effect until a load or push replaces the ticker. Formula |realPrice ×
        // quantity × factor + yieldBase − dayProfitLoss|; e.g. price 10, quantity 5, factor 1,
        // base 2, P&L 3 gives 49. If the base or P&L is not numeric, nothing is cached and null is
        // returned.
        if (ticker.dayYeildRateDenominator == null) {
            BigDecimal realPrice = NumberUtils.toDecimal(ticker.realPrice);
            BigDecimal quantity = NumberUtils.toDecimal(ticker.quantity);
            BigDecimal dayYeildRateBase = getDayYieldRateBase(tickerId);
            if (dayYeildRateBase != null && NumberUtils.isNumber(ticker.dayProfitLoss)) {
                BigDecimal dayProfitLoss = NumberUtils.toDecimal(ticker.dayProfitLoss);
                ticker.dayYeildRateDenominator = realPrice
                        .multiply(quantity)
                        .multiply(NumberUtils.toDecimal(denominatorVolumeFactorString))
                        .add(dayYeildRateBase).subtract(dayProfitLoss)
                        .abs();
            }
        }
        return ticker.dayYeildRateDenominator;
    }

    public Set<String> getTickerIds() {
        // Returns the live key set of the internal map, which later loads and pushes clear and
        // refill.
        return tickers.keySet();
    }

    public String getDayProfitLoss(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        return ticker != null ? ticker.dayProfitLoss : null;
    }

    public BigDecimal getDayRealizedProfitLoss(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        return ticker != null && NumberUtils.isNumber(ticker.dayRealizedProfitloss)
                ? NumberUtils.toDecimal(ticker.dayRealizedProfitloss) : null;
    }

    public boolean isRefreshing(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        // This flag decides whether the adjusted getters recompute from live inputs or fall back
        // to the server's dayProfitLoss.
        return ticker != null && ticker.isRefresh;
    }

    public BigDecimal getQuantity(String tickerId) {
        DayProfitLossBean.Ticker ticker = tickers.get(tickerId);
        return ticker != null && NumberUtils.isNumber(ticker.quantity)
                ? NumberUtils.toDecimal(ticker.quantity) : null;
    }

    /**
     * While a load is in flight, further calls return at once; otherwise any pending timed refresh
     * is dropped before loading.
     */
    public void requestRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        cancelPendingRefresh();
        model.refresh();
    }

    public void cancelPendingRefresh() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Cleared before the code check so a failed load does not block later refreshes.
        loading = false;
        if (code == 1) {
            synchronized (TodayProfitLossManager.class) {
                account = model.getAccount();
                Map<String, DayProfitLossBean.Ticker> results = model.getTickers();
                // A successful reply with no tickers keeps the previous ticker map, unlike the
                // push path, though the account is still replaced.
                if (!CollectionUtils.isEmpty(results)) {
                    this.tickers.clear();
                    this.tickers.putAll(results);
                }
                hasData = !CollectionUtils.isEmpty(tickers);
                initialized = true;
            }
            notifyListeners();
        }
        // Scheduled after every result, success or failure, so polling continues once started;
        // cancelPendingRefresh stops it only until the next requestRefresh.
        handler.sendEmptyMessageDelayed(0, REFRESH_INTERVAL);
    }

    public static BigDecimal multiplyValues(Object quantity, String costPrice, Object currentPrice) {
        try {
            // Any exception while converting or multiplying yields null; e.g. 10 × 2 × 3 gives 60.
            return NumberUtils.toDecimalOrDefault(quantity, null)
                    .multiply(NumberUtils.toDecimalOrDefault(currentPrice, null))
                    .multiply(NumberUtils.toDecimalOrDefault(costPrice, null));
        } catch (Exception e) {
            return null;
        }
    }

    /** 获取经过校准的日内收益 */
    public BigDecimal getAdjustedValue(String tickerId, Object quantity, String costPrice, Object currentPrice) {
        // When the ticker is refreshing, the result is dayProfitLossBase plus quantity × costPrice
        // × currentPrice via getAdjustedAmount; otherwise the server dayProfitLoss is returned, or
        // null when it is not numeric.
        if (isRefreshing(tickerId) && NumberUtils.isNumber(quantity)) {
            try {
                BigDecimal marketValue = multiplyValues(quantity, costPrice, currentPrice);
                return getAdjustedAmount(tickerId, marketValue);
            } catch (Exception e) {
                // ignore
            }
        }
        return NumberUtils.isNumber(getDayProfitLoss(tickerId))
                ? NumberUtils.toDecimal(getDayProfitLoss(tickerId)) : null;
    }

    /** 获取经过校准的日内收益 */
    public BigDecimal getAdjustedAmount(String tickerId, Object marketValue) {
        if (isRefreshing(tickerId) && NumberUtils.isNumber(marketValue)) {
            try {
                // For example, base −200 plus market value 1500 gives 1300; any exception falls
                // through to the server value.
                return NumberUtils.toDecimalOrDefault(getDayProfitLossBase(tickerId), null)
                        .add(NumberUtils.toDecimalOrDefault(marketValue, null));
            } catch (Exception e) {
                // ignore
            }
        }
        return NumberUtils.isNumber(getDayProfitLoss(tickerId))
                ? NumberUtils.toDecimal(getDayProfitLoss(tickerId)) : null;
    }

    /** 获取经过校准的日内收益率 */
    public BigDecimal getAdjustedYieldRate(String tickerId, Object quantity, Object currentPrice, String costPrice, Object denomVF) {
        if (!NumberUtils.isNumber(quantity)) {
            return null;
        }
        try {
            // The product currentPrice × denomVF × costPrice goes in as getYieldRate's quantity
            // argument and the parsed quantity as its dayRealizedPLBase, giving quantity /
            // |product + yieldBase − quantity|; e.g. product 100, base 10, quantity 5 gives 5 /
            // 105 = 0.0476.
            BigDecimal adjustedAmount = NumberUtils.toDecimalOrDefault(currentPrice, null)
                    .multiply(NumberUtils.toDecimalOrDefault(denomVF, null))
                    .multiply(NumberUtils.toDecimalOrDefault(costPrice, null));
            return getYieldRate(tickerId, adjustedAmount, NumberUtils.toDecimalOrDefault(quantity, null));
        } catch (Exception e) {
            return null;
        }
    }

    public BigDecimal getAbsoluteDiff(String tickerId, Object quantity, Object dayRealizedPLBase){
        if (!NumberUtils.isNumber(quantity)) {
            return null;
        }
        BigDecimal dayYeildRateBase = getDayYieldRateBase(tickerId);
        if (!NumberUtils.isNumber(quantity)) {
            return null;
        }
        try {
            // Returns |dayRealizedPLBase + yieldBase − quantity|; any exception, including a
            // missing yield base, yields null.
            return NumberUtils.toDecimalOrDefault(dayRealizedPLBase, null)
                    .add(dayYeildRateBase)
                    .subtract(NumberUtils.toDecimalOrDefault(quantity, null))
                    .abs();
        } catch (Exception e) {
            return null;
        }
    }

    /** 获取日内收益率 */
    public BigDecimal getYieldRate(String tickerId, Object quantity, Object dayRealizedPLBase) {
        if (!NumberUtils.isNumber(dayRealizedPLBase) || !NumberUtils.isNumber(quantity)) {
            return null;
        }
        try {
            BigDecimal dayRealizeProfitLossBase = getDayYieldRateBase(tickerId);
            // Rounded half up to 4 decimal places; e.g. quantity 1000, base 50, realized 30 gives
            // 30 / 1020 = 0.0294. A zero denominator throws and returns null.
            BigDecimal denominator = NumberUtils.toDecimalOrDefault(quantity, null)
                    .add(dayRealizeProfitLossBase)
                    .subtract(NumberUtils.toDecimalOrDefault(dayRealizedPLBase, null))
                    .abs();
            return NumberUtils.toDecimalOrDefault(dayRealizedPLBase, null)
                    .divide(denominator, 4, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keys absent from the map count as enabled, so an empty map enables every key.
     */
    private Map<String, Boolean> featureFlags = new HashMap<>();

    /**
     * Replaces the whole set; results must not be null because putAll is called on it.
     */
    public void setFeatureFlags(Map<String, Boolean> results) {
        featureFlags.clear();
        featureFlags.putAll(results);
    }

    /**
     * An empty list returns true.
     */
    public boolean allEnabled(List<String> list) {
        for (String key : list) {
            if (!isEnabled(key)) {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled(String key) {
        Boolean value = featureFlags.get(key);
        return value != null ? value : true;
    }
}
