package com.talvidor.commonmodule.trade.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.commonmodule.trade.community.PositionQuoteCallback;
import com.talvidor.commonmodule.trade.listener.TradeActionListener;
import com.talvidor.commonmodule.trade.listener.TradeDataListener;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.model.BrokerAccount;
import com.talvidor.commonmodule.trade.request.TradeRequestApi;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.TickerChartApi;
import com.talvidor.commonmodule.trade.tickerapi.voice.TickerTradeHandler;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.callback.TradeCheckCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.BaseService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;

/**
 * Trading operations published as a service. Every member is abstract, so all behaviour, threading
 * and null handling come from the implementation.
 */
public interface TradeService extends BaseService {

    String getTradeSessionToken();

    /**
     * 获取交易相关公共header参数
     */
    HashMap<String, String> getTradeHeaders();

    int getTradeMode();

    //获取持仓列表
    List<BrokerAccount> getPositionList();

    // 刷新当前列表
    void refreshPositions();

    List<?> getWatchList();

    boolean isTradeSynced();

    BrokerAccount getPositionById(long id);

    TickerTradeTabController getQuoteServiceFor(TickerKey tickerKey, int from);

    TickerTradeApi getTickerServiceFor(String baseSymbol);

    String buildPositionText(Context context, BrokerAccount data);

    /**
     * The signature for the url is built from the full url plus the given Request body.
     */
    String buildSignedUrl(String fullUrl, Request body);

    /**
     * The callback is a Kotlin function type, so a Java caller has to return Unit.INSTANCE from
     * it.
     */
    List<?> loadWatchList(Function1<List<?>, Unit> callback);

    void updateTradeRatio(float ratio, int type);

    /**
     * The chosen strategy comes back through listener.onStrategySelected, not through a return
     * value.
     */
    void showStrategyDialog(int type, String tickerId, String strategyType, boolean isCombo,
            FragmentManager fragmentManager, String title, String source, String extra, Boolean showTips,
            StrategyListener listener);

    void openTradeLink(Activity activity, String link);

    void startTradeSession(Context context);

    void startTradeActivity(Context context, int pageIndex);

    void startOrderPage(Context context, int actionType, TickerBase tickerBase, String secAccountId, String orderId);

    void showTradeHintWithText(Context context, int page, String symbol);

    void openTradeUrl(Context context, int refer, String url, String trId);

    void startTradeActivityWithParams(Context context, int pageIndex, HashMap<String, String> params);

    void promptOrderAction(Context context, long orderId);

    void openOrderDetailWithType(Context context, long accountId, int type, String title, TickerBase tickerBase);

    void openOrderEditor(Context context, long accountId, TickerBase tickerBase);

    void openOrderDetailWithTab(Context context, long accountId, String orderId);

    /**
     * The result arrives as a Boolean through a Kotlin function type, so a Java caller returns
     * Unit.INSTANCE.
     */
    void checkTradeAgreement(Context context, Boolean flag, Function1<Boolean, Unit> result);

    void openAccountDetail(Context context, Long accountId);

    void openAccountDetailWithTab(Context context, Long accountId, String first, String second);

    void showAccountWithParams(Context context, Long accountId, Map<String, String> params);

    /**
     * The callback is a Kotlin function type, so a Java caller returns Unit.INSTANCE from it.
     */
    void showAccountWithCallback(Context context, Long accountId, Map<Object, Object> params,
            Function1<Object, Unit> callback);

    void openTradeTab(Context context, String symbol, int assetType, int loginType);

    void requestTradeAction(Context context, String symbol, TradeDataListener listener);

    void openStockOrder(Context context, String symbol, TickerBase tickerBase, int limit, boolean displayMenu);

    void promptSymbolActionWithSide(Context context, String symbol, String side);

    void openSymbolTrade(Context context, String symbol, String first);

    void openSymbolTrade(Context context, String symbol, String first, String second);

    void openSymbolOrderForm(Context context, String symbol, String first, String second, String third,
            String fourth);

    void openOptionStrategy(Context context, String symbol, String first, String second, List<OptionLeg> legs,
            int type);

    void openTradeWithFlag(Context context, String symbol, boolean isShortSell);

    void attachTradeView(AppCompatActivity activity, TradeActionListener listener);

    // 注册交易相关结束监听。
    void registerTradeListener(TradeStateListener listener);

    void unregisterTradeListener(TradeStateListener listener);

    void updateTradeRecord(String key, String value, int pageIndex, String symbol, String accountId);

    /**
     * 订阅特定行情接口。
     */
    void subscribeQuote(String first, String second, TradeCheckCallback listener);

    void saveTradeValue(String key, String value, String accountId);

    void saveTradeValueWithKey(String mainKey, String key, String value, String accountId);

    boolean isTradeEnabledGlobal();

