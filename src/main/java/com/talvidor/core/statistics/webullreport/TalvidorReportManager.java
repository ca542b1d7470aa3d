/*
 * Static entry points that turn app activity into numbered statistics events, such as page views,
 * clicks, searches, shares, news reads, performance and network timings, and push routing. Most
 * methods build a ReportEvent, attach key/value parameters through chained addParm calls and
 * finish with report(). A few wrap a StatEvent in an EventPayload and hand it to EventDispatcher,
 * and reportStep instead queues its parameters in AppActiveEventManager. Shared static state links
 * calls: setScreenParam must run before loadComponents for screen data to go out, reportPage
 * writes SuperBaseActivity.lastPageName, which reportNewsShare later reads, and
 * lastPageName/lastPageTime suppress repeated residence events. Several methods catch and only
 * print failures.
 */
package com.talvidor.core.statistics.webullreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.task.ScreenParam;
import com.talvidor.core.statistics.webullreport.model.StatEvent;
import com.talvidor.networkapi.logging.AppLogger;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自研数据录入管理
 */
public class TalvidorReportManager {
    /**
     * Screen metrics waiting to be reported. setScreenParam fills it, and reportScreenParam sets
     * it back to null once they have been sent, so null means nothing is pending.
     */
    private static ScreenParam screenParam;
    /**
     * Page and System.nanoTime() of the last residence event accepted by reportResidenceInternal,
     * used to drop an immediate repeat for the same page. It is separate from
     * SuperBaseActivity.lastPageName, which reportPage maintains.
     */
    private static String lastPageName;
    private static long lastPageTime;
    /** Set at start-up: whether the V2 and V3 report formats are sent. */
    private static boolean reportV2Enabled;
    private static boolean reportV3Enabled;

    public static void setReportV2Enabled(boolean enabled) {
        reportV2Enabled = enabled;
    }

    public static void setReportV3Enabled(boolean enabled) {
        reportV3Enabled = enabled;
    }

    /**
     * Only stores the values; nothing is sent until loadComponents calls reportScreenParam, so
     * this must run before that call for the metrics to be reported.
     */
    public static void setScreenParam(int widthPixels, int heightPixels, float xdpi, float ydpi, double screenDiagonal) {
        screenParam = new ScreenParam(widthPixels, heightPixels, xdpi, ydpi, screenDiagonal);
    }

    /**
     * Start-up sequence: app-open event, one-time screen metrics, one-time activation step, then
     * the "active" step. All four run inside one try in this order, so an exception in an earlier
     * call skips the later ones and is only logged.
     */
    public static void loadComponents() {
        try {
            reportAppOpen();
            reportScreenParam();
            sendActivateEvent();
            reportStep("active");
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLogger.error("TalvidorReportManager", "loadComponents failing");
        }
    }


    /**
     * Sends the metrics at most once per stored settings. The persisted isUpdateLog flag is set to
     * true after the first report, and later runs skip even if setScreenParam supplied new values.
     * When the flag is already set, screenParam is left as it is.
     */
    private static void reportScreenParam() {
        if (screenParam != null) {
            if (!AppSettings.getInstance().getBoolean("isUpdateLog", false)) {
                final ReportEvent statEvent = new ReportEvent(8);
                statEvent.addParm("action", "screenParam");
                statEvent.addParm("widthPixels", screenParam.getWidthPixels());
                statEvent.addParm("heightPixels", screenParam.getHeightPixels());
                statEvent.addParm("screenDiagonal", screenParam.getScreenDiagonal());
                statEvent.addParm("xdpi", screenParam.getXdpi());
                statEvent.addParm("ydpi", screenParam.getYdpi());
                statEvent.report();
                AppSettings.getInstance().putBoolean("isUpdateLog", true);
                //上报屏幕信息后，给clean掉
                screenParam = null;
            }
        }
    }

    /**
     * 打开app
     */
    public static void reportAppOpen() {
        // Uses the StatEvent/EventPayload path rather than ReportEvent; event 2 carries only its
        // id and no parameters.
        final StatEvent statEvent = new StatEvent(2);
        final EventPayload payload = new EventPayload();
        payload.events.add(statEvent);
        EventDispatcher.getInstance().send(payload);
    }


    /**
     * 上报关键词被搜索事件
     *
     * @param keyword
     * @param action
     */
    public static void reportKeywordAction(String keyword, KeywordAction action) {
        // Event 2002 with act taken from the enum's string, for example QUIT gives "quit". A null
        // action throws here, because getType is called on it.
        final StatEvent statEvent = new StatEvent(2002);
        statEvent.act = action.getType();
        statEvent.keyword = keyword;
        final EventPayload payload = new EventPayload();
        payload.events.add(statEvent);
        EventDispatcher.getInstance().send(payload);
    }


