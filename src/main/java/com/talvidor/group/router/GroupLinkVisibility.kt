/*
 * Hides a post's group link view when the post has no groups; otherwise it hands the post to the
 * view.
 */
package com.talvidor.group.router

import android.view.View
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.group.views.GroupLinkView

class GroupLinkVisibility {

    /**
     * Returns false for a null post, null groups or an empty list.
     */
    private fun validDataExist(uiEntity: PostItemViewModel?): Boolean {
        return uiEntity?.groups?.isNotEmpty() == true
    }

    /**
     * 提供一套设置postItem的link支持
     * 获取uiEntity中获取data数据，并判空，如果为空：隐藏，如果不为空设置到view中
     * @param uiEntity 帖子信息
     */
    fun bindLinkView(uiEntity: PostItemViewModel?, linkView: GroupLinkView?) {
        // Visibility is changed here only in the empty case.
        if (validDataExist(uiEntity)) {
            linkView?.setPostData(uiEntity)
        } else {
            linkView?.visibility = View.GONE
        }
    }
}
