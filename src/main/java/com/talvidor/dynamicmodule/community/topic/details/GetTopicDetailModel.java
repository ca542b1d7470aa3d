/*
 * Loads the detail of one topic or discussion from the social API and tells listeners whether a
 * usable detail arrived. sendNetworkRequest asks for the detail by type and id, and the base class
 * hands the reply to onDataLoadFinish. That reply goes to handleDetailResult, which keeps the bean
 * only when the code is 1 and then reports the empty flag to the UI.
 */
package com.talvidor.dynamicmodule.community.topic.details;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

/**
 * 话题详情
 */
public class GetTopicDetailModel extends FastjsonSinglePageModel {
    private String topicId;
    private String topicType = "topic";
    private TopicDetailBean topicDetail;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleDetailResult(code, msg, (TopicDetailBean) data);
    }

    public GetTopicDetailModel(String type, String topicId) {
        super();
        this.topicId = topicId;
        this.topicType = type;
    }

    public TopicDetailBean getTopicDetail2() {
        return topicDetail;
    }

    protected void handleDetailResult(int code, String msg, TopicDetailBean data) {
        // Cleared first so that a failed or non-1 reply never leaves the previous topic's detail
        // readable through getTopicDetail2.
        topicDetail = null;
        if (code == 1) {
            topicDetail = data;
        }
        boolean isDataEmpty = topicDetail == null;
        sendMessageToUI(code, msg, isDataEmpty);
    }

    @Override
    protected void sendNetworkRequest() {
        ((CommunitySocialApiInterface) mApiService).getTopicDetail(topicType, topicId);
    }
}
