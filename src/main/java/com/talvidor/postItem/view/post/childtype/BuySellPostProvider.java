/*
 * Provides the child view for components of type 256. It takes its title and subtitle from two
 * string resources, builds a FeedBuySellPostChildView and reports the type value 115.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.FeedBuySellPostChildView;

public class BuySellPostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        // A null component never matches.
        return data != null && data.type == 256L;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.SQ_SY_STR_022);
    }

    @Override
    public String getSubtitle(Context context) {
        return context.getResources().getString(R.string.SQ_SY_STR_016);
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {
        CollectionUtils.isEmpty(data.snapshotData);
    }

    @Override
    public int getType() {
        // The value reported to callers, separate from the component type 256 that matches uses.
        return 115;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        // layoutType is not used, and each call returns a new view.
        return new FeedBuySellPostChildView(context);
    }
}
