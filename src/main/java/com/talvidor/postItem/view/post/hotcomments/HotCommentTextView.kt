/*
 * A rich text view for one hot comment that puts a stored author prefix in front of the post text
 * and skips the movement method setup.
 */
package com.talvidor.postItem.view.post.hotcomments

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import com.talvidor.commonmodule.widget.CommunityRichTextView

class HotCommentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CommunityRichTextView(context, attrs) {

    private var commentAuthor: SpannableStringBuilder? = null

    /**
     * Left empty, so this view applies no movement method in place of the parent's.
     */
    override fun applyMovementMethod() {}

    var commentAuthorStr : SpannableStringBuilder?
        get() = commentAuthor
        set(value) {
            commentAuthor = value
        }

    override fun setPostText(postText: CharSequence) {
        // With no author prefix set, the text becomes null. Otherwise the post text is appended
        // onto the stored builder itself.
        text = commentAuthor?.append(postText)
    }
}
