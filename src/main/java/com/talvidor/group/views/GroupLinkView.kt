/*
 * Shows a tappable strip that links a post to the first group attached to it. setData and
 * setPostData decide visibility from the post's groups and a global settings flag, and they store
 * the post view model only when the strip is shown. The click listener set in init reads that
 * stored model, takes its first group and routes through jumpWithAuth to GroupDismissHandler. The
 * background start alpha comes from GroupRatioProvider once, at construction.
 */
package com.talvidor.group.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.dynamicmodule.databinding.ViewGroupLinkLayoutBinding
import com.talvidor.group.router.GroupDismissHandler
import com.talvidor.group.router.GroupRatioProvider

class GroupLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GradientLinearLayout(context, attrs) {

    /**
     * Written only when a bind makes the view visible; hiding the view leaves the last shown model
     * in place, and clicks read whatever is stored here.
     */
    var mPostItemViewModel: PostItemViewModel? = null

    var binding: ViewGroupLinkLayoutBinding =
        ViewGroupLinkLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        setOnClickListener { openFirstGroup(context, it)}
        // The alpha must be set before applyBackground so the drawn background uses it.
        delegate.startColorAlpha = GroupRatioProvider.getRatio()
        delegate.applyBackground()
    }

    private fun hasGroups(postItemViewModel: PostItemViewModel?) =
        !postItemViewModel?.groups.isNullOrEmpty()

    fun setData(postItemViewModel: PostItemViewModel?) {
        // hasGroups guards first(), which would throw on an empty list.
        val groupData = if (hasGroups(postItemViewModel)) {
            postItemViewModel?.groups?.first()
        } else null
        if (groupData != null && CommentSettingsManager.instance.isGroupPostListEnter()) {
            visibility = VISIBLE
            mPostItemViewModel = postItemViewModel
            binding.tvLinkGroupTitle.text = groupData.content.title
        } else {
            visibility = GONE
        }
    }

    fun setPostData(postItemViewModel: PostItemViewModel?) {
        // Unlike setData, this also hides the strip for forwarded posts; the null check lets later
        // lines use the model without safe calls.
        if (!hasGroups(postItemViewModel) || postItemViewModel == null || postItemViewModel.isForward) {
            visibility = GONE
            return
        }
        if (CommentSettingsManager.instance.isGroupPostListEnter()) {
            visibility = VISIBLE
            mPostItemViewModel = postItemViewModel
        } else {
            visibility = GONE
            return
        }
        binding.tvLinkGroupTitle.text = postItemViewModel.groups[0].content.title
    }

    private fun openFirstGroup(context: Context, view: View) {
        mPostItemViewModel?.groups?.run {
            firstOrNull()?.let {
                context.jumpWithAuth(true) {
                    // A missing uuid is passed as an empty string, and the call runs only inside
                    // the jumpWithAuth callback.
                    GroupDismissHandler.handleDismiss(context, it.uuid ?: "", it.groupStatus)
                }
            }
        }
    }
}
