/*
 * Builds a web view target from a post carried as a JSON string inside a DoCommentBean. The outer
 * jsonData is read with fastjson. The nested post string is decoded with SubjectBeanGson's Gson
 * into a PostDetailBean, mapped to a view model and passed on with the bean's callback.
 */
package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DoCommentBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.networkapi.logging.CollectionUtils;

public class DoRelayPostRoute extends ContentRouteStrategy {
    @Override
    public String getPath() {
        return "/doRelayPost";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        DoCommentBean doCommentBean = JSON.parseObject(jsonData, DoCommentBean.class);
        // With no post text, the method returns the empty string and produces no target.
        if (!CollectionUtils.isEmpty(doCommentBean.post)) {
            return ActionCollection.webViewUrl(PostViewMapper.toPostViewModel(SubjectBeanGson.getGson()
                    .fromJson(doCommentBean.post, PostDetailBean.class)), doCommentBean.callback);
        }
        return "";
    }
}
