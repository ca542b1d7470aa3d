/*
 * Entry point the host app calls into the trading module. initTalvidorTrade stores the host
 * callback, sets the initialized flag and starts the module's managers. appOpen then refreshes
 * broker data and hooks a login listener, so later logins and logouts reset cached account state.
 * The tryOpen methods look up the account for a broker id in TradeAccountDataManager and require
 * its status to be "audit_success" or "active". They then pick a screen by broker type: either a
 * native activity or a web page whose URL is formatted with the account's secAccountId. Withdraw
 * and the isBroker9 deposit branch first pass a trading-token check before anything opens.
 */
package com.talvidor.library.trade.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.commonmodule.webview.url.AccountCenterUrl;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.AppEnvironment;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.cache.BrokerConfigManager;
import com.talvidor.library.broker.common.fractional.UsFractionalManager;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.broker.talvidor.account.activity.AvailableFundsActivityLauncher;
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper;
import com.talvidor.library.broker.wbhk.manager.HKOrderTypeRuleManager;
import com.talvidor.library.broker.wbhk.manager.HkWhiteListManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.framework.CrashHandler;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.funds.talvidor.account.AccountStore;
import com.talvidor.library.trade.funds.talvidor.bank.AchLinkHelper;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.TradeResponseHandler;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

public final class TalvidorTradeApi {
    /**
     * Set true in initTalvidorTrade and never reset. Most entry points log and return while it is
     * false.
     */
    private static boolean sdkInitialized;
    /**
     * Host callback handed to initTalvidorTrade and returned by getTalvidorTradeAppCallback, which
     * throws while it is unset or the flag is false.
     */
    private static TalvidorTradeInterface callback;

    /**
     * Forwards account events to onUserLogin and onUserLogout, with the application instance as
     * context. A registration counts as a login, and a cancelled login changes nothing. It only
     * receives events after appOpen has added it to the LoginService.
     */
    private static LoginListener loginListener = new LoginListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onLogin() {
            onUserLogin(BaseApplication.instance);
        }

        @Override
        public void onRegister() {
            onUserLogin(BaseApplication.instance);
        }

