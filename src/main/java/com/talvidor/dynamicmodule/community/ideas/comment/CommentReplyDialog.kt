/*
 * Dialog for replying to one comment, with the full-screen icon hidden and no draft saving.
 * refreshPanel relabels the post button, clears the editor and drives a hint overlay that names
 * the person being replied to unless that person is the current account. doPost either hands the
 * rich text to a caller-supplied submit listener and then closes, or, with no listener, passes a
 * login check and sends the reply through CommentPoster.
 */
package com.talvidor.dynamicmodule.community.ideas.comment

import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.internal.TextWatcherAdapter
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * Desc: 评论回复弹窗
 */
class CommentReplyDialog(private val activity: FragmentActivity, val commentId: String?,
                         val replyId: String?, val replyUserId: String?,
                         val replyNickName: String?) : CommentEditDialog(activity) {

    /**
     * Text shown in the overlay whenever the editor is empty.
     */
    private var hintText = ""
    private var submitListener: ((String) -> Unit)? = null

    override fun refreshPanel() {
        super.refreshPanel()
        getBinding().simpleBtnPost.setText(R.string.GGXQ_Comments_21010_1002)
        getEditText().setText("")
        // The EditText's own hint is blanked because the hint is shown through hintTextView.
        getEditText().hint = ""
        getFullScreenIcon().visibility = View.GONE
        getEditText().addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    getBinding().hintTextView.text = hintText
                    getBinding().hintTextView.visibility = View.VISIBLE
                } else {
                    getBinding().hintTextView.visibility = View.GONE
                }
            }
        })
        hintText = getFormattedString(R.string.GGXQ_Comments_21010_1134)
        getBinding().hintTextView.text = hintText
        // When replying to someone else, nickname "x" gives the button label followed by "@x", and
        // an empty nickname gives the generic hint.
        if (!AccountUtils.isCurrentAccount(replyUserId)) {
            hintText = (  if (!CollectionUtils.isEmpty(replyNickName)) {
                getFormattedString(R.string.GGXQ_Comments_21010_1002) + "@" + replyNickName
            } else {
                getFormattedString(R.string.GGXQ_Comments_21010_1134)
            })
            getBinding().hintTextView.visibility = View.VISIBLE
            getBinding().hintTextView.text = hintText
        }
    }

    override fun onSuccess(data: String?) {
        super.onSuccess(data)
        getCommentInputHelper()?.updateSpanLimits()
    }

    fun setSubmitListener(listener: ((String) -> Unit)?) {
        submitListener = listener
    }

    override fun doPost() {
        // A local copy is needed because a mutable property can't be smart-cast from nullable
        // before the call.
        val submitListener = this.submitListener
        if (submitListener != null) {
            submitListener(getCommentInputHelper()?.getRichText() ?: "")
            // With a listener, no loading dialog or network call happens here; the dialog closes
            // after 50 ms.
            ThreadUtils.postAction(50L) { clearAndDismiss() }
        } else {
            LoginJumper.jumpWithAuth(getEditText().context, true, true) {
                LoadingDialogManager.showLoading(activity, "", false)
                CommentPoster.getInstance().postReply(
                    getCommentInputHelper()?.getRichText() ?: "",
                    commentId, replyId, replyUserId, replyNickName, this
                )
            }
        }
    }

    private fun clearAndDismiss() {
        getCommentInputHelper()?.updateSpanLimits()
        dismiss()
    }

    /**
     * Always reports full-screen mode to the base dialog.
     */
    override fun isFullScreen() = true
}