    /**
     * 上报关键词被搜索事件
     *
     * @param keyword
     * @param tickerId
     */
    public static void reportSearchKeyword(String keyword, String tickerId) {
        // Same event 2002 as reportKeywordAction, fixed to the "search" act and additionally
        // carrying the chosen tickerId.
        final StatEvent statEvent = new StatEvent(2002);
        statEvent.act = KeywordAction.SEARCH.getType();
        statEvent.keyword = keyword;
        statEvent.tickerId = tickerId;
        final EventPayload payload = new EventPayload();
        payload.events.add(statEvent);
        EventDispatcher.getInstance().send(payload);
    }


    /**
     * 消息点击或者已读
     *
     * @param id
     * @param title
     * @param msgType
     * @param occurTime
     * @param actType
     * @param source
     * @param batchId
     */
    public static void reportMessageEvent(long id, String title, int msgType, long occurTime, int actType, String source, String batchId) {
        final StatEvent statEvent = new StatEvent(2003);
        statEvent.title = title;
        // The numeric id is sent as a string, so 42 becomes "42". A batchId that
        // CollectionUtils.isEmpty reports as empty is replaced by an empty string.
        statEvent.id = id + "";
        statEvent.msgType = msgType;
        statEvent.occurTime = occurTime;
        statEvent.actType = actType;
        statEvent.source = source;
        statEvent.batchId = CollectionUtils.isEmpty(batchId) ? "" : batchId;
        final EventPayload payload = new EventPayload();
        payload.events.add(statEvent);
        EventDispatcher.getInstance().send(payload);
    }


    /**
     * 用于没有其它参数埋点上报
     * @param eventId 埋点id
     * @param isClosedScreen
     */
    public static void reportEvent(int eventId, String isClosedScreen) {
        // Sends a StatEvent carrying only eventId; the isClosedScreen argument is not added to the
        // event.
        final StatEvent statEvent = new StatEvent(eventId);
        final EventPayload payload = new EventPayload();
        payload.events.add(statEvent);
        EventDispatcher.getInstance().send(payload);
    }

    /**
     * @param newsId
     */
    public static void reportNewsView(String newsId) {
        // Empty ids produce no event at all. The view and click variants share event 2001 and
        // differ only in the act value, "view2" versus "click2".
        if (CollectionUtils.isEmpty(newsId)) {
            return;
        }
        final ReportEvent reportEvent = new ReportEvent(2001);
        reportEvent.addParm("newsId", newsId).addParm("act", "view2").report();
    }

    /**
     * The click that follows reportNewsView, in the same event.
     */
    public static void reportNewsClick(String newsId) {
        if (CollectionUtils.isEmpty(newsId)) {
            return;
        }
        final ReportEvent reportEvent = new ReportEvent(2001);
        reportEvent.addParm("newsId", newsId).addParm("act", "click2").report();
    }

    /**
     * 记录股票详情进入
     */
    public static void reportTickerView(String tickerId, String symbol) {
        // No guard on tickerId or symbol here, unlike reportSearchResultClick; whatever is passed
        // is added as is.
        final ReportEvent reportEvent = new ReportEvent(2051);
        reportEvent.addParm("tickerId", tickerId).addParm("symbol", symbol).report();
    }


    /**
     * 上报收藏资讯事件
     *
     * @param newId
     * @param tickerId
     * @param symbol
     * @param collectSource 收藏来源
     * @param clickSource   点击来源
     */
    public static void reportNewsCollect(String newId, String tickerId, String symbol, String collectSource, String clickSource) {
        final ReportEvent reportEvent = new ReportEvent(2052);
        reportEvent.addParm("newId", newId).addParm("tickerId", tickerId).addParm("symbol", symbol).addParm("collectSource", collectSource).addParm("clickSource", clickSource).report();
    }

    /**
     * 上报资讯分享事件
     *
     * @param newId
     * @param tickerId
     * @param symbol
     * @param collectSource 分享来源
     * @param shareMode   分享方式
     * @param clickSource   点击来源
     * @param extInfo   扩展信息
     */
    public static void reportNewsShare(String newId, String tickerId, String symbol,String collectSource, String shareMode,  String clickSource, String extInfo) {
        // The page value is SuperBaseActivity.lastPageName as last written by reportPage, so it
        // names the most recently reported page rather than anything passed to this call. The
        // extension goes under the lower-case key "extinfo".
        final ReportEvent reportEvent = new ReportEvent(2090);
        reportEvent.addParm("newId", newId).addParm("tickerId", tickerId).addParm("symbol", symbol)
                .addParm("collectSource", collectSource).addParm("shareMode", shareMode).addParm("clickSource", clickSource)
                .addParm("page", SuperBaseActivity.lastPageName)
                .addParm("extinfo",extInfo)
                .report();
    }


