/*
 * Provides the child view for components of type 512. It has an empty title and subtitle and
 * builds a FeedTCEventPostChildView under type 144.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.FeedTCEventPostChildView;

public class TCEventPostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        // A null component never matches.
        return data != null && 512L == data.type;
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public String getSubtitle(Context context) {
        return "";
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {
        long type = data.type;
    }

    @Override
    public int getType() {
        return 144;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        // Each call creates a new child view, and layoutType is not used.
        return new FeedTCEventPostChildView(context);
    }
}
