/*
 * Pages through the message list, 20 at a time, filtered by msgType ("all" unless setMsgType
 * changes it). loadFromMessageId turns the last message id into the lastId cursor and loads the
 * next page. resetLastId goes back to the start. Each successful page replaces messages, and
 * hasMore is true only for a full page.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaMessageBean;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 消息列表,：未读消息列表，全部消息列表
 */
public class PostMessageModel extends MultiPageModel<SocialApiInterface, List<IdeaMessageBean>> {
    private String msgType = "all";
    private String lastId;
    private boolean hasMore;
    private List<IdeaMessageBean> messages;

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void resetLastId() {
        this.lastId = null;
    }

    public void loadFromMessageId(long messageId) {
        // For example, message id 1057 is sent as lastId "1057".
        this.lastId = String.valueOf(messageId);
        loadNextPage();
    }

    @Override
    protected boolean isDataEmpty() {
        return messages == null || messages.isEmpty();
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, List<IdeaMessageBean> responseData) {
        // A failure clears hasMore. A page of 20 or more allows another load.
        hasMore = false;
        if (code == 1) {
            messages = responseData;
            if (null != responseData) {
                hasMore = responseData.size() >= 20;
            }
        }

        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
            HashMap<String, String> param = new HashMap<>();
            param.put("msgType", this.msgType);

            // An empty cursor is left out, so the server returns the first page.
            if (!CollectionUtils.isEmpty(lastId)) {
                param.put("lastId", lastId);
            }
            param.put("size", String.valueOf(20));
            mApiService.getMessageList(param);
    }

    public List<IdeaMessageBean> getMessages() {
        return messages;
    }
}
