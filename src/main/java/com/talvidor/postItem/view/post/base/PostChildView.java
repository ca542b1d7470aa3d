/*
 * Contract for the type-specific part of a post item: the host builds its view once for a layout
 * type, then binds each item to it.
 */
package com.talvidor.postItem.view.post.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;

import java.util.Map;

public interface PostChildView {

    View createView(Context context, int layoutType);

    /**
     * 创建
     */
    ViewGroup.MarginLayoutParams createLayoutParams(int type);

    void setData(PostItemViewModel data);

    Map<String, Object> getUploadMap();

    Integer getLinkTickerId();
}
