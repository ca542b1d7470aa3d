/*
 * Lets the user write a comment on one post and keeps an unsent draft when the dialog closes.
 * Drafts are keyed by the post id's hash code, or 0 when the id is empty, and stored as a
 * CommentDraft. Its uploadImageUrl field holds the JSON of a PostExtraData listing the linked
 * tickers, topics, users and sectors. refreshPanel loads the draft into the editor, and
 * buildComment turns the editor's state back into a draft for saveDraft, doPost and the
 * image-picker callback. The sending flag stops later draft saves, and onSuccess clears the text
 * and deletes the draft.
 */
package com.talvidor.dynamicmodule.community.ideas.comment

import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.internal.TextWatcherAdapter
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.comment.event.CommentEditEvent
import com.talvidor.commonmodule.comment.event.DragTagChangeEvent
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.comment.draft.CommentDraft
import com.talvidor.dynamicmodule.comment.draft.CommentStorage
import com.talvidor.dynamicmodule.community.ideas.comment.utils.ImagePickerDelegate
import com.talvidor.dynamicmodule.community.postedit.model.PostExtraData
import com.talvidor.dynamicmodule.community.postedit.model.fillIdLists
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.dynamicmodule.servies.community.CommunityServiceImpl
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus

/**
 * Desc: 内容评论弹窗
 */
