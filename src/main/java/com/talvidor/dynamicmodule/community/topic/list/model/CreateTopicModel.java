/*
 * Creates a topic from the name set with setTopicName: the request posts that name as JSON, and
 * the response handler keeps the returned topic's uuid as the id.
 */
package com.talvidor.dynamicmodule.community.topic.list.model;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 创建话题. On success getTopicId is the new topic's id.
 */
public class CreateTopicModel extends FastjsonSinglePageModel {

    private String topicName;

    private String topicId;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object rspData) {
        // Cleared first so an id from an earlier creation never survives a failed one; it is set
        // only when statusCode is 1 and a topic came back.
        topicId = null;
        TopicDetailBean topic = (TopicDetailBean) rspData;
        if (statusCode == 1 && topic != null) {
            topicId = topic.uuid;
        }
        // The last argument is true when no id was obtained.
        sendMessageToUI(statusCode, msg, topicId == null);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> body = new HashMap<>();
        // A name "gold" is sent as the body {"title":"gold"}.
        body.put("title", topicName);
        ((CommunitySocialApiInterface) mApiService).createTopic(RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(body)));
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
