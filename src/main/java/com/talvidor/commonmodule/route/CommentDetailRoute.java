/*
 * Builds the comment detail target from jsonData rather than from the link. The "comment" object
 * is re-parsed as a PostDetailBean, and the bean's uuid, reply count and publisher user uuid go to
 * ActionCollection.
 */
package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

public class CommentDetailRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/commentDetail";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        JSONObject jsonObject = JSON.parseObject(jsonData);
        String postJson = jsonObject.getJSONObject("comment").toJSONString();
        PostDetailBean postDetailBean = JSON.parseObject(postJson, PostDetailBean.class);
        // A bean without a counter gives a reply count of 0.
        return ActionCollection.commentDetailUrl(postDetailBean.uuid, postDetailBean.counter != null ? postDetailBean.counter.replys : 0L, postDetailBean.publisher.userUuid);
    }
}