    /**
     * 上报资讯阅读事件
     *
     * @param newId
     * @param tickerId
     * @param symbol
     * @param readProcess   阅读百分比
     * @param readTime   已阅读时间
     * @param collectSource 收藏状态
     * @param clickSource   点击来源
     */
    public static void reportNewsRead(String newId, String tickerId, String symbol,int readProcess, long readTime, String collectSource, String clickSource) {
        // readProcess is documented as a percentage and readTime as elapsed reading time; both are
        // passed through without range checks.
        final ReportEvent reportEvent = new ReportEvent(2054);
        reportEvent.addParm("newId", newId).addParm("tickerId", tickerId).addParm("symbol", symbol)
                .addParm("readProcess", readProcess).addParm("readTime", readTime)
                .addParm("collectSource", collectSource).addParm("clickSource", clickSource).report();
    }

    /**
     * 搜索股票点击
     *
     * @param tickerId
     * @param symbol
     * @param keyword
     * @param name
     * @param row
     */
    public static void reportSearchResultClick(String tickerId, String symbol, String keyword, String name, String row) {
        // Clicks without a tickerId are dropped. This event shares id 2009 with
        // reportKeywordSearch, which sends only keyword and occurTime; here page is fixed to 1,
        // and row is added only when non-empty.
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        final ReportEvent statEvent = new ReportEvent(2009);
        statEvent.addParm("tickerId", tickerId).addParm("symbol", symbol).addParm("keyword", keyword).addParm("name", name).addParm("page", 1).addParm("occurTime", System.currentTimeMillis());
        if (!TextUtils.isEmpty(row)) {
            statEvent.addParm("row", row);
        }
        statEvent.report();
    }


    public static void reportKeywordSearch(String keyword) {

        // An empty keyword sends nothing; otherwise event 2009 carries the keyword and the
        // wall-clock time in milliseconds.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final ReportEvent statEvent = new ReportEvent(2009);
        statEvent.addParm("keyword", keyword).addParm("occurTime", System.currentTimeMillis());
        statEvent.report();
    }


    /**
     * 页面曝光统计
     *
     * @param page       页面统计
     * @param sourcePage 上一个页面统计
     * @param action     行为
     */
    public static void reportPageEnter(String page, String sourcePage, String action) {
        // Entry uses event type 2090 and reportPageView uses 2020; both go through reportPage with
        // otherwise identical parameters.
        reportPage(page, sourcePage, action, 2090);
    }

    /**
     * 页面曝光统计
     *
     * @param page
     * @param sourcePage
     * @param action
     */
    public static void reportPageView(String page, String sourcePage, String action) {
        reportPage(page, sourcePage, action, 2020);
    }


    /**
     * @param page
     * @param sourcePage
     * @param action     行为
     * @param type
     */
    public static void reportPage(String page, String sourcePage, String action, int type) {
        // The action field is always the exposure marker "O"; the caller's action string, when
        // non-empty, travels as extInfo instead. After reporting, the page is stored in
        // SuperBaseActivity.lastPageName, which reportNewsShare later sends as its page.
        final ReportEvent statEvent = new ReportEvent(type);
        statEvent.addParm("page", page).addParm("sourcePage", sourcePage).addParm("action", "O").addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        if (!TextUtils.isEmpty(action)) {
            statEvent.addParm("extInfo", action);
        }
        statEvent.report();
        SuperBaseActivity.lastPageName = page;
    }

    /**
     * 页面动作点击和曝光统计
     *
     * @param page       页面统计
     * @param sourcePage 上一个页面统计
     * @param action     动作，曝光统计用字母"O"表示
     * @param extInfo    扩展信息
     * @param eventType  事件ID
     */
    public static void reportPageAction(String page, String sourcePage, String action, String extInfo, int eventType) {
        // Unlike reportPage, the caller's action is sent as given with no "O" fallback, and
        // SuperBaseActivity.lastPageName is not updated.
        final ReportEvent statEvent = new ReportEvent(eventType);
        statEvent.addParm("page", page).addParm("sourcePage", sourcePage).addParm("action", action).addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        if (!TextUtils.isEmpty(extInfo)) {
            statEvent.addParm("extInfo", extInfo);
        }
        statEvent.report();
    }