class CommentInputDialog(private val activity: FragmentActivity, val postId: String, private var mContent: String, var mPostHint: String) :
    CommentEditDialog(activity) {

    /**
     * Java callers see this setter as setContentView2 rather than setContentView.
     */
    @set:JvmName("setContentView2")
    var contentView: TextView? = null
    /**
     * Draft being edited; buildComment changes this same object in place when it is non-null, so
     * each save reuses it.
     */
    var comment: CommentDraft? = null
    /**
     * Set to true after images are picked; while true, saveDraft returns at once, so dismiss
     * leaves the draft written for the picked images alone.
     */
    var sending: Boolean = false

    override fun refreshPanel() {
        super.refreshPanel()
        mContent = ""
        // Draft key: postId "abc" gives 96354, and an empty id gives 0; the same value is passed
        // as both arguments.
        val hasCode = if (TextUtils.isEmpty(postId)) 0 else postId.hashCode()
        val commentJson = CommunityServiceImpl.getInstance()
            .getCommentJson(hasCode, hasCode) ?: ""
        // A missing or unparsable draft gives null, which leaves mContent empty and comment as it
        // was.
        val savedComment = runCatching { JsonUtils.fromJson(commentJson, CommentDraft::class.java) }.getOrNull()
        if (savedComment != null) {
            comment = savedComment
            mContent = savedComment.content
            val spanModels = savedComment.spanModels
        }
        // Falls back to a default hint only when the caller passed an empty one.
        if (mPostHint.isEmpty()) {
            mPostHint = getFormattedString(R.string.Community_Task_Point_1302)
        }
        // Icon styling is wrapped so that a failure there still lets the listeners below be
        // installed.
        runCatching {
            val fullScreenIcon = getFullScreenIcon()
            fullScreenIcon.setText(com.talvidor.core.R.string.icon_quanping)
            fullScreenIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
            fullScreenIcon.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
        }
        // Each edit, including the setText calls below and in onSuccess, is saved to
        // CommentPoster's draft for this post, mirrored into contentView, and toggles the hint
        // overlay that stands in for an empty editor.
        getEditText().addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                CommentPoster.getInstance().saveDraft(postId, s.toString())
                contentView?.text = s
                if (TextUtils.isEmpty(s)) {
                    getBinding().hintTextView.text = mPostHint
                    getBinding().hintTextView.visibility = View.VISIBLE
                } else {
                    getBinding().hintTextView.visibility = View.GONE
                }
            }
        })
        // Runs later on the view's message queue and does nothing if the dialog has closed by
        // then.
        getEditText().post {
            if (isShowing) {
                getBinding().hintTextView.visibility = View.GONE
                getEditText().maxHeight = dpToPx(116)
                if (!TextUtils.isEmpty(mContent)) {
                    getEditText().setText(mContent)
                    // Puts the cursor after the restored text, e.g. at index 5 for "hello".
                    getEditText().setSelection(mContent.length)
                } else {
                    getBinding().hintTextView.text = mPostHint
                    getBinding().hintTextView.visibility = View.VISIBLE
                }
                comment?.let {
                    // uploadImageUrl holds the PostExtraData JSON written by buildComment; span
                    // models are restored only when that JSON is present, and any parse or apply
                    // error is ignored.
                    if (!TextUtils.isEmpty(it.uploadImageUrl)) {
                        runCatching {
                            val postExtraData: PostExtraData? = JsonUtils.fromJson(it.uploadImageUrl, PostExtraData::class.java)
                            if (postExtraData != null) {
                                getCommentInputHelper()?.applyTempSaveData(postExtraData)
                            }
                            if (!it.spanModels.isEmpty()) {
                                getCommentInputHelper()?.applySpanModels(it.spanModels)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createPanelOptions(): PostEditPanelManager.WidgetListener {
        // The callback receives the picked images; an empty pick changes nothing.
        return ImagePickerDelegate(activity) {
            if (it.isNotEmpty()) {
                val finalContentString = getCommentInputHelper()?.getPlainText() ?: ""
                val draft = buildComment(finalContentString)
                // The picked images are kept apart from uploadImageUrl, which buildComment has
                // just filled with the extra data.
                draft.uploadLocalImageUrl = JsonUtils.toJson(it)
                comment = draft
                // sending is set with the save so that any later saveDraft, such as the one in
                // dismiss, leaves this draft alone; the second block then requests full-screen
                // mode.
                ThreadUtils.runAsync({
                    sending = true
                    CommentStorage.saveDraft(draft)
                }) {
                    getListener()?.onFullScreenRequested("")
                }
            }
        }
    }

    /**
     * Builds the draft from the editor's current content, reusing the existing comment object so
     * that fields not set here, such as uploadLocalImageUrl, are kept.
     */
    private fun buildComment(buildContent: String): CommentDraft {
        val comment = this.comment ?: CommentDraft()
        comment.tickerId = if (TextUtils.isEmpty(postId)) 0 else postId.hashCode()
        comment.topicId = if (TextUtils.isEmpty(postId)) 0L else postId.hashCode().toLong()
        comment.content = getCommentInputHelper()?.getPlainText() ?: ""
        comment.spanModels = getCommentInputHelper()?.getSpanModels()?: listOf()

        // Starts from the extra data already in the draft; an absent or unreadable value gives a
        // new PostExtraData.
        val postExtraData = runCatching {
            JsonUtils.fromJson(comment.uploadImageUrl, PostExtraData::class.java)
        }.getOrNull().orElse(PostExtraData())
        // Replaces the plain text set above with the caller's string; every caller here passes the
        // helper's plain text.
        comment.content = buildContent
        comment.displayContent = getCommentInputHelper()?.getRichText() ?: ""
        getCommentInputHelper()?.let { helper ->
            postExtraData.mTickerList = helper.tickerList
            postExtraData.mTopicList = helper.topicList
            postExtraData.mLinkUser = helper.userList
            postExtraData.mLinkSectors = helper.sectorList
            postExtraData.displayContent = getCommentInputHelper()?.getRichText() ?: ""

            postExtraData.fillIdLists(helper, comment.tickerId, comment.topicId)
        }
        // Serialized back into uploadImageUrl, which refreshPanel later reads through
        // applyTempSaveData.
        comment.uploadImageUrl = JsonUtils.toJson(postExtraData)
        return comment
    }

    /**
     * Called from dismiss; does nothing while sending is true.
     */
    private fun saveDraft(saveContent: String) {
        if (sending) return
        val comment = buildComment(saveContent)
        this.comment = comment
        // Empty text with no picked images counts as an empty draft: the service-side entry for
        // this key is deleted and the empty draft is still stored, but no DragTagChangeEvent is
        // posted.
        if (comment.content.isNullOrEmpty() && this.comment?.uploadLocalImageUrl.isNullOrEmpty()) {
            CommunityServiceImpl.getInstance().deleteComment(
                if (TextUtils.isEmpty(postId)) 0 else postId.hashCode(),
                if (TextUtils.isEmpty(postId)) 0 else postId.hashCode()
            )
            CommentStorage.saveDraft(comment)
        } else {
            CommentStorage.saveDraft(comment)
            // Tells listeners that the draft for this ticker and topic key has changed.
            EventBus.getDefault().post(
                DragTagChangeEvent(
                    if (TextUtils.isEmpty(postId)) 0 else postId.hashCode(),
                    if (TextUtils.isEmpty(postId)) 0L else postId.hashCode().toLong()
                )
            )
        }
    }

    override fun onSuccess(data: String?) {
        // Clearing the editor fires the text watcher, which saves an empty draft to CommentPoster
        // and shows the hint.
        getEditText().setText("")
        getCommentInputHelper()?.updateSpanLimits()
        super.onSuccess(data)
        // Removes the stored draft under the same hash keys used to save it.
        CommentStorage.deleteDraft(
            if (TextUtils.isEmpty(postId)) 0 else postId.hashCode(),
            if (TextUtils.isEmpty(postId)) 0 else postId.hashCode().toLong(),
            false
        )
        EventBus.getDefault().post(CommentEditEvent(postId, data ?: ""))
    }

    override fun doPost() {
        val input = getCommentInputHelper()?.getRichText() ?: ""
        // Does nothing when the rich text is empty.
        if (CollectionUtils.isEmpty(input)) return
        val plainText = getCommentInputHelper()?.getPlainText() ?: ""
        val comment = buildComment(plainText)
        // The draft is stored before the login check, so the text stays saved until onSuccess
        // deletes it.
        CommentStorage.saveDraft(comment)
        EventBus.getDefault().post(
            DragTagChangeEvent(
                if (TextUtils.isEmpty(postId)) 0 else postId.hashCode(),
                if (TextUtils.isEmpty(postId)) 0L else postId.hashCode().toLong()
            )
        )
        this.comment = comment
        getEditText().context?.let { context ->
            LoginJumper.jumpWithAuth(context, true, true) {
                LoadingDialogManager.showLoading(activity, "", false)
                // Reads this.comment when the callback runs, which is the draft stored above
                // unless something replaced it, and passes this dialog as the last argument.
                CommentPoster.getInstance()
                    .postWithOptions(input, postId, this.comment, this)
            }
        }
    }

    override fun show() {
        super.show()
        // INVISIBLE hides the mirrored text but keeps its layout space.
        contentView?.visibility = View.INVISIBLE
    }

    override fun dismiss() {
        // Saves the draft before the base dismiss runs, unless sending is set.
        saveDraft(getCommentInputHelper()?.getPlainText() ?: "")
        super.dismiss()
        contentView?.visibility = View.VISIBLE
    }
}