    boolean isFeatureEnabled(int inputType);

    boolean checkAccountPermission(Context context, String symbol);

    boolean isTradeAllowed(Context context, String symbol, int refer);

    boolean isTradeAllowedWithFlag(Context context, String symbol, int refer, boolean isShortSell);

    boolean checkTradeActivity(AppCompatActivity activity);

    boolean checkTradeEnabled(boolean flag);

    /**
     * LiveData only delivers values to observers whose lifecycle owner is active, and it delivers
     * them on the main thread.
     */
    LiveData<Triple<Boolean, String, String>> observeTradeResult(String first, String second, String third,
            String fourth);

    TickerChartApi getTickerListFor(String baseSymbol);

    void showTradeGuide(Context context);

    void promptTradeAction(Context context, int accessType);

    void promptTradeActionWithText(Context context, int accessType, String symbol);

    void openOrderDetail(Context context, long accountId);

    void showAccountHint(Context context, Long accountId);

    void showAccountHintWithTab(Context context, Long accountId, String first, String second);

    void openAccountWithParams(Context context, Long accountId, Map<String, String> params);

    /**
     * The callback is a Kotlin function type, so a Java caller returns Unit.INSTANCE from it.
     */
    void openAccountWithCallback(Context context, Long accountId, Map<Object, Object> params,
            Function1<Object, Unit> callback);

    void promptSymbolAction(Context context, String symbol);

    void showSymbolHint(Context context, String symbol);

    void showSymbolHintWithSide(Context context, String symbol, String side);

    void openTradeSupportBySymbol(Context context, String symbol);

    void showSymbolHintWithForm(Context context, String symbol, String from, String title);

    boolean isAccountActive();

    /**
     * LiveData delivers only to active lifecycle owners, on the main thread; a new observer gets
     * the latest value.
     */
    LiveData<Boolean> observeTradeState();

    void promptTradeLogin(Context context);

    void showTradeEntryWithType(Context context, int type);

    void showTradeEntryWithText(Context context, int type, String symbol);

    void showTradeEntryById(Context context, long accountId);

    void showTradeEntryBySymbol(Context context, String symbol);

    void showTradeEntryBySymbolSide(Context context, String symbol, String side);

    void clearTradeRecord(String key);

    OptionTradeApi getOptionServiceFor(String baseSymbol);

    File getTradeCacheDir();

    Integer getTradeLimit(int tickerType);

    void openTradeHome(Context context);

    void openTradeHomeWithType(Context context, int type);

    void openTradeHomeWithText(Context context, int type, String symbol);

    void openTradeHomeById(Context context, long accountId);

    void openTradeHomeBySymbol(Context context, String symbol);

    Integer getTradeCode(int tickerType);

    String getAccountId();

    void showTradeSettings(Context context);

    void showTradeSettingsWithType(Context context, int type);

    void showTradeSettingsWithText(Context context, int type, String symbol);

    void showTradeSettingsById(Context context, long accountId);

    void showTradeSettingsBySymbol(Context context, String symbol);

    boolean isTradeSymbolValid(String tickerId);

    void showTradeEntry(Context context);

    //持仓是否可用
    boolean isTradeAvailable();

    boolean isMarketOpen(int type);

    boolean isTradeCodeEnabled(String symbol);

    void openTradeSupport(Context context);

    boolean isTradeReady();

    boolean isSymbolSupported(String symbol);

    @Deprecated
    long getLegacyTradeLimit();

    Integer getTradeLevel(int tickerType);

    String getTradeCurrency(String symbol);

    boolean checkLoginState(Context context);

    long getTradeTimestamp();

    View createTradeView(Context context);

    Boolean isTradeEnabledFor(int tickerType);

    String getTradeRecord(String key);

    void openAccountPage(Context context, int type);

    String getTradeVersion();

    void openTradeDocs(Context context);

    @Deprecated
    int getLegacyTradeMode();

    @Deprecated
    long getLegacyAccountId();

    void openTradePositions(Context context);

    int getTradeStatus();

    int getTradeType();

    boolean isTradeOn();

    /**
     * Whether the trade part of the app is shown to this user.
     */
    boolean isTradeSessionActive();

    boolean isTradeConnected();

    boolean isTradeAuthorized();

    boolean isTradeReadOnly();

    boolean isTradeDemo();

    long getTradeAccountId();

    /**
     * 获取交易相关配置
     */
    TickerTradeHandler getTradeConfig();

    boolean isTradeLoggedIn();

    TradeRequestApi getTradeRepository();

    PositionQuoteCallback getTradeCommunity();

    boolean isTradeSupported();

    /**
     * Whether the user holds an account of region regionId that trades on margin (leverage).
     */
    boolean isTradeSupported(int regionId);

    /**
     * Whether trading of broker type brokerId is offered to this user at all.
     */
    boolean isTradeTypeAllowed(int brokerId);

