/*
 * Works out whether one ticker can be traded, tells page listeners about it on the main thread,
 * and sends trade, position, recurring and crypto actions through TickerTradeClickHelper's account
 * selection. Listeners registered through the three add methods each start fetchTickerTradeData,
 * which asks TickerTradeVisibleHelper for one load at a time and passes each answer to the
 * matching callback list. prepareTradeStatus is a quicker path that judges trade mode from local
 * account data and writes a permission entry into BrokerPermissionManager. The constructor
 * registers an account listener that reloads whenever account data finishes loading, so release
 * must be called when the page goes away to unregister it and drop queued main-thread work.
 */
package com.talvidor.library.broker.common.ticker.manager.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.broker.wallet.crypto.us.ui.dialog.CryptoMenuDialogFragmentLauncher;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.TradingType;
import com.talvidor.commonmodule.trade.tickerapi.listener.LeverageInfoListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeLayoutListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeMessageListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringPlaceOrderActivityLauncher;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.RecurringInvestmentsGuideTicker;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.broker.common.order.v2.OrderPlacer;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.view.title.OrderPageType;
import com.talvidor.library.broker.common.ticker.QuickOrderLayoutV2;
import com.talvidor.library.broker.common.ticker.dialog.TickerPositionDialogFragmentV7;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:负责和trade库数据交互，控制下单等一系列操作
 * 需要和生命周期绑定，使用完成后需需要调用release
 */

public class TickerTradeDataManager {
    /**
     * Ticker id of this manager; it is the BrokerPermissionManager cache key in isTradeEnabled and
     * the ticker handed to every click-helper and visibility request.
     */
    private String tickerKey;
    /**
     * Listeners for trade-state results: action text, status change, error hint, tip message and
     * the load started or finished pair.
     */
    private CallbackList<TickerTradeStatusListener> tradeCallbacks;
    private CallbackList<LeverageInfoListener> leverageCallbacks;
    /**
     * Listeners for position messages: a broker code with its text, or a dismiss when the trade
     * button is hidden.
     */
    private CallbackList<TickerTradeMessageListener> positionCallbacks;
    /**
     * True while a visibility load is in flight. Any ChartOrderView answer clears it, so a fetch
     * asked for during a load is dropped, not queued.
     */
    private boolean refreshing = false;
    /**
     * Bound to the main looper so listener calls made from a background answer reach the UI
     * thread; release clears whatever it still holds.
     */
    private Handler mainHandler;

    public TickerTradeDataManager(String tickerKey) {
        this.tickerKey = tickerKey;
        this.tradeCallbacks = new CallbackList<>();
        this.leverageCallbacks = new CallbackList<>();
        this.positionCallbacks = new CallbackList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Registered here and removed only in release; until then each finished account load calls
        // fetchTickerTradeData(true) on this instance.
        TradeAccountDataManager.getInstance().addListener(accountListener);
    }

