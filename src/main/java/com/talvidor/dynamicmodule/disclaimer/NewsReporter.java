/*
 * Sends news analytics events through ReportEvent. View, share and loading reports go out under
 * event 2090 with an "act" string. Loaded and stay reports go under 2001, with a numeric ticker
 * id, when type is "2001", and under 2008, without one, when type is "2008". An empty newsId, or
 * an empty labelId for loading, drops the event without reporting anything.
 */
package com.talvidor.dynamicmodule.disclaimer;

import com.talvidor.core.statistics.webullreport.ReportEvent;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.regex.Pattern;

public class NewsReporter {
    /**
     * 浏览一篇新闻
     */
    public static void reportView(String newsId, String source, String collectSource, String labelId) {
        // An empty or null id sends nothing.
        if (CollectionUtils.isEmpty(newsId)) return;
        sendEvent(newsId, "view", source, collectSource, labelId);
    }

    /**
     * 分享一篇新闻
     */
    public static void reportShare(String newsId, String source, String collectSource, String labelId, String tickerId, String page) {
        if (CollectionUtils.isEmpty(newsId)) return;
        // The share is reported only when tickerId is all digits; otherwise nothing is sent at
        // all. A digit string beyond int range makes parseInt throw NumberFormatException.
        if (isNumeric(tickerId)) {
            sendViewEvent(newsId, "share", source, collectSource, labelId, Integer.parseInt(tickerId), page);
        }
    }

    private static boolean isNumeric(String tickerId) {
        if (StringUtils.isEmpty(tickerId)) {
            return false;
        }
        // matches() requires the whole string to be digits. "0042" passes and parses to 42, while
        // "12a" fails. The empty string would match, but the check above already returns false for
        // it.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(tickerId).matches();
    }

    /**
     * 分享一篇新闻
     */
    public static void reportShareSimple(String newsId, String source, String collectSource, String labelId) {
        if (CollectionUtils.isEmpty(newsId)) return;
        sendEvent(newsId, "share", source, collectSource, labelId);
    }

    /**
     * 刷新新闻列表
     */
    public static void reportLoading(String labelId) {
        if (CollectionUtils.isEmpty(labelId)) return;
        // Loading reports carry empty newsId, source and collectSource; only the label identifies
        // them.
        sendEvent("", "loading", "", "", labelId);
    }

    private static void sendViewEvent(String newsId, String act, String source, String collectSource, String labelId, int tickerId, String page) {
        new ReportEvent(2090)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", act)
                .addParm("collectSource", collectSource)
                .addParm("tickerId", tickerId)
                .addParm("page", page)
                .report();
    }

    public static void reportLoadingDefault() {
        // Loading report for the case with no label, sent with labelId "-10".
        sendEvent("", "loading", "", "", "-10");
    }

    private static void sendEvent(String newsId, String act, String source, String collectSource, String labelId) {
        new ReportEvent(2090)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", act)
                .addParm("collectSource", collectSource)
                .report();
    }

    /**
     * 新闻加载完成
     */
    public static void reportLoaded(String newsId, String source, String collectSource, String labelId, int loadingTime, String type, String id) {
        // type must be non-null because equals is called on it. For "2001" the ticker variant is
        // sent only when id is numeric. For "2008" the no-ticker variant is sent. Any other type
        // sends nothing.
        if (type.equals("2001")) {
            if (isNumeric(id)) {
                sendLoaded(newsId, source, collectSource, labelId, loadingTime, Integer.parseInt(id));
            }
        } else if (type.equals("2008")) {
            sendLoadedNoTicker(newsId, source, collectSource, labelId, loadingTime);
        }
    }

    /**
     * Unlike the 2090 events, the ticker id here goes out as an int parameter named "tickerId",
     * alongside the load time.
     */
    private static void sendLoaded(String newsId, String source, String collectSource, String labelId, int loadingTime, int id) {
        new ReportEvent(2001)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", "loaded")
                .addParm("collectSource", collectSource)
                .addParm("loadingTime", loadingTime)
                .addParm("tickerId", id)
                .report();
    }

    private static void sendLoadedNoTicker(String newsId, String source, String collectSource, String labelId, int loadingTime) {
        new ReportEvent(2008)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", "loaded")
                .addParm("collectSource", collectSource)
                .addParm("loadingtime", loadingTime)
                .report();
    }

    /**
     * 新闻停留时长
     */
    public static void reportStay(String newsId, String source, String collectSource, String labelId, int residenceTime, String type, String id) {
        // Same dispatch as reportLoaded: "2001" needs a numeric id, "2008" sends without a ticker,
        // and other types are dropped.
        if (type.equals("2001")) {
            if (isNumeric(id)) {
                sendStay(newsId, source, collectSource, labelId, residenceTime, Integer.parseInt(id));
            }
        } else if (type.equals("2008")) {
            sendStayNoTicker(newsId, source, collectSource, labelId, residenceTime);
        }
    }

    private static void sendStay(String newsId, String source, String collectSource, String labelId, int residenceTime, int id) {
        new ReportEvent(2001)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", "stay")
                .addParm("collectSource", collectSource)
                .addParm("residenceTime", residenceTime)
                .addParm("tickerId", id)
                .report();
    }

    private static void sendStayNoTicker(String newsId, String source, String collectSource, String labelId, int residenceTime) {
        new ReportEvent(2008)
                .addParm("newsId", newsId)
                .addParm("source", source)
                .addParm("labelId", labelId)
                .addParm("act", "stay")
                .addParm("collectSource", collectSource)
                .addParm("residenceTime", residenceTime)
                .report();
    }
}