    /**
     * Whether the user has an opened (active) account with broker brokerId.
     */
    boolean isActiveAccount(int brokerId);

    /**
     * Whether trading with broker brokerId is switched on.
     */
    boolean isTradeTypeEnabled(int brokerId);

    /**
     * Opens the trade notices of broker brokerId.
     */
    void openTradeNotice(Context context, int brokerId);

    /**
     * Opens the trade details (records) of broker brokerId.
     */
    void openTradeDetail(Context context, int brokerId);

    /**
     * Opens the trade documents of broker brokerId.
     */
    void openTradeDocsWithType(Context context, int brokerId);

    /**
     * Makes sure the trade login (token, or password / biometric when asked) is in place, then
     * answers through callback.
     */
    void bindTradeCallback(Context context, boolean withPasswd, boolean withBiometric, TradeCallback callback);

    /**
     * Opens the deposit record acctId of broker brokerId.
     */
    void showTradeToast(Context context, int brokerId, String acctId);

    /**
     * Opens the trade assistant's help page.
     */
    void openTradeHelp(Context context);

    /**
     * The broker id of the current account in region regionId, or the region's default broker;
     * null when there is none.
     */
    Integer getCurOrDefaultBroker(int regionId);

    /**
     * Refreshes the trade permission tip of broker brokerId for the given tip type.
     */
    void setTradeTip(int brokerId, String type);

    /**
     * Opens the trade notices that concern symbol.
     */
    void openTradeNoticeBySymbol(Context context, String symbol);

    /**
     * Whether trading is opened for the user; isRi asks about the RI account kind.
     */
    boolean isTradeOpen(boolean isRi);

    /**
     * Keeps the profit and loss date range a page picked (dateType, and its start and end when custom).
     */
    void saveTradeRecord(String dateType, String startTime, String endTime);

    /**
     * Opens the paper trading account accountId of paper paperId.
     */
    void openPaperTrade(Context context, String paperId, String accountId);

    /**
     * Opens the change of the trade password.
     */
    void openTradePasswordChange(Context context);

    /**
     * Links an ACH bank account to broker brokerId by method ("Micro" or "Plaid") for direction type.
     */
    void linkAchAccount(Context context, String brokerId, String method, String type);

    /**
     * Opens the tax documents of account secAccountId.
     */
    void openTaxDocuments(Context context, Long secAccountId);

    /**
     * Opens the account statements of account secAccountId.
     */
    void openAccountStatements(Context context, Long secAccountId);

    /**
     * Opens the linked ACH banks of broker brokerId.
     */
    void openAchBankList(Context context, String brokerId, String type);

    /**
     * Opens position positionId of ticker tickerBase in account secAccountId of broker brokerId.
     */
    void openPosition(Context context, long secAccountId, int brokerId, String positionId, TickerBase tickerBase);

    /**
     * Opens the profit and loss of ticker tickerBase in account secAccountId.
     */
    void openProfit(Context context, long secAccountId, TickerBase tickerBase);

    /**
     * Opens a deposit to broker brokerId, prefilled with amount.
     */
    void openDeposit(Context context, String brokerId, String amount);

    /**
     * Opens the trade account status of broker brokerId.
     */
    void openTradeStatus(Context context, int brokerId);

    /**
     * Opens order orderId of broker brokerId for the asset type tradeAssetType.
     */
    void openOrderDetail(Context context, Integer brokerId, String orderId, String tradeAssetType);

    /**
     * Opens option order orderId of broker brokerId.
     */
    void openOptionOrderDetail(Context context, Integer brokerId, String orderId);

    /**
     * Opens combination order comboId of broker brokerId.
     */
    void openComboOrderDetail(Context context, Integer brokerId, String comboId);

    /**
     * Opens the daily statement of account secAccountId.
     */
    void openDailyStatement(Context context, Long secAccountId);

    /**
     * Opens the option exercise results of account secAccountId between startTime and endTime.
     */
    void openExerciseResult(Context context, Long secAccountId, String startTime, String endTime, String calendarType);

    /**
     * Opens the positions of account secAccountId to place an order, for comboTickerType.
     */
    void openOrderPosition(Context context, Long secAccountId, String comboTickerType);

    /**
     * Opens a transfer of broker brokerId.
     */
    void openTransfer(Context context, String brokerId);

    /**
     * Opens the currency exchange of account secAccountId.
     */
    void openExchangeConvert(Context context, String secAccountId);

    /**
     * Opens a withdrawal from broker brokerId.
     */
    void openWithdraw(Context context, String brokerId);

    /**
     * Opens the fund list of broker brokerId.
     */
    void openFundList(Context context, Integer brokerId);

    /**
     * Opens the deposit history of broker brokerId.
     */
    void openDepositHistory(Context context, Integer brokerId);
}
