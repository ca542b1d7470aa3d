/*
 * Pages IPO flash news for a region using a cursor. Each request sends the current news id and the
 * page size. Results are converted to HKIPONewsItem and appended to newsItems, which is cleared on
 * a reset. hasMore is set when a page comes back full. The presenter sets the cursor before each
 * refresh or next-page load.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.IpoFlashInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HKIPONewsModel extends FastjsonMultiPageModel<SocialApiInterfaceV8, List<IpoFlashInfo>> {

    /**
     * Stays null until setCurrentNewsId is called, which is the case on the first load().
     */
    private String currentNewsId;
    private boolean hasMore;
    private List<IpoFlashInfo> flashInfos = new ArrayList<>();
    private List<HKIPONewsItem> newsItems = new ArrayList<>();
    private int regionId;

    public HKIPONewsModel(int regionId) {
        this.regionId = regionId;
    }

    public List<HKIPONewsItem> getNewsItems() {
        return newsItems;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("currentNewsId", currentNewsId);
        params.put("pageSize", pageSize);
        ((SocialApiInterfaceV8)mApiService).getNewsIpoList(params);
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(flashInfos);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean reset, int code, String msg, List<IpoFlashInfo> data) {
        // A failed load leaves newsItems and hasMore unchanged but still notifies the UI.
        if (code == 1) {
            // flashInfos holds only the latest page, so isDataEmpty reports on that page, not on
            // the accumulated newsItems.
            flashInfos = data;
            if (reset) {
                newsItems.clear();
            }
            if (!CollectionUtils.isEmpty(flashInfos)) {
                // A full page means more may follow: with pageSize 20, a page of 20 sets hasMore
                // to true and a page of 15 sets it to false.
                if (flashInfos.size() >= pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                for (int i = 0; i < flashInfos.size(); i++) {
                    // Null entries are skipped, so newsItems can grow by fewer than the page size.
                    if (flashInfos.get(i) != null) {
                        newsItems.add(toNewsItem(flashInfos.get(i)));
                    }
                }
            } else {
                hasMore = false;
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    private HKIPONewsItem toNewsItem(IpoFlashInfo from) {
        HKIPONewsItem to = new HKIPONewsItem();
        to.siteType = from.siteType;
        to.id = from.id;
        to.source = NumberUtils.safeText(from.sourceName);
        to.title = NumberUtils.safeText(from.title);
        // A missing time shows as "--", giving a desc such as "Source --".
        String time = CollectionUtils.isEmpty(from.newsTime) ? "--"
                : DateUtils2.formatDate(DateUtils2.parseDate(from.newsTime));
        to.desc = String.format("%s %s", NumberUtils.safeText(from.sourceName), time);
        // For siteType 1 the given URL is kept. Any other type gets a community detail URL built
        // from the id.
        if (from.siteType == 1) {
            to.newsUrl = from.newsUrl;
        } else {
            to.newsUrl = CommunityUrl.NEWS_DETAIL.toUrl(from.id);
        }
        // Only the first ticker is kept for the row's source label.
        if (!CollectionUtils.isEmpty(from.tickers)) {
            to.sourceTicker = from.tickers.get(0);
        }
        return to;
    }

    public void setCurrentNewsId(String currentNewsId) {
        this.currentNewsId = currentNewsId;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
