package org.quadarix.stocks.widget.util;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Paging of the portfolio widget: five tickers a page; the page each widget shows is kept in
 * AppSettings under its appWidgetId.
 */
public class PageCalculator {

    private static final String KEY_PAGE_INDEX = "widget_page_index_";
    private static final int PAGE_SIZE = 5;

    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * At least one page, also for an empty list.
     */
    public int getPageCount(int total) {
        return total <= 0 ? 1 : (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * The saved page of the widget, moved back onto the last page when the list has shrunk.
     */
    public int getPageIndex(int appWidgetId, int total) {
        int pageIndex = AppSettings.getInstance().getInt(KEY_PAGE_INDEX + appWidgetId, 0);
        int lastPage = getPageCount(total) - 1;
        if (pageIndex > lastPage) {
            pageIndex = lastPage;
        }
        return Math.max(pageIndex, 0);
    }

    public int getStartIndex(int pageIndex, int total) {
        return Math.min(pageIndex * PAGE_SIZE, Math.max(total, 0));
    }

    /**
     * The next page; after the last one it starts again at the first.
     */
    public void nextPage(int appWidgetId, int total) {
        int pageIndex = getPageIndex(appWidgetId, total) + 1;
        savePageIndex(appWidgetId, pageIndex >= getPageCount(total) ? 0 : pageIndex);
    }

    /**
     * The previous page; before the first one it goes to the last.
     */
    public void prevPage(int appWidgetId, int total) {
        int pageIndex = getPageIndex(appWidgetId, total) - 1;
        savePageIndex(appWidgetId, pageIndex < 0 ? getPageCount(total) - 1 : pageIndex);
    }

    private void savePageIndex(int appWidgetId, int pageIndex) {
        AppSettings.getInstance().putInt(KEY_PAGE_INDEX + appWidgetId, pageIndex);
    }
}
