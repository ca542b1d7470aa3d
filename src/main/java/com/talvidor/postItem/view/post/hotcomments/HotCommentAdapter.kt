/*
 * Renders a list of hot comments as rows and opens a comment's post when its row is tapped. Each
 * row is one HotCommentTextView whose text is the author name followed by the comment's rich
 * content. The view holder sets the text size once per row. convert sets the author prefix and the
 * content on each bind. The click listener set up in init reads the bound item at the tapped
 * position.
 */
package com.talvidor.postItem.view.post.hotcomments

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.dynamicmodule.R

class HotCommentAdapter : BaseQuickAdapter<PostItemViewModel, HotCommentAdapter.HotCommentViewHolder>(R.layout.item_hot_comment) {

    init {
        setOnItemClickListener { adapter, view, position ->
            val postView =  getItem(position) as PostItemViewModel
            // Routes to the post item action built from the tapped comment's own postId, comment
            // count and user id, with the postId string as the last argument.
            JumpRouter.jump(view,view.context, ActionCollection.getPostItemAction(postView.postId, postView.leaveCommentCount, postView.userUUiD),"postId:${postView.postId}")
        }
    }

    override fun convert(holder: HotCommentViewHolder, item: PostItemViewModel) {
        // The prefix is the author name plus ": ". The span covers its whole length with the
        // default typeface.
        val authorStr = SpannableStringBuilder(item.headerContent.name + ": ").apply {
            setSpan(
                CustomTypefaceSpan("", FontUtils.getDefaultTypeface(context)),
                0, this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The row layout's root must be a HotCommentTextView, since itemView is cast directly.
        val commentTextView = holder.itemView as HotCommentTextView
        // Stored before the content is set, because HotCommentTextView.setPostText appends the
        // post text onto this prefix.
        commentTextView.commentAuthorStr = authorStr
        commentTextView.setRichContent(
            item.content,
            item.keyList,
            item.keyContentMap,
            item.jumpUrlForTargetClicked
        )
    }

    class HotCommentViewHolder(view: View) : BaseViewHolder(view) {
        init {
            val textView = this.itemView as HotCommentTextView
            textView.enableExtraLine()
            // The minimum and maximum text sizes are both set to the pixel value of 14dp, pinning
            // the size range to one value.
            val size = 14.dpToFloat()
            textView.setMinTextSize(size)
            textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

}
