/*
 * Chooses which comment editor to open from a DoCommentBean parsed from jsonData, and passes the
 * bean's target uuid and callback on.
 */
package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DoCommentBean;

public class DoCommentRoute extends ContentRouteStrategy {
    @Override
    public String getPath() {
        return "/doComment";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        DoCommentBean doCommentBean = JSON.parseObject(jsonData, DoCommentBean.class);
        // The targetType values are tested in order. A 131072 target takes the news post branch
        // only when superType is exactly "NewsPost"; otherwise it ends at the post comment default
        // below.
        if (doCommentBean.targetType == 1024) {
            return ActionCollection.answerCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
        } else if (doCommentBean.targetType == 262144) {
            return ActionCollection.replyCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
        } else if (doCommentBean.targetType == 131072 && "NewsPost".equals(doCommentBean.superType)) {
            return ActionCollection.newsPostCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
        } else if (doCommentBean.targetType == 65536) {
            return ActionCollection.newsCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
        }
        // Any targetType not matched above opens the post comment editor.
        return ActionCollection.postCommentUrl(doCommentBean.targetUuid, doCommentBean.callback);
    }
}
