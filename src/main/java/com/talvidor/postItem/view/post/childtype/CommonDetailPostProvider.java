/*
 * Fallback provider. It matches every component, including null, has no title or subtitle, binds
 * nothing and builds a FeedCommonDetailChildView under type 39.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.FeedCommonDetailChildView;

/**
 * Description:常见的帖子，看详情
 */

public class CommonDetailPostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        // Because this accepts everything, it must come after every other provider when providers
        // are tried in order, or it will hide them all.
        return true;
    }

    @Override
    public String getTitle(Context context) {
        // Returns null rather than an empty string, unlike RankDetailPostProvider and
        // TCEventPostProvider.
        return null;
    }

    @Override
    public String getSubtitle(Context context) {
        return null;
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {

    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        return new FeedCommonDetailChildView(context);
    }
}