        @Override
        public void onLogout() {
            onUserLogout(BaseApplication.instance);
        }
    };

    /**
     * The callback and flag are set first, so code started by the init calls below can already
     * reach getTalvidorTradeAppCallback.
     */
    public static void initTalvidorTrade(final Application application, boolean isReleaseVersion, TalvidorTradeInterface appCallback, AppEnvironment tradeSdkConfig) {
        callback = appCallback;
        sdkInitialized = true;
        TradeResponseHandler.setAppContext(application);
        AccountMaskSwitch.init(application, tradeSdkConfig);
        TradeTabManager.getInstance().init();
        TradeEventTracker.init(application, isReleaseVersion);
        CrashHandler.getInstance().install();
    }

    /**
     * Does not check the initialized flag, so it should run after initTalvidorTrade. If no
     * LoginService is registered, the listener is never added and the logged-in refreshes are
     * skipped, while the broker-wide refreshes at the end still run.
     */
    public static void appOpen(Application application) {
        TradeAccountDataManager.getInstance().refreshData();
        HkWhiteListManager.getInstance().registerListeners();
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
            // Repeats the login-time setup for a session that is already active when the app
            // opens, because the listener only fires for logins after this point.
            if (loginService.isLoggedIn()) {
                TradeSpConfig.markUserLoggedIn();
                HKOrderTypeRuleManager.getInstance().load();
                AgreementManager.getInstance().refreshAgreements(true);
            }
        }
        // These three refreshes run whether or not a user is logged in.
        UsFractionalManager.getInstance().refreshAllAccounts(true);
        BrokerABTestManager.getInstance().refreshData(true);
        BrokerConfigManager.getInstance().refreshConfigs(true);
    }

    public static TalvidorTradeInterface getTalvidorTradeAppCallback(){
        // Before init this throws IllegalArgumentException; after init with a null callback,
        // Objects.requireNonNull throws NullPointerException with the given message.
        if(sdkInitialized) {
            return Objects.requireNonNull(callback, "TalvidorTradeAppCallback is null, please call TalvidorTradeAPI,init again");
        }
        throw new IllegalArgumentException("SDK is not initialized, please call TalvidorTradeAPI.init");
    }

    public static void onUserLogin(Context context) {
        Logger2.d("TalvidorTradeSdk", "onUserLogin");
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        // 标记已登录过
        TradeSpConfig.markUserLoggedIn();
        // Dropping the account model and the permission cache forces both to be rebuilt for the
        // new user instead of keeping the previous session's data.
        TradeAccountDataManager.getInstance().resetDataModel();
        BrokerPermissionManager.getInstance().clearCache();
    }

    public static void onUserLogout(Context context) {
        Logger2.d("TalvidorTradeSdk", "onUserLogout");
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        // Removes the stored account and broker identifiers so nothing from the logged-out user is
        // read back on the next login.
        KeyValueCache.getInstance(context).remove("sec_account_id");
        KeyValueCache.getInstance(context).remove("sec_broker_account_id");
        KeyValueCache.getInstance(context).remove("sec_broker_name");
        AccountMaskSwitch.setAccount(null);
        TradeAccountDataManager.getInstance().resetDataModel();
        BrokerPermissionManager.getInstance().clearCache();
        AccountStore.clear();
        IDRAuthHelper.resetShowFlag();
    }

    /**
     * Passes a null currency, which the isBroker9 branch treats like an empty one, so it uses the
     * plain deposit URL.
     */
    public static void tryOpenDepositActivity(Context context, final int brokerId, String entrySource) {
        tryOpenDepositActivity(context, brokerId, entrySource, null);
    }

    public static void tryOpenDepositActivity(Context context, final int brokerId, String entrySource, String defaultCurrency) {
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // Same gate as the bind-card, withdraw and transfer paths. A null context, an unknown
        // broker id, or any status other than "audit_success" or "active" logs the status and
        // opens nothing.
        if (context == null || accountInfo == null || !(TextUtils.equals(accountInfo.status, "audit_success") || TextUtils.equals(accountInfo.status, "active"))) {
            StringBuilder error = new StringBuilder("tryOpenDepositActivity params error: ");
            error.append(accountInfo == null ? "NULL" : "accountInfo status" + accountInfo.status);
            Logger2.e("TalvidorTradeSdk", error.toString());
            return;
        }
        // Broker checks are tried in order and only the first match opens a screen; an account
        // matching none of them falls through and nothing happens.
        if(TradeHelper.isArmsBroker(accountInfo)) {
            DepositLauncher.launchWithSource(context, accountInfo, entrySource);
        } else if(TradeHelper.isBroker9(accountInfo)) {
            // The deposit page opens only after the token check succeeds.
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    String depositUrl;
                    // With a currency, the second format fills two placeholders, secAccountId then
                    // the currency; otherwise only secAccountId is inserted.
                    if (TextUtils.isEmpty(defaultCurrency)) {
                        depositUrl = String.format(HkAccountUrl.WB_HK_DEPOSIT.toUrl(), accountInfo.secAccountId);
                    } else {
                        depositUrl = String.format(HkAccountUrl.WB_HK_DEPOSIT_WITH_CURRENCY.toUrl(), accountInfo.secAccountId, defaultCurrency);
                    }
                    TalvidorTradeWebViewActivity.start(context, depositUrl, "", "");
                }

                // A failed token check opens nothing and reports nothing back to the caller.
                @Override
                public void onFailure() {

                }
            });
        } else if(TradeHelper.isSingaporeBroker(accountInfo)) {
           TalvidorTradeWebViewActivity.start(context, String.format(SgAccountUrl.DEPOSIT.toUrl(), accountInfo.secAccountId), "", "");
        } else if(TradeHelper.isBrokerGroup13(accountInfo)) {
            TalvidorTradeWebViewActivity.start(context, String.format(AccountCenterUrl.DEPOSIT.toUrl(), accountInfo.secAccountId), "", "");
        } else if(TradeHelper.isAuBroker(accountInfo)) {
            // The two display flags are serialized to JSON, URL-encoded and appended after '&' as
            // __app_cfg__, so braces and quotes arrive as percent escapes such as %7B and %22.
            String url = String.format(AuUrl.DEPOSIT.toUrl(), accountInfo.secAccountId);
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("showActionBarBack", "true");
            queryParams.put("showActionBarClose", "true");
            // If serializing or encoding throws, the exception is swallowed and the page still
            // opens with the base URL alone.
            try {
                url += "&__app_cfg__=" + URLEncoder.encode(GsonKt.toJson2(queryParams), "UTF-8");
            } catch (Exception e) {
            }
            TalvidorTradeWebViewActivity.start(context, url, "", "");
        }
    }

    /**
     * Uses the same status gate as deposit, but only an isArmsBroker account leads anywhere;
     * bankName and bankCardNo are passed on to AchLinkHelper.
     */
    public static void tryOpenBindCardActivity(Context context, int brokerId, String bankName, String bankCardNo) {
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (context == null || accountInfo == null || !(TextUtils.equals(accountInfo.status, "audit_success") || TextUtils.equals(accountInfo.status, "active"))) {
            StringBuilder error = new StringBuilder("tryOpenDepositActivity params error: ");
            error.append(accountInfo == null ? "NULL" : "accountInfo status" + accountInfo.status);
            Logger2.e("TalvidorTradeSdk", error.toString());
            return;
        }
        if(TradeHelper.isArmsBroker(accountInfo)) {
            AchLinkHelper.start(context, brokerId, bankName, bankCardNo);
        }
    }

    /**
     * Passes a null entry source through to the withdraw screen.
     */
    public static void tryOpenWidthdrawActivity(Context context, int brokeId) {
        tryOpenWidthdrawActivity(context, brokeId, null);
    }

    /**
     * The token is ensured before openWithdraw runs, so the initialized check and the account
     * lookup happen only after a successful token step. On failure nothing opens.
     */
    public static void tryOpenWidthdrawActivity(final Context context, final int brokerId, String entrySource) {
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                openWithdraw(context, brokerId, entrySource);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private static void openWithdraw(Context context, final int brokerId, String entrySource) {
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (context == null || accountInfo == null || !(TextUtils.equals(accountInfo.status, "audit_success") || TextUtils.equals(accountInfo.status, "active"))) {
            StringBuilder error = new StringBuilder("tryOpenDepositActivity params error: ");
            error.append(accountInfo == null ? "NULL" : "accountInfo status" + accountInfo.status);
            Logger2.e("TalvidorTradeSdk", error.toString());
            return;
        }
        if(TradeHelper.isArmsBroker(accountInfo)) {
            // An isArmsBroker account whose brokerId is not allowed gets an explanatory dialog
            // instead of the funds screen, and the method returns.
            if (!TradeHelper.isBrokerIdAllowed(accountInfo.brokerId)) {
                String title = context.getString(R.string.Account_Amt_Chck_1069);
                String content = context.getString(R.string.IRA_Withdraw_1074);
                DialogHelper.showSimpleDialog(context, title, content);
                return;
            }
            AvailableFundsActivityLauncher.startActivity(context, accountInfo, entrySource);
        } else if(TradeHelper.isBroker9(accountInfo)) {
                // Each web branch here passes the device id as the last argument of start, where
                // the deposit pages pass an empty string.
                TalvidorTradeWebViewActivity.start(context, String.format(HkAccountUrl.WB_HK_WITHDRAW_FUNDS.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceId());
        } else if(TradeHelper.isSingaporeBroker(accountInfo)) {
            TalvidorTradeWebViewActivity.start(context, String.format(SgAccountUrl.WITHDRAW.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceId());
        } else if(TradeHelper.isBrokerGroup13(accountInfo)) {
            TalvidorTradeWebViewActivity.start(context, String.format(AccountCenterUrl.WITHDRAW.toUrl(), accountInfo.secAccountId), "", DeviceUtils.getDeviceId());
        } else if(TradeHelper.isAuBroker(accountInfo)) {
            // Same __app_cfg__ suffix as the deposit page, built and encoded the same way, with
            // the same swallowed failure.
            String url = String.format(AuUrl.WITHDRAW.toUrl(), accountInfo.secAccountId);
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("showActionBarBack", "true");
            queryParams.put("showActionBarClose", "true");
            try {
                url += "&__app_cfg__=" + URLEncoder.encode(GsonKt.toJson2(queryParams), "UTF-8");
            } catch (Exception e) {
            }
            TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceId());
        }
    }

    /**
     * An empty title makes the isArmsBroker branch fall back to the default transfer string.
     */
    public static void tryOpenTransferActivity(Context context, final int brokerId) {
        tryOpenTransferActivity(context, brokerId, "");
    }

    public static void tryOpenTransferActivity(Context context, final int brokerId, String title) {
        if(!sdkInitialized) {
            Logger2.e("TalvidorTradeSdk", "SDK is not initialized");
            return;
        }
        final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (context == null || accountInfo == null || !(TextUtils.equals(accountInfo.status, "audit_success") || TextUtils.equals(accountInfo.status, "active"))) {
            StringBuilder error = new StringBuilder("tryOpenTransferActivity params error: ");
            error.append(accountInfo == null ? "NULL" : "brokerId:" + accountInfo.brokerId + ",accountInfo status" + accountInfo.status);
            Logger2.e("TalvidorTradeSdk", error.toString());
            return;
        }
        if(TradeHelper.isArmsBroker(accountInfo)) {
            // The header shows the broker name alone when brokerAccountId is empty; otherwise it
            // shows the name with the id in parentheses, for example brokerName "X" and id "123"
            // give "X (123)".
            String headerTitle = TextUtils.isEmpty(accountInfo.brokerAccountId) ? accountInfo.brokerName : String.format("%s (%s)", accountInfo.brokerName, accountInfo.brokerAccountId);
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.Transfer_1020);
            }
            String accountTransferUrl = String.format(AccountWebUrl.WB_TRANSFER_POSITION.toUrl(), accountInfo.secAccountId);
            TalvidorTradeWebViewActivity.start(context, accountTransferUrl, title, headerTitle, DeviceUtils.getDeviceId());
        } else if(TradeHelper.isBroker9(accountInfo)) {
            // This branch uses the title as given, so the short overload leaves it empty here.
            TalvidorTradeWebViewActivity.start(context, String.format(HkAccountUrl.TRANSFER_IN.toUrl(), accountInfo.secAccountId), title, DeviceUtils.getDeviceId());
        }
    }

    /**
     * No initialized check and no status check: any known account opens its account screen, and an
     * unknown broker id only logs.
     */
    public static void openTradeAccountActivityByBrokerId(Context context, final int brokerId) {
        final AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if(accountInfo != null) {
            TradeAccountActivity.start(context, accountInfo, null);
        } else {
            Logger2.e("TalvidorTradeSdk", "openTradeAccountActivityByBrokerId params error:" + brokerId);
        }
    }

    public static void openTradeOrderDetailActivity(Context context, int brokerId, String secAccountId, String orderId) {
        if(context == null) {
            return;
        }
        // Looks up the account through TradeHelper with the context, not through
        // TradeAccountDataManager as the tryOpen methods do; a missing account returns silently.
        AccountInfo accountInfo = TradeHelper.getAccountByBrokerId(context, brokerId);
        if (accountInfo == null) {
            return;
        }
        OrderDetailsActivityV2.startBasic(context, accountInfo, secAccountId, orderId, false);
    }

    public static void openOptionTradeOrderDetailActivity(Context context, int brokerId, String orderNo) {
        if (context == null) {
            return;
        }
        AccountInfo accountInfo = TradeHelper.getAccountByBrokerId(context, brokerId);
        if (accountInfo == null) {
            return;
        }
        OptionOrderDetailsActivity.launch(context, accountInfo, orderNo, "");
    }

    /**
     * Returns the literal "undefined" when no account is selected; the context argument is not
     * used.
     */
    public static String getBrokerName(Context context) {
        if(TradeAccountDataManager.getInstance().getSelectedAccount() == null) {
            return "undefined";
        }
        return TradeAccountDataManager.getInstance().getSelectedAccount().brokerName;
    }

    /**
     * Reads the cached visibility held by TradeTabManager, which changes only when account data
     * finishes loading.
     */
    public static boolean isShowTradeModel() {
        return TradeTabManager.getInstance().isTradeVisible();
    }

}
