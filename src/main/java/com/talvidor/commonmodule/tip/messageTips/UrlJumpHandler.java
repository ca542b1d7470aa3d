package com.talvidor.commonmodule.tip.messageTips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.codec.QueryKt;

import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UrlJumpHandler {
    /**
     * Any exception from either navigation path is printed and dropped. channelId reaches only the
     * RouteRegistry path.
     */
    public static void openUrl(Context context, String url, String title, int urlCategory,
                               boolean isLogin, String channelId) {
        try {
            if (ABTestManager.getInstance().isJumpModifyEnabled()) {
                RouteRegistry.navigate(context, url, title, urlCategory, channelId, isLogin);
            } else {
                openUrlByType(context, url, title, urlCategory, isLogin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isLogin is true, most branches call JumpRouter.jump with the route passed through
     * wrapUrl(..., false). When it is false, they call jumpWithFlags with FLAG_ACTIVITY_NEW_TASK,
     * which lets an activity start from a context that is not an activity.
     */
    public static void openUrlByType(Context context, String url, String title, int urlCategory, boolean isLogin) {
        try {
            // Looked up once for every path. The cases that check it for null skip their call when
            // no TradeService is registered.
            TradeService serviceRsponse = ServiceRegistry.getInstance().getService(TradeService.class);
            // A malformed URL makes the URI constructor throw URISyntaxException, which the outer
            // catch prints, so nothing opens. Uri.parse is kept alongside because it offers
            // getQueryParameter, which java.net.URI lacks.
            URI uri = new URI(url);
            Uri parse = Uri.parse(url);
            // The comparison is case-sensitive, so a URL starting "HTTPS:" matches neither branch.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                // Category 9 opens the link as a news detail page. Other categories open a generic
                // web page with an empty title; the title argument is not used for plain http
                // links.
                if (urlCategory == 9) {
                    if (!TextUtils.isEmpty(url)) {
                        if (isLogin) {
                            JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.newsDetailUrlByUrl(url),
                                    false));
                            return;
                        }
                        JumpRouter.jumpWithFlags(context, ActionCollection.newsDetailUrlByUrl(url), Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return;
                }
                if (isLogin) {
                    JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.webUrl(url, ""), false));
                    return;
                }
                JumpRouter.jumpWithFlags(context, ActionCollection.webUrl(url, ""), Intent.FLAG_ACTIVITY_NEW_TASK);
                return;
            }
            if (!"talvidor".equals(uri.getScheme())) {
                return;
            }
            if (!"talvidor".equals(uri.getHost())) {
                return;
            }
            switch (uri.getPath()) {
                case "/web": {
                    // The target page comes from the loadUrl query parameter, not from the
                    // talvidor URL itself.
                    String url1 = parse.getQueryParameter("loadUrl");
                    String type = parse.getQueryParameter("type");
                    // Feedback links open by suggestionId. A non-numeric id makes Long.valueOf
                    // throw NumberFormatException, which the outer catch prints, so nothing opens.
                    if ("feedback".equals(type)) {
                        String feedString = parse.getQueryParameter("suggestionId");
                        if (!TextUtils.isEmpty(feedString)) {
                            if (isLogin) {
                                JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.feedbackDetailUrl(Long.valueOf(feedString)), false));
                                return;
                            }
                            JumpRouter.jumpWithFlags(context, ActionCollection.feedbackDetailUrl(Long.valueOf(feedString)), Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        return;
                    }
                    // As with http links, category 9 opens a news detail page. Otherwise a web
                    // page opens with the given title. An empty or missing loadUrl opens nothing.
                    if (urlCategory == 9) {
                        if (!TextUtils.isEmpty(url1)) {
                            if (isLogin) {
                                JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.newsDetailUrlByUrl(url1), false));
                                return;
                            }
                            JumpRouter.jumpWithFlags(context, ActionCollection.newsDetailUrlByUrl(url1), Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(url1)) {
                        if (isLogin) {
                            JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.webUrl(url1, title), false));
                            return;
                        }
                        JumpRouter.jumpWithFlags(context, ActionCollection.webUrl(url1, title), Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    return;
                }
                case "/tradeEntrance":
                case "/tradeToBroker": {
                    if (isLogin) {
                        // The whole talvidor URL is converted by TalvidorJumpParseUtil instead of
                        // being read parameter by parameter.
                        JumpRouter.jump(context, ActionCollection.wrapUrl(TalvidorJumpParseUtil.convertTalvidorUrl(url, ""), false));
                        return;
                    }
                    JumpRouter.jumpWithFlags(context, TalvidorJumpParseUtil.convertTalvidorUrl(url, ""), Intent.FLAG_ACTIVITY_NEW_TASK);
                    return;
                }
                case "/deposit":
                case "/depositNew": {
                    // Both deposit paths show the symbol hint for the brokerId query parameter.
                    serviceRsponse.showSymbolHint(context, parse.getQueryParameter("brokerId"));
                    return;
                }
                case "/linkAchPlaid": {
                    if (serviceRsponse != null) {
                        // The Plaid and Micro cases differ only in the form name passed on;
                        // brokerId and direction come straight from the query.
                        serviceRsponse.showSymbolHintWithForm(context, parse.getQueryParameter("brokerId"),
                                "Plaid", parse.getQueryParameter("direction"));
                    }
                    return;
                }
                case "/linkAchMicro": {
                    if (serviceRsponse != null) {
                        serviceRsponse.showSymbolHintWithForm(context, parse.getQueryParameter("brokerId"),
                                "Micro", parse.getQueryParameter("direction"));
                    }
                    return;
                }
                case "/withdraw": {
                    if (serviceRsponse != null) {
                        serviceRsponse.openTradeHomeBySymbol(context, parse.getQueryParameter("brokerId"));
                    }
                    return;
                }
                case "/tradePasswordChange": {
                    if (serviceRsponse != null) {
                        serviceRsponse.promptTradeLogin(context);
                    }
                    return;
                }
                case "/systemDetail": {
                    // The time parameter is accepted in two forms. A value containing "T" is
                    // parsed as ISO. Any other value is parsed as "yyyy-MM-dd HH:mm:ss" and passed
                    // to DateUtils2.convertTimeZone from GMT to the default zone. Either result is
                    // formatted back with that pattern. A missing time leaves date null, so
                    // contains throws and the outer catch ends with no navigation.
                    String date = parse.getQueryParameter("time");
                    DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date realDate = null;
                    if (date.contains("T")) {
                        realDate = DateUtils2.getIsoFormat().parse(date);
                    } else {
                        Date gmtDate = gmtFormat.parse(date);
                        realDate = DateUtils2.convertTimeZone(gmtDate, TimeZone.getTimeZone("GMT"), TimeZone.getDefault());
                    }
                    String content = parse.getQueryParameter("content");
                    if (isLogin) {
                        JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.systemMessageUrl(title,
                                gmtFormat.format(realDate), content), false));
                        return;
                    }
                    JumpRouter.jumpWithFlags(context, ActionCollection.systemMessageUrl(title,
                            gmtFormat.format(realDate), content), Intent.FLAG_ACTIVITY_NEW_TASK);
                    return;
                }
                case "/tradeComboOrderDetail": {
                    // brokerId is turned into an int by NumberUtils.toInt, while comboId is passed
                    // as the raw string.
                    serviceRsponse.openComboOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter(
                            "brokerId")), parse.getQueryParameter("comboId"));
                    return;
                }
                case "/tradeOptionOrderDetail": {
                    serviceRsponse.openOptionOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter(
                            "brokerId")), parse.getQueryParameter("orderId"));
                    return;
                }
                case "/tradeOrderDetail": {
                    // tradeAssetType is passed through as a string, and it is null when absent.
                    serviceRsponse.openOrderDetail(context, NumberUtils.toInt(parse.getQueryParameter(
                            "brokerId")), parse.getQueryParameter("orderId"),parse.getQueryParameter(
                            "tradeAssetType"));
                    return;
                }
                case "/achBankList": {
                    if (serviceRsponse != null) {
                        serviceRsponse.showSymbolHintWithSide(context, parse.getQueryParameter("brokerId"),
                                parse.getQueryParameter("type"));
                    }
                    return;
                }
                case "/listExerciseResult": {
                    if (serviceRsponse != null) {
                        // secAccountId goes through NumberUtils.toLong. The start time, end time
                        // and zone stay as the raw query strings.
                        serviceRsponse.openExerciseResult(context,NumberUtils.toLong(parse.getQueryParameter(
                                "secAccountId")),parse.getQueryParameter("startTime"), parse.getQueryParameter(
                                "endTime"),parse.getQueryParameter("timeZone"));
                    }
                    return;
                }
                case "/fundList": {
                    if (serviceRsponse != null) {
                        serviceRsponse.openFundList(context,NumberUtils.toInt(parse.getQueryParameter(
                                "brokerId")));
                    }
                    return;
                }
                case "/depositHistory": {
                    if (serviceRsponse != null) {
                        serviceRsponse.openDepositHistory(context,NumberUtils.toInt(parse.getQueryParameter(
                                "brokerId")));
                    }
                    return;
                }
                case "/myWallet":{
                    if (isLogin) {
                        JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.myWalletRoute(), false));
                        return;
                    }
                    JumpRouter.jumpWithFlags(context, ActionCollection.myWalletRoute(), Intent.FLAG_ACTIVITY_NEW_TASK);
                    return;
                }
                case "/tradeNotice":{
                    // Unlike the cases around it, this case ignores isLogin and always jumps with
                    // the wrapped route.
                    JumpRouter.jump(context, ActionCollection.wrapUrl(TalvidorJumpParseUtil.convertTalvidorUrl(url,
                            ""), false));
                    return;
                }
                case "/purchaseGroupList":{
                    if (isLogin) {
                        // A fixed route name; no query parameters are read for this path.
                        JumpRouter.jump(context, ActionCollection.wrapUrl("subscription.products", false));
                        return;
                    }
                    JumpRouter.jumpWithFlags(context, "subscription.products", Intent.FLAG_ACTIVITY_NEW_TASK);
                    return;
                }
                case "/ticker": {
                    int webRegionId = 0;
                    try {
                        // Integer.parseInt throws NumberFormatException for a missing or
                        // non-numeric type, and the catch leaves webRegionId at 0. Such a URL then
                        // takes the full TickerInfo branch below.
                        webRegionId = Integer.parseInt(parse.getQueryParameter("type"));
                    } catch (NumberFormatException e) {
                    }
                    // type 7 opens the ticker by its id alone
                    if (webRegionId == 7) {
                        String tickerId = parse.getQueryParameter("tickerId");
                        if (isLogin) {
                            JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.tickerIdUrl(tickerId, "", "",
                                    ""), false));
                            return;
                        }
                        JumpRouter.jumpWithFlags(context, ActionCollection.tickerIdUrl(tickerId, "", "",
                                ""), Intent.FLAG_ACTIVITY_NEW_TASK);
                        return;
                    }
                    // Integer.parseInt throws for a missing or non-numeric tickerId or mRegionId.
                    // The inner catch then returns without navigating, and nothing is printed.
                    try {
                        TickerInfo tickerInfo = new TickerInfo();
                        tickerInfo.tickerId = Integer.parseInt(parse.getQueryParameter("tickerId"));
                        tickerInfo.symbol = parse.getQueryParameter("symbol");
                        tickerInfo.exchangeCode = parse.getQueryParameter("exchangeCode");
                        tickerInfo.name = parse.getQueryParameter("name");
                        tickerInfo.disSymbol = parse.getQueryParameter("disSymbol");
                        tickerInfo.disExchangeCode = parse.getQueryParameter("disExchangeCode");
                        tickerInfo.regionId = Integer.parseInt(parse.getQueryParameter("mRegionId"));

                        if (isLogin) {
                            JumpRouter.jump(context, ActionCollection.wrapUrl(ActionCollection.tickerDetailUrl(new TickerData(tickerInfo)), false));
                            return;
                        }
                        JumpRouter.jumpWithFlags(context, ActionCollection.tickerDetailUrl(new TickerData(tickerInfo)), Intent.FLAG_ACTIVITY_NEW_TASK);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                default: {
                    // Any other talvidor path is handed to the generic converter.
                    handleSchemeUri(context, uri);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null conversion result opens nothing. A failed jump is printed here instead of reaching
     * the caller's catch.
     */
    private static void handleSchemeUri(Context context, URI uri) {
        String result = TalvidorJumpParseUtil.convertTalvidorUrl(uri.toString(), "");
        if (result != null){
            try {
                JumpRouter.jumpWithFlags(context, result, Intent.FLAG_ACTIVITY_NEW_TASK);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Always treats the caller as logged in, so a recognized community URL both navigates and
     * returns true.
     */
    public static boolean handleUrl(Context context, String url) {
        return UrlJumpHandler.handleCommunityRoute(context, url, true);
    }

    /**
     * Returns true when the path is recognized. For community paths with isLogin false it still
     * returns true, but without navigating. The live and group paths navigate whatever isLogin is.
     * Any exception, including a path with too few segments, is printed and returns false.
     */
    public static boolean handleCommunityRoute(Context activity, String url, boolean isLogin) {
        try {
            // Every occurrence of "zh/" is removed, not just a leading one. For example,
            // "/zh/community/post/123" becomes "/community/post/123".
            url = url.replace("zh/", "");
            URI route = new URI(url);
            String path = route.getPath();

            // With the leading slash, split puts an empty string at index 0. For example,
            // "/community/post/123" gives ["", "community", "post", "123"], so index 2 is the kind
            // and index 3 the id. "/s/" paths are indexed the same way.
            if (path.startsWith("/community") || path.startsWith("/s/")) {
                String[] pathArray = path.split("/");
                if (pathArray[2].equals("topic")) {
                    TopicDetailBean bean = new TopicDetailBean(pathArray[3], "");
                    bean.subjectType = 16;
                    if (isLogin) {
                        JumpRouter.jump(activity, ActionCollection.topicDetailUrl(bean));
                    }
                    return true;
                } else if (pathArray[2].equals("discuss") || pathArray[2].equals("column")) {
                    TopicDetailBean topicDetailBean = new TopicDetailBean(pathArray[3], "");
                    topicDetailBean.subjectType = 512;
                    if (isLogin)
                        JumpRouter.jump(activity, ActionCollection.topicDetailUrl(topicDetailBean));

                    return true;
                } else if (pathArray[2].equals("post")) {
                    if (isLogin)
                        JumpRouter.jump(activity, ActionCollection.postDetailUrl(pathArray[3]));
                    return true;
                } else if (pathArray[2].equals("home")) {
                    if (isLogin)
                        JumpRouter.jump(activity, ActionCollection.communityHomeUrl());
                    return true;
                } else if (pathArray[2].equals("question")) {
                    // Question paths are chosen by length. "/community/question/q1" splits into 4
                    // parts and opens the FAQ detail for q1. "/community/question/q1/answer/a1"
                    // splits into 6 parts and opens answer a1. "/community/question" alone has 3
                    // parts, matches neither case, and returns false. Trailing empty strings are
                    // dropped by split, so a trailing slash does not add a part.
                    if (pathArray.length < 6) {
                        if (pathArray.length > 3) {
                            if (isLogin) {
                                FaqDetailBean faqDetailBean = new FaqDetailBean();
                                faqDetailBean.uuid = pathArray[3];
                                JumpRouter.jump(activity, ActionCollection.faqDetailUrl(faqDetailBean));
                            }
                            return true;
                        }
                    } else if (pathArray[4].equals("answer")) {
                        if (isLogin) {
                            FaqDetailBean faqDetailBean = new FaqDetailBean();
                            faqDetailBean.uuid = pathArray[3];
                            JumpRouter.jump(activity, ActionCollection.faqAnswerUrl(pathArray[5], faqDetailBean));
                        }
                        return true;
                    }
                }
            } else if (path.startsWith("/live")) {
                String[] pathArray = path.split("/");
                // sessionId is read from the full URL's query and defaults to "".
                String liveId = QueryKt.getQueryOr(url, "sessionId", "");
                // Only paths with exactly one segment after /live are handled. For example,
                // "/live/abc" gives ["", "live", "abc"], and abc is passed to liveUrl; longer or
                // shorter live paths return false.
                if (pathArray.length == 3) {
                    JumpRouter.jump(activity, ActionCollection.liveUrl(pathArray[2], liveId, ""));
                    return true;
                }
            } else if (path.startsWith("/group")) {
                String[] pathArray = path.split("/");
                //群组
                if (pathArray[2].equals("detail")) {
                    JumpRouter.jump(activity, ActionCollection.groupDetailUrl(pathArray[3]));
                    return true;
                } else if (pathArray[2].equals("list")) {
                    JumpRouter.jump(activity, ActionCollection.groupListUrl());
                    return true;
                } else if (pathArray[2].equals("member-list")) {
                    JumpRouter.jump(activity, ActionCollection.groupMemberListUrl(pathArray[3]));
                    return true;
                } else if (pathArray[2].equals("my-list")) {
                    JumpRouter.jump(activity, ActionCollection.myGroupListUrl("", ""));
                    return true;
                }
            }

            // Reached by any path that no branch above recognized, including community and group
            // paths with an unknown kind.
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
