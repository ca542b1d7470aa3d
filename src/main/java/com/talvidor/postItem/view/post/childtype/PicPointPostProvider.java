/*
 * Provides the child view for components of type 2. It takes its title and subtitle from two
 * string resources, binds nothing extra and builds a FeedPicPointPostChildView under type 124.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.FeedPicPointPostChildView;

public class PicPointPostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        // A null component never matches. Only type 2 does.
        return data != null && data.type == 2L;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.SQ_SY_STR_023);
    }

    @Override
    public String getSubtitle(Context context) {
        return context.getResources().getString(R.string.SQ_SY_STR_014);
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {

    }

    @Override
    public int getType() {
        return 124;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        // Each call returns a new view, and layoutType has no effect here.
        return new FeedPicPointPostChildView(context);
    }
}