    /**
     * Needs a cached permission entry for the ticker. A cache with enableTrade false still counts
     * as enabled when it carries a non-empty not-supported tip, so the trade area can show that
     * tip. No cache gives false.
     */
    public boolean isTradeEnabled() {
        TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerKey);
        return tickerTradeCache != null && (tickerTradeCache.enableTrade || !TextUtils.isEmpty(tickerTradeCache.wbNotSupportTips));
    }

    /**
     * Judges trade mode from accounts already held in memory, without a network call, and tells
     * the listener at once. The region and type of the ticker pick the account and the permission
     * type that is cached.
     */
    public void prepareTradeStatus(TickerKey ticker, TickerTradeStatusListener listener) {
        if (ticker == null) return;
        //如果此tickerId有缓存，直接显示交易模式,不需要再回应是否是交易模式
        TickerTradeCache cache = BrokerPermissionManager.getInstance().getCachedInfo(ticker.tickerId);
        // A server-sourced entry already settles trade mode, so nothing is redone. An entry
        // without isFromServer does not stop the work below.
        if (cache != null && cache.isFromServer) return;

        // Crypto uses the first derivative account that supports crypto. The return keeps the
        // stock branches from running even when no account matched, and in that case the listener
        // gets no call at all.
        if (ticker.isCrypto()) {
            for (AccountInfo accountInfo : TradeAccountDataManager.getInstance()
                .getDerivativeAccounts()) {
                if (accountInfo.isSupportCrypto()) {
                    applyCryptoStatus(accountInfo, ticker, CurrencyUtils.DEFAULT_CURRENCY_ID, listener);
                    break;
                }
            }
            return;
        } else if (ColorUtils.isUsRegion(ticker.getRegionId())
            && (ticker.isStock() || ticker.isETF())) {
            // US stocks and ETFs use the account matched by the ticker's region config type.
            // applyBrokerStatus returns quietly when no such account exists.
            AccountInfo accountInfo = TradeAccountDataManager.getInstance()
                .getAccountByConfigType(ticker.getRegionId());
            applyBrokerStatus(accountInfo, ticker, CurrencyUtils.DEFAULT_CURRENCY_ID, listener);
        }

        if (ColorUtils.isHkRegion(ticker.getRegionId())
            && ticker.isStock()) {
            // Hong Kong stocks also match the account by region config type.
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByConfigType(ticker.getRegionId());
            applyBrokerStatus(accountInfo, ticker, 228, listener);
        }

        if (ColorUtils.isAShareRegion(ticker.getRegionId())
            && ticker.isStock()) {
            // A-share stocks match an account by broker id instead of region, and only an account
            // with A-share trading opened goes on. Otherwise the listener hears nothing.
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
            if (accountInfo != null && accountInfo.isAShareOpen()) {
                applyBrokerStatus(accountInfo, ticker, 143, listener);
            }
        }
    }

    /**
     * Returns before any listener call or cache write when trade mode is hidden or the account is
     * null. An account whose status is active or audit_success gets the action text and then a
     * status change. Any other status gets an error code with the hint from getTradeHintRes, then
     * load finished. The broker id the listener receives comes from the account itself.
     */
    private void applyBrokerStatus(AccountInfo accountInfo, TickerKey ticker, int brokerId, TickerTradeStatusListener listener) {
        if (!TalvidorTradeApi.isShowTradeModel() || accountInfo == null) return;
        if (listener != null) {
            if ("active".equals(accountInfo.status) || "audit_success".equals(accountInfo.status)) {
                listener.onActionResult(BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001), accountInfo.brokerId);
                listener.onStatusChanged(accountInfo.brokerId);
            } else {
                listener.onErrorCode(accountInfo.brokerId, BaseApplication.getFormattedString(getTradeHintRes(accountInfo.brokerId)));
                listener.onLoadFinished();
            }
        }

        // The cache write runs even when the listener is null and whatever the account status is.
        // It stores a single stocks permission for the account's broker under the ticker id.
        TradePermission tradePermission = new TradePermission();
        tradePermission.types = "stocks";
        tradePermission.brokerId = accountInfo.brokerId;

        List<TradePermission> tradePermissions = new ArrayList<>();
        tradePermissions.add(tradePermission);

        BrokerPermissionManager.getInstance().putCache(ticker.tickerId, new TickerTradeCache(true, 0L, ticker.genTicerBase(), tradePermissions));
    }

    /**
     * Like applyBrokerStatus, but an account must be both active and crypto-capable to pass. A
     * passing account that has not opened crypto gets the action text followed by load finished
     * instead of a status change. The cached permission type is crypto.
     */
    private void applyCryptoStatus(AccountInfo accountInfo, TickerKey ticker, int brokerId, TickerTradeStatusListener listener) {
        if (!TalvidorTradeApi.isShowTradeModel() || accountInfo == null) return;
        if (listener != null) {
            if (accountInfo.isActive() && accountInfo.isSupportCrypto()) {
                listener.onActionResult(BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001), accountInfo.brokerId);
                if (accountInfo.isOpenCrypto()) {
                    listener.onStatusChanged(accountInfo.brokerId);
                } else {
                    listener.onLoadFinished();
                }
            } else {
                listener.onErrorCode(accountInfo.brokerId, BaseApplication.getFormattedString(getTradeHintRes(accountInfo.brokerId)));
                listener.onLoadFinished();
            }
        }

        TradePermission tradePermission = new TradePermission();
        tradePermission.types = "crypto";
        tradePermission.brokerId = accountInfo.brokerId;

        List<TradePermission> tradePermissions = new ArrayList<>();
        tradePermissions.add(tradePermission);

        BrokerPermissionManager.getInstance().putCache(ticker.tickerId, new TickerTradeCache(true, 0L, ticker.genTicerBase(), tradePermissions));
    }

    /**
     * Registers and then asks for data. When a load is already running, the fetch returns at once,
     * and the listener only hears from whatever answers arrive afterwards.
     */
    public void addTradeCallback(TickerTradeStatusListener listener) {
        tradeCallbacks.add(listener);
        fetchTickerTradeData(false);
    }

    public void addLeverageCallback(LeverageInfoListener listener) {
        leverageCallbacks.add(listener);
        fetchTickerTradeData(false);
    }

    /**
     * A null context or null layout listener ends the call. Otherwise the click helper picks an
     * account. Tickers that need the full order page open PlaceOrderActivityV2, and all others get
     * a new QuickOrderLayoutV2 bound to the account, which is handed to the caller to attach.
     */
    public void placeOrder(Context context, final TickerTradeLayoutListener tickerTradeLayoutListener) {
        if (context == null || tickerTradeLayoutListener == null) {
            return;
        }
        TickerTradeClickHelper.onTickerTradeClickDefault(context, tickerKey, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context context, int brokerId, TickerBase tickerBase) {
                if (ExchangeUtils.shouldOpenFullOrderPage(tickerBase)) {
                    PlaceOrderActivityV2.launch(context, brokerId, tickerBase);
                } else {
                    QuickOrderLayoutV2 quickOrderView = new QuickOrderLayoutV2(context);
                    quickOrderView.bindAccount(brokerId, tickerBase);
                    tickerTradeLayoutListener.onLayoutAttached(quickOrderView);
                }
            }
        });
    }

    /**
     * The full page opens as a limit order with side BUY or SELL from isBuy plus the page tag. The
     * quick layout is bound to the account only and does not receive the side.
     */
    public void placeOrderWithSide(Context context, final boolean isBuy, final String pageTag, final TickerTradeLayoutListener tickerTradeLayoutListener) {
        if (context == null || tickerTradeLayoutListener == null) {
            return;
        }
        TickerTradeClickHelper.onTickerTradeClickDefault(context, tickerKey, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context context, int brokerId, TickerBase tickerBase) {
                if (ExchangeUtils.shouldOpenFullOrderPage(tickerBase)) {
                    PlaceOrderActivityV2.launchLimit(context, brokerId, tickerBase, isBuy ? "BUY" : "SELL", pageTag);
                } else {
                    QuickOrderLayoutV2 quickOrderView = new QuickOrderLayoutV2(context);
                    quickOrderView.bindAccount(brokerId, tickerBase);
                    tickerTradeLayoutListener.onLayoutAttached(quickOrderView);
                }
            }
        });
    }

    /**
     * For the full page, OrderPlacer looks up the selected broker's account and fills the order
     * from the position. The quick layout is bound first and then given the position through
     * onPositionClick with an empty second argument, so it starts from that holding.
     */
    public void placeOrderWithPreset(Context context, final Position position, final TickerTradeLayoutListener tickerTradeLayoutListener) {
        if (context == null || tickerTradeLayoutListener == null) {
            return;
        }
        TickerTradeClickHelper.onTickerTradeClickDefault(context, tickerKey, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context context, int brokerId, TickerBase tickerBase) {
                if (ExchangeUtils.shouldOpenFullOrderPage(tickerBase)) {
                    AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                    OrderPlacer.placeOrderFromPosition(context, accountInfo, position);
                } else {
                    QuickOrderLayoutV2 quickOrderView = new QuickOrderLayoutV2(context);
                    quickOrderView.bindAccount(brokerId, tickerBase);
                    quickOrderView.onPositionClick(position, "");
                    tickerTradeLayoutListener.onLayoutAttached(quickOrderView);
                }
            }
        });
    }

    /**
     * After account selection, the dialog opens only when a broker trade config exists for the
     * ticker and the context is an AppCompatActivity. Other contexts do nothing.
     */
    public void openPositionDialog(Context context) {
        TickerTradeClickHelper.onTickerTradeClick(context, tickerKey, false, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context context, int brokerId, TickerBase tickerBase) {
                if (TickerTradeClickHelper.findBrokerTradeConfig(tickerKey) != null && context instanceof AppCompatActivity) {
                    TickerPositionDialogFragmentV7.Factory.newInstance(brokerId, tickerBase).showDialog(((AppCompatActivity) context).getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * After account selection, the recurring-order page opens only when a broker trade config
     * exists, with null as its third argument.
     */
    public void openRecurringOrder(Context context) {
        TickerTradeClickHelper.onTickerTradeClick(context, tickerKey, true, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context activity, int brokerId, TickerBase tickerBase) {
                if (TickerTradeClickHelper.findBrokerTradeConfig(tickerKey) != null) {
                    RecurringPlaceOrderActivityLauncher.startActivity(activity, tickerBase, null);
                }
            }
        });
    }

    /**
     * The crypto menu needs a broker trade config and a FragmentActivity. It is shown through a
     * TfaAuthGuard on that activity, so the guard runs before the menu appears.
     */
    public void openCryptoMenu(Context context) {
        TickerTradeClickHelper.onTickerTradeClick(context, tickerKey, true, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context activity, int brokerId, TickerBase tickerBase) {
                if (TickerTradeClickHelper.findBrokerTradeConfig(tickerKey) != null && activity instanceof FragmentActivity) {
                    AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                    CryptoMenuDialogFragmentLauncher.newInstance(tickerBase, accountInfo).showWithAuthHelper(new TfaAuthGuard(fragmentActivity),fm, "CryptoMenuDialogFragment");
                }
            }
        });
    }

    /**
     * Skips account selection and the config check. It builds a TickerBase that holds only the
     * ticker id and shows the position dialog for the given broker. Contexts that are not an
     * AppCompatActivity are ignored.
     */
    public void openPositionDialogForTicker(Context context, int brokerId, String tickerId) {
        if (context instanceof AppCompatActivity) {
            TickerBase tickerBase = new TickerBase();
            tickerBase.setTickerId(tickerId);
            TickerPositionDialogFragmentV7.Factory.newInstance(brokerId, tickerBase).showDialog(((AppCompatActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Reports the trade click before account selection. Then it passes both the broker id the user
     * selected and the requested brokerId, together with the action and combo id, to
     * TickerTradeClickHelper.placeOrder. The callers in this class pass -1 with an empty combo id.
     */
    public void placeOrderByAction(Context context, String action, String comboId, int brokerId) {
        TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "Trade");
        TickerTradeClickHelper.onTickerTradeClickDefault(context, tickerKey, new TickerTradeClickListener() {
            @Override
            public void onAccountSelected(Context context, int accountBrokerId, TickerBase tickerBase) {
                TickerTradeClickHelper.placeOrder(context, accountBrokerId, action, tickerBase, comboId, brokerId);
            }
        });
    }

    public void addPositionCallback(TickerTradeMessageListener listener) {
        positionCallbacks.add(listener);
        fetchTickerTradeData(false);
    }

    /**
     * Nothing happens while all three callback lists are empty, since no one would be told, or
     * while a load is in flight. The account listener passes useBroker8 true, and the add methods
     * pass false.
     */
    public void fetchTickerTradeData(boolean useBroker8) {
        if (tradeCallbacks.size() == 0
            && leverageCallbacks.size() == 0
            && positionCallbacks.size() == 0) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;

        // Each answer below first clears refreshing and then notifies, so the first answer of a
        // load lets the next fetch start.
        TickerTradeVisibleHelper.loadTickerVisibility(tickerKey, useBroker8, new ChartOrderView() {
            @Override
            public void setBrokerId(int code) {
                // A broker code goes to position listeners as a message.
                refreshing = false;
                notifyPositionStatus(code);
            }

            @Override
            public void hideTradeButton() {
                // A hidden trade button dismisses position listeners.
                refreshing = false;
                notifyPositionReady();
            }

            @Override
            public void setTradeState(boolean isOpen, boolean isShowInvestmentTips, boolean showPortfolio, int code) {
                // Trade state goes to trade listeners with the open, investment-tip and portfolio
                // flags.
                refreshing = false;
                notifyTradeResult(isOpen, isShowInvestmentTips, showPortfolio, code);
            }

            @Override
            public void setRecommendBrokerId(int code) {
                // A recommended broker id is reported to trade listeners through the error-code
                // path, with the hint chosen for that id.
                refreshing = false;
                notifyTradeStatus(code);
            }

            @Override
            public void showTradeTip() {
                // A trade tip yields only the load started and finished pair on trade listeners.
                refreshing = false;
                notifyTradeCallbacks();
            }

            @Override
            public void setTradingTypes(List<TradingType> list) {
                refreshing = false;
                notifyLeverageInfo(list);
            }

            @Override
            public void setTipText(CharSequence charSequence) {
                refreshing = false;
                // Empty tip text is dropped unless the order page type is lite, so only on that
                // page type do listeners receive an empty message.
                if (!TextUtils.isEmpty(charSequence) || "lite".equals(OrderPageType.getPageType())) {
                    notifyTradeMessage(charSequence);
                }
            }
        });
    }

    /**
     * Picks the string resource for a trade hint. A logged-out user who has logged in before gets
     * the sign-up text. Everyone else, including a logged-out user who never logged in, falls
     * through to the broker test. For example, a broker for which isBroker8Or80Id is true gives
     * Trade_Alert_Plc_1001, and any other broker gives GGXQ_Navigation_1002.
     */
    private int getTradeHintRes(int brokerId) {
        if (!AccountUtils.checkLoggedIn(false)) {
            if (TradeSpConfig.isUserLoggedInOnce()) return R.string.Account_Sign_up_1033;
        }
        if (TradeHelper.isBroker8Or80Id(brokerId)) return R.string.Trade_Alert_Plc_1001;
        return R.string.GGXQ_Navigation_1002;
    }

    /**
     * Refetches with useBroker8 true each time account data finishes loading. Feature changes are
     * ignored.
     */
    private TradeStateListener accountListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            fetchTickerTradeData(true);
        }

        @Override
        public void onFeatureChanged2(String s) {
        }
    };

    /**
     * Stops when the login check fails. Otherwise it places an order with an empty action, no
     * combo id and -1 as the requested broker.
     */
    public void tryPlaceOrder(Context context, int brokerId) {
        if (!ensureLoggedIn()) return;
        placeOrderByAction(context, "", "", -1);
    }

    /**
     * Inflated without a parent, so the caller adds the view. The text is the login or broker hint
     * when isToTrade is set and Trade_Alert_Plc_1001 otherwise. A debounced tap goes to
     * tryPlaceOrder.
     */
    public View createBottomTradeButtonV7(final Context context, final int brokerId, boolean isToTrade) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ticker_bottom_trade_button_v7_layout, null);
        SubmitButton submitLayout = rootView.findViewById(R.id.buy);
        submitLayout.applyEmptyStyle();
        submitLayout.setText(isToTrade ? getTradeHintRes(brokerId) : R.string.Trade_Alert_Plc_1001);
        submitLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                tryPlaceOrder(context, brokerId);
            }
        });
        return rootView;
    }

    public View createBottomTradeButtonV8(final Context context, final int brokerId, boolean isToTrade, String buttonKey) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ticker_bottom_trade_button_v8_layout, null);
        SubmitButton submitLayout = rootView.findViewById(R.id.buy);
        submitLayout.applyEmptyStyle();
        // A non-empty buttonKey is used as the text itself. Otherwise the text is chosen the same
        // way as in the V7 button.
        if (!TextUtils.isEmpty(buttonKey)) {
            submitLayout.setText(buttonKey);
        } else {
            submitLayout.setText(isToTrade ? getTradeHintRes(brokerId) : R.string.Trade_Alert_Plc_1001);
        }

        submitLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Unlike the V7 button, a tap here places a BUY action directly once login passes.
                if (!ensureLoggedIn()) return;
                placeOrderByAction(context, "BUY", "", -1);
            }
        });
        return rootView;
    }

    public View createRecurringBanner(final Context context) {
        RecurringInvestmentsGuideTicker recurringInvestmentsGuideTicker = new RecurringInvestmentsGuideTicker(context);
        recurringInvestmentsGuideTicker.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The recurring-order page opens only after login passes, and the banner tap is
                // reported after the open request.
                if (!ensureLoggedIn()) return;
                openRecurringOrder(context);
                TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "recurring_banner");
            }
        });
        return recurringInvestmentsGuideTicker;
    }

    /**
     * Blocks only when a LoginService is registered and reports logged out. In that case it asks
     * the service to refresh the account and returns false. With no service registered it returns
     * true, and the action goes ahead.
     */
    private boolean ensureLoggedIn() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return false;
        }
        return true;
    }

    /**
     * Posts even when already on the main thread, unlike the other notify methods. The started and
     * finished pair therefore always runs on a later pass of the main loop.
     */
    private void notifyTradeCallbacks() {
        tradeCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeStatusListener>() {
            @Override
            public void onNotify(final TickerTradeStatusListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadStarted();
                            listener.onLoadFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the listener on the spot when already on the main thread and posts it otherwise. The
     * status code is both the broker id given to the listener and the input to getTradeHintRes.
     */
    private void notifyTradeStatus(final int statusCode) {
        tradeCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeStatusListener>() {
            @Override
            public void onNotify(final TickerTradeStatusListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.onErrorCode(statusCode, BaseApplication.getFormattedString(getTradeHintRes(statusCode)));
                        listener.onLoadFinished();
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onErrorCode(statusCode, BaseApplication.getFormattedString(getTradeHintRes(statusCode)));
                                listener.onLoadFinished();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Every listener gets the action text. onStatusChanged follows only when isOpen is true, and
     * onRetry only when investment tips should show. Submit is enabled or disabled to match
     * showPortfolio.
     */
    private void notifyTradeResult(final boolean isOpen, final boolean isShowInvestmentTips, final boolean showPortfolio, final int statusCode) {
        tradeCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeStatusListener>() {
            @Override
            public void onNotify(final TickerTradeStatusListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.onActionResult(BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001), statusCode);
                        if (isOpen) listener.onStatusChanged(statusCode);
                        if (isShowInvestmentTips) listener.onRetry();
                        listener.setSubmitEnabled(showPortfolio);
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onActionResult(BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001), statusCode);
                                if (isOpen) listener.onStatusChanged(statusCode);
                                if (isShowInvestmentTips) listener.onRetry();
                                listener.setSubmitEnabled(showPortfolio);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The trading-type list is passed to leverage listeners as received, on the main thread.
     */
    private void notifyLeverageInfo(final List<TradingType> list) {
        leverageCallbacks.notifyListeners(new CallbackList.CallbackListener<LeverageInfoListener>() {
            @Override
            public void onNotify(final LeverageInfoListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.showLeverageInfoListener(list);
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.showLeverageInfoListener(list);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Position listeners get the broker code with the Trade_Alert_Plc_1001 text, on the main
     * thread.
     */
    private void notifyPositionStatus(final int statusCode) {
        positionCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeMessageListener>() {
            @Override
            public void onNotify(final TickerTradeMessageListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.onShowMessage(statusCode, BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001));
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onShowMessage(statusCode, BaseApplication.getFormattedString(R.string.Trade_Alert_Plc_1001));
                            }
                        }
                    });
                }
            }
        });
    }

    private void notifyPositionReady() {
        positionCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeMessageListener>() {
            @Override
            public void onNotify(final TickerTradeMessageListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Trade listeners get the tip text, on the main thread. Empty text reaches here only on the
     * lite page type.
     */
    private void notifyTradeMessage(final CharSequence message) {
        tradeCallbacks.notifyListeners(new CallbackList.CallbackListener<TickerTradeStatusListener>() {
            @Override
            public void onNotify(final TickerTradeStatusListener listener) {
                if (Logger2.isMainThread()) {
                    if (listener != null) {
                        listener.showMessage(message);
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.showMessage(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops account-driven reloads and drops queued main-thread notifications. The callback lists
     * themselves are not cleared.
     */
    public void release() {
        TradeAccountDataManager.getInstance().removeListener(accountListener);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
