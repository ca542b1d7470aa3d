/*
 * Provides the child view for components that PostDetailBean.ComponentBean.isStockPriceMovePost
 * accepts. It uses fixed English strings for the title and subtitle, does no extra binding and
 * builds a FeedStockPriceMovePostChildView under type 143.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.FeedStockPriceMovePostChildView;

public class StockPriceMovePostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        // The type check is left to ComponentBean, so the set of matching types is defined there.
        return data != null && PostDetailBean.ComponentBean.isStockPriceMovePost(data.type);
    }

    @Override
    public String getTitle(Context context) {
        // A literal string, unlike the providers that read their titles from resources.
        return "Reposted";
    }

    @Override
    public String getSubtitle(Context context) {
        return "Posted";
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {
    }

    @Override
    public int getType() {
        return 143;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        return new FeedStockPriceMovePostChildView(context);
    }
}
