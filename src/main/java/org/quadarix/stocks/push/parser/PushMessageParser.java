/*
 * Turns push message JSON into reporting and in-app navigation. actionForFmData parses a tapped
 * push, reports the click, then routes it: a non-empty messageProtocolUri goes through
 * handleProtocolUri, which hands it to RouteRegistry or to handleLegacyProtocolUri depending on an
 * A/B flag, while messages without one are routed by the type and action codes of the MessageType
 * and ActionType enums. dispatchMessage and showMessageDialog instead try to show a popup through
 * openMessageDialog, only while the app is in the foreground. Most navigation steps take the
 * fromActivity flag: true jumps to a URL wrapped by wrapJumpUrl, false jumps to the raw URL with
 * flags 268435456.
 */
package org.quadarix.stocks.push.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.bean.MessageEvent;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import org.quadarix.stocks.push.model.H5Payload;
import org.quadarix.stocks.push.model.PushMessage;
import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.HashMap;

public class PushMessageParser {
    /**
     * Called with fromActivity false by PushBroadcastReceiver. Order matters: the click is
     * reported before any routing, and routing checks messageProtocolUri first, then type, then
     * action, so a message with a non-empty URI is routed by that URI whatever its type. Any
     * exception from parsing onward lands in the catch at the end, so a failed step stops all
     * later navigation.
     */
    public static void actionForFmData(Context context, String pushJson, boolean fromActivity) {
        try {
            Logger2.debug("PushMessageParser", "PushMessageParser actionForFmData Data:" + pushJson);
            PushMessage kPushMessage = JsonUtils.fromJson(pushJson, PushMessage.class);
            // Reported with the message's own type, title, id and batch, so even messages that
            // match no branch below are counted as clicked.
            MessageRedPointManager.reportMessageClick(kPushMessage.type, kPushMessage.messageTitle, kPushMessage.messageId, kPushMessage.batchId, 3);
            TalvidorReportManager.reportRouteClick(kPushMessage.getSourceInfo());
            // US and HK IPO pushes also set the page name used for the page-view report; for
            // example type 21 gives IPOPush_21.
            if (kPushMessage.type == MessageType.TRADE_US_IPO.getMessageType() || kPushMessage.type == MessageType.TRADE_HK_IPO.getMessageType()) {
                SuperBaseActivity.lastPageName = "IPOPush_" + kPushMessage.type;
                TalvidorReportManager.reportPageView("IPOPush_OPEN_PAGE", SuperBaseActivity.lastPageName, null);
            }
            if (!TextUtils.isEmpty(kPushMessage.messageProtocolUri)) {
                // Source info is parsed again and serialized to JSON here, because
                // RouteRegistry.navigate takes it as a string.
                handleProtocolUri(context, kPushMessage, fromActivity, JsonUtils.toJson(kPushMessage.getSourceInfo()));
            } else if (kPushMessage.type == MessageType.TRADE_ORDER.getMessageType()) {
                if (kPushMessage.action == ActionType.ACTION_OPEN_HTML5_PAGE.getActionType()) {
                    // data must be a JSON object carrying url; a null data field throws here and
                    // ends handling in the catch.
                    H5Payload kH5Payload = JsonUtils.fromJson(kPushMessage.data.toString(), H5Payload.class);
                    if (fromActivity) {
                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getWebViewUrl(kH5Payload.url, ""), false));
                    } else {
                        JumpRouter.jumpWithFlags(context, ActionCollection.getWebViewUrl(kH5Payload.url, ""), 268435456);
                    }
                } else if (kPushMessage.action == ActionType.ACTION_OPEN_NATIVE_PAGE.getActionType()) {
                    // Native-page pushes ignore fromActivity, and openNativePage acts only on the
                    // trade entrance URL.
                    openNativePage(context, JsonUtils.fromJson(kPushMessage.data.toString(), H5Payload.class).url);
                }
            } else if (kPushMessage.type != MessageType.SYSTEM.getMessageType()) {
                // Non-SYSTEM types other than TRADE_ORDER navigate only when they are STOCK_ALERT;
                // for example an IPO push (type 21) without a URI is reported but opens nothing.
                if (kPushMessage.type == MessageType.STOCK_ALERT.getMessageType()) {
                    if (fromActivity) {
                        // The alert page is keyed by messageId turned into a string, so id 42
                        // becomes "42".
                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getStockAlertUrl(kPushMessage.messageId + ""), false));
                    } else {
                        JumpRouter.jumpWithFlags(context, ActionCollection.getStockAlertUrl(kPushMessage.messageId + ""), 268435456);
                    }
                }
            } else if (kPushMessage.messageProtocolUri == null || Uri.parse(kPushMessage.messageProtocolUri) != null) {
                // SYSTEM messages (type 1) arrive here with an empty or null URI, so the detail
                // URL below is built from the string "1".
                if (kPushMessage.action == ActionType.ACTION_OPEN_MESSAGE_DETAIL.getActionType()) {
                    if (fromActivity) {
                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), false));
                    } else {
                        JumpRouter.jumpWithFlags(context, ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), 268435456);
                    }
                } else if (kPushMessage.action == ActionType.ACTION_OPEN_HTML5_PAGE.getActionType()) {
                    // Same web view handling as the TRADE_ORDER branch; SYSTEM actions other than
                    // these two open nothing.
                    H5Payload kH5Payload2 = JsonUtils.fromJson(kPushMessage.data.toString(), H5Payload.class);
                    if (fromActivity) {
                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getWebViewUrl(kH5Payload2.url, ""), false));
                    } else {
                        JumpRouter.jumpWithFlags(context, ActionCollection.getWebViewUrl(kH5Payload2.url, ""), 268435456);
                    }
                }
            }
        } catch (Exception e1) {
            Logger2.error("PushMessageParser", e1);
            // An A/B switch decides whether the error also goes to the application's exception
            // handler; it is logged in both cases.
            if (!ABTestManager.getInstance().isFcmUploadErrorIgnored()) {
                BaseApplication.instance.handleException(e1);
            }
        }
    }

    /**
     * Takes a message that is already parsed; nothing happens while the app is in the background,
     * and openMessageDialog applies the remaining checks.
     */
    public static void dispatchMessage(Context context, PushMessage kPushMessage) {
        try {
            if (ForegroundManager.getInstance().isForeground()) {
                openMessageDialog(context, kPushMessage);
            }
        } catch (Exception e1) {
            Logger2.error("PushMessageParser", e1);
            if (!ABTestManager.getInstance().isFcmUploadErrorIgnored()) {
                BaseApplication.instance.handleException(e1);
            }
        }
    }

    public static void showMessageDialog(Context context, String pushJson) {
        try {
            if (ForegroundManager.getInstance().isForeground()) {
                // Parses with the Gson instance from JsonUtils directly; parse errors and popup
                // header errors go through the same logging path as in dispatchMessage.
                openMessageDialog(context, JsonUtils.getGson().fromJson(pushJson, PushMessage.class));
            }
        } catch (Exception e1) {
            Logger2.error("PushMessageParser", e1);
            if (!ABTestManager.getInstance().isFcmUploadErrorIgnored()) {
                BaseApplication.instance.handleException(e1);
            }
        }
    }

    /**
     * Shows nothing unless every check passes in order: a non-null message, a registered
     * PreferenceService whose isOpened is true, non-null messageHeaders, popstatus equal to "1",
     * and a popvalidtime that has not passed. Exceptions, such as a non-numeric popvalidtime,
     * propagate to the caller's catch.
     */
    private static void openMessageDialog(Context context, PushMessage kPushMessage) {
        if (kPushMessage != null) {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            boolean isNotificationEnable = preferenceService != null && preferenceService.isOpened();
            Logger2.debug("PushMessageParser", "openMessageDialog isNotificationEnable ===> " + isNotificationEnable);
            if (isNotificationEnable) {
                Logger2.debug("PushMessageParser", "openMessageDialog messageHeaders ===> " + kPushMessage.messageHeaders);
                if (kPushMessage.messageHeaders != null) {
                    String popStatus = kPushMessage.messageHeaders.get("popstatus");
                    String popValidTime = kPushMessage.messageHeaders.get("popvalidtime");
                    // A missing or empty popvalidtime is treated as "0", the value that never
                    // expires.
                    if (popValidTime == null || TextUtils.isEmpty(popValidTime)) {
                        popValidTime = "0";
                    }
                    // "0" means the popup never expires
                    boolean isPopupValid = "0".equals(popValidTime) || System.currentTimeMillis() - Long.parseLong(popValidTime) <= 0;
                    // Other popvalidtime values are read as a deadline in epoch milliseconds: a
                    // value of now plus 60000 keeps the popup valid for one more minute, while a
                    // value already passed blocks it.
                    if ("1".equals(popStatus) && isPopupValid) {
                        // Trade order and stock alert popups are posted on the EventBus as a
                        // MessageEvent carrying the message JSON instead of opening a page.
                        if (MessageType.TRADE_ORDER.mType == kPushMessage.type || MessageType.STOCK_ALERT.mType == kPushMessage.type) {
                            EventBus.getDefault().post(new MessageEvent(JsonUtils.toJson(kPushMessage)));
                        } else {
                            // All other types open the message dialog route with the whole message
                            // serialized again as JSON.
                            JumpRouter.jumpWithFlags(context, ActionCollection.getMessageDialogUrl(JsonUtils.toJson(kPushMessage)), 268435456);
                        }
                    }
                }
            }
        }
    }

    /**
     * Codes compared with PushMessage.type. They do not follow declaration order (21, 25, then 6),
     * so compare through getMessageType or mType, never ordinal.
     */
    public enum MessageType {
        NONE(-1),              // 未知类型
        SYSTEM(1),             // 系统消息
        STOCK_ALERT(2),        // 异动提醒
        PORTFOLIO(3),          // 账户相关
        MARKET(4),             // 行情
        TRADE_US_IPO(21),        // 美股IPO推荐
        TRADE_HK_IPO(25),        // 港股IPO推荐
        TRADE_ORDER(6);        // 交易相关

        private final int mType;

        MessageType(int value) {
            mType = value;
        }

        public int getMessageType() {
            return mType;
        }
    }

    /**
     * Codes compared with PushMessage.action in actionForFmData.
     */
    public enum ActionType {
        NONE(-1),                      // 无动作
        ACTION_OPEN_HTML5_PAGE(1),     // 打开Html5页面
        ACTION_OPEN_STOCK_DETAIL(2),   // 打开股票详情
        ACTION_OPEN_MESSAGE_DETAIL(3),   // 打开消息详情页
        ACTION_OPEN_TRADE_ORDER(4),    // 打开订单详情
        ACTION_OPEN_NATIVE_PAGE(5);    // 打开原生界面

        private final int mType;

        ActionType(int value) {
            mType = value;
        }

        public int getActionType() {
            return mType;
        }
    }


    /**
     * Only URLs starting with the trade entrance prefix do anything, opening the trade home with
     * an empty string and a null map; any other, empty or null URL is ignored, and the jump never
     * adds flags.
     */
    private static void openNativePage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("talvidor://talvidor/tradeEntrance")) {
                JumpRouter.jump(context, ActionCollection.tradeHomeUrl("", (HashMap) null));
            }
        }
    }

    /**
     * When a TradeService exists and checkAccountPermission returns true for the URI, this method
     * opens nothing itself. Otherwise the webview-windows A/B flag chooses between the routing
     * below and handleLegacyProtocolUri. Exceptions are only printed, so they never reach the
     * catch in actionForFmData or the application handler.
     */
    private static void handleProtocolUri(Context context, PushMessage kPushMessage, boolean fromActivity, String sourceInfoJson) {
        try {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService == null || !tradeService.checkAccountPermission(context, kPushMessage.messageProtocolUri)) {
                if (ABTestManager.getInstance().isWebviewWindowsEnabled()) {
                    // A URI containing /systemDetail anywhere opens the message detail for the
                    // message type instead of going through RouteRegistry.
                    if (kPushMessage.messageProtocolUri != null && kPushMessage.messageProtocolUri.contains("/systemDetail")) {
                        if (fromActivity) {
                            JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), false));
                        } else {
                            JumpRouter.jumpWithFlags(context, ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), 268435456);
                        }
                    } else {
                        // Every other URI goes to RouteRegistry with the title, type and
                        // serialized source info.
                        RouteRegistry.navigate(context, kPushMessage.messageProtocolUri, kPushMessage.title, kPushMessage.type, sourceInfoJson, fromActivity);
                    }
                } else {
                    // The legacy path repeats the permission check itself before parsing.
                    handleLegacyProtocolUri(context, kPushMessage, fromActivity);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens the page for messageProtocolUri: http(s) links open in a web view,
     * talvidor://talvidor/&lt;path&gt; links open the matching native page.
     */
    private static void handleLegacyProtocolUri(Context context, PushMessage kPushMessage, boolean fromActivity) {
        Uri parse;
        try {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService == null || !tradeService.checkAccountPermission(context, kPushMessage.messageProtocolUri)) {
                // java.net.URI supplies scheme, host and path and throws on a malformed URI, which
                // ends in the catch below with nothing opened; the Android Uri parse is kept for
                // reading query parameters.
                URI uri = new URI(kPushMessage.messageProtocolUri);
                parse = Uri.parse(kPushMessage.messageProtocolUri);
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    // Type 9 opens a full-screen web page instead of the usual web view; other
                    // http(s) messages get the web view with an empty title.
                    if (kPushMessage.type == 9) {
                        if (!TextUtils.isEmpty(kPushMessage.messageProtocolUri)) {
                            if (fromActivity) {
                                JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getFullScreenWebUrl(kPushMessage.messageProtocolUri), false));
                            } else {
                                JumpRouter.jumpWithFlags(context, ActionCollection.getFullScreenWebUrl(kPushMessage.messageProtocolUri), 268435456);
                            }
                        }
                    } else if (fromActivity) {
                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getWebViewUrl(kPushMessage.messageProtocolUri, ""), false));
                    } else {
                        JumpRouter.jumpWithFlags(context, ActionCollection.getWebViewUrl(kPushMessage.messageProtocolUri, ""), 268435456);
                    }
                } else if ("talvidor".equals(uri.getScheme()) && "talvidor".equals(uri.getHost())) {
                    // Only the talvidor scheme with host talvidor reaches this switch; a URI with
                    // any other scheme or host opens nothing. Every case returns, so the fallback
                    // call after the switch runs only for paths no case lists; for example a path
                    // of /ticker takes the ticker case.
                    switch (uri.getPath()) {
                        case "/web":
                            // When the link is not a feedback link, loadUrl is opened full screen
                            // for type 9, or in the web view titled with messageTitle otherwise;
                            // an empty loadUrl opens nothing.
                            String queryParameter = parse.getQueryParameter("loadUrl");
                            if ("feedback".equals(parse.getQueryParameter("type"))) {
                                // Feedback links open the feedback detail for suggestionId, which
                                // must be a decimal long; a non-numeric id throws and ends in the
                                // outer catch, and a missing one opens nothing.
                                String queryParameter2 = parse.getQueryParameter("suggestionId");
                                if (!TextUtils.isEmpty(queryParameter2)) {
                                    if (fromActivity) {
                                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getFeedbackDetailUrl(Long.valueOf(queryParameter2).longValue()), false));
                                    } else {
                                        JumpRouter.jumpWithFlags(context, ActionCollection.getFeedbackDetailUrl(Long.valueOf(queryParameter2).longValue()), 268435456);
                                    }
                                }
                            } else if (kPushMessage.type == 9) {
                                if (!TextUtils.isEmpty(queryParameter)) {
                                    if (fromActivity) {
                                        JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getFullScreenWebUrl(queryParameter), false));
                                    } else {
                                        JumpRouter.jumpWithFlags(context, ActionCollection.getFullScreenWebUrl(queryParameter), 268435456);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(queryParameter)) {
                                if (fromActivity) {
                                    JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getWebViewUrl(queryParameter, kPushMessage.messageTitle), false));
                                } else {
                                    JumpRouter.jumpWithFlags(context, ActionCollection.getWebViewUrl(queryParameter, kPushMessage.messageTitle), 268435456);
                                }
                            }
                            return;
                        case "/ticker":
                            // tickerId and mRegionId must parse as integers; if either is missing
                            // or invalid, parsing throws and this case returns without opening
                            // anything.
                            try {
                                TickerInfo kTickerData = new TickerInfo();
                                kTickerData.tickerId = Integer.parseInt(parse.getQueryParameter("tickerId"));
                                kTickerData.symbol = parse.getQueryParameter("symbol");
                                kTickerData.exchangeCode = parse.getQueryParameter("exchangeCode");
                                kTickerData.name = parse.getQueryParameter("name");
                                kTickerData.disSymbol = parse.getQueryParameter("disSymbol");
                                kTickerData.disExchangeCode = parse.getQueryParameter("disExchangeCode");
                                kTickerData.regionId = Integer.parseInt(parse.getQueryParameter("mRegionId"));
                                if (fromActivity) {
                                    JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getTickerDetailUrl(new TickerData(kTickerData)), false));
                                } else {
                                    JumpRouter.jumpWithFlags(context, ActionCollection.getTickerDetailUrl(new TickerData(kTickerData)), 268435456);
                                }
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        case "/systemDetail":
                            if (fromActivity) {
                                JumpRouter.jump(context, ActionCollection.wrapJumpUrl(ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), false));
                            } else {
                                JumpRouter.jumpWithFlags(context, ActionCollection.getMessageDetailUrl(String.valueOf(kPushMessage.type)), 268435456);
                            }
                            return;
                        case "/withdraw":
                            // Withdraw needs a TradeService; without one this path returns
                            // silently.
                            if (tradeService != null) {
                                tradeService.openWithdraw(context, parse.getQueryParameter("brokerId"));
                                return;
                            }
                            return;
                        case "/myWallet":
                        case "/post":
                        case "/buyingIpo":
                        case "/tradeToBroker":
                        case "/tradeEntrance":
                            // These paths are converted with convertTalvidorUrl and always jump
                            // with flags 268435456; fromActivity only decides whether the URL is
                            // wrapped first.
                            if (fromActivity) {
                                JumpRouter.jumpWithFlags(context, ActionCollection.wrapJumpUrl(TalvidorJumpParseUtil.convertTalvidorUrl(kPushMessage.messageProtocolUri, ""), false), 268435456);
                                return;
                            }
                            JumpRouter.jumpWithFlags(context, TalvidorJumpParseUtil.convertTalvidorUrl(kPushMessage.messageProtocolUri, ""), 268435456);
                            return;
                        case "/listExerciseResult":
                            // secAccountId is converted with NumberUtils.toLong; the time range
                            // and time zone pass through as raw strings.
                            tradeService.openExerciseResult(context, NumberUtils.toLong(parse.getQueryParameter("secAccountId")), parse.getQueryParameter("startTime"), parse.getQueryParameter("endTime"), parse.getQueryParameter("timeZone"));
                            return;
                        case "/tradeOrderDetail":
                            // brokerId is converted to an int, while orderId and tradeAssetType
                            // stay strings.
                            tradeService.openOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter("brokerId")), parse.getQueryParameter("orderId"), parse.getQueryParameter("tradeAssetType"));
                            return;
                        case "/tradeComboOrderDetail":
                            // Combo orders are keyed by comboId rather than orderId.
                            tradeService.openComboOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter("brokerId")), parse.getQueryParameter("comboId"));
                            return;
                        case "/tradeOptionOrderDetail":
                            tradeService.openOptionOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter("brokerId")), parse.getQueryParameter("orderId"));
                            return;
                        case "/tradePasswordChange":
                            if (tradeService != null) {
                                tradeService.openTradePasswordChange(context);
                                return;
                            }
                            return;
                        case "/orderPosition":
                            if (tradeService != null) {
                                // secAccountId becomes a long, while comboTickerType passes
                                // through as a string.
                                tradeService.openOrderPosition(context, NumberUtils.toLong(parse.getQueryParameter("secAccountId")), parse.getQueryParameter("comboTickerType"));
                                return;
                            }
                            return;
                        case "/tradeNotice":
                            // Trade notices always use a wrapped URL with a plain jump, whatever
                            // fromActivity is.
                            JumpRouter.jump(context, ActionCollection.wrapJumpUrl(TalvidorJumpParseUtil.convertTalvidorUrl(kPushMessage.messageProtocolUri, ""), false));
                            return;
                        case "/deposit":
                        case "/depositNew":
                            // Both deposit paths open the same deposit screen, passing brokerId as
                            // a string and null as the third argument.
                            tradeService.openDeposit(context, parse.getQueryParameter("brokerId"), null);
                            return;
                        case "/fundList":
                            if (tradeService != null) {
                                tradeService.openFundList(context, NumberUtils.toInt(parse.getQueryParameter("brokerId")));
                                return;
                            }
                            return;
                        case "/depositHistory":
                            if (tradeService != null) {
                                tradeService.openDepositHistory(context, NumberUtils.toInt(parse.getQueryParameter("brokerId")));
                                return;
                            }
                            return;
                        case "/linkAchPlaid":
                            if (tradeService != null) {
                                // The Plaid and Micro cases differ only in the method label passed
                                // to linkAchAccount.
                                tradeService.linkAchAccount(context, parse.getQueryParameter("brokerId"), "Plaid", parse.getQueryParameter("direction"));
                                return;
                            }
                            return;
                        case "/linkAchMicro":
                            if (tradeService != null) {
                                tradeService.linkAchAccount(context, parse.getQueryParameter("brokerId"), "Micro", parse.getQueryParameter("direction"));
                                return;
                            }
                            return;
                        case "/achBankList":
                            if (tradeService != null) {
                                tradeService.openAchBankList(context, parse.getQueryParameter("brokerId"), parse.getQueryParameter("type"));
                                return;
                            }
                            return;
                        case "/purchaseGroupList":
                            if (fromActivity) {
                                // Opens the fixed subscription.products route; no query parameters
                                // are read.
                                JumpRouter.jump(context, ActionCollection.wrapJumpUrl("subscription.products", false));
                                return;
                            } else {
                                JumpRouter.jumpWithFlags(context, "subscription.products", 268435456);
                                return;
                            }
                    }
                    // Fallback for talvidor paths that no case lists.
                    WebViewActionHandler.openTalvidorUri(context, uri);
                }
            }
        } catch (Exception e1) {
            // Failures are printed only, never sent to the application handler.
            e1.printStackTrace();
        }
    }
}
