package com.talvidor.commonmodule.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DoCommentBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.Logger2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Set;

public class TalvidorJumpParseUtil {
    public static String stockScreenPv = "Stockscreen_pv";
    public static String calendarEventMoreListPv = "calendar_event_more_list_page_pv";
    public static String ipoPagePv = "explore_ipo_page_pv";
    public static String executivePositionsPagePv = "explore_executivepositions_page_pv";
    public static String globalIndexPagePv = "explore_globalindex_page_pv";
    public static String useEtfPagePv = "explore_usetf_page_pv";
    public static String usPaListPagePv = "explore_uspalist_page_pv";
    public static String bullVsBearPagePv = "explore_bullvsbear_page_pv";
    public static String simulationTradePagePv = "explore_simulationtrade_page_pv";
    public static String simulateStocksPagePv = "explore_simulatestocks_page_pv";
    public static String chinaConceptPagePv = "explore_china_concept_page_pv";
    public static String foreignExchangePagePv = "explore_foreign_exchange_page_pv";
    public static String cryptoCurrencyPagePv = "explore_crypto_currency_page_pv";
    public static String hkStockConnectPagePv = "explore_hk_stock_connect_page_pv";
    public static String globalMarketsPagePv = "explore_global_markets_page_pv";
    public static String financialPerspectivePagePv = "explore_financial_perspective_page_pv";