    /**
     * 页面曝光统计
     *
     * @param page
     * @param action      行为
     * @param reportParam 扩展信息
     */
    public static void reportPageWithExtra(String page, String action, ReportParams reportParam) {
        // 2020 is the exposure type; reportPageClick with ReportParams uses the same builder with
        // 2090.
        reportPageCustom(page, action, reportParam, 2020);
    }

    /**
     * 页面曝光统计
     *
     * @param page
     * @param fromPage    前页统计
     * @param action      行为
     * @param reportParam 扩展信息
     */
    public static void reportPageWithSource(String page, String fromPage, String action, ReportParams reportParam) {
        // Routes to reportPageFull, so fromPage is sent only when non-empty.
        reportPageFull(page, fromPage, action, reportParam, 2020);
    }

    /**
     * 页面动作点击统计
     *
     * @param page        页面统计
     * @param action      动作
     * @param reportParam 扩展信息
     */
    public static void reportPageClick(String page, String action, ReportParams reportParam) {
        reportPageCustom(page, action, reportParam, 2090);
    }

    /**
     * 页面动作点击统计，带上一个页面
     *
     * @param page       页面统计
     * @param sourcePage 上一个页面统计
     * @param action     动作
     * @param extInfo    扩展信息
     */
    public static void reportPageClick(String page, String sourcePage, String action, String extInfo) {
        // Four-string click form; the action is sent as given under type 2090.
        reportPageAction(page, sourcePage, action, extInfo, 2090);
    }

    /**
     * 页面动作点击统计
     *
     * @param page        页面统计
     * @param action      动作
     * @param report      扩展信息
     * @param reportEvent 事件ID
     */
    public static void reportPageCustom(String page, String action, ReportParams report, int reportEvent) {
        // extInfo is the string produced by report.create(), and a null report adds no extInfo. No
        // sourcePage is sent here; reportPageFull is the variant that adds one.
        final ReportEvent statEvent = new ReportEvent(reportEvent);
        statEvent.addParm("page", page).addParm("action", action).addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        if (report != null) {
            statEvent.addParm("extInfo", report.create());
        }
        statEvent.report();
    }

    /**
     * 页面动作点击统计
     *
     * @param page
     * @param fromPage
     * @param action      动作
     * @param report      扩展信息
     * @param reportEvent 事件ID
     */
    public static void reportPageFull(String page, String fromPage, String action, ReportParams report, int reportEvent) {
        final ReportEvent statEvent = new ReportEvent(reportEvent);
        statEvent.addParm("page", page).addParm("action", action).addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        // sourcePage is optional here and is added only when fromPage is non-empty.
        if (!TextUtils.isEmpty(fromPage)) {
            statEvent.addParm("sourcePage", fromPage);
        }
        if (report != null) {
            statEvent.addParm("extInfo", report.create());
        }
        statEvent.report();
    }

    /**
     * ABTest 上报
     */
    public static void reportAbTest() {
        // Fixed page name "ABTest" with event 2060; no action or other parameters are attached.
        final ReportEvent statEvent = new ReportEvent(2060);
        statEvent.addParm("page", "ABTest").addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        statEvent.report();
    }

