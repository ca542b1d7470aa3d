package com.talvidor.dynamicmodule.servies.news;

import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * What the user did with the news items shown in ticker headline strips, kept in the app's
 * settings: read ("news_" + id, the same flag the news lists set), closed, and when last shown.
 */
public class NewsStore {

    private static final NewsStore instance = new NewsStore();

    private static final String KEY_READ = "news_";
    private static final String KEY_CLOSED = "news_closed_";
    private static final String KEY_SHOWN = "news_shown_";

    public static NewsStore getInstance() {
        return instance;
    }

    private NewsStore() {
    }

    public boolean isRead(String newsId) {
        return !CollectionUtils.isEmpty(newsId) && AppSettings.getInstance().getBoolean(KEY_READ + newsId, false);
    }

    /**
     * True once the user closed the strip of this news item.
     */
    public boolean isAttached(String newsId) {
        return !CollectionUtils.isEmpty(newsId) && AppSettings.getInstance().getBoolean(KEY_CLOSED + newsId, false);
    }

    /**
     * Records when the item was last bound to a strip.
     */
    public void update(String newsId) {
        if (CollectionUtils.isEmpty(newsId)) {
            return;
        }
        AppSettings.getInstance().putLong(KEY_SHOWN + newsId, System.currentTimeMillis());
    }

    public void clear(String newsId) {
        if (CollectionUtils.isEmpty(newsId)) {
            return;
        }
        AppSettings.getInstance().putBoolean(KEY_CLOSED + newsId, true);
    }

    public void save(String newsId) {
        if (CollectionUtils.isEmpty(newsId)) {
            return;
        }
        AppSettings.getInstance().putBoolean(KEY_READ + newsId, true);
    }
}