    public static boolean isHttpUrl(String webUrl) {
        try {
            URI uri = new URI(webUrl);
            if ("http".equals(uri.getScheme())
                    || "https".equals(uri.getScheme())) {
                return true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String convertTalvidorUrl(String fullUrl, String appJumpSource) {
        // Runs the same conversion with no params string, so the cases that parse params as JSON
        // fail into the catch and return an empty string, and /filterStocks receives null.
        return convertTalvidorUrlToJumpUrl(fullUrl, appJumpSource, null);
    }

    /**
     * 【http,https,web,网投】解析为APP内部短路由
     */
    public static String convertTalvidorUrlToJumpUrl(String fullUrl, String appJumpSource, String params) {
        // Stays empty unless a case assigns it, and that empty value is what callers get for
        // unsupported links or failures.
        String result = "";
        if (fullUrl != null) {
            fullUrl = FontUtils.trimToNull(fullUrl);
        }
        try {
            // java.net.URI checks the syntax and supplies scheme, host and path, while
            // android.net.Uri reads the query parameters. A null fullUrl makes the URI constructor
            // throw, and the outer catch turns that into an empty result.
            URI uri = new URI(fullUrl);
            final Uri data = Uri.parse(fullUrl);
            if ("http".equals(uri.getScheme())
                    || "https".equals(uri.getScheme())) {
                result = ActionCollection.webUrl(fullUrl, "");
            } else if ("talvidor".equals(uri.getScheme())
                    && "talvidor".equals(uri.getHost())) {
                // Cases match the whole path string, including its leading slash.
                switch (uri.getPath()) {
                    case "/tradeEntrance":
                    case "/tradeToBroker":
                        String brokerId = data.getQueryParameter("brokerId");
                        HashMap<String, String> queryParams = new HashMap<>();
                        // Every query parameter, brokerId included, is copied into the map, so the
                        // trade route gets brokerId both on its own and inside queryParams. For a
                        // repeated name only the first value is kept, since getQueryParameter
                        // returns the first.
                        Set<String> queryParameterNames = data.getQueryParameterNames();
                        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                            for (String key : queryParameterNames) {
                                queryParams.put(key, data.getQueryParameter(key));
                            }
                        }
                        result = ActionCollection.tradeHomeUrl(brokerId, queryParams);
                        break;
                    case "/usPAList":
                        // Fixed arguments plus a localized title from the app's string resources.
                        result = ActionCollection.usPaListUrl("6", "FFFE",
                                BaseApplication.getFormattedString(R.string.Android_pre_and_after_ranking));
                        break;
                    case "/ticker":
                        // A missing or non-numeric tickerId makes parseTickerInfo throw, so the
                        // outer catch leaves the result empty.
                        TickerData tickerData = parseTickerInfo(data);
                        if (tickerData != null) {
                            result = ActionCollection.tickerDetailUrl(tickerData);
                        }
                        break;
                    case "/filterStockResult": // 选股结果页
                        String rule = data.getQueryParameter("rule");
                        String title = data.getQueryParameter("title");
                        result = ActionCollection.filterResultUrl(rule, title, "", false);
                        break;
                    case "/executivePositions":
                        // Some paths map straight to fixed route names without going through
                        // ActionCollection.
                        result = "senior_holder_activity";
                        break;
                    case "/filterStocks"://市场-个股信息选股
                        // Passes params on unchanged instead of parsing it.
                        result = ActionCollection.filterStocksUrl("source_normal", params);
                        break;
                    case "/financialCalendar":
                        result = ActionCollection.financialCalendarUrl();
                        break;
                    case "/marginStock":
                        result = "market_margin_stock_activity";
                        break;
                    case "/hkConnect":
                        // The tab cases differ only in the tab key; appJumpSource is forwarded
                        // unchanged.
                        result = ActionCollection.tabPageUrl("tab_china_hk_stock_connect", appJumpSource);
                        break;
                    case "/globalIndex":
                        result = ActionCollection.tabPageUrl("tab_global_index", appJumpSource);
                        break;
                    case "/foreignExchange":
                        result = ActionCollection.tabPageUrl("tab_foreign_exchange", appJumpSource);
                        break;
                    case "/cryptoCurrency":
                        result = ActionCollection.tabPageUrl("tab_crypto_currency", appJumpSource);
                        break;
                    case "/chinaConcept":
                        result = ActionCollection.tabPageUrl("tab_china_concept", appJumpSource);
                        break;
                    case "/customerService":
                        // The arguments are passed in the order appJumpSource, id, caseCode.
                        String tipRid = data.getQueryParameter("caseCode");
                        String upid = data.getQueryParameter("id");
                        result = ActionCollection.customerServiceUrl(appJumpSource, upid, tipRid);
                        break;
                    case "/web":
                        // The target address comes from the loadUrl query parameter, not from the
                        // link itself.
                        String url = data.getQueryParameter("loadUrl");
                        result = ActionCollection.webUrl(url, "");
                        break;
                    case "/tradeNotice":
                        String noticeId = data.getQueryParameter("id");
                        result = ActionCollection.tradeNoticeUrl(noticeId);
                        break;
                    case "/userAlert": // 警告列表
                        result = "alert.list";
                        break;
                    case "/createPortfolio": // 新建列表
                        result = "portfolio.manager.edit";
                        break;
                    case "/myWallet"://我的钱包
                        result = ActionCollection.myWalletRoute();
                        break;
                    case "/post":
                        result = ActionCollection.postUrl(data.getQueryParameter("postId"));
                        break;
                    case "/postDetail":
                        // From here on most cases read params as a JSON object. When it lacks the
                        // expected key, the chained call fails on null and the outer catch leaves
                        // the result empty. For /postDetail, params must be an object whose post
                        // field holds the post, and only that post's uuid is used.
                        SubjectBean subjectBean = JSON.parseObject(JSON.parseObject(params).getJSONObject("post").toJSONString(), SubjectBean.class);
                        result = ActionCollection.postUrl(subjectBean.uuid);
                        break;
                    case "/userDetail":
                        // Only uuid, nickName, avatarUrl and userSubType are read from the user
                        // object; the other arguments are fixed.
                        JSONObject jsonObject = JSON.parseObject(params).getJSONObject("user");
                        result = ActionCollection.userDetailUrl(jsonObject.getString("uuid"),
                                jsonObject.getString("nickName"),
                                jsonObject.getString("avatarUrl"),
                                "",
                                jsonObject.getString("userSubType"),
                                null);
                        break;
                    case "/subjectDetail":
                        TopicDetailBean topicDetailBean = JSON.parseObject(JSON.parseObject(params).getJSONObject("subject").toJSONString(), TopicDetailBean.class);
                        result = ActionCollection.topicDetailUrl(topicDetailBean);
                        break;
                    case "/doPost":
                        // Here params is the post object itself, not a wrapper. /doPostNote parses
                        // it the same way and differs only in the boolean it passes on.
                        PostDetailBean postDetailBean = JSON.parseObject(params, PostDetailBean.class);
                        result = ActionCollection.doPostUrl(postDetailBean, false);
                        break;
                    case "/doPostNote":
                        postDetailBean = JSON.parseObject(params, PostDetailBean.class);
                        result = ActionCollection.doPostUrl(postDetailBean, true);
                        break;
                    case "/notesList":
                        result = ActionCollection.notesListUrl();
                        break;
                    case "/tickerDetail":
                        JSONObject tickerObj = JSON.parseObject(params).getJSONObject("ticker");
                        TickerBase tickerBase = JSON.parseObject(tickerObj.toJSONString(), TickerBase.class);
                        TickerData tickerBaseData = new TickerData(tickerBase);
                        try {
                            // postId is optional. When it is absent or not an object, the inner
                            // catch swallows the failure and the ticker route is still built
                            // without a source.
                            JSONObject postIdObj = JSON.parseObject(params).getJSONObject("postId");
                            String postIdTag = postIdObj.toJSONString();
                            if (!TextUtils.isEmpty(postIdTag)) {
                                tickerBaseData.tickerKey.source = postIdTag;
                            }
                        } catch (Exception e) {
                        }
                        result = ActionCollection.tickerDetailUrl(tickerBaseData);
                        break;
                    case "/commentDetail":
                        JSONObject commentObj = JSON.parseObject(params).getJSONObject("comment");
                        PostDetailBean commentBean = JSON.parseObject(commentObj.toJSONString(), PostDetailBean.class);
                        // Requires counter and publisher in the comment JSON; if either is
                        // missing, the access fails and the result stays empty.
                        result = ActionCollection.commentDetailUrl(
                                commentBean.uuid, commentBean.counter.replys, commentBean.publisher.userUuid);
                        break;
                    case "/doComment":
                        DoCommentBean doCommentBean = JSON.parseObject(params, DoCommentBean.class);
                        // A targetType of 1024 selects the reply route; every other value selects
                        // the topic comment route.
                        if (doCommentBean.targetType == 1024) {
                            result = ActionCollection.commentReplyUrl(doCommentBean.targetUuid, doCommentBean.callback);
                        } else {
                            result = ActionCollection.topicCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
                        }
                        break;
                    case "/kolPoster":
                        String kolUrl = data.getQueryParameter("url");
                        result = ActionCollection.kolPosterUrl(kolUrl);
                        break;
                    case "/buyingIpo":
                        String regionId = data.getQueryParameter("regionId");
                        String buyTitle = data.getQueryParameter("title");
                        // Boolean.parseBoolean returns true only for true in any letter case, so
                        // an absent parameter gives false.
                        boolean showRegionSwitch = Boolean.parseBoolean(data.getQueryParameter("showRegionSwitch"));
                        result = ActionCollection.buyingIpoUrl(regionId, buyTitle, showRegionSwitch);
                        break;
                    case "talvidor://talvidor/tradeEntrance":
                        result = ActionCollection.tradeHomeUrl("", null);
                        break;
                    default:
                        // talvidor paths not listed above are passed to
                        // WebViewActionHandler.extractTalvidorPath with the parsed URI.
                        result = WebViewActionHandler.extractTalvidorPath(uri);
                        break;
                }
            }
        } catch (Exception e) {
            // Logs the failure and carries on, returning whatever result held before the
            // exception.
            Logger2.error("TalvidorJumpParseUtil", "convertTalvidorUrlToJumpUrl error:" + e.toString());
        }
        return result;
    }


    private static TickerData parseTickerInfo(Uri data) {
        if (data == null) {
            return null;
        }
        TickerInfo tickerInfo = new TickerInfo();
        // tickerId is the only required parameter: Integer.parseInt throws on null or non-numeric
        // text, and that exception reaches the caller.
        tickerInfo.tickerId = Integer.parseInt(data.getQueryParameter("tickerId"));
        tickerInfo.symbol = data.getQueryParameter("symbol");
        tickerInfo.name = data.getQueryParameter("name");
        tickerInfo.listStatus = data.getQueryParameter("listStatus");
        tickerInfo.exchangeCode = data.getQueryParameter("exchangeCode");
        // type, regionId and currencyId fall back to -1 when they are absent or not numbers.
        tickerInfo.type = parseIntQueryParam(data, "type", -1);
        tickerInfo.regionId = parseIntQueryParam(data, "regionId", -1);
        tickerInfo.currencyId = parseIntQueryParam(data, "currencyId", -1);
        tickerInfo.disExchangeCode = data.getQueryParameter("disExchangeCode");
        tickerInfo.disSymbol = data.getQueryParameter("disSymbol");

        String exchangeTrade = data.getQueryParameter("exchangeTrade");
        String secType = data.getQueryParameter("secType");
        if (!TextUtils.isEmpty(secType)) {
            // secType is a comma-separated list; entries that are not integers stay 0, so 1,x,3
            // becomes [1, 0, 3].
            String[] split = secType.split(",");
            int[] arr = new int[split.length];
            for (int i = 0; i < arr.length; i++) {
                try {
                    arr[i] = Integer.parseInt(split[i]);
                } catch (Exception ignored) {
                }
            }
            tickerInfo.secType = arr;
        }
        // exchangeTrade is written only when the parameter is present, so an absent one leaves
        // TickerInfo's default.
        if (!TextUtils.isEmpty(exchangeTrade)) {
            tickerInfo.exchangeTrade = Boolean.parseBoolean(exchangeTrade);
        }
        TextUtils.isEmpty(data.getQueryParameter("extTypeStr"));

        return new TickerData(tickerInfo);
    }

    private static int parseIntQueryParam(Uri data, String key, int defaultValue) {
        try {
            // Any failure, whether a missing key (parseInt of null) or text such as abc, returns
            // defaultValue.
            return Integer.parseInt(data.getQueryParameter(key));
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