    /**
     * 触发session事件，记录上报
     */
    public static void reportSessionEvent() {
        try {
            // Event 2040 carries no parameters; any exception from building or reporting it is
            // printed and swallowed.
            final ReportEvent reportEvent = new ReportEvent(2040);
            reportEvent.report();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportDeviceIds(String oaidMD5, String mac, String imei) {

        try {
            // The three identifiers are added under oaid, mac and imei exactly as passed; this
            // method does no hashing.
            final ReportEvent reportEvent = new ReportEvent(2041);
            reportEvent.addParm("oaid", oaidMD5);
            reportEvent.addParm("mac", mac);
            reportEvent.addParm("imei", imei);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public static void reportActionEvent(String event) {
        // Event 10070 with the given string as its action parameter.
        final ReportEvent reportEvent = new ReportEvent(10070);
        reportEvent.addParm("action", event);
        reportEvent.report();
    }



    /**
     * 上传网络请求统计信息
     *
     * @param frequency   频率
     * @param domain      域名地址
     * @param averageCost 平均耗时
     * @param maxCost     最大耗时
     * @param minCost     最小耗时
     * @param dnsErrorNum DNS请求错误次数
     * @param apiErrorNum 接口请求错误次数
     */
    public static void reportNetworkStats(int frequency, String domain, long averageCost, long maxCost, long minCost, int dnsErrorNum, int apiErrorNum) {
        // Aggregated figures for one domain go out as a single 2031 event; the method does not
        // check that minCost, averageCost and maxCost are in order.
        final ReportEvent reportEvent = new ReportEvent(2031);
        reportEvent.addParm("frequency", frequency);
        reportEvent.addParm("domain", domain);
        reportEvent.addParm("averageCost", averageCost);
        reportEvent.addParm("maxCost", maxCost);
        reportEvent.addParm("minCost", minCost);
        reportEvent.addParm("dnsErrorNum", dnsErrorNum);
        reportEvent.addParm("apiErrorNum", apiErrorNum);
        reportEvent.report();
    }

    /**
     * 页面停留
     *
     * @param page
     * @param time
     */
    public static void reportPageResidence(String page, long time) {
        // Delegates with no source, so extInfo is omitted and event 2021 is used.
        reportPageResidenceWithInfo(page, time, null);
    }

    /**
     * @param page   页面统计
     * @param time   进入页面的时间 单位：纳秒
     * @param source 来源
     */
    public static void reportPageResidenceWithInfo(String page, long time, String source) {
        reportResidenceInternal(page, time, source, 2021);
    }


    /**
     * 页面停留
     *
     * @param page
     * @param time
     * @param source
     */
    public static void reportPageResidenceDetail(String page, long time, String source) {
        // Same calculation as reportPageResidenceWithInfo, reported under event 2091.
        reportResidenceInternal(page, time, source, 2091);
    }

    /**
     * time is the page's entry timestamp from System.nanoTime(), and zero means no entry time, so
     * nothing is sent. The dwell is (now - time) / 1,000,000 in ms; an entry 3,500,000,000 ns ago
     * gives 3500 ms. Only 0 to 1,200,000 ms (20 minutes) is reported, and negative or longer
     * values are dropped.
     */
    public static void reportResidenceInternal(String page, long time, String source, int eventType) {

        if (time == 0) {
            return;
        }
        long now = System.nanoTime();
        // A null page throws only when the time check passes, since && short-circuits; the
        // exception is caught and the report then continues.
        try {
            // 1ms 内同一页面的重复上报直接丢弃
            if (now - lastPageTime < 1000000 && page.equals(lastPageName)) {
                Log.d("pageEvent", "send repeat pageResidence event:" + page);
                // Every repeat is logged, but it is also passed to handleException only when now
                // is a multiple of 100, so that handler sees just a sample.
                if (now % 100 == 0) {
                    BaseApplication.instance.handleException(new RuntimeException("send repeat pageResidence event:" + page));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dedupe state is updated before the range check, so a dropped out-of-range
        // measurement still suppresses a same-page call within the next 1 ms.
        lastPageName = page;
        lastPageTime = now;
        final ReportEvent reportEvent = new ReportEvent(eventType);
        time = (now - time) / 1000000;
        if (time <= 1200000 && time >= 0) {
            reportEvent.addParm("page", page).addParm("residenceTime", time);
            if (!TextUtils.isEmpty(source)) {
                reportEvent.addParm("extInfo", source);
            }
            reportEvent.report();
        }
    }

    /**
     * 股票来源
     *
     * @param tickerId 股票ID
     * @param type     事件id
     * @param uuid     用户id
     * @param orderId
     */
    public static void reportTickerSource(String tickerId, int type, String uuid, String orderId) {

        // type is the event id chosen by the caller. A non-empty uuid marks the source as "social"
        // and adds uuid; otherwise the source is "others". orderId is added only when non-empty.
        final ReportEvent reportEvent = new ReportEvent(type);
        reportEvent.addParm("tickerId", tickerId);
        if (!TextUtils.isEmpty(uuid)) {
            reportEvent.addParm("source", "social");
            reportEvent.addParm("uuid", uuid);
        } else {
            reportEvent.addParm("source", "others");
        }
        if (!TextUtils.isEmpty(orderId)) {
            reportEvent.addParm("orderId", orderId);
        }
        reportEvent.report();
    }

    /**
     * 社交分享统计
     *
     * @param page   文章分享页面
     * @param status 分享状态
     * @param via    分享渠道
     * @param url    分享的目标内容页的url
     * @param type
     */
    public static void reportShare(String page, String status, String via, String url, int type) {
        // Convenience form without postId or extInfo.
        reportShareInternal(page, status, via, url, null, null, type);
    }

    /**
     * 社交分享统计
     *
     * @param page   文章分享页面
     * @param status 分享状态
     * @param via    分享渠道
     * @param url    分享的目标内容页的url
     * @param postId 文章id
     * @param extInfo
     * @param type
     */
    public static void reportShareInternal(String page, String status, String via, String url, String postId, String extInfo, int type) {
        // An empty page returns before the URL is examined, so a recognized share URL cannot stand
        // in for a missing page.
        if (TextUtils.isEmpty(page)) {
            return;
        }
        ReportEvent reportEvent = new ReportEvent(type);
        if (!TextUtils.isEmpty(url)) {
            // The help-path check must stay first: help URLs also contain the activity hosts and
            // would otherwise be labelled SHARE_ACTIVITY. URLs that match nothing keep the
            // caller's page.
            if (url.contains("act.alpha-app.example/help") || url.contains("act.beta-app.example/help") || url.contains("act.gamma-app.example/help")) {
                page = "SHARE_HELP";
            } else if (url.contains("act.alpha-app.example") || url.contains("act.beta-app.example") || url.contains("act.gamma-app.example")) {
                page = "SHARE_ACTIVITY";
            } else if (url.contains("new.alpha-app.example") || url.contains("new.beta-app.example") || url.contains("new.gamma-app.example")) {
                page = "SHARE_NEWS";
            }
        }
        // The extInfo argument goes under the lower-case key "extinfo", while the status block
        // below uses "extInfo", so both keys can appear in one event.
        reportEvent.addParm("page", page).addParm("action", "share").addParm("postId", postId).addParm("sessionId", ReportEvent.sessionId).addParm("extinfo",extInfo);

        if (!TextUtils.isEmpty(status)) {
            // With a non-empty status, a JSON object holding status, channel (the via value) and,
            // when present, url is attached as extInfo.
            Map map = new HashMap();
            map.put("status", status);
            map.put("channel", via);
            if (!TextUtils.isEmpty(url)) {
                map.put("url", url);
            }
            reportEvent.addParm("extInfo", JsonUtils.toJson(map));
        }
        reportEvent.report();
    }


    /**
     * 社交分享统计
     *
     * @param page       文章分享页面
     * @param fromPage   上个页面点击名称
     * @param eventStatus 分享按钮点击事件
     */
    public static void reportShareStatus(String page, String fromPage, String eventStatus) {
        // Passes no extInfo, so this is a 2090 post action with only page, sourcePage and action.
        reportShareWithPost(page, fromPage, eventStatus, null);
    }

    /**
     * 社交分享统计
     *
     * @param page       文章分享页面
     * @param fromPage   上个页面点击名称
     * @param eventStatus action 操作
     * @param extInfo    扩展信息
     */
    public static void reportShareWithPost(String page, String fromPage, String eventStatus, String extInfo) {
        reportPostAction(page, fromPage, eventStatus, 2090, extInfo);
    }


    /**
     * Same as reportPostShare with a null extInfo: event 2020, so the action is reported under the
     * exposure type.
     */
    public static void reportShareDefault(String page, String fromPage, String eventStatus) {
        reportPostAction(page, fromPage, eventStatus, 2020, null);
    }


    /**
     * 社交分享统计
     *
     * @param page       文章分享页面
     * @param fromPage   上个页面点击名称
     * @param eventStatus action 操作
     * @param extInfo    扩展信息
     */
    public static void reportPostShare(String page, String fromPage, String eventStatus, String extInfo) {
        reportPostAction(page, fromPage, eventStatus, 2020, extInfo);
    }

    /**
     * 页面动作点击和曝光统计
     *
     * @param page       页面统计
     * @param sourcePage 上一个页面统计
     * @param action     动作，为空时用曝光统计字母"O"
     * @param eventType  事件类型
     * @param extInfo    行为
     */
    public static void reportPostAction(String page, String sourcePage, String action, int eventType, String extInfo) {
        // An empty action falls back to the exposure marker "O", so exposure calls can pass null.
        // sourcePage is added even when empty.
        final ReportEvent statEvent = new ReportEvent(eventType);
        statEvent.addParm("page", page).addParm("sourcePage", sourcePage).addParm("fromType", "APP").addParm("sessionId", ReportEvent.sessionId);
        if (!TextUtils.isEmpty(action)) {
            statEvent.addParm("action", action);
        } else {
            statEvent.addParm("action", "O");

        }
        if (!TextUtils.isEmpty(extInfo)) {
            statEvent.addParm("extInfo", extInfo);
        }
        statEvent.report();
    }

    /**
     * 自定义事件上报
     *
     * @param key
     * @param params
     * @param time
     */
    public static void reportCustomEvent(String key, Map<String, String> params, long time) {
        try {
            // Each entry of params becomes its own parameter after key and time; a null map sends
            // just key and time.
            final ReportEvent reportEvent = new ReportEvent(2025);
            reportEvent.addParm("key", key).addParm("time", time);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    reportEvent.addParm(entry.getKey(), entry.getValue());
                }
            }
            reportEvent.report();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 冷启动时间
     *
     * @param loadTime
     * @param loadDetail
     */
    public static void reportAppLoadTime(float loadTime, String loadDetail) {

        try {
            // loadTime is the cold-start duration as a float and loadDetail a free-form breakdown;
            // occurTime is the wall-clock time of sending.
            final ReportEvent reportEvent = new ReportEvent(2023);
            reportEvent.addParm("occurTime", System.currentTimeMillis()).addParm("timeDetail", loadDetail).addParm("appLoadTime", loadTime);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * 性能上报
     *
     * @param page
     * @param fps
     * @param cpu
     * @param ram
     * @param thread
     * @param loadTime
     * @param extInfo
     */
    public static void reportPerformance(String page, double fps, double cpu, double ram, int thread, double loadTime, String extInfo) {
        try {
            final ReportEvent reportEvent = new ReportEvent(2024);
            reportEvent.addParm("occurTime", System.currentTimeMillis()).addParm("page", page).addParm("fps", fps).addParm("RAM", ram).addParm("cpu", cpu).addParm("thread", thread)
                    .addParm("extinfo", extInfo);
            // A loadTime of exactly 0 is treated as not measured and left out; fps, RAM, cpu and
            // thread are always sent.
            if (loadTime != 0) {
                reportEvent.addParm("loadTime", loadTime);
            }
            reportEvent.report();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 路径事件
     *
     * @param path
     */
    public static void reportPathEvent(String path) {

        try {
            final ReportEvent reportEvent = new ReportEvent(2027);
            // path is sent as one string together with the current wall-clock time.
            reportEvent.addParm("occurTime", System.currentTimeMillis()).addParm("path", path);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 接口请求耗时上报
     *
     * @param api
     * @param path
     * @param requestTime
     */
    public static void reportApiRequest(String api, String path, float requestTime) {

        try {

            final ReportEvent reportEvent = new ReportEvent(2026);
            // requestTime is taken as given; this method does no timing of its own.
            reportEvent.addParm("occurTime", System.currentTimeMillis()).addParm("api", api).addParm("path", path).addParm("requestTime", requestTime);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报消息到达的路由信息
     *
     * @param info
     */
    public static void reportOperationRoute(SourceInfo info) {
        // A null SourceInfo sends nothing. These fields feed the sent event 2058, whereas
        // reportRouteClick sends the open event 2059 from the same fields.
        if (info != null) {
            reportRouteSent(info.routeType, info.routeCode, info.ruleId, info.sendType, info.sendId);
        }

    }


    public static void reportRouteSent(String routeName, String routeId, String rule_id, String sentType, String sentId) {
        try {
            final ReportEvent reportEvent = new ReportEvent(2058);
            // These keys are snake_case, unlike most events here; routeName and routeId go under
            // route_type and route_code.
            reportEvent.addParm("route_type", routeName).addParm("route_code", routeId).addParm("sent_type", sentType).addParm("sent_id", sentId).addParm("rule_id", rule_id);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reportRouteClick(SourceInfo info) {
        if (info != null) {
            reportRouteOpen(info.routeType, info.routeCode, info.ruleId, info.sendType, info.sendId);
        }
    }

    /**
     * 解析消息为对应内容，格式：sendType-ruleId-sendId
     *
     * @param message
     * @return
     */
    public static SourceInfo parseRouteMessage(String message) {
        // Splits "sendType-ruleId-sendId" on '-': "1-20-300" gives sendType 1, ruleId 20 and
        // sendId 300, routeType is fixed to "4", and routeCode is not assigned. Fewer than three
        // parts raise an index exception that is caught and yields null; this includes "1-20-",
        // whose trailing empty part String.split drops. Parts after the third are ignored.
        if (message == null) return null;
        try {
            final String[] msgInfo = message.split("-");
            final SourceInfo info = new SourceInfo();
            info.sendType = msgInfo[0];
            info.ruleId = msgInfo[1];
            info.sendId = msgInfo[2];
            info.routeType = "4";
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 路由打开上报
     *
     * @param routeName
     * @param routeId
     */
    public static void reportRouteOpen(String routeName, String routeId, String rule_id, String sentType, String sentId) {

        try {
            final ReportEvent reportEvent = new ReportEvent(2059);
            reportEvent.addParm("route_type", routeName).addParm("route_code", routeId).addParm("sent_type", sentType).addParm("sent_id", sentId).addParm("rule_id", rule_id);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param requestTime
     * @param congest
     */
    public static void reportResidence(long requestTime, long congest) {

        try {
            final ReportEvent reportEvent = new ReportEvent(2028);
            // The congest argument is sent under the occurTime key and requestTime under
            // residenceTime.
            reportEvent.addParm("residenceTime", requestTime).addParm("occurTime", congest);
            reportEvent.report();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each entry of info becomes a parameter of an event with the given id. A null map throws
     * inside the try and is swallowed, so nothing is sent.
     */
    public static void reportMapEvent(int eventType,Map<String,Object> info){
        try {
            final ReportEvent reportEvent = new ReportEvent(eventType);
            for (String key : info.keySet()) {
                reportEvent.addParm(key, info.get(key));
            }
            reportEvent.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only Error is caught here, so any Exception from building or reporting reaches the caller.
     */
    public static void reportInstanceId(String value) {
        try {
            final ReportEvent reportEvent = new ReportEvent(2901);
            reportEvent.addParm("appInstanceId", value);
            reportEvent.report();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * extInfo is serialized to JSON first and action is a numeric parameter. As in
     * reportInstanceId, only Error is caught.
     */
    public static void reportExtEvent(int action, Object extInfo) {
        try {
            final ReportEvent reportEvent = new ReportEvent(2061);
            reportEvent.addParm("extInfo", JsonUtils.toJson(extInfo));
            reportEvent.addParm("action", action);
            reportEvent.report();
        } catch (Error e) {
            e.printStackTrace();
        }

    }


    /**
     * The persisted flag defaults to true and is cleared only after the "activate" step is queued,
     * so the step is queued once per stored settings. While AppInfoService is missing or not yet
     * activated, the flag stays true and a later call tries again.
     */
    public static void sendActivateEvent() {
        boolean needSendActivate = AppSettings.getInstance().getBoolean("need_send_activate_event", true);
        AppInfoService appInfoService = ServiceKt.getService(AppInfoService.class);
        if (needSendActivate && appInfoService != null && appInfoService.isActivated()) {
            reportStep("activate");
            AppSettings.getInstance().putBoolean("need_send_activate_event", false);
        }
    }

    /**
     * The event is built only to collect its id and parameters, and report() is not called here. A
     * ReportBuild with that id, 0 and the parameter map is queued in AppActiveEventManager
     * instead, so steps follow that manager's delivery rather than the ReportEvent path.
     */
    public static void reportStep(String step) {
        try {
            final ReportEvent reportEvent = new ReportEvent(2063);
            reportEvent.addParm("step", step);
            reportEvent.addParm("stepTime", System.currentTimeMillis());
            AppActiveEventManager.getInstance().enqueue(new ReportBuild(reportEvent.id, 0, reportEvent.getParmMap()));
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests whose url is empty or contains "event/json" are skipped. Every other bundle key
     * except url, host and path goes into extInfo via ReportParams, and host and path become
     * top-level parameters. serverTiming and reqId, when present, appear both in extInfo and at
     * top level, and the url itself is not sent.
     */
    public static void reportUrlEvent(Bundle info) {
        try {
            String url = info.getString("url");
            if (CollectionUtils.isEmpty(url) || url.contains("event/json")) {
                return;
            }
            final ReportEvent reportEvent = new ReportEvent(2062);
            ReportParams reportParams = ReportParams.builder();
            for (String key : info.keySet()) {
                if (TextUtils.equals(key, "url")
                   || TextUtils.equals(key, "host")
                   || TextUtils.equals(key, "path")) {
                    continue;
                }
                reportParams.addKeyMap(key, info.get(key));
            }
            reportEvent.addParm("extInfo", reportParams.create());
            reportEvent.addParm("host", info.getString("host"));
            reportEvent.addParm("path", info.getString("path"));
            if (info.containsKey("serverTiming")) {
                reportEvent.addParm("serverTiming", info.getString("serverTiming"));
            }
            if (info.containsKey("reqId")) {
                reportEvent.addParm("reqId", info.getString("reqId"));
            }
            reportEvent.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String codes for the act field of event 2002, read through getType.
     */
    public enum KeywordAction {
        SEARCH("search"),
        QUIT("quit"),
        CLEAR("clear");
        private final String mType;

        KeywordAction(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
