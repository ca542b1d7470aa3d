/*
 * Loads the hot topic list and turns each returned topic into a list row through
 * IdeaCardConverter.toTopicListItem, keeping the rows in hotTopics for getHotTopics to read.
 * getCacheFileName names a fixed file, unlike the search and create models, which return null.
 */
package com.talvidor.dynamicmodule.community.topic.list.model;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门话题列表
 */
public class GetHotTopicListModel extends FastjsonSinglePageModel {

    /**
     * getHotTopics returns this same list, so a caller holding it sees each later clear and
     * refill.
     */
    private List<PositionItem> hotTopics = new ArrayList<>();

    public List<PositionItem> getHotTopics() {
        return hotTopics;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object rspData) {
        onHotTopicsLoaded(statusCode, msg, (List<TopicDetailBean>) rspData);
    }

    protected void onHotTopicsLoaded(int statusCode, String errorCode, List<TopicDetailBean> topics) {
        // The list is replaced only on success, so a failed refresh keeps the topics on screen.
        if (statusCode == 1) {
            hotTopics.clear();
            // A successful response with a null or empty list leaves the rows cleared.
            if (!CollectionUtils.isEmpty(topics)) {
                for (TopicDetailBean bean : topics) {
                    hotTopics.add(IdeaCardConverter.toTopicListItem(bean));
                }
            }
        }
        // The last argument is whether hotTopics is empty, which after a failed load reflects the
        // rows kept from before.
        sendMessageToUI(statusCode, errorCode, CollectionUtils.isEmpty(hotTopics));
    }

    @Override
    protected void sendNetworkRequest() {
        ((CommunitySocialApiInterface) mApiService).getHotTopicList();
    }

    @Override
    protected String getCacheFileName() {
        return "GetHotTopicListModel";
    }
}
