/*
 * Keeps the topics of one card across pages and asks the gateway for each page. sendNetworkRequest
 * builds a TopicListRequest from tabId, the group fields and the inherited currentPage and
 * pageSize, and posts it as a JSON body. onDataLoadFinish merges each answer into topics, sets
 * hasMore, and reports to the listener with an empty flag taken from the whole list.
 */
package com.talvidor.marketmodule.list.view.topic.list;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicBean;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Loads the topics of one topic card page by page. tabId is sent as the region id.
 */
public class MarketTopicListModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, List<MarketTopicBean>> {
    private final List<MarketTopicBean> topics = new ArrayList<>();
    private final String groupId;
    private final String groupType;

    public MarketTopicListModel(int tabId, String groupId, String groupType) {
        super(tabId);
        this.groupId = groupId;
        this.groupType = groupType;
    }

    public List<MarketTopicBean> getTopics() {
        return topics;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int status, String msg, List<MarketTopicBean> data) {
        // Reset first, so a failed load or an empty page leaves hasMore false.
        hasMore = false;
        if (status == 1) {
            // a refresh replaces the list, a later page is appended
            if (isRefresh) {
                // Only a successful refresh clears; a failed one keeps the old topics.
                topics.clear();
            }
            if (!CollectionUtils.isEmpty(data)) {
                topics.addAll(data);
                // A full page means there may be more: with pageSize 20, a page of 20 sets hasMore
                // and a page of 7 leaves it false.
                hasMore = data.size() >= pageSize;
            }
        }
        // The empty flag covers every held topic, so a failed refresh over an old list reports not
        // empty.
        sendMessageToUI(status, msg, topics.isEmpty(), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        TopicListRequest request = new TopicListRequest();
        request.regionId = tabId;
        request.groupId = groupId;
        request.groupType = groupType;
        request.pageIndex = currentPage;
        request.pageSize = pageSize;
        RequestBody requestBody = RequestBody.create(MediaTypes.APPLICATION_JSON, JsonUtils.toJson(request));
        ((FastjsonQuoteGwInterface) mApiService).getTopicRank(requestBody);
    }

    public static class TopicListRequest implements Serializable {
        public int regionId;
        public String groupId;
        public String groupType;
        public int pageIndex;
        public int pageSize;
    }
}
