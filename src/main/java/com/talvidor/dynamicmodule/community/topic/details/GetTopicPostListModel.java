/*
 * Loads a topic's posts page by page using a cursor rather than page numbers. Each request sends
 * the page size, and every page after the first also sends the rankId of the last post from the
 * previous page as lastId. Every reply replaces postList with the newly converted page, so
 * postList only ever holds the latest page and callers must copy it before the next load. More
 * pages are assumed as long as the server returns anything.
 */
package com.talvidor.dynamicmodule.community.topic.details;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetTopicPostListModel extends MultiPageModelForInitPage1<CommunitySocialApiInterface, List<PostDetailBean>> {

    private List<PostItemViewModel> postList = new ArrayList<>();
    private boolean hasMore = false;
    private String lastRankId;
    private String topicId;
    private String type = "topic";

    public GetTopicPostListModel(String topicId) {
        super();
        this.topicId = topicId;
    }

    public List<PostItemViewModel> getPostList() {
        return postList;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefreshType, int code, String msg, List<PostDetailBean> dataList) {
        postList.clear();
        // Set before the code check and from the raw list: any non-empty page counts as having
        // more, even a short one, so the end is only found when a page comes back empty.
        hasMore = !CollectionUtils.isEmpty(dataList);
        if(code == 1 && !CollectionUtils.isEmpty(dataList)){
            for (PostDetailBean bean:dataList) {
                PostItemViewModel item = IdeaCardConverter.toPostItem(bean);
                item.headerContent.liveStatus = -2;
                // Every item is tagged with the topic id as its parent and with liveStatus -2.
                item.setParentUUID(topicId);
                postList.add(item);
            }
            // The cursor comes from the last raw bean, so the next request continues after it; it
            // is only updated on a successful non-empty page.
            lastRankId = dataList.get(dataList.size() - 1).rankId;
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(postList), isFirstPage(), hasMore);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The first page sends no lastId, so a refresh restarts from the top even though
        // lastRankId still holds the old cursor.
        if (!isFirstPage()) {
            if (!CollectionUtils.isEmpty(lastRankId)) {
                params.put("lastId", lastRankId);
            }
        }
        params.put("size", String.valueOf(pageSize));
        mApiService.getTopicPostList(topicId, type, params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
