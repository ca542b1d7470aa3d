package com.talvidor.commonmodule.webview.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.datepick.DatePickDialog;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.jump.JumpAction;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.RegionRepository;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.interceptor.CommonHeadersProvider;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * WebView相关的Action分发、打开新页面的实用方法
 */
public final class WebViewActionHandler {
    /**
     * Epoch milliseconds of the last dateTimePicker request that was allowed through. Because it
     * starts at 0, the first request always passes. It is static, so the limit is shared by every
     * page and web view in the process, not kept per page.
     */
    private static long lastDatePickTime = 0;

    /**
     * 通过h5分发下来的action对Activity执行不同的操作
     */
    public static boolean dispatchJsAction(
            Context context,
            String action,
            String type,
            String callback,
            HashMap<String, String> params,
            WebViewCallback webViewCallback
    ) {
        // getAppInfo is accepted when type is either "h5" or "common". Both checks use
        // equalsIgnoreCase, so "H5" or "Common" also match. A true return tells the caller the
        // action was consumed; reaching the final return false means no branch matched.
        if ((ActionSource.H5.getType().toLowerCase().equalsIgnoreCase(type) || ActionSource.COMMON.getType()
                .toLowerCase()
                .equalsIgnoreCase(type)
        ) && "getAppInfo".equalsIgnoreCase(action)
        ) {
            respondWithAppInfo(params, webViewCallback);
            return true;
        }
        // checkTradeToken is only served for the h5 type, not for common.
        if (ActionSource.H5.getType().toLowerCase().equalsIgnoreCase(type) && "checkTradeToken".equalsIgnoreCase(action)) {
            // Boolean.valueOf(String) is true only for the text "true" in any case, so a missing
            // key, null, "1" or "yes" all give false.
            boolean forceCheck = Boolean.valueOf(params.get("forceCheck"));
            boolean OnlyPassWord = Boolean.valueOf(params.get("onlyPassWord"));
            // The JavaScript function to call on success comes from the "callback" entry in
            // params, not from the callback argument of this method.
            String realCallBack = params.get("callback");
            checkTradeToken(context, forceCheck, OnlyPassWord, realCallBack, webViewCallback);
            return true;
        }
        // All remaining actions need the common type. Each branch also checks that params is
        // non-null and has its required key; if not, control falls through to return false.
        if (ActionSource.COMMON.getType().equalsIgnoreCase(type)) {
            if ("log".equalsIgnoreCase(action) && params != null && params.containsKey("message")) {
                // String.valueOf turns a missing module into the text "null", so the log tag
                // becomes "H5_null" in that case.
                String module = String.valueOf(params.get("module"));
                String message = String.valueOf(params.get("message"));
                Logger2.debug("H5_" + module, message);
                return true;
            } else if ("dispatch".equalsIgnoreCase(action) && params != null && params.containsKey("funcUrl")) {
                // funcUrl is the link to open, and the optional "data" entry is passed on
                // unchanged as the extra JSON. This branch returns whatever openLinkInView
                // reports. An empty funcUrl falls through to return false.
                String funcUrl = String.valueOf(params.get("funcUrl"));
                String jsonParams = params.get("data");
                if (!CollectionUtils.isEmpty(funcUrl)) {
                    return openLinkInView(context, null, jsonParams, funcUrl);
                }
            } else if ("dateTimePicker".equalsIgnoreCase(action)) {
                Logger2.debug("TalvidorCommonActionUtils", "action date pick");
                // Drops a picker request that arrives within 200 ms of the last accepted one, but
                // still returns true so the caller treats it as handled. Only accepted requests
                // move the timestamp. Example: accepted at 1000, the one at 1150 is dropped, and
                // the one at 1250 is accepted.
                if (System.currentTimeMillis() - lastDatePickTime > 200) {
                    lastDatePickTime = System.currentTimeMillis();
                    showDatePicker(context, params, webViewCallback);
                } else {
                    Logger2.warn("TalvidorCommonActionUtils", "action date pick call frequently");
                }
                return true;
            } else if ("logEvent".equalsIgnoreCase(action) && params != null && params.containsKey("event_name")) {
                String eventName = params.get("event_name");
                // A missing event_params becomes "", which bundleFromJson turns into an empty
                // Bundle.
                String eventParams = params.containsKey("event_params") ? params.get("event_params") : "";
                logStatisticsEvent(eventName, eventParams);
                return true;
            } else if ("fbEvent".equalsIgnoreCase(action) && params != null && params.containsKey("content")) {
                String contentString = params.get("content");
                // contentId is not required by the check above, so it is null when the page leaves
                // it out.
                String contentId = params.get("contentId");
                FacebookEventReporter.logContentView(contentId, contentString);
                return true;
            } else if ("saveImageToPhotosAlbum".equalsIgnoreCase(action) && params != null && params.containsKey("pic")) {
                String imgUrl = params.get("pic");
                // Unlike checkTradeToken, the reply target here is the callback argument of
                // dispatchJsAction, not an entry in params.
                saveImageToAlbum(context, callback, imgUrl, webViewCallback);
                return true;
            } else if ("actionOpenWebView".equalsIgnoreCase(action)) {
                // Matches and reports true without doing any work here.
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the registered TradeService and lets it run its trade check. If no service is
     * registered, nothing runs and the page gets no reply. On success the page function is called
     * with no arguments: a callback of "onTrade" loads "javascript:onTrade()". onFailure sends
     * nothing, so the page hears nothing when the check fails.
     */
    private static void checkTradeToken(Context context, boolean forceCheck, boolean onlyPassWord, String callback, WebViewCallback webViewCallback) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.bindTradeCallback(context, forceCheck, onlyPassWord, new TradeCallback() {
                @Override
                public void onSuccess() {
                    String canJumpTrade = "javascript:" + callback + "()";
                    if (webViewCallback != null) {
                        webViewCallback.loadUrl(canJumpTrade);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Needs a context, a non-empty map and a "callback" entry; otherwise it only logs and shows
     * nothing.
     */
    private static void showDatePicker(Context context, HashMap<String, String> param, WebViewCallback webViewCallback) {
        if (context != null && !CollectionUtils.isEmptyMap(param) && param.containsKey("callback")) {
            final String callback = param.get("callback").toString();
            // The same formatter parses startTimeV2 and formats the chosen date in the reply, so
            // both use yyyy-MM-dd in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The start date defaults to now and keeps that value if parsing below throws.
            Date startDate = Calendar.getInstance().getTime();
            try {
                Calendar calendar = Calendar.getInstance();
                String startTimeStr = param.get("startTimeV2");
                // A non-empty startTimeV2 string such as "2020-01-31" wins. Otherwise startTime is
                // read as epoch milliseconds through NumberUtils.toLong.
                if (!TextUtils.isEmpty(startTimeStr)) {
                    startDate = sdf.parse(startTimeStr);
                } else {
                    calendar.setTimeInMillis(NumberUtils.toLong(param.get("startTime")));
                    startDate = calendar.getTime();
                }
            } catch (Exception e) {
                Logger2.warn("showDatePickDialog", "setStartDateError:" + e.toString());
            }
            // Only the exact, case-sensitive value "timePick" selects time mode; anything else, or
            // no type, selects date mode. DeviceUtils.isChinese then picks the CN or EN variant,
            // giving four possible display modes.
            String cyDatePickType = param.containsKey("type") ? param.get("type") : "datePick";
            DatePickType type = DeviceUtils.isChinese() ? (("timePick".equals(cyDatePickType)) ? DatePickType.CN_TIME : DatePickType.CN_DATE) : (("timePick".equals(cyDatePickType)) ? DatePickType.EN_TIME : DatePickType.EN_DATE);
            new DatePickDialog(context).setDateDisplayMode(type)
                    .setStartDate(startDate)
                    .setSureListener(new OnDateSureListener() {
                        @Override
                        public void onSure(Date date) {
                            if (webViewCallback != null) {
                                // The reply carries the callback name, the chosen moment as an
                                // epoch-milliseconds string, and the same moment formatted as
                                // yyyy-MM-dd.
                                webViewCallback.loadUrl(JsScripts.buildDatePickCallback(callback, String.valueOf(date.getTime()), sdf.format(date)));
                            }
                        }
                    })
                    .refresh()
                    .show();
        } else {
            Logger2.warn("showDatePickDialog", "params error");
        }
    }

    /**
     * Needs a "callback" entry, or nothing is sent. The optional "column" entry is a JSON array of
     * key names, for example ["hl","tz"]. Each name is resolved with resolveParam, and the common
     * request headers serve as the fallback for names it does not know. The reply is then
     * "javascript:cb({...})" with a JSON object keyed by those names. It is "javascript:cb()" when
     * no column is given.
     */
    private static void respondWithAppInfo(HashMap<String, String> params, WebViewCallback webViewCallback) {
        if (!CollectionUtils.isEmptyMap(params) && params.containsKey("callback")) {
            String callback = params.get("callback").toString();
            HashMap<String, Object> map = new HashMap<>();
            if (params.containsKey("column")) {
                String column = params.get("column");
                Gson gson = new Gson();
                ArrayList<String> arrayList = gson.fromJson(column, new TypeToken<ArrayList<String>>() {
                }.getType());

                // The headers are fetched once, before the loop, and the same map is passed to
                // every resolveParam call.
                HashMap<String, String> header = CommonHeadersProvider.getHeaders(BaseApplication.apiClient);
                for (String key : arrayList) {
                    map.put(key, resolveParam(key, header));
                }
            }

            String canJumpTrade = "javascript:" + callback;
            // Keys whose value resolves to null still count as entries, so the map is only empty
            // when column was absent or listed no names.
            if (!CollectionUtils.isEmptyMap(map)) {
                canJumpTrade += "(" + JsonUtils.toJson(map) + ")";
            } else {
                canJumpTrade += "()";
            }
            if (webViewCallback != null) {
                webViewCallback.loadUrl(canJumpTrade);
            }
        }
    }

    /**
     * Maps one key name requested by a page to its value. An empty name gives "". Known names are
     * computed from WebViewUrlUtils, StatusBarUtils, the time zone or fixed strings. Any other
     * name is looked up in the header map, which gives null when the header is absent. The return
     * type is Object because values are not all strings. The caller serializes whatever comes back
     * with JsonUtils.toJson.
     */
    public static Object resolveParam(String param, HashMap<String, String> header) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        Object value = "";
        switch (param) {
            case "accessToken":
                value = WebViewUrlUtils.getAccessToken();
                break;
            case "hl":
                value = WebViewUrlUtils.getLanguage();
                break;
            case "ver":
                value = WebViewUrlUtils.getAppVersion();
                break;
            case "app":
                value = WebViewUrlUtils.getApp();
                break;
            // "odid" and "did" both return the same device id.
            case "odid":
                value = WebViewUrlUtils.getDeviceId();
                break;
            case "did":
                value = WebViewUrlUtils.getDeviceId();
                break;
            // "local" and "lacal" both return the ISO 3 language code.
            case "local":
            case "lacal":
                value = WebViewUrlUtils.getIso3Language();
                break;
            case "os":
                value = WebViewUrlUtils.getOsType();
                break;
            case "canary-version":
                value = WebViewUrlUtils.getCanaryVersion();
                break;
            case "quoteSetup":
                value = WebViewUrlUtils.buildQuoteConfigMap();
                break;
            case "mcc":
                value = WebViewUrlUtils.getMcc();
                break;
            case "mnc":
                value = WebViewUrlUtils.getMnc();
                break;
            case "mcc0":
                value = WebViewUrlUtils.getLegacyMcc();
                break;
            case "mnc0":
                value = WebViewUrlUtils.getLegacyMnc();
                break;
            case "device-type":
                // Returns "aPad" when isCnLegacy is true and "aPhone" otherwise.
                value = BaseApplication.instance.isCnLegacy() ? "aPad" : "aPhone";
                break;
            case "platform":
                value = WebViewUrlUtils.getPlatform();
                break;
            // "phone" and "ph" both return getPhoneNumber2.
            case "phone":
                value = WebViewUrlUtils.getPhoneNumber2();
                break;
            case "wbFontSetting":
                value = WebViewUrlUtils.getFontSettingName();
                break;
            case "tz":
                value = TimeZone.getDefault().getID();
                break;
            case "email":
                value = WebViewUrlUtils.getEmailAddress2();
                break;
            case "ph":
                value = WebViewUrlUtils.getPhoneNumber2();
                break;
            case "t_token":
                // The trade account id is returned only while the "test_h5_test_enable" flag is
                // on, and that flag defaults to true. When the flag is off, the value stays "".
                if (ABTestManager.getInstance().getBooleanValue("test_h5_test_enable", true)) {
                    value = WebViewUrlUtils.getTradeAccountId();
                }
                break;
            case "wbFontUnit":
                value = WebViewUrlUtils.getFontUnit();
                break;
            case "wbFontSize":
                value = WebViewUrlUtils.getFontSize();
                break;
            case "osv":
                value = WebViewUrlUtils.getOsv();
                break;
            case "userDomain":
                value = WebViewUrlUtils.getUserDomain();
                break;
            case "uuid":
                value = WebViewUrlUtils.getUserId();
                break;
            case "statusBarHeight":
                // Both status bar heights are converted to strings: statusBarHeight in pixels,
                // statusBarHeightV2 in dp, each measured on the current context.
                value = StatusBarUtils.getStatusBarHeightPx(BaseApplication.instance.getCurrentContext()) + "";
                break;
            case "statusBarHeightV2":
                value = StatusBarUtils.getStatusBarHeightDp(BaseApplication.instance.getCurrentContext()) + "";
                break;
            case "openCamera":
                // openCamera and allowDateTimePick return fixed strings, so a page reads them as
                // capability markers rather than live device values.
                value = "v2";
                break;
            case "allowDateTimePick":
                value = "1";
                break;
            case "showTrade":
                value = WebViewUrlUtils.getTradeStatus();
                break;
            default:
                value = header.get(param);
                break;
        }
        return value;
    }

    /**
     * 根据AB开关选择由路由处理链接，或由本类直接打开
     */
    public static boolean openLinkInView(Context context, View view, String extra, String url) {
        // A null context or an empty url gives false at once. When isJumpModifyEnabled is on, the
        // link goes to RouteRegistry.navigate and its result is returned. Otherwise
        // openTalvidorLink handles it.
        if (context != null && !TextUtils.isEmpty(url)) {
            if (ABTestManager.getInstance().isJumpModifyEnabled()) {
                return RouteRegistry.navigate(view, context, url, "", -1, extra, false);
            }
            return openTalvidorLink(context, url, extra);
        }
        return false;
    }

    /**
     * The result starts false and is set true only by branches that start or claim a navigation.
     * Every exception thrown inside the try, from URI parsing or from any handler, is logged with
     * the url and gives false.
     */
    public static boolean openTalvidorLink(Context context, String url, String extra) {
        // 负责跳到 App 内页面
        boolean result = false;

        // Both services are looked up before the null checks on the input. Branches below treat a
        // missing service differently: some skip their work, and some call the service directly.
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);

        if (context == null || TextUtils.isEmpty(url)) {
            return result;
        }

        try {
            // java.net.URI supplies the scheme, host and path matched below, while android.net.Uri
            // reads the query parameters. A malformed url makes new URI throw, which ends in the
            // catch and returns false.
            URI uri = new URI(url);
            Uri androidUri = Uri.parse(url);

            // Plain web links open in the app's own web view screen, in a new task.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                JumpRouter.jumpWithFlags(context, ActionCollection.getWebViewAction(url, ""), Intent.FLAG_ACTIVITY_NEW_TASK);
                result = true;
            } else if ("talvidor".equals(uri.getScheme()) && "talvidor".equals(uri.getHost())) {
                String path = uri.getPath();

                switch (path) {
                    // When logged in, the link is converted to a jump url with the extra and
                    // opened. When logged out, refreshAccount is called instead. Both outcomes
                    // report true.
                    case "/kolPoster":
                        if (loginService.isLoggedIn()) {
                            path = TalvidorJumpParseUtil.convertTalvidorUrlToJumpUrl(url, "", extra);
                            JumpRouter.jumpWithFlags(context, path, Intent.FLAG_ACTIVITY_NEW_TASK);
                            result = true;
                        } else {
                            loginService.refreshAccount();
                            result = true;
                        }
                        break;
                    // These paths need no checks here: each is converted by TalvidorJumpParseUtil,
                    // with the extra included, and opened in a new task.
                    case "/tradeToBroker":
                    case "/createPortfolio":
                    case "/filterStocks":
                    case "/filterStockResult":
                    case "/marginStock":
                    case "/userAlert":
                    case "/buyingIpo":
                    case "/tickerDetail":
                    case "/subjectDetail":
                    case "/postDetail":
                    case "/notesList":
                    case "/commentDetail":
                    case "/userDetail":
                    case "/tradeEntrance": {
                        path = TalvidorJumpParseUtil.convertTalvidorUrlToJumpUrl(url, "", extra);
                        JumpRouter.jumpWithFlags(context, path, Intent.FLAG_ACTIVITY_NEW_TASK);
                        result = true;
                        break;
                    }
                    // Posting paths go through TreatyAuthManager, which receives the converted url
                    // and calls onTreatyAgreed with it. From an Activity the screen is started for
                    // a result with request code 65534. From any other context it needs
                    // FLAG_ACTIVITY_NEW_TASK, because Android requires that flag to start an
                    // activity from a non-Activity context.
                    case "/post":
                    case "/doPostNote":
                    case "/doComment":
                    case "/doPost":
                        LoginTreatyCallback callback = new LoginTreatyCallback() {
                            @Override
                            public void onTreatyAgreed(String from) {
                                if (context instanceof Activity) {
                                    JumpRouter.jumpForResult(context, from, 65534);
                                } else {
                                    JumpRouter.jumpWithFlags(context, from, Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            }
                        };
                        TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, TalvidorJumpParseUtil.convertTalvidorUrlToJumpUrl(url, "", extra), callback, true);
                        result = true;
                        break;
                    case "/actionWithDraw": {
                        LoginService accountService = ServiceRegistry.getInstance().getService(LoginService.class);
                        // A missing LoginService is treated like a logged-in user. The withdraw
                        // screen is built from the balance, currency, zfbRealName and zfbAccountNo
                        // query parameters. When logged out, refreshAccount runs and the result
                        // stays false.
                        if (accountService == null || accountService.isLoggedIn()) {
                            String balance = androidUri.getQueryParameter("balance");
                            String currency = androidUri.getQueryParameter("currency");
                            String zfbRealName = androidUri.getQueryParameter("zfbRealName");
                            String zfbAccountNo = androidUri.getQueryParameter("zfbAccountNo");
                            JumpRouter.jumpWithFlags(context, ActionCollection.getWithdrawAction(balance, currency, zfbRealName, zfbAccountNo), Intent.FLAG_ACTIVITY_NEW_TASK);
                            result = true;
                        } else {
                            accountService.refreshAccount();
                        }
                        break;
                    }
                    case "/customerService":
                        // The result is set true before the login check, so this path reports true
                        // whether it jumps or only refreshes the account. It uses
                        // convertTalvidorUrl without the extra and a plain jump with no flags.
                        result = true;
                        LoginService accountService = ServiceRegistry.getInstance().getService(LoginService.class);
                        if (accountService.isLoggedIn()) {
                            path = TalvidorJumpParseUtil.convertTalvidorUrl(url, "");
                            JumpRouter.jump(context, path);
                        } else {
                            accountService.refreshAccount();
                        }
                        break;
                    case "/paperTrade":
                        if (tradeService != null) {
                            // The extra must be a JSON object with paperId and accountId; it is
                            // parsed once for each field. A null or malformed extra throws, which
                            // ends in the outer catch with false.
                            String paperId = JSON.parseObject(extra).getString("paperId");
                            String accountId = JSON.parseObject(extra).getString("accountId");
                            tradeService.openPaperTrade(context, paperId, accountId);
                            result = true;
                        }

                        break;
                    case "/tradePasswordChange":
                        if (tradeService != null) {
                            tradeService.openTradePasswordChange(context);
                            result = true;
                        }
                        break;
                    case "/linkAchMicro": {
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            String type = androidUri.getQueryParameter("direction");
                            tradeService.linkAchAccount(context, brokerId, "Micro", type);
                            result = true;
                        }
                        break;
                    }
                    case "/linkAchPlaid": {
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            String type = androidUri.getQueryParameter("direction");
                            tradeService.linkAchAccount(context, brokerId, "Plaid", type);
                            result = true;
                        }
                        break;
                    }
                    case "/taxDocuments":

                        // Needs a logged-in user and a TradeService. secAccountId comes from the
                        // extra JSON and must be numeric. This inner try swallows parse errors, so
                        // they never reach the outer catch, and this branch never sets the result.
                        if (loginService != null && loginService.isLoggedIn() && tradeService != null) {
                            try {
                                JSONObject extraObject = JSON.parseObject(extra);
                                if (extraObject != null) {
                                    String secAccountId = extraObject.getString("secAccountId");
                                    if (!CollectionUtils.isEmpty(secAccountId) && NumberUtils.isNumeric((Object) secAccountId)) {
                                        tradeService.openTaxDocuments(context, NumberUtils.toLong(secAccountId));
                                    }
                                }
                            } catch (Exception e) {
                                // 不响应
                            }
                        }
                        break;
                    case "/accountStatements":
                        // Same checks and error handling as taxDocuments, but opens the account
                        // statements screen.
                        if (loginService != null && loginService.isLoggedIn() && tradeService != null) {
                            try {
                                JSONObject extraObject = JSON.parseObject(extra);
                                if (extraObject != null) {
                                    String secAccountId = extraObject.getString("secAccountId");
                                    if (!CollectionUtils.isEmpty(secAccountId) && NumberUtils.isNumeric((Object) secAccountId)) {
                                        tradeService.openAccountStatements(context, NumberUtils.toLong(secAccountId));
                                    }
                                }
                            } catch (Exception e) {
                                // 不响应
                            }
                        }
                        break;
                    case "/achBankList":
                        if (tradeService != null) {
                            tradeService.openAchBankList(context, androidUri.getQueryParameter("brokerId"), androidUri.getQueryParameter("type"));
                        }
                        break;
                    case "/position":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            // A missing brokerId becomes -1 and a missing secAccountId becomes -1.
                            // A non-numeric value makes parseInt or parseLong throw, which gives
                            // false. The ticker parameter is JSON for a TickerBase, or null when
                            // it is absent.
                            int iBrokerId = TextUtils.isEmpty(brokerId) ? -1 : Integer.parseInt(brokerId);
                            String positionId = androidUri.getQueryParameter("positionId");
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            long iSecAccountId = TextUtils.isEmpty(secAccountId) ? -1 : Long.parseLong(secAccountId);
                            String ticker = androidUri.getQueryParameter("ticker");
                            TickerBase tickerBase = !CollectionUtils.isEmpty(ticker) ? JsonUtils.fromJson(ticker, TickerBase.class) : null;
                            tradeService.openPosition(context, iSecAccountId, iBrokerId, positionId, tickerBase);
                            result = true;
                        }
                        break;
                    case "/profit":
                        if (tradeService != null) {
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            long iSecAccountId = TextUtils.isEmpty(secAccountId) ? -1 : Long.parseLong(secAccountId);
                            String ticker = androidUri.getQueryParameter("ticker");
                            TickerBase tickerBase = !CollectionUtils.isEmpty(ticker) ? JsonUtils.fromJson(ticker, TickerBase.class) : null;
                            tradeService.openProfit(context, iSecAccountId, tickerBase);
                            result = true;
                        }
                        break;
                    case "/deposit":
                    case "/depositNew":
                        if (tradeService != null) {
                            String brokerIdStr = androidUri.getQueryParameter("brokerId");
                            String amount = androidUri.getQueryParameter("amount");
                            tradeService.openDeposit(context, brokerIdStr, amount);
                            result = true;
                        }
                        break;
                    case "/tradeStatus":
                        if (tradeService != null) {
                            String brokerIdStr = androidUri.getQueryParameter("brokerId");
                            // Integer.parseInt throws on a missing or non-numeric brokerId, so
                            // such a link ends in the catch with false.
                            int iBrokerId = Integer.parseInt(brokerIdStr);
                            tradeService.openTradeStatus(context, iBrokerId);
                        }
                        break;
                    case "/tradeOrderDetail":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            String orderId = androidUri.getQueryParameter("orderId");
                            String tradeAssetType = androidUri.getQueryParameter("tradeAssetType");
                            // The ids here go through NumberUtils conversions rather than
                            // Integer.parseInt, so bad input takes the NumberUtils path instead of
                            // the exception path.
                            tradeService.openOrderDetail(context, NumberUtils.toInt(brokerId), orderId, tradeAssetType);
                            result = true;
                        }
                        break;
                    case "/tradeOptionOrderDetail":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            String orderId = androidUri.getQueryParameter("orderId");
                            tradeService.openOptionOrderDetail(context, NumberUtils.toInt(brokerId), orderId);
                            result = true;
                        }
                        break;
                    case "/tradeComboOrderDetail":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            String comboId = androidUri.getQueryParameter("comboId");
                            tradeService.openComboOrderDetail(context, NumberUtils.toInt(brokerId), comboId);
                            result = true;
                        }
                        break;
                    case "/dailyStatement":
                        if (tradeService != null) {
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            tradeService.openDailyStatement(context, NumberUtils.toLong(secAccountId));
                            result = true;
                        }
                        break;
                    case "/listExerciseResult":
                        if (tradeService != null) {
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            String startTime = androidUri.getQueryParameter("startTime");
                            String endTime = androidUri.getQueryParameter("endTime");
                            String calendarType = androidUri.getQueryParameter("timeZone");
                            tradeService.openExerciseResult(context, NumberUtils.toLong(secAccountId), startTime, endTime, calendarType);
                            result = true;
                        }
                        break;
                    case "/orderPosition":
                        if (tradeService != null) {
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            String comboTickerType = androidUri.getQueryParameter("comboTickerType");
                            tradeService.openOrderPosition(context, NumberUtils.toLong(secAccountId), comboTickerType);
                            result = true;
                        }
                        break;
                    case "/transfer":
                        if (tradeService != null) {
                            tradeService.openTransfer(context, androidUri.getQueryParameter("brokerId"));
                            result = true;
                        }
                        break;
                    case "/exchangeConvert":
                        if (tradeService != null) {
                            String secAccountId = androidUri.getQueryParameter("secAccountId");
                            tradeService.openExchangeConvert(context, secAccountId);
                            result = true;
                        }
                        break;
                    case "/withdraw":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            tradeService.openWithdraw(context, brokerId);
                            result = true;
                        }
                        break;
                    case "/fundList":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            tradeService.openFundList(context, NumberUtils.toInt(brokerId));
                            result = true;
                        }
                        break;
                    case "/depositHistory":
                        if (tradeService != null) {
                            String brokerId = androidUri.getQueryParameter("brokerId");
                            tradeService.openDepositHistory(context, NumberUtils.toInt(brokerId));
                            result = true;
                        }
                        break;
                    default:
                        // Any other talvidor path is handed to openTalvidorUri. The result is not
                        // changed here, so the method reports false even when that jump is
                        // attempted.
                        openTalvidorUri(context, uri);
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.warn("TalvidorCommonActionUtils", "dispatch error, url:" + url + "   exception:" + e.toString());
            return false;
        }
        return result;
    }

    public static void shareWebPage(WebView webView, String linkUrl, String title, String content) {
        // Builds a web page share with the share icon as thumbnail and "Share_Url" as source. The
        // dialog is shown only when the web view's context is an AppCompatActivity; otherwise it
        // is built and never shown.
        ShareParamWebPage shareParams = new ShareParamWebPage(title, content, linkUrl);
        shareParams.setThumbImage(new ShareImage(R.drawable.icon_share));
        shareParams.setShareSource("Share_Url");
        // 显示分享
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareParams);
        if (webView.getContext() instanceof AppCompatActivity) {
            shareDialog.show(((AppCompatActivity) webView.getContext()).getSupportFragmentManager(), "shareDialogFragment");
        }
    }

    public static void shareWebPageToChannel(WebView webView, String linkUrl, String title, String content, String channel) {
        ShareParamWebPage shareParams = new ShareParamWebPage(title, content, linkUrl);
        shareParams.setThumbImage(new ShareImage(R.drawable.icon_share));
        shareParams.setShareSource("Share_Url");
        // Same as shareWebPage, but wrapped in MultiChannelShareParamParcelable so the given
        // channel is set up front.
        MultiChannelShareParamParcelable multiChannelParams = new MultiChannelShareParamParcelable(shareParams);
        multiChannelParams.setChannel(channel);
        // 显示分享
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(multiChannelParams);
        if (webView.getContext() instanceof AppCompatActivity) {
            shareDialog.show(((AppCompatActivity) webView.getContext()).getSupportFragmentManager(), "shareDialogFragment");
        }
    }

    public static void shareImage(WebView webView, String imageUrl, String currentMessage, String currentUrl) {
        // Shares an image by url. It opens through showDialog with the activity's fragment manager
        // and uses no tag.
        ShareParamImage shareParams = new ShareParamImage(currentMessage, currentUrl);
        shareParams.setImage(new ShareImage(imageUrl));
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareParams);

        if (webView.getContext() instanceof AppCompatActivity) {
            shareDialog.showDialog(((AppCompatActivity) webView.getContext()).getSupportFragmentManager());
        }
    }

    public static void shareToRegionChannels(WebView webView, FragmentManager supportFragmentManager, String url, String currentMessage, String title, String shareSubTitle, float subtitleSize, String shareLogo, float size) {
        // The constructor receives currentMessage, title and url, in that order. The base
        // thumbnail applies to channels without their own entry. The logo and subtitle settings
        // are carried by the multi-channel wrapper.
        ShareParamWebPage shareParam = new ShareParamWebPage(currentMessage, title, url);
        shareParam.setThumbImage(new ShareImage(R.drawable.icon_share));

        MultiChannelShareParamParcelable shareMultiParam = new MultiChannelShareParamParcelable(shareParam);
        shareMultiParam.setLogo(shareLogo);
        shareMultiParam.setLogoSize(size);
        shareMultiParam.setSubTitle(shareSubTitle);
        shareMultiParam.setSubTitleSize(subtitleSize);

        // The region id picks per-channel overrides. Region 6 and any unlisted id get Facebook and
        // Twitter, both with thumbnails. Region 1 gets WEIXIN and WEIXIN_MONMENT, sharing one
        // object with no thumbnail. Region 2 gets both of those plus Facebook with a thumbnail and
        // Twitter without one.
        int regionId = UserRegionId.getInstance().getRegionId();

        if (6 == regionId) {
            ShareParamWebPage facebookParam = new ShareParamWebPage(currentMessage, title, url);
            facebookParam.setThumbImage(new ShareImage(R.drawable.icon_share));
            shareMultiParam.putChannelParam(ShareChannel.FACEBOOK, facebookParam);

            ShareParamWebPage twitterParam = new ShareParamWebPage(currentMessage, title, url);
            twitterParam.setThumbImage(new ShareImage(R.drawable.icon_share));
            shareMultiParam.putChannelParam(ShareChannel.TWITTER, twitterParam);
        } else if (1 == regionId) {
            ShareParamWebPage weixinShareParam = new ShareParamWebPage(currentMessage, title, url);
            shareMultiParam.putChannelParam(ShareChannel.WEIXIN, weixinShareParam);
            shareMultiParam.putChannelParam(ShareChannel.WEIXIN_MONMENT, weixinShareParam);
        } else if (2 == regionId) {
            ShareParamWebPage weixinShareParam = new ShareParamWebPage(currentMessage, title, url);
            shareMultiParam.putChannelParam(ShareChannel.WEIXIN, weixinShareParam);
            shareMultiParam.putChannelParam(ShareChannel.WEIXIN_MONMENT, weixinShareParam);

            ShareParamWebPage facebookParam = new ShareParamWebPage(currentMessage, title, url);
            facebookParam.setThumbImage(new ShareImage(R.drawable.icon_share));
            shareMultiParam.putChannelParam(ShareChannel.FACEBOOK, facebookParam);

            ShareParamWebPage twitterParam = new ShareParamWebPage(currentMessage, title, url);
            shareMultiParam.putChannelParam(ShareChannel.TWITTER, twitterParam);
        } else {
            ShareParamWebPage facebookParam = new ShareParamWebPage(currentMessage, title, url);
            facebookParam.setThumbImage(new ShareImage(R.drawable.icon_share));
            shareMultiParam.putChannelParam(ShareChannel.FACEBOOK, facebookParam);

            ShareParamWebPage twitterParam = new ShareParamWebPage(currentMessage, title, url);
            twitterParam.setThumbImage(new ShareImage(R.drawable.icon_share));
            shareMultiParam.putChannelParam(ShareChannel.TWITTER, twitterParam);
        }

        // 显示分享
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareMultiParam);
        // Uses the fragment manager passed in, so unlike the other share helpers, it does not
        // depend on the web view's context type.
        shareDialog.show(supportFragmentManager, "shareDialogFragment");
    }

    /**
     * 从WebView中打开 Talvidor 内页
     */
    public static void openTalvidorUri(Context context, URI talvidorUri) {
        // A URI without the talvidor scheme and host gives null and nothing happens. Errors from
        // the jump are printed and swallowed, so the caller always returns normally.
        String action = extractTalvidorPath(talvidorUri);
        if (action != null) {
            try {
                JumpRouter.jumpWithFlags(context, action, Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Webull URI中提取路径
     *
     * @param webUri Talvidor URI
     * @return 路径, 如果不是Webull URI则返回null
     */
    public static String extractTalvidorPath(URI webUri) {
        if ("talvidor".equals(webUri.getScheme()) && "talvidor".equals(webUri.getHost())) {
            return webUri.toString().substring(20, webUri.toString().length());
        }
        return null;
    }

    /**
     * Reports the event twice. The first report goes through reportEventToFirebase with the page's
     * JSON params as a Bundle. The second goes through reportEventWithMap with only the user name
     * and region name, not the page params. A region id with no match gives an empty region name.
     * Any exception is printed and dropped.
     */
    public static void logStatisticsEvent(String method, String paramsStr) {
        try {
            StatisticsManager.reportEventToFirebase(method, WebViewActionHandler.bundleFromJson(paramsStr));
            Map<String, String> eventProps = new HashMap<>();
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService != null) {
                eventProps.put("WBParameterUserId", loginService.getUsername());
            }
            Region2 region2 = RegionRepository.getInstance(BaseApplication.instance).getRegionById(UserRegionId.getInstance().getRegionId() + "");
            eventProps.put("WBParameterRegion", region2 != null ? region2.name : "");
            StatisticsManager.reportEventWithMap(method, eventProps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断广播出来的跳转链接是否支持跳转
     *
     * @return url能否跳转
     */
    public static boolean handleJumpUrl(String url) {
        // Unwraps a link in two levels. The outer link must parse to the target.common.webview
        // target with a key_url parameter. That url is parsed again. If it carries an "action"
        // parameter, that is the link to open, and "parms" becomes the extra. Otherwise a key_url
        // starting with "talvidor" is opened itself. True is returned after either call, whatever
        // openLinkInView reports.
        try {
            JumpAction action = JumpRouter.parse("t", url);
            if (action != null && "target.common.webview".equals(action.getTarget())) {
                String regularUrl = (String) action.getParams().get("key_url");
                if (regularUrl != null) {
                    JumpAction action1 = JumpRouter.parse("t", regularUrl);
                    String talvidorUrl = (String) action1.getParams().get("action");
                    if (talvidorUrl != null) {
                        String extra = (String) action1.getParams().get("parms");
                        openLinkInView(BaseApplication.instance.getTopActivity(), null, extra, talvidorUrl);
                        return true;
                    } else if (regularUrl.startsWith("talvidor")) {
                        try {
                            openLinkInView(BaseApplication.instance.getTopActivity(), null, "", regularUrl);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a JSON representation into an android Bundle
     * Expects all VALUES in the JSON be either Double, Boolean, String, or Integer
     *
     * @param jsonString JSON representation of Bundle
     * @return Android Bundle reprentation of JSON
     */
    private static Bundle bundleFromJson(String jsonString) {
        // Empty input gives an empty Bundle.
        if (TextUtils.isEmpty(jsonString)) {
            return new Bundle();
        }

        Bundle b = new Bundle();
        try {
            org.json.JSONObject json = new org.json.JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // org.json gives Integer for whole numbers that fit in an int, Long for larger
                // ones, and Double for decimals. So
                // {"a":"x","n":3,"p":2.5,"ok":true,"big":9999999999,"o":{}} yields four entries,
                // and "big" and "o" are only logged. Arrays and JSON null are skipped the same
                // way. A parse failure discards everything and returns an empty Bundle.
                Object obj = json.get(key);
                if (obj instanceof String) {
                    b.putString(key, (String) obj);
                } else if (obj instanceof Integer) {
                    b.putInt(key, (Integer) obj);
                } else if (obj instanceof Double) {
                    b.putDouble(key, (Double) obj);
                } else if (obj instanceof Boolean) {
                    b.putBoolean(key, (Boolean) obj);
                } else {
                    Logger.warn("bundleFromJson", "Value for key " + key + " not one of [String, Integer, Double]");
                }
            }
            return b;
        } catch (JSONException e) {
            Logger.error("bundleFromJson", "Failed to parse JSON, returning empty Bundle.", e);
            return new Bundle();
        }
    }

    /**
     * On API 30 and above the save job starts at once. Below that, it starts only after the
     * WRITE_EXTERNAL_STORAGE permission is granted. The job runs through TaskExecutor.execute. If
     * saveImageToGallery returns a local path, the page gets code 200 with that path. Otherwise it
     * gets code 500.
     */
    private static void saveImageToAlbum(Context context, String webMsg, String url, WebViewCallback webViewCallback) {
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override
            public void granted() {
                TaskExecutor.execute(new AsyncJob() {
                    @Override
                    public void job() {
                        String localUrl = BitmapUtils.saveImageToGallery(context, url);
                        if (!CollectionUtils.isEmpty(localUrl)) {
                            sendJsCallback(webMsg, 200, localUrl, null, webViewCallback);
                        } else {
                            sendJsCallback(webMsg, 500, "", null, webViewCallback);
                        }
                    }
                });
            }
        };

        if (Build.VERSION.SDK_INT >= 30) {
            callback.granted();
        } else {
            PermissionUtils.requestPermission(ContextUtils.getActivity(context), "android.permission.WRITE_EXTERNAL_STORAGE", callback);
        }
    }

    private static void sendJsCallback(String webMsg, int code, String msg, Object data, WebViewCallback webViewCallback) {
        // Nothing is sent without a WebViewCallback or a function name. The map always holds
        // "code", so the parenthesised form is always used. An empty msg is left out, giving for
        // example "javascript:cb({"code":500})".
        if (webViewCallback != null && !CollectionUtils.isEmpty(webMsg)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            if (!CollectionUtils.isEmpty(msg)) {
                map.put("msg", msg);
            }
            if (data != null) {
                map.put("data", data);
            }
            String canJumpTrade = "javascript:" + webMsg;
            if (!CollectionUtils.isEmptyMap(map)) {
                canJumpTrade += "(" + JsonUtils.toJson(map) + ")";
            } else {
                canJumpTrade += "()";
            }

            String finalCanJumpTrade = canJumpTrade;
            // loadUrl is handed to TaskExecutor.post instead of being called from the background
            // job, and any exception it throws is printed and dropped.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webViewCallback.loadUrl(finalCanJumpTrade);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static boolean isTalvidorUrl(String url) {
        if (url != null) {
            // A plain prefix test on the text, unlike isAppLinkUrl, which parses the scheme. Any
            // url that passes the trusted-host check also counts. A null url gives false.
            if (url.startsWith("talvidor") || WebViewTrustManager.getInstance().isTrustedHost(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a link handed to the app from outside is one of its own: its talvidor:// scheme, or
     * a web page on one of its trusted hosts.
     */
    public static boolean isAppLinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.getScheme returns the scheme exactly as written, so these comparisons are
        // case-sensitive.
        String scheme = Uri.parse(url).getScheme();
        if ("talvidor".equals(scheme)) {
            return true;
        }
        return ("http".equals(scheme) || "https".equals(scheme)) && WebViewTrustManager.getInstance().isTrustedHost(url);
    }

    /**
     * Values that dispatchJsAction compares against the incoming type string, ignoring case.
     */
    public enum ActionSource {
        COMMON("common"),
        SUBSCRIPTION("subscription"),
        H5("h5");

        private final String mType;

        ActionSource(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
