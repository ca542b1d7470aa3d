/*
 * Searches topics by the keyword set with setKeyword and rebuilds searchTopics from each response,
 * converting every topic with IdeaCardConverter.toHotTopicListItem. The keyword field is read both
 * when the request is sent and when the response is matched, so matching compares against whatever
 * keyword is set when the response arrives.
 */
package com.talvidor.dynamicmodule.community.topic.list.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.item.NewTopicItem;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索. When no topic found has exactly the keyword as its name, the results start with a row
 * that offers to create it.
 */
public class SearchHotTopicModel extends FastjsonSinglePageModel {

    private String keyword;

    private List<PositionItem> searchTopics = new ArrayList<>();

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<PositionItem> getSearchTopics() {
        return searchTopics;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object rspData) {
        onSearchLoaded(statusCode, msg, (List<TopicDetailBean>) rspData);
    }

    protected void onSearchLoaded(int statusCode, String errorCode, List<TopicDetailBean> topics) {
        // Unlike the hot list, rows are cleared on every response, so a failed search leaves none.
        searchTopics.clear();
        if (statusCode == 1) {
            boolean exactMatch = false;
            if (!CollectionUtils.isEmpty(topics)) {
                for (TopicDetailBean bean : topics) {
                    HotTopicItem item = IdeaCardConverter.toHotTopicListItem(bean);
                    // |= keeps the flag true once any name equals the keyword, while every topic
                    // is still added to the rows.
                    exactMatch |= TextUtils.equals(item.topicName, keyword);
                    searchTopics.add(item);
                }
            }
            // With keyword "gold" and results "gold price" and "gold", no row is added; with only
            // "gold price", a "gold" creation row goes to index 0. An empty or null keyword never
            // gets one.
            if (!exactMatch && !TextUtils.isEmpty(keyword)) {
                searchTopics.add(0, new NewTopicItem(keyword));
            }
        }
        sendMessageToUI(statusCode, errorCode, CollectionUtils.isEmpty(searchTopics));
    }

    @Override
    protected void sendNetworkRequest() {
        ((CommunitySocialApiInterface) mApiService).searchTopicList(keyword);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
