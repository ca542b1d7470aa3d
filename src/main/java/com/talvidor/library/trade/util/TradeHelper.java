/*
 * Static helpers that the trade screens call to classify brokers and accounts, build web-page
 * URLs, colour numbers and order widgets, write order summary strings, and read a few
 * remote-config and preference values. Most classification checks compare AccountInfo.brokerId or
 * accountTypes with fixed ids and type strings, and the many named checks near the end delegate to
 * small predicates such as isArmsBroker, isBroker9 and isCashAccount. The URL builders take a
 * template from one of the url enums and fill it with String.format or
 * WebViewUrlUtils.appendParam; openTradeWebView then adds broker, email and phone query parameters
 * before starting the trade web view. Account lookups go through the TradeAccountDataManager
 * singleton, and each push-config getter reads the "trade.page.push" config anew. The class keeps
 * no fields; the only state it touches is the AppSettings preference flags it reads and writes.
 */
package com.talvidor.library.trade.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.AccountCenterUrl;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.webview.url.RedirectUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.commonmodule.webview.url.HkUrlPath;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.view.TextViewKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.broker.wbhk.manager.HkWhiteListManager;
import com.talvidor.library.broker.wbhk.manager.OrderTypeRuleCallback;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.setting.login.RequestSetTradePwdDialog;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.WireBeneficiaryInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.commonmodule.abtest.user.UserFeatures;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TradeHelper {

    /**
     * Decides whether the user is ready to trade. When the trade-password domain migration test is
     * on, the answer is whether the login session is valid, and false if no LoginService is
     * registered. Otherwise it is whether the account manager holds a broker account.
     * showSetTradePwdIfNeeded uses a false result to ask for a trade password.
     */
    public static boolean isTradeAbEnabled() {
        if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            LoginService loginService = ServiceKt.getService(LoginService.class);
            if (loginService == null) {
                return false;
            }
            return loginService.isSessionValid();
        }
        return TradeAccountDataManager.getInstance().hasBrokerAccount();
    }

    @Deprecated
    public static boolean isChineseLocale() {
        // Falls back to "en" when no PreferenceService is registered, so the result is then false.
        // Only the exact strings "zh" and "zh-hant" count, so a value such as "zh-CN" also returns
        // false.
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        String globalLanguage = "en";
        if (preferenceService != null) {
            globalLanguage = preferenceService.getAccountName();
        }
        return "zh".equals(globalLanguage) || "zh-hant".equals(globalLanguage);
    }

    /**
     * Opens the token-expired screen in the variant that the lock info asks for. A null context
     * does nothing, and a null lockInfo opens the default variant.
     */
    public static void handleTokenExpire(Context context, TradeLockInfo lockInfo) {
        if (context == null) {
            return;
        }
        if (lockInfo == null) {
            TradeTokenExpireActivity.startDefault(context);
        } else {
            // Type 0 passes the lock value on, type 1 opens the signed-in-elsewhere variant and
            // type 2 the default one. Any other type matches no case, so nothing is opened.
            switch (lockInfo.getType()) {
                case 0:
                    TradeTokenExpireActivity.startForLockTime(context, lockInfo.getLock());
                    break;
                case 1:
                    TradeTokenExpireActivity.startForLoginOther(context);
                    break;
                case 2:
                    TradeTokenExpireActivity.startDefault(context);
                    break;
            }
        }
    }

    /**
     * 融资授信页面
     */
    public static String getDtbpUrl(long secAccountId, int brokerId) {
        // The CRIDIT_DTBP template is filled by position, secAccountId first and brokerId second,
        // so its placeholders must accept a long and an int in that order.
        return String.format(WebUrl.CRIDIT_DTBP.toUrl(), secAccountId, brokerId);
    }

    /**
     * Delivers through the callback two things: whether the new Hong Kong opening page applies,
     * and its URL. If the whitelist answer has not arrived yet, checkWhiteList is asked and the
     * decision waits for its lambda. Otherwise the cached canary flag is used in place of the
     * whitelist result. On both paths the A/B switch isHkNewOpenAccountEnabled must also be on.
     */
    public static void openWbhkAccount(final AccountInfo accountInfo, final boolean isOpenAccount, final OrderTypeRuleCallback callback) {
        if (!HkWhiteListManager.getInstance().isResponseReceived()) {
            HkWhiteListManager.getInstance().checkWhiteList((isWhiteListUser) -> {
                openWbhkAccountWithFlag(accountInfo, isOpenAccount, callback, isWhiteListUser);
            });
        } else {
            openWbhkAccountPage(accountInfo, HkWhiteListManager.getInstance().getCanaryV1Flag().get() && ABTestManager.getInstance().isHkNewOpenAccountEnabled(), isOpenAccount, callback);
        }
    }

    /**
     * Combines the whitelist answer from checkWhiteList with the A/B switch, then passes on to
     * openWbhkAccountPage.
     */
    private static void openWbhkAccountWithFlag(AccountInfo accountInfo, boolean isOpenAccount, OrderTypeRuleCallback callback, boolean isWhiteListUser) {
        openWbhkAccountPage(accountInfo, isWhiteListUser && ABTestManager.getInstance().isHkNewOpenAccountEnabled(), isOpenAccount, callback);
    }

    /**
     * Chooses either the new Hong Kong page, with "?openAccount=true" appended when isOpenAccount
     * is set, or the generic opening-status page. The chosen template is filled with the broker id
     * and the mask value. accountInfo must be non-null because its brokerId is read, and with a
     * null callback the result goes nowhere.
     */
    private static void openWbhkAccountPage(AccountInfo accountInfo, boolean isEnableNewHkPage, boolean isOpenAccount, OrderTypeRuleCallback callback) {
        String openAccountUrl;
        if (isEnableNewHkPage) {
            openAccountUrl = HkUrlPath.OPEN_ACCOUNT_HK_NEW.toUrl();
            if (isOpenAccount) {
                openAccountUrl = openAccountUrl + "?openAccount=true";
            }
        } else {
            openAccountUrl = WebUrl.OPEN_ACCOUNT_STATUS.toUrl();
        }
        if (callback != null) {
            // The callback gets the same flag that chose the page, so a receiver can tell which of
            // the two templates the URL came from.
            callback.onResult(isEnableNewHkPage, String.format(openAccountUrl, accountInfo.brokerId, AccountMaskSwitch.getMaskValue()));
        }
    }

    /**
     * Picks the account-opening or status page for the account's broker and fills it with brokerId
     * and AccountMaskSwitch.getMaskValue(). account must be non-null, because every path reads its
     * brokerId. String.format ignores extra arguments, so a template with fewer placeholders still
     * formats without error.
     */
    public static String getOpenAccountUrl(AccountInfo account, boolean isOpenAccount) {
        String url;
        if (isAuBroker(account)) {
            List<?> accounts = TradeAccountDataManager.getInstance().getTradableAccounts();
            // A group-13 account goes straight to the status page, without the app-config suffix,
            // in any of these cases: the app runs in the ZA region, there are no tradable
            // accounts, or the status is auditing, audit_failure or audit_success.
            if (BaseApplication.instance.isZaRegion() || accounts.isEmpty()
                    || "auditing".equals(account.status)
                    || "audit_failure".equals(account.status)
                    || "audit_success".equals(account.status)) {
                url = AuUrl.OPEN_ACCOUNT_STATUS.toUrl();
                return String.format(url, account.brokerId, AccountMaskSwitch.getMaskValue());
            }
            if (account.isAuJointAccount()) {
                url = AuUrl.OPEN_JOINT_ACCOUNT_URL.toUrl();
            } else {
                url = AuUrl.OPEN_ACCOUNT_URL.toUrl();
            }
            // "&relocate=1" is added to the raw template before formatting, so it ends up after
            // whatever query the template already holds.
            if ("unopen".equals(account.status)) {
                url += "&relocate=1";
            }
            url = String.format(url, account.brokerId, AccountMaskSwitch.getMaskValue());
            // The map becomes the JSON {"hideNav":"true"}, is URL-encoded as UTF-8 and is appended
            // as __app_cfg__. If encoding throws, the exception is swallowed and the URL is
            // returned without that parameter.
            HashMap<String, String> appConfig = new HashMap<>();
            appConfig.put("hideNav", "true");
            try {
                url = url + "&__app_cfg__=" + URLEncoder.encode(GsonKt.toJson2(appConfig), "UTF-8");
            } catch (Exception e) {
            }
            return url;
        } else if (UserFeatures.getInstance().isDefaultEnabled() && isArmsBroker(account) && !isIraBroker(account)) {
            url = AccountWebUrl.OPEN_ACCOUNT_STATUS_V2.toUrl();
        } else if (isBroker9(account)) {
            // For broker 9 the cached canary flag alone picks the new page here; the A/B switch
            // that openWbhkAccount also requires is not checked.
            if (HkWhiteListManager.getInstance().getCanaryV1Flag().get()) {
                url = HkUrlPath.OPEN_ACCOUNT_HK_NEW.toUrl();
                if (isOpenAccount) {
                    url = url + "?openAccount=true";
                }
            } else {
                url = WebUrl.OPEN_ACCOUNT_STATUS.toUrl();
            }
        } else if (isSingaporeBroker(account)) {
            url = SgAccountUrl.OPEN_ACCOUNT_STATUS.toUrl();
        } else {
            url = WebUrl.OPEN_ACCOUNT_STATUS.toUrl();
        }
        url = String.format(url, account.brokerId, AccountMaskSwitch.getMaskValue());
        return url;
    }

    /**
     * DeviceUtils.isCnRegion() picks the CN help page and any other region gets the EN page. The
     * URL comes from HelpFaqUrl.toUrl() with no arguments.
     */
    public static String getAvailableFundsHelpUrl() {
        HelpFaqUrl helpFaqUrl;
        if (DeviceUtils.isCnRegion()) {
            helpFaqUrl = HelpFaqUrl.WB_AVAILABLE_FUNDS_HELP_CN;
        } else {
            helpFaqUrl = HelpFaqUrl.WB_AVAILABLE_FUNDS_HELP_EN;
        }
        return helpFaqUrl.toUrl();
    }

    /**
     * The same region split as getAvailableFundsHelpUrl, for the ABA help page.
     */
    public static String getAbaHelpUrl() {
        HelpFaqUrl helpFaqUrl;
        if (DeviceUtils.isCnRegion()) {
            helpFaqUrl = HelpFaqUrl.ABA_HELP_CN;
        } else {
            helpFaqUrl = HelpFaqUrl.ABA_HELP_EN;
        }
        return helpFaqUrl.toUrl();
    }

    /**
     * Delegates entirely to JumpUrlUtils.normalize.
     */
    public static String fixUrl(String url) {
        return JumpUrlUtils.normalize(url);
    }

    /**
     * Both arguments must be non-null, since fields are read from each. The parameters are
     * appended one at a time in a fixed order, each call working on the string returned by the
     * previous one.
     */
    public static String getWireDepositUrl(AccountInfo mAccountInfo, WireBeneficiaryInfo wireBeneficiaryInfo) {
        String result = WebUrl.WB_WIRE_DEPOSIT.toUrl();

        result = WebViewUrlUtils.appendParam(result, "brokerId", mAccountInfo.brokerId);
        result = WebViewUrlUtils.appendParam(result, "secAccountId", mAccountInfo.secAccountId);
        result = WebViewUrlUtils.appendParam(result, "beneficiary", wireBeneficiaryInfo.beneficiary);
        result = WebViewUrlUtils.appendParam(result, "beneficiaryAccount", wireBeneficiaryInfo.beneficiaryAccount);
        result = WebViewUrlUtils.appendParam(result, "remitter", wireBeneficiaryInfo.remitter);
        result = WebViewUrlUtils.appendParam(result, "remitterAccountNumber", wireBeneficiaryInfo.remitterAccountNumber);
        result = WebViewUrlUtils.appendParam(result, "usaBeneficiary", wireBeneficiaryInfo.usaBeneficiary);
        result = WebViewUrlUtils.appendParam(result, "usaBeneficiaryAccount", wireBeneficiaryInfo.usaBeneficiaryAccount);
        result = WebViewUrlUtils.appendParam(result, "usaBeneficiaryBank", wireBeneficiaryInfo.usaBeneficiaryBank);
        result = WebViewUrlUtils.appendParam(result, "usaBeneficiaryBankAddress", wireBeneficiaryInfo.usaBeneficiaryBankAddress);
        result = WebViewUrlUtils.appendParam(result, "usaBeneficiaryBankNumber", wireBeneficiaryInfo.usaBeneficiaryBankNumber);
        result = WebViewUrlUtils.appendParam(result, "beneficiaryPhoneNumber", wireBeneficiaryInfo.beneficiaryPhoneNumber);

        return result;
    }

    /**
     * 跳轉 外匯兌換 页面URL
     */
    public static String getExchangeListUrl(AccountInfo mAccountInfo) {
        // Tries the broker families in a fixed order. The Singapore broker comes first, then
        // isBrokerGroup13 (the ids of isAuBrokerIdSet), then isAuBroker (the group-13 ids). Any
        // other broker gets the Hong Kong currency list with secAccountId and type=3 appended as
        // query parameters.
        String result;
        if (isSingaporeBroker(mAccountInfo)) {
            result = String.format(SgAccountUrl.EXCHANGE_LIST.toUrl(), mAccountInfo.secAccountId);
        } else if (isBrokerGroup13(mAccountInfo)) {
            result = String.format(AccountCenterUrl.EXCHANGE_LIST.toUrl(), mAccountInfo.secAccountId);
        } else if (isAuBroker(mAccountInfo)) {
            result = String.format(AuUrl.EXCHANGE_LIST.toUrl(), mAccountInfo.secAccountId);
        } else {
            result = WebUrl.WB_HK_CURRENCY_LIST.toUrl();
            result = WebViewUrlUtils.appendParam(result, "secAccountId", mAccountInfo.secAccountId);
            result = WebViewUrlUtils.appendParam(result, "type", 3);
        }

        return result;
    }

    /**
     * 跳轉 外匯兌換 详情页面URL
     */
    public static String getExchangeDetailsUrl(AccountInfo mAccountInfo, String id) {
        // Uses the same broker order as getExchangeListUrl. The templated pages take the record id
        // before secAccountId, while the fallback appends secAccountId and then id as query
        // parameters.
        String result;
        if (isSingaporeBroker(mAccountInfo)) {
            result = String.format(SgAccountUrl.EXCHANGE_DETAILS.toUrl(), id, mAccountInfo.secAccountId);
        } else if (isBrokerGroup13(mAccountInfo)) {
            result = String.format(AccountCenterUrl.EXCHANGE_DETAILS.toUrl(), id, mAccountInfo.secAccountId);
        } else if (isAuBroker(mAccountInfo)) {
            result = String.format(AuUrl.EXCHANGE_DETAILS.toUrl(), id, mAccountInfo.secAccountId);
        } else {
            result = WebUrl.WB_HK_CURRENCY_DETAILS.toUrl();
            result = WebViewUrlUtils.appendParam(result, "secAccountId", mAccountInfo.secAccountId);
            result = WebViewUrlUtils.appendParam(result, "id", id);
        }

        return result;
    }

    /**
     * Appends brokerId, secAccountId and depositRecordId, in that order, to the IRA wire-deposit
     * help page. mAccountInfo must be non-null.
     */
    public static String getIraWireDepositUrl(AccountInfo mAccountInfo, String depositRecordId) {
        String result = HelpFaqUrl.TALVIDOR_IRA_WIRE_DEPOSIT.toUrl();
        result = WebViewUrlUtils.appendParam(result, "brokerId", mAccountInfo.brokerId);
        result = WebViewUrlUtils.appendParam(result, "secAccountId", mAccountInfo.secAccountId);
        result = WebViewUrlUtils.appendParam(result, "depositRecordId", depositRecordId);

        return result;
    }

    public static String getAchConfirmHelpUrl() {
        return RedirectUrl.TALVIDOR_ACH_CONFIRM_HELP.toUrl();
    }


    /**
     * Uses the same CN/EN region split as the other help URLs, but passes false to toUrl where
     * they pass nothing.
     */
    public static String getHtbHelpUrl() {
        HelpFaqUrl helpFaqUrl;
        if (DeviceUtils.isCnRegion()) {
            helpFaqUrl = HelpFaqUrl.HTB_HELP_CN;
        } else {
            helpFaqUrl = HelpFaqUrl.HTB_HELP_EN;
        }
        return helpFaqUrl.toUrl(false);
    }

    /**
     * secAccountId is turned into a String before formatting, so the template's placeholder
     * receives text, not a long.
     */
    public static String getFullyPaidUrl(AccountInfo account) {
        return String.format(AccountWebUrl.FULLY_PAID.toUrl(), String.valueOf(account.secAccountId));
    }

    /**
     * True when OrderTypeUtils reports at least one order type that this account supports for this
     * ticker.
     */
    public static boolean isOrderResultNotEmpty(TickerBase resultTicker, AccountInfo resultAccountInfo) {
        return !CollectionUtils.isEmpty(OrderTypeUtils.getSupportedOrderTypes(resultAccountInfo, resultTicker));
    }

    /**
     * Builds the query step by step through appendQueryParam. initBrokerId is added when brokerId
     * is non-zero, then the bound email and phone, each URL-encoded and each skipped when empty. A
     * null url becomes "" first, and appendQueryParam returns an empty url unchanged when
     * CollectionUtils.isEmpty treats it as empty.
     */
    public static void openTradeWebView(Context context, String url, int brokerId) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (brokerId != 0) {
            url = appendQueryParam(url, "initBrokerId", String.valueOf(brokerId));
        }
        final String email = TalvidorTradeApi.getTalvidorTradeAppCallback().getUserBindEmail();
        if (!TextUtils.isEmpty(email)) {
            url = appendQueryParam(url, "email", URLEncoder.encode(email));
        }
        final String phone = TalvidorTradeApi.getTalvidorTradeAppCallback().getUserBindPhone();
        if (!TextUtils.isEmpty(phone)) {
            url = appendQueryParam(url, "phone", URLEncoder.encode(phone));
        }

        // The page opens with an empty title argument, the current mask value and the same broker
        // id that was added to the query.
        TalvidorTradeWebViewActivity.start(context, url, "", AccountMaskSwitch.getMaskValue(), brokerId);
    }

    /**
     * 打开交易助手页面，firstTime只在首次调用时为1
     *
     * @return accountInfo为空时返回true，否则打开页面并返回false
     */
    public static boolean openTradeAssistant(Context context, AccountInfo accountInfo) {
        // The flag is read before the null check, so a call with a null account neither opens the
        // page nor clears the first-time flag.
        final String key = "pref_key_arms_trade_assistant";
        boolean first = AppSettings.getInstance().getBoolean(key, true);

        if (accountInfo == null) {
            return true;
        }
        String url = String.format(AccountWebUrl.ARMS_TRADE_ASSISTANT.toUrl(), accountInfo.secAccountId, accountInfo.brokerId);
        // The first call with an account sends firstTime=1. After that the flag is stored as
        // false, so every later call sends firstTime=0, whatever account is passed.
        url = WebViewUrlUtils.appendParam(url, "firstTime", first ? "1" : "0");
        url = WebViewUrlUtils.appendParam(url, "showMsg", 1);
        AppSettings.getInstance().setBoolean(key, false);

        JumpRouter.jump(context, ActionCollection.buildRoute(url, ""));
        return false;
    }

    public static String appendQueryParam(String url, String key, String value) {
        // An empty url is returned as it came, so no bare "?key=value" string is ever produced.
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }
        String target = "";
        // Only the text from the final "#" is moved behind the new parameter; everything before it
        // counts as the base URL.
        int index = url.lastIndexOf("#");

        if (index >= 0) {
            target = url.substring(index);
            url = url.substring(0, index);
        }
        StringBuilder sb = new StringBuilder(url);

        if (url.contains("?")) {
            sb.append("&").append(key).append("=").append(value).append(target);
        } else {
            sb.append("?").append(key).append("=").append(value).append(target);
        }
        return sb.toString();
    }

    /**
     * Cash means exactly one account type, and that type is "CASH". For example, ["CASH","MARGIN"]
     * returns false, and so do a null account, null types and an empty list.
     */
    public static boolean isCashAccount(AccountInfo account) {
        return account != null &&
                account.accountTypes != null &&
                !account.accountTypes.isEmpty() &&
                account.accountTypes.size() == 1 &&
                "CASH".equals(account.accountTypes.get(0));
    }

    /**
     * 是否是CASH
     */
    public static boolean isCashAccountTypes(List<String> accountTypes) {
        // The same exactly-one-"CASH" rule as isCashAccount, applied to a bare list.
        return accountTypes != null && !accountTypes.isEmpty() && accountTypes.size() == 1 && "CASH".equals(accountTypes.get(0));
    }

    /**
     * 是否是ARMS broker
     */
    public static boolean isArmsBroker(AccountInfo brokerAccount) {
        // True for broker ids 8, 80 and 11. A null account gives false through both checks.
        return isBroker8Or80(brokerAccount) || isIraBroker(brokerAccount);
    }

    /**
     * 判断是否是Broker ID 8 和 Broker ID 80
     */
    public static boolean isBroker8Or80(AccountInfo brokerAccount) {
        // Null-safe; each of these AccountInfo predicates returns false for a null account instead
        // of reading brokerId.
        return brokerAccount != null && (brokerAccount.brokerId == 8 || brokerAccount.brokerId == 80);
    }

    /**
     * broker ID is supported by ARMS
     */
    public static boolean isSupportedBrokerId(int brokerId) {
        // The same id set as isArmsBroker (8, 80, 11), applied to a raw id.
        return isBroker8Or80Id(brokerId) || isIraBrokerId(brokerId);
    }

    /**
     * 判断是否是Broker ID 11（Ira专用）
     */
    public static boolean isIraBroker(AccountInfo brokerAccount) {
        return brokerAccount != null && brokerAccount.brokerId == 11;
    }

    /**
     * 判断是否是Broker ID 6（新加坡开户）
     */
    public static boolean isSingaporeBroker(AccountInfo brokerAccount) {
        return brokerAccount != null && brokerAccount.brokerId == 6;
    }

    /**
     * Tests the account's broker id with isAuBrokerIdSet, which accepts 120001, 120002 or 12. The
     * 13 range is tested by isAuBroker through isBrokerGroup13Id.
     */
    public static boolean isBrokerGroup13(AccountInfo account) {
        return account != null && isAuBrokerIdSet(account.brokerId);
    }

    /**
     * 投顾账户
     */
    public static boolean isBroker88(AccountInfo account) {
        return account != null && account.brokerId == 88;
    }

    /**
     * 港股通
     */
    public static boolean isBroker9(AccountInfo account) {
        return account != null && account.brokerId == 9;
    }

    public static boolean isBroker9186(AccountInfo account) {
        return account != null && account.brokerId == 9186;
    }

    /**
     * 判断是否是Au开户
     */
    public static boolean isAuBroker(AccountInfo brokerAccount) {
        // Accepts the bare id 13 and the remapped ids that remapBrokerId produces from it.
        return brokerAccount != null && isBrokerGroup13Id(brokerAccount.brokerId);
    }

    /**
     * Matches 13 itself and, through integer division, any id from 130000 to 139999. For example,
     * 130005 / 10000 = 13 gives true, while 140000 / 10000 = 14 and 1300 / 10000 = 0 give false.
     */
    public static boolean isBrokerGroup13Id(int brokerId) {
        return brokerId == 13 || brokerId / 10000 == 13;
    }

    /**
     * broker id是13xxx，并且是Au区域
     */
    public static boolean isAuBrokerIdEnabled(int brokerId) {
        // Needs both a group-13 id and the AU region reported by BaseApplication;
        // isAuBrokerEnabledForAccount applies the same test to an account.
        return isBrokerGroup13Id(brokerId) && BaseApplication.instance.isAuRegion();
    }

    public static boolean isAuBrokerEnabledForAccount(AccountInfo account) {
        return isAuBroker(account) && BaseApplication.instance.isAuRegion();
    }

    /**
     * broker ID 转换
     * <p>
     * 新的brokerId为：13XXXX，其中13为固定brokerId，XXXX为accountSN。
     */
    public static void remapBrokerId(AccountInfo account) {
        // Only the bare id 13 is remapped, so calling this again on a remapped account does
        // nothing. Example: brokerId 13 with accountSN 5 becomes 13 * 10000 + 5 = 130005, which
        // isBrokerGroup13Id still accepts. accountSN must stay below 10000 for the result to fall
        // in that range. The account is changed in place.
        if (account.brokerId != 13)
            return;
        account.brokerId = account.brokerId * 10000 + account.accountSN;
    }

    /**
     * The same remap for a TradePermission, also changed in place, so the order side and the
     * account side produce matching ids.
     */
    public static void remapBrokerIdForOrder(TradePermission permission) {
        if (permission.brokerId != 13)
            return;
        permission.brokerId = permission.brokerId * 10000 + permission.accountSN;
    }

    public static boolean isBroker100001(AccountInfo accountInfo) {
        return accountInfo != null && accountInfo.brokerId == 100001;
    }

    /**
     * Scans all accounts and returns the secAccountId of the first one with this broker id. It
     * returns 0 for broker id 0, for a null or empty list, and when nothing matches.
     */
    public static long getSecAccountIdByBroker(Context context, int brokerId) {
        List<AccountInfo> list = TradeAccountDataManager.getInstance().getAllAccounts();
        long secAccountId = 0L;
        if (brokerId != 0 && list != null && !list.isEmpty()) {
            for (AccountInfo info : list) {
                if (info.brokerId == brokerId) {
                    secAccountId = info.secAccountId;
                    break;
                }
            }
        }
        return secAccountId;
    }


    /**
     * Returns the brokerName of the first account with the given broker id, skipping null entries.
     * It returns "" when the list is empty or nothing matches.
     */
    public static String getBrokerNameById(Context context, int brokerId) {
        List<AccountInfo> list = TradeAccountDataManager.getInstance().getAllAccounts();
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        for (AccountInfo info : list) {
            if (info != null && info.brokerId == brokerId) {
                return info.brokerName;
            }
        }
        return "";
    }

    /**
     * 获取券商的简称
     */
    public static String getBrokerShortTypeName(Context context, int brokerId) {
        // A non-empty brokerShortName on the cached account wins. Only when it is missing does the
        // switch below supply a name from resources.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.brokerShortName)) {
            return accountInfo.brokerShortName;
        }
        String ret;
        switch (brokerId) {
            case 80:
            case 8:
                ret = context.getString(R.string.JY_ZHZB_SY_1146);
                break;
            // Broker 11 starts as "IRA" and is refined by iraType when the account is known; an
            // unrecognised iraType keeps "IRA". Any broker id not listed in the switch returns "".
            case 11:
                ret = "IRA";
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.iraType)) {
                    if ("ROLLOVER_ACCOUNT".equals(accountInfo.iraType)) {
                        ret = context.getString(R.string.JY_ZHZB_SY_1149);
                    } else if ("ROTH_IRA".equals(accountInfo.iraType)) {
                        ret = context.getString(R.string.JY_ZHZB_SY_1147);
                    } else if ("TRADITIONAL_IRA".equals(accountInfo.iraType)) {
                        ret = context.getString(R.string.JY_ZHZB_SY_1148);
                    }
                }
                break;
            case 9:
                ret = context.getString(R.string.JY_ZHZB_SY_1152);
                break;
            default: {
                ret = "";
                break;
            }
        }
        return ret;
    }

    /**
     * Delegates to the account manager; context is not used in the lookup.
     */
    public static AccountInfo getAccountByBrokerId(Context context, int brokerId) {
        return TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
    }

    public static void setChangeTextColor(TextView textView, String changeRatio) {
        if (textView == null) {
            return;
        }
        if (NumberUtils.toDouble(changeRatio) == 0) {
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
            // The skin tag pairs the colour with its theme attribute name, in the form "skin:" +
            // attr + "textColor". Each branch sets the tag to match the colour it has just
            // applied.
            textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getNoChangeColorAttrString() + "textColor");
        } else if (Double.parseDouble(changeRatio) > 0) {
            textView.setTextColor(TalvidorTradeTheme.getPositiveColor(textView.getContext()));
            textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getPositiveColorAttrString() + "textColor");
        } else {
            textView.setTextColor(TalvidorTradeTheme.getDeclineColor(textView.getContext()));
            textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getDeclineColorAttrString() + "textColor");
        }
    }

    /**
     * Non-numeric input is passed on as null, which setAmountTextWithDecimal shows as "--" in the
     * no-change colour.
     */
    public static void setAmountText(TextView textView, String num, int digit, long threshold, boolean isReverseColor) {
        if (textView == null) {
            return;
        }
        if (NumberUtils.isNumeric(num)) {
            setAmountTextWithDecimal(textView, NumberUtils.toBigDecimal(num), digit, threshold, isReverseColor);
        } else {
            setAmountTextWithDecimal(textView, null, digit, threshold, isReverseColor);
        }
    }

    /**
     * Values whose absolute size is strictly above threshold are abbreviated; all others are
     * formatted to digit decimals. Example with threshold 10000: 25000 gives the abbreviated form
     * with a "+" prefix, -25000 gives the abbreviated form with its own sign, and 10000 or 500
     * give the plain form with no "+".
     */
    public static void setAmountTextWithDecimal(TextView textView, BigDecimal num, int digit, long threshold, boolean isReverseColor) {
        if (textView == null) {
            return;
        }

        String text = "--";
        boolean isAbbreviated = false;

        if (NumberUtils.isNumeric(num)) {
            if (num.abs().compareTo(new BigDecimal(threshold)) > 0) {
                text = NumberUtils.formatAbbreviated(num);
                isAbbreviated = true;

            } else {
                text = NumberUtils.formatDecimal(num, digit);
            }

            // Only abbreviated positive values get an explicit "+". Plain formatted values keep
            // whatever NumberUtils.formatDecimal produces.
            if (isAbbreviated) {
                text = num.compareTo(BigDecimal.ZERO) > 0 ? "+" + text : text;
            }
        }
        // The text goes through setTextIfChanged, but the colour below is set again on every call.
        TextViewKt.setTextIfChanged(textView, text);
        if (NumberUtils.isNumeric(num)) {
            // Zero gets the theme's no-change colour. Otherwise ColorUtils.getColorBySign chooses
            // by sign, with isReverseColor passed through unchanged.
            if (NumberUtils.toDouble(num) == 0) {
                textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
            } else if (num.compareTo(BigDecimal.ZERO) > 0) {
                textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), 1, isReverseColor));
            } else {
                textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), -1, isReverseColor));
            }

        } else {
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
        }
    }

    /**
     * 有值，判断涨跌 颜色
     */
    public static void setPriceTextWithColor(TextView textView, String changeRatio, String priceText, boolean isReverseColor) {
        // Colours by the sign of changeRatio, except that a zero ratio hands the decision to the
        // price.
        if (textView == null) {
            return;
        }
        // When either string has no value, the price is shown formatted and coloured neutral,
        // without looking at any sign.
        if (!NumberUtils.hasValue(priceText) || !NumberUtils.hasValue(changeRatio)) {
            textView.setText(NumberUtils.formatValue(priceText));
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
            return;
        }
        // A zero price with a falling ratio is rewritten to "-0.0000" so the shown value carries
        // the minus sign. Example: price "0" with ratio "-0.3" shows the formatted "-0.0000" in
        // the falling colour.
        if (NumberUtils.toDouble(priceText) == 0 && NumberUtils.toDouble(changeRatio) < 0) {
            priceText = "-0.0000";
        }

        // A zero ratio lets the price decide the colour. Ratio "0" with price "1.2" is coloured as
        // rising, with price "-1.2" as falling, and with price "0" it stays neutral.
        if (NumberUtils.toDouble(changeRatio) == 0) {
            changeRatio = priceText;
        }
        textView.setText(NumberUtils.formatValue(priceText));
        if (NumberUtils.toDouble(changeRatio) == 0) {
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
        } else if (Double.parseDouble(changeRatio) > 0) {
            textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), 1, isReverseColor));
        } else {
            textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), -1, isReverseColor));
        }
    }

    /**
     * @param valueText              等于0 没有颜色
     */
    public static void setValueTextWithColor(TextView textView, String valueText, boolean isReverseColor) {
        if (textView == null) {
            return;
        }
        textView.setText(NumberUtils.formatValue(valueText));
        if (NumberUtils.toDouble(valueText) == 0) {
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
        } else if (Double.parseDouble(valueText) > 0) {
            textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), 1, isReverseColor));
        } else {
            textView.setTextColor(ColorUtils.getColorBySign(textView.getContext(), -1, isReverseColor));
        }
    }

    /**
     * The text is always set through formatPercent. Colour and skin tag follow the sign when the
     * text has a value and are neutral otherwise. This method uses the theme's positive and
     * decline colours and has no reverse option.
     */
    public static void setPercentTextWithColor(TextView textView, String percentText) {
        if (textView == null) {
            return;
        }
        textView.setText(NumberUtils.formatPercent(percentText));
        if (NumberUtils.hasValue(percentText)) {
            if (NumberUtils.toDouble(percentText) == 0) {
                textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getNoChangeColorAttrString() + "textColor");
            } else if (Double.parseDouble(percentText) > 0) {
                textView.setTextColor(TalvidorTradeTheme.getPositiveColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getPositiveColorAttrString() + "textColor");
            } else {
                textView.setTextColor(TalvidorTradeTheme.getDeclineColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getDeclineColorAttrString() + "textColor");
            }
        } else {
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
            textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getNoChangeColorAttrString() + "textColor");
        }
    }

    /**
     * 等于0 没有颜色
     */
    public static void setChangeTextWithColor(TextView textView, String changeRatio, String priceText) {
        // The text is set first so that it also shows when the no-value branch runs; the value
        // branch sets it again after the zero-price change. Unlike setPriceTextWithColor, a zero
        // ratio stays neutral here and does not defer to the price.
        if (textView == null) {
            return;
        }
        textView.setText(NumberUtils.formatValue(priceText));
        //有值，判断涨跌 颜色
        if (NumberUtils.hasValue(priceText) && NumberUtils.hasValue(changeRatio)) {
            if (NumberUtils.toDouble(priceText) == 0 && NumberUtils.toDouble(changeRatio) < 0) {
                priceText = "-0.0000";
            }

            textView.setText(NumberUtils.formatValue(priceText));
            if (NumberUtils.toDouble(changeRatio) == 0) {
                textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getNoChangeColorAttrString() + "textColor");
            } else if (Double.parseDouble(changeRatio) > 0) {
                textView.setTextColor(TalvidorTradeTheme.getPositiveColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getPositiveColorAttrString() + "textColor");
            } else {
                textView.setTextColor(TalvidorTradeTheme.getDeclineColor(textView.getContext()));
                textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getDeclineColorAttrString() + "textColor");
            }
        } else {
            //无值，无颜色
            textView.setTextColor(TalvidorTradeTheme.getNoChangeColor(textView.getContext()));
            textView.setTag(com.talvidor.customviewmodule.R.id.skin_tag_id, "skin:" + TalvidorTradeTheme.getNoChangeColorAttrString() + "textColor");
        }
    }

    /**
     * Mask style 2 overrides the action, so every side gets the neutral c204 fill. Otherwise BUY
     * takes the positive colour, and SELL and SHORT take the decline colour, or under mask style 3
     * a c203 drawable with a c414_trade left colour. Any other action leaves the view as it was.
     * textView must be non-null.
     */
    public static void setOrderSideBackground(Context context, String action, TextView textView, int radius) {
        if (AccountMaskSwitch.getMaskStyle() == 2) {
            int color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c204);
            textView.setTextColor(DrawableUtils.getSolidColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c312)));
            textView.setBackground(DrawableUtils.createFilledBackground(color, color, radius));
            return;
        }

        if ("BUY".equals(action)) {
            int color = TalvidorTradeTheme.getPositiveColor(context);
            textView.setTextColor(DrawableUtils.getSolidColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c312)));
            textView.setBackground(DrawableUtils.createFilledBackground(color, color, radius));
        } else if ("SELL".equals(action) || "SHORT".equals(action)) {
            if (AccountMaskSwitch.getMaskStyle() == 3) {
                int fillColor = ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c203);
                int leftColor = ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c414_trade);
                textView.setBackground(DrawableUtils.createRoundDrawable(fillColor, fillColor, leftColor, radius));
                // Under mask style 3 the text colour gets a second colour, c312 at 0.35 alpha,
                // while the other branches pass only the single c312 colour.
                textView.setTextColor(DrawableUtils.getSolidColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c312), DensityUtils.applyAlpha(0.35f, ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c312))));
            } else {
                int color = TalvidorTradeTheme.getDeclineColor(context);
                textView.setTextColor(DrawableUtils.getSolidColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c312)));
                textView.setBackground(DrawableUtils.createFilledBackground(color, color, radius));
            }

        }
    }

    /**
     * The three drawables differ only in their last argument: 1.0 for normal, 0.8 for pressed and
     * 0.5 for disabled.
     */
    public static void setDayTradeButtonStyle(Context context, TextView textView, int cornerRadius) {
        int fillColor = ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.nc407);
        int strokeColor = ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.nc408);

        Drawable normalDrawable = DayTradeStyles.createGradientDrawable(fillColor, strokeColor, cornerRadius, 1.0f);
        Drawable pressedDrawable = DayTradeStyles.createGradientDrawable(fillColor, strokeColor, cornerRadius, 0.8f);
        Drawable disabledDrawable = DayTradeStyles.createGradientDrawable(fillColor, strokeColor, cornerRadius, 0.5f);

        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the disabled entry comes
        // first, pressed next, and the empty catch-all last. A catch-all placed earlier would hide
        // every entry after it.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        bg.addState(new int[]{}, normalDrawable); // 正常状态
        textView.setBackground(bg);
        // 设置字体颜色selector
        int[] colors = new int[]{
                ThemeUtils.applyAlphaRatio(0.5f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312)),  // 未启用状态
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312) // 默认
        };
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // 禁用
                new int[]{} // 默认
        };
        // The ColorStateList follows the same first-match rule. Disabled text takes c312 at half
        // alpha, and every other state takes plain c312.
        textView.setTextColor(new ColorStateList(states, colors));
    }

    public static void setDefaultDayTradeButtonStyle(Context context, TextView textView) {
        // Passes a corner radius of 5 straight to setDayTradeButtonStyle.
        setDayTradeButtonStyle(context, textView, 5);
    }

    /**
     * Returns null for an empty status or a null context, and "" for a status not in the switch,
     * so callers must handle both results.
     */
    public static String getOrderStatusText(Context context, String orderStatus) {
        if (TextUtils.isEmpty(orderStatus) || context == null) {
            return null;
        }
        String statusText = "";
        switch (orderStatus) {
            case "REVIEW":
                statusText = context.getString(R.string.Account_Amt_Chck_1047);
                break;
            case "ACCEPTED":
                statusText = context.getString(R.string.Account_Amt_Chck_1041);
                break;
            case "SUBMITTED":
                statusText = context.getString(R.string.Account_Amt_Chck_1048);
                break;
            case "FAILED":
                statusText = context.getString(R.string.Account_Amt_Chck_1045);
                break;
            case "REJECTED":
                statusText = context.getString(R.string.Account_Amt_Chck_1046);
                break;
            case "CANCELED":
                statusText = context.getString(R.string.Account_Amt_Chck_1042);
                break;
            case "COMPLETED":
                statusText = context.getString(R.string.Account_Amt_Chck_1044);
                break;
            case "TRANSFER":
                statusText = context.getString(R.string.Account_Amt_Chck_1049);
                break;
            case "CLEAR":
                statusText = context.getString(R.string.Android_acats_transfer_status_clear);
                break;
        }
        return statusText;
    }

    /**
     * Only "PARTIAL" and "FULL" map to text; any other code, including null, gives "". context is
     * read only for those two codes.
     */
    public static String getTransferStatusText(Context context, String statusCode) {
        if ("PARTIAL".equals(statusCode)) {
            return context.getString(R.string.Transfer_1014);
        } else if ("FULL".equals(statusCode)) {
            return context.getString(R.string.Transfer_1013);
        }
        return "";
    }

    /**
     * TextUtils.equals accepts null, so a null customerType gives false.
     */
    public static boolean isIraCustomer(AccountInfo brokerAccount) {
        return brokerAccount != null && TextUtils.equals(brokerAccount.customerType, "IRA");
    }

    /**
     * Inflated with a null parent, so the root's layout parameters are not applied until the
     * caller adds the view to a parent.
     */
    public static View createNetworkErrorTipView(Context context) {
        return View.inflate(context, R.layout.layout_trade_network_error_tip_view, null);
    }

    /**
     * Returns true whenever isTradeAbEnabled is false, telling the caller to stop. The dialog
     * itself is shown only when the context is an AppCompatActivity, under the tag
     * "setTradePwdDialog". Returns false for a null context and when trading is already set up.
     */
    public static boolean showSetTradePwdIfNeeded(Context context) {
        if (context == null) {
            return false;
        }
        if (!TradeHelper.isTradeAbEnabled()) {
            if (context instanceof AppCompatActivity) {
                new RequestSetTradePwdDialog().show(((AppCompatActivity) context).getSupportFragmentManager(), "setTradePwdDialog");
            }
            return true;
        }
        return false;
    }

    /**
     * Codes not in the switch, and an empty or null orderType, are returned unchanged, so an
     * unknown code is shown raw.
     */
    public static String getOrderTypeName(Context context, String orderType) {
        if (!TextUtils.isEmpty(orderType)) {
            switch (orderType) {
                case "LMT":
                    orderType = ResourceKt.getFormattedString(R.string.JY_XD_ZHDD_1025);
                    break;
                case "MKT":
                    orderType = ResourceKt.getFormattedString(R.string.JY_XD_ZHDD_1026);
                    break;
                case "STP":
                    orderType = ResourceKt.getFormattedString(R.string.JY_ZHZB_DD_1029);
                    break;
                case "STP LMT":
                    orderType = ResourceKt.getFormattedString(R.string.Android_order_type_stp_lmt);
                    break;
                case "ELO":
                    orderType = ResourceKt.getFormattedString(R.string.HK_Trade_128);
                    break;
                case "AUO":
                    orderType = ResourceKt.getFormattedString(R.string.HK_Trade_126);
                    break;
                case "ALO":
                    orderType = ResourceKt.getFormattedString(R.string.HK_Trade_127);
                    break;
                case "LMTO":
                    orderType = ResourceKt.getFormattedString(R.string.HK_Odd_Lot_Trade_1001);
                    break;
                case "STP TRAIL":
                    orderType = ResourceKt.getFormattedString(R.string.Android_order_type_stp_trail);
                    break;
            }
        }
        return orderType;
    }

    /**
     * A null context gives "", and a null order gives the network-error text. Otherwise side,
     * quantity, symbol ("--" without a ticker) and price text fill JY_XD_12_1047 in that order.
     */
    public static String getOrderSummaryText(Context context, AccountInfo accountInfo, TradeOrder orderBean) {
        String result = "";

        if (context == null) {
            return result;
        }
        if (orderBean == null) {
            return context.getString(com.talvidor.core.R.string.Android_code_network_error);
        }
        //orderText
        String actionStr = TradeOrderUtils.getSideText(context, orderBean.action);
        String quantityStr = NumberUtils.formatQuantity(orderBean.quantity);
        String codeStr = "--";
        if (orderBean.ticker != null) {
            codeStr = orderBean.ticker.getDisSymbol();
        }
        String priceStr = OrderTypeUtils.getOrderBeanPriceText(context, accountInfo, orderBean);
        result = context.getString(R.string.JY_XD_12_1047, actionStr, quantityStr, codeStr, priceStr);
        return result;
    }

    /**
     * 下单提示讯息，类型为期权或期权策略
     */
    public static String getOrderSummaryTextByType(Context context, AccountInfo accountInfo, SubmitRequest orderBean) {
        // Summarises an option or option-strategy order before it is submitted.
        String result = "";

        if (context == null) {
            return result;
        }
        // Only a TradeOrderRequest is summarised. Any other SubmitRequest, and a request that
        // already carries an orderId, gets the network-error text.
        if (orderBean instanceof TradeOrderRequest) {
            TradeOrderRequest tradeOrder = (TradeOrderRequest) orderBean;
            if (!TextUtils.isEmpty(tradeOrder.orderId)) {
                return context.getString(com.talvidor.core.R.string.Android_code_network_error);
            }
            String actionStr = TradeOrderUtils.getSideText(context, tradeOrder.action);
            String quantityStr = NumberUtils.formatQuantity(tradeOrder.quantity);

            String priceStr = OrderTypeUtils.getOrderPriceTextByType(context, accountInfo, tradeOrder.orderType, tradeOrder.lmtPrice, tradeOrder.auxPrice);
            String optionLegsStr;
            // A single-leg strategy shows the first leg's call/put text; a null or empty leg list,
            // or any other exception there, falls back to "--". A multi-leg strategy shows the
            // strategy title instead, with a different format string.
            if (OptionStrategyManager.isSingleLeg(tradeOrder.optionStrategy)) {
                try {
                    optionLegsStr = tradeOrder.mOptionLegs.get(0).getCallOrPutText();
                } catch (Exception e) {
                    optionLegsStr = "--";
                }
                result = context.getString(R.string.OT_DTXD_2_1019, actionStr, quantityStr, tradeOrder.symbol, optionLegsStr, priceStr);

            } else {
                optionLegsStr = OptionStrategyManager.getStrategyTitle(tradeOrder.optionStrategy);
                result = context.getString(R.string.OT_DTXD_2_1024, actionStr, quantityStr, tradeOrder.symbol, optionLegsStr, priceStr);
            }

        } else {
            result = context.getString(com.talvidor.core.R.string.Android_code_network_error);
        }
        return result;
    }

    /**
     * The checks run in order: a null context gives "", a null old order the repeat-order text, a
     * null new order the network-error text. The eight format arguments are the old order's side,
     * quantity, symbol and price, followed by the new order's.
     */
    public static String getModifyOrderSummaryText(Context context, AccountInfo accountInfo, TradeOrder oldOrderBean, TradeOrder
            newOrderBean) {
        String result = "";

        if (context == null) {
            return result;
        }
        if (oldOrderBean == null) {
            return context.getString(R.string.Android_trade_place_order_repeat);
        }
        if (newOrderBean == null) {
            return context.getString(com.talvidor.core.R.string.Android_code_network_error);
        }
        //orderText
        String actionStr = TradeOrderUtils.getSideText(context, oldOrderBean.action);
        String quantityStr = NumberUtils.formatQuantity(oldOrderBean.quantity);
        String codeStr = "--";
        if (oldOrderBean.ticker != null) {
            codeStr = oldOrderBean.ticker.getDisSymbol();
        }
        String priceStr = OrderTypeUtils.getOrderBeanPriceText(context, accountInfo, oldOrderBean);


        String actionStrNew = TradeOrderUtils.getSideText(context, newOrderBean.action);
        String quantityStrNew = NumberUtils.formatQuantity(newOrderBean.quantity);
        String codeStrNew = "--";
        if (newOrderBean.ticker != null) {
            codeStrNew = newOrderBean.ticker.getDisSymbol();
        }
        String priceStrNew = OrderTypeUtils.getOrderBeanPriceText(context, accountInfo, newOrderBean);

        result = context.getString(R.string.JY_XD_12_1048, actionStr, quantityStr, codeStr, priceStr, actionStrNew, quantityStrNew, codeStrNew, priceStrNew);

        return result;
    }

    /**
     * Regions accepted by ColorUtils.isNameRegion or isAltNameRegion show "name(symbol)", and all
     * others show just the display symbol. A null ticker gives "--".
     */
    public static String getAccountDisplayName(TickerBase tickerBase) {
        String result = "--";

        if (tickerBase == null) {
            return result;
        }
        if (ColorUtils.isNameRegion(tickerBase.getRegionId()) || ColorUtils.isAltNameRegion(tickerBase.getRegionId())) {
            result = tickerBase.getName() + "(" + tickerBase.getDisSymbol() + ")";
        } else {
            result = tickerBase.getDisSymbol();
        }
        return result;
    }

    /**
     * Selected gives a rounded nc401 background at 0.18 alpha ratio with radius 4, dd04 horizontal
     * and dd01 vertical padding, and nc401 text. Unselected clears the background and sets all
     * padding to 0, replacing any padding the view had from its layout.
     */
    public static void setSelectedStyle(TextView textView, boolean selected) {


        if (selected) {
            textView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(textView.getContext(), com.talvidor.resource.R.attr.nc401, 0.18f), new float[]{4.0f}));
            int dp04 = textView.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            int dd01 = textView.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01);
            textView.setPadding(dp04, dd01, dp04, dd01);
            textView.setTextColor(ThemeUtils.resolveThemeColor(textView.getContext(), com.talvidor.resource.R.attr.nc401));
        } else {
            textView.setBackground(null);
            textView.setPadding(0, 0, 0, 0);
            textView.setTextColor(ThemeUtils.resolveThemeColor(textView.getContext(), com.talvidor.resource.R.attr.nc302));
        }
    }

    /**
     * Removes nulls in place through Iterator.remove, which avoids the
     * ConcurrentModificationException that list.remove would cause inside the loop. The list must
     * support removal. An empty or null list returns at once.
     */
    public static void removeNullItems(List list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }

    /**
     * BigDecimal.divideAndRemainder gives a remainder that keeps the dividend's sign, and
     * stripTrailingZeros is applied to it. Example: "250.50" by 100 gives 50.5, and "-250" by 100
     * gives -5E+1, which is -50. Non-numeric input or a divisor of 0 returns ZERO.
     */
    public static BigDecimal getRemainderBy(String value, int divisor) {
        if (NumberUtils.isNumeric(value) && divisor != 0) {
            BigDecimal number = NumberUtils.toBigDecimal(value);
            BigDecimal[] divideResult = number.divideAndRemainder(NumberUtils.toBigDecimal(divisor));
            return divideResult[1].stripTrailingZeros();
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The quotient from divideAndRemainder is cut toward zero and multiplied back by the divisor.
     * "250" by 100 gives 2E+2 (200), and "-250" by 100 gives -2E+2 (-200), not -300. Non-numeric
     * input or a divisor of 0 returns ZERO.
     */
    public static BigDecimal getRoundedDownBy(String value, int divisor) {
        if (NumberUtils.isNumeric(value) && divisor != 0) {
            BigDecimal number = NumberUtils.toBigDecimal(value);
            BigDecimal[] divideResult = number.divideAndRemainder(NumberUtils.toBigDecimal(divisor));
            return divideResult[0].multiply(NumberUtils.toBigDecimal(divisor)).stripTrailingZeros();
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Checks run in priority order: first a BO type with softConditional "Y", then the liquidation
     * tip, then the plain BO tip, otherwise "". Example: boType "BO", softConditional "N" and
     * liquidate "LIQUIDATE" return the liquidation tip, not the BO one.
     */
    public static String getOrderWarningText(String liquidate, String boType, String softConditional) {
        if ("BO".equals(boType) && "Y".equals(softConditional)) {
            return BaseApplication.getResString(R.string.JY_JYXD_Tips_1022_01);
        }
        // In the AU region "SUPER" does not trigger the liquidation tip; in every other region it
        // does.
        if (BaseApplication.instance.isAuRegion()) {
            if ("LIQUIDATE".equals(liquidate) || "AUTOLIQ".equals(liquidate)) {
                return BaseApplication.getResString(R.string.JY_JYXD_Tips_1021);
            }
        } else {
            if ("LIQUIDATE".equals(liquidate) || "AUTOLIQ".equals(liquidate) || "SUPER".equals(liquidate)) {
                return BaseApplication.getResString(R.string.JY_JYXD_Tips_1021);
            }
        }
        if ("BO".equals(boType)) {
            return BaseApplication.getResString(R.string.JY_JYXD_Tips_1022);
        }
        return "";
    }

    /**
     * Renders every adapter item, not only the visible ones, by creating and binding a fresh
     * holder for each position. The adapter must therefore allow binding outside the
     * RecyclerView's own flow. Returns null when there is no adapter or no items.
     */
    public static Bitmap captureRecyclerViewBitmap(RecyclerView recyclerView, int requestHeight) {
        Bitmap bitmap = null;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            Paint paint = new Paint();
            Canvas canvas = null;
            int offset = 0;
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Each item is measured at exactly the RecyclerView's width and with unbounded
                // height, so it reports its natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemViewMeasuredHeight = holder.itemView.getMeasuredHeight();

                if (bitmap == null) {
                    // The bitmap is sized once, from the first item: its height times the item
                    // count, but at least requestHeight. Example: a first item of 120 px, 10 items
                    // and requestHeight 800 give 1200 px. Only a ColorDrawable background is
                    // painted; any other background leaves the bitmap transparent.
                    bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), Math.max(itemViewMeasuredHeight * itemCount, requestHeight), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    Drawable background = recyclerView.getBackground();
                    if (background instanceof ColorDrawable) {
                        ColorDrawable lBackground = (ColorDrawable) background;
                        int color = lBackground.getColor();
                        canvas.drawColor(color);
                    }
                }
                // layout must follow measure so the drawing cache has a size to render.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap holderView = holder.itemView.getDrawingCache();
                Rect src = new Rect(0, 0, holderView.getWidth(), holderView.getHeight());
                // Each item is drawn at the running offset, scaled to the bitmap's width and its
                // own measured height, and the offset then moves down by that height.
                Rect desc = new Rect(0, offset, bitmap.getWidth(), offset + itemViewMeasuredHeight);
                canvas.drawBitmap(holderView, src, desc, paint);
                offset += itemViewMeasuredHeight;
            }
        }
        return bitmap;
    }

    /**
     * 获取券商的标签图标
     */
    public static int getBrokerTagDrawable(int brokerId) {
        // Ids 6, 9, 11 and 88 have their own icons. Any other id gets the AU tag when
        // isBrokerGroup13Id accepts it and the default tag otherwise, so every id gets an icon.
        int result;
        switch (brokerId) {
            case 6:
                result = R.drawable.ic_singapore_tag;
                break;
            case 9:
                result = R.drawable.ic_ganggu_tag;
                break;
            case 11:
                result = R.drawable.ic_ira_tag;
                break;
            case 88:
                result = R.drawable.ic_advisor_tag;
                break;
            default:
                result = isBrokerGroup13Id(brokerId) ? R.drawable.ic_au_tag : R.drawable.ic_meigu_tag;
                break;
        }
        return result;
    }

    /**
     * 获取券商记录的初始年份
     */
    public static int getBrokerRecordYear(int brokerId) {
        // Broker 9 returns 2021, broker 6 returns 2022, and every other id returns 2018.
        if (isBroker9Id(brokerId)) {
            return 2021;
        } else if (isSingaporeBrokerId(brokerId)) {
            return 2022;
        }
        return 2018;
    }

    public static boolean isBroker8Or80Id(int id) {
        return id == 8 || id == 80;
    }

    public static boolean isIraBrokerId(int id) {
        return id == 11;
    }


    public static boolean isSingaporeBrokerId(int id) {
        return id == 6;
    }

    public static boolean isAuBrokerIdSet(int id) {
        // Matches exactly these three ids; the 13 range is tested separately by isBrokerGroup13Id.
        return id == 120001 || id == 120002 || id == 12;
    }

    /**
     * 投顾账户
     */
    public static boolean isBroker88Id(int id) {
        return id == 88;
    }

    /**
     * 港股通
     */
    public static boolean isBroker9Id(int id) {
        return id == 9;
    }

    public static boolean isBroker100001Id(int id) {
        return id == 100001;
    }

    public static boolean isBrokerIdAllowed(int id) {
        // Accepts every id.
        return true;
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type ConfigWrapper<TradePushConfig>
     * at run time so the config can be parsed into it. Each of the three getters below calls this
     * anew.
     */
    private static ConfigWrapper<TradePushConfig> getTradePagePushConfig() {
        return AppConfigManager.getInstance().getConfigObject(
                "trade.page.push", new TypeReference<ConfigWrapper<TradePushConfig>>() {
                });
    }

    /**
     * Turns seconds into milliseconds, so refreshFreq 5 gives 5000. Returns -1 when the config is
     * missing, disabled or has no data, which lets callers tell that apart from a configured 0.
     */
    public static long getPushRefreshFreqMillis() {
        ConfigWrapper<TradePushConfig> config = getTradePagePushConfig();
        long refreshFreq = -1L;
        if (config != null && config.enable && config.data != null) {
            refreshFreq = config.data.refreshFreq * 1000L;
        }
        return refreshFreq;
    }

    /**
     * false unless the config is present, enabled and has data; then the configured flag is
     * returned as it stands.
     */
    public static boolean isPricePushEnabled() {
        ConfigWrapper<TradePushConfig> config = getTradePagePushConfig();
        boolean pricePush = false;
        if (config != null && config.enable && config.data != null) {
            pricePush = config.data.pricePush;
        }
        return pricePush;
    }

    /**
     * Returns 1000 when the config is missing, disabled or empty, and the configured value
     * otherwise. If TradePushConfig is built through its no-arg constructor and the value is
     * absent, the field keeps its initial 1000.
     */
    public static int getPushUIRefreshFreq() {
        ConfigWrapper<TradePushConfig> config = getTradePagePushConfig();
        int pushUIRefreshFreq = 1000;
        if (config != null && config.enable && config.data != null) {
            pushUIRefreshFreq = config.data.pushUIRefreshFreq;
        }
        return pushUIRefreshFreq;
    }

    /**
     * arms展示更新配置
     */
    public static boolean isArmsPositionNeeded(AccountInfo accountInfo) {
        // All five conditions must hold. The last one means that once true is stored under
        // "pref_key_arms_position", the check stays false. Short-circuiting runs the local account
        // checks before the A/B lookups.
        final String key = "pref_key_arms_position";
        return TradeHelper.isArmsBroker(accountInfo)
                && !TradeHelper.isCashAccount(accountInfo)
                && BrokerABTestManager.getInstance().supportsRestrictedAccount(accountInfo)
                && ABTestManager.getInstance().isArmsTradeAssistantEnabled()
                && !AppSettings.getInstance().getBoolean(key, false);
    }

    /**
     * arms委托订单展示更新
     */

    public static boolean isArmsOrderNeeded(AccountInfo accountInfo) {
        // The same conditions as isArmsPositionNeeded but with its own preference key, so the two
        // can be turned off separately.
        final String key = "pref_key_arms_order";
        return TradeHelper.isArmsBroker(accountInfo)
                && !TradeHelper.isCashAccount(accountInfo)
                && BrokerABTestManager.getInstance().supportsRestrictedAccount(accountInfo)
                && ABTestManager.getInstance().isArmsTradeAssistantEnabled()
                && !AppSettings.getInstance().getBoolean(key, false);
    }

    /**
     * Parsed from the "trade.page.push" config inside a ConfigWrapper. Its fields are read only
     * after the wrapper's enable flag and data have been checked.
     */
    public static class TradePushConfig implements Serializable {
        /**
         * 交易刷新频率,单位s
         */
        public int refreshFreq;
        /**
         * 是否开启价格推送
         */
        public boolean pricePush;

        /**
         * push UI刷新频率
         */
        public int pushUIRefreshFreq = 1000;
    }

    /**
     * Resolves the theme colour attribute fz008 from the given context; getHtbColor reuses it.
     */
    public static int getFz008Attr(Context context) {
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008);
    }

    /**
     * A crypto ticker always defaults to "crypto". Otherwise the saved type for this broker is
     * used only if the ticker supports it for that broker; a missing saved value, an empty support
     * list or an unsupported type all fall back to "stock". The key is the prefix plus the broker
     * id, for example "sp_key_order_default_asset_type8" for broker 8. orderFields must be
     * non-null.
     */
    public static String getDefaultAssetType(Context context, int brokerId, OrderFields orderFields) {
        if (ColorUtils.isCrypto(orderFields.ticker)) {
            return "crypto";
        } else {
            String targetType = TradeSpConfig.getInstance().getString("sp_key_order_default_asset_type" + brokerId);
            if (TextUtils.isEmpty(targetType)) {
                return "stock";
            }

            List<String> supportTargetTypes = orderFields.getTickerSupportTargetTypeByBrokerId(brokerId);

            if (CollectionUtils.isEmpty(supportTargetTypes) || !supportTargetTypes.contains(targetType)) {
                return "stock";
            }

            return targetType;
        }
    }

    // ---- account and broker checks named by the broker screens ----

    /**
     * Accounts without margin, cash and IRA: no uncovered option exercise, no quick trade.
     */
    public static boolean isRestrictedAccount(AccountInfo account) {
        // A null account gives false, since both checks reject null.
        return isCashAccount(account) || isIraBroker(account);
    }

    /**
     * Same restriction as isRestrictedAccount, as the order screen names it.
     */
    public static boolean isRestrictionAccount(AccountInfo account) {
        return isRestrictedAccount(account);
    }

    /**
     * Brokers whose order screen restricts the order types offered: IRA.
     */
    public static boolean isRestrictionBroker(int brokerId) {
        // Only broker id 11.
        return isIraBrokerId(brokerId);
    }

    public static boolean isMarginAccount(AccountInfo account) {
        // Unlike isCashAccount, these checks test membership, so an account holding
        // ["CASH","MARGIN"] counts as a margin account. A null account or null types give false.
        return account != null && account.accountTypes != null && account.accountTypes.contains("MARGIN");
    }

    public static boolean isCryptoAccount(AccountInfo account) {
        return account != null && account.accountTypes != null && account.accountTypes.contains("CRYPTO");
    }

    public static boolean isFuturesAccount(AccountInfo account) {
        return account != null && account.accountTypes != null && account.accountTypes.contains("FUTURES");
    }

    /**
     * A broker whose account trades crypto only.
     */
    public static boolean isCryptoBroker(int brokerId) {
        // Crypto-only means CRYPTO is present and is the single type. isCryptoAccount's null
        // checks run first, so size() is never called on null. Returns false when the manager has
        // no account for the id.
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        return isCryptoAccount(account) && account.accountTypes.size() == 1;
    }

    /**
     * A broker whose account trades futures only.
     */
    public static boolean isFuturesBroker(int brokerId) {
        // The same single-type rule as isCryptoBroker, for FUTURES.
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        return isFuturesAccount(account) && account.accountTypes.size() == 1;
    }

    /**
     * Brokers outside the US, Hong Kong and Singapore: Japan and Australia.
     */
    public static boolean isOverseaBroker(int brokerId) {
        // The union of isAuBrokerIdSet (120001, 120002, 12) and the group-13 range;
        // isOverseasBroker applies it to an account.
        return isAuBrokerIdSet(brokerId) || isBrokerGroup13Id(brokerId);
    }

    public static boolean isOverseasBroker(AccountInfo account) {
        return account != null && isOverseaBroker(account.brokerId);
    }

    /**
     * Japanese accounts trade under a tax type (specific, general, NISA) chosen per order.
     */
    public static boolean isTaxTypeAccount(AccountInfo account) {
        // Uses isBrokerGroup13, that is the isAuBrokerIdSet ids; isTaxTypeBroker applies the same
        // set to a raw id.
        return isBrokerGroup13(account);
    }

    public static boolean isTaxTypeBroker(int brokerId) {
        return isAuBrokerIdSet(brokerId);
    }

    /**
     * Accounts that hold several currencies: Hong Kong, Singapore, Japan and Australia.
     */
    public static boolean isMultiCurrencyAccount(AccountInfo account) {
        // True for every non-null account whose broker id is not 8, 80, 11 or 88.
        return account != null && !isArmsBroker(account) && !isBroker88(account);
    }

    /**
     * The US accounts, whose short-sell permission is read live per ticker.
     */
    public static boolean usesLivePermission(int brokerId) {
        // True for broker ids 8, 80 and 11.
        return isSupportedBrokerId(brokerId);
    }

    /**
     * Brokers whose order screen shows the borrow tips of short selling: the US and Hong Kong.
     */
    public static boolean supportsShortSellTip(int brokerId) {
        // True for broker ids 8, 80, 11 and 9.
        return isSupportedBrokerId(brokerId) || isBroker9Id(brokerId);
    }

    /**
     * The short-sell dialog links to the short-selling help only for US accounts.
     */
    public static boolean isShortSellLinkHidden(int brokerId) {
        // The negation of isSupportedBrokerId, so id 9 and every other id outside 8, 80 and 11
        // give true.
        return !isSupportedBrokerId(brokerId);
    }

    public static boolean supportsOrderTypeFaq(AccountInfo account) {
        return isArmsBroker(account);
    }

    /**
     * A Hong Kong account trades US stocks when the feature is on for the user.
     */
    public static boolean isUsTradeAvailable(AccountInfo account) {
        // Needs both broker 9 and the user feature switch.
        return isBroker9(account) && UserFeatures.getInstance().isHkUsTradeEnabled();
    }

    /**
     * A Hong Kong cash account can be turned into a margin account.
     */
    public static boolean canConvertToMargin(AccountInfo account) {
        // Broker 9 with exactly one account type, "CASH".
        return isBroker9(account) && isCashAccount(account);
    }

    /**
     * The capital details show a total amount column for US accounts.
     */
    public static boolean supportsTotalAmount(AccountInfo account) {
        return isArmsBroker(account);
    }

    /**
     * Quick trade (day-trade buttons) needs a margin account at a US broker.
     */
    public static boolean supportsQuickTrade(AccountInfo account) {
        // Broker 8 or 80 that is not a cash account; the IRA half of isRestrictedAccount cannot
        // match these ids.
        return isBroker8Or80(account) && !isRestrictedAccount(account);
    }

    /**
     * The risk status card of cash accounts has no margin description.
     */
    public static boolean shouldHideRiskDesc(AccountInfo account) {
        return isCashAccount(account);
    }

    /**
     * The Hong Kong account page shows the risk status only for margin accounts.
     */
    public static boolean isRiskStatusHidden(AccountInfo account) {
        return isCashAccount(account);
    }

    /**
     * The asset location hides the market value while the account mask is on.
     */
    public static boolean isMarketValueHidden(AccountInfo account) {
        // A null account gives false whatever the mask state.
        return account != null && AccountMaskSwitch.isMasked();
    }

    /**
     * Order fees are shown before submitting for US accounts.
     */
    public static boolean isShowOrderFee(AccountInfo account) {
        return isArmsBroker(account);
    }

    /**
     * The exercise records show the side of each leg for US accounts.
     */
    public static boolean isSideAvailable(AccountInfo account) {
        return isArmsBroker(account);
    }

    /**
     * Brokers whose settings page is the simple one: everyone but the US and Hong Kong.
     */
    public static boolean isSimpleSettingBrokerId(int brokerId) {
        // True for every id except 8, 80, 11 and 9.
        return !isSupportedBrokerId(brokerId) && !isBroker9Id(brokerId);
    }

    /**
     * Accounts whose profit and loss head shows the plain total only: Singapore and Japan.
     */
    public static boolean isSimplePlBroker(AccountInfo account) {
        // The Singapore broker or an isAuBrokerIdSet id.
        return isSingaporeBroker(account) || isBrokerGroup13(account);
    }

    /**
     * Accounts whose GTC orders must keep their time in force when modified: IRA and Hong Kong.
     */
    public static boolean isLockGtcBrokerType(AccountInfo account) {
        // Broker 11 or 9; cash accounts are covered separately by isLockGtcAccountType.
        return isIraBroker(account) || isBroker9(account);
    }

    /**
     * Cash accounts also keep the time in force of GTC orders.
     */
    public static boolean isLockGtcAccountType(AccountInfo account) {
        return isCashAccount(account);
    }

    /**
     * The option chain's new filter is offered to US accounts, Singapore accounts and Hong Kong
     * accounts; each check names one of them.
     */
    public static boolean isFilterSupportedAccount(AccountInfo account) {
        // Each of the three filter checks tests one broker family: the ARMS ids here, then the
        // Singapore broker and broker 9 below.
        return isArmsBroker(account);
    }

    public static boolean isFilterSupportedBroker(AccountInfo account) {
        return isSingaporeBroker(account);
    }

    public static boolean isFilterSupportedMarket(AccountInfo account) {
        return isBroker9(account);
    }

    /**
     * Option filter for the simulated (paper) account.
     */
    public static boolean isTheSafeBroker(AccountInfo account) {
        // Broker id 100001.
        return isBroker100001(account);
    }

    /**
     * US accounts refresh the order info more often.
     */
    public static boolean isFastRefreshAccount(AccountInfo account) {
        return isArmsBroker(account);
    }

    public static boolean isAccountInactive(AccountInfo account) {
        // A null account counts as inactive.
        return account == null || !account.isActive();
    }

    /**
     * An account that may not trade at all: no trade type.
     */
    public static boolean isAccountUntradable(AccountInfo account) {
        // A null account, or a null or empty type list, counts as untradable.
        return account == null || CollectionUtils.isEmpty(account.accountTypes);
    }

    public static boolean isAccountSettingEnabled() {
        // True when the manager holds at least one account of any kind.
        return !CollectionUtils.isEmpty(TradeAccountDataManager.getInstance().getAllAccounts());
    }

    /**
     * Day-trade buying power exists for margin accounts.
     */
    public static boolean hasDayBuyingPower(AccountInfo account) {
        return isMarginAccount(account);
    }

    /**
     * IRA accounts are margin accounts for settlement only; their day-trade buying power is not
     * used.
     */
    public static boolean ignoresDayBuyingPower(AccountInfo account) {
        return isIraBroker(account);
    }

    /**
     * The arms guide of an option position is shown to US accounts.
     */
    public static boolean canShowArmsGuide(AccountInfo account) {
        return isArmsBroker(account);
    }

    /**
     * Deleting an account asks for the trade token while trading is unlocked.
     */
    public static boolean isTradeTokenRequired() {
        // True whenever AccountMaskSwitch holds a non-empty trade token.
        return !TextUtils.isEmpty(AccountMaskSwitch.getTradeToken());
    }

    /**
     * Trading is locked while the trade token is missing or expired.
     */
    public static boolean isTradeLocked(Context context) {
        // A null context gives false without looking at the token.
        return context != null && AccountMaskSwitch.isTradeTokenExpired();
    }

    /**
     * Opens the account's page of the account center.
     */
    public static void openAccountEntry(Context context, AccountInfo account) {
        if (context == null || account == null) {
            return;
        }
        // Passes false for isOpenAccount along with the account's broker id, so openTradeWebView
        // adds initBrokerId when the id is non-zero.
        openTradeWebView(context, getOpenAccountUrl(account, false), account.brokerId);
    }

    public static String getReversalRiskUrl(long secAccountId, int brokerId) {
        // Builds the page from UrlHelper with "w3" and the path, then fills secAccountId and
        // brokerId into its two %s placeholders in that order.
        return String.format(com.talvidor.commonmodule.webview.url.UrlHelper.buildUrl("w3", "reversal-risk?secAccountId=%s&brokerId=%s"), secAccountId, brokerId);
    }

    /**
     * Colour of the hard-to-borrow tag.
     */
    public static int getHtbColor(Context context) {
        return getFz008Attr(context);
    }

    public static String getDisplaySymbol(TickerBase ticker) {
        // A null ticker gives "".
        return ticker == null ? "" : ticker.getDisSymbol();
    }

    /**
     * Icon of the broker's account card.
     */
    public static int getBrokerIconRes(int brokerId) {
        // Returns the same icon that getBrokerTagDrawable gives for this id.
        return getBrokerTagDrawable(brokerId);
    }
}
