package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.webview.url.CommunityUrl;

import java.util.Locale;

/**
 * Links and dates of news: which links are PDFs, outside documents or flash news, the dates the
 * news lists show, and the news page url the For You tab fetches once per login.
 */
public final class NewsUrlUtils {

    /**
     * Ticker ids the For You list asks for while nobody is logged in; logged-in users send none.
     */
    public static String defaultTickerIds = "";

    /**
     * The news page url; empty until loadNewsUrl runs, and again after a click on the news tab.
     */
    public static String newsUrl;

    private NewsUrlUtils() {
    }

    /**
     * Whether the link's path names a PDF file.
     */
    public static boolean isPdfUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".pdf");
    }

    /**
     * Whether the link lies on a web server (http or https) rather than on the device.
     */
    public static boolean isExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Whether the link is a flash news page.
     */
    public static boolean isFlashNewsUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).contains("flash");
    }

    /**
     * The date a news list shows for a publish time from the server.
     */
    public static String formatDate(String publishTime) {
        return DateUtils2.formatNewsDate(publishTime);
    }

    /**
     * The news time from the server in milliseconds, 0 when it can't be read.
     */
    public static long parseNewsTime(Context context, String newsTime) {
        return DateUtils2.parseToMillis(newsTime);
    }

    public static void loadNewsUrl() {
        newsUrl = CommunityUrl.NEWS_DETAIL.toUrl();
    }

    /**
     * A click on the news tab drops the news page url, so the tab fetches it again.
     */
    public static void onNewsTabClick() {
        newsUrl = null;
    }
}
