/*
 * Contract for one kind of post component. matches decides whether a provider handles a component,
 * and the provider also supplies its title, subtitle and type value, prepares the component in
 * bindData and creates the PostChildView that draws it.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.postItem.view.post.base.PostChildView;

public interface PostChildProvider {
    boolean matches(PostDetailBean.ComponentBean data);
    String getTitle(Context context);
    String getSubtitle(Context context);
    void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data);

    int getType();

    PostChildView createChildView(Context context, int layoutType);
}
