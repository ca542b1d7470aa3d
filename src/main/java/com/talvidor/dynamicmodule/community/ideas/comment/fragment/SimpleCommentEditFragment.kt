/*
 * Implements a compact comment editor fragment that keeps a per-source draft of the text, its span
 * models and the attached-image data, and posts it through CommentPoster. Every draft key comes
 * from sourceId: 0 when it is empty, otherwise its String.hashCode(). updatePanelVisibility loads
 * the cached draft into commentBean and draft and installs the text watcher, and show then puts
 * that draft into the edit field. buildComment merges the input helper's text, spans and linked
 * entities into commentBean; saveDraft, submitComment and the image picker callback persist the
 * result. The sending flag stops dismiss from overwriting the draft once the image-picker path has
 * stored it.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.internal.TextWatcherAdapter
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.comment.event.CommentEditEvent
import com.talvidor.commonmodule.comment.event.DragTagChangeEvent
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.comment.draft.CommentDraft
import com.talvidor.dynamicmodule.comment.draft.CommentStorage
import com.talvidor.dynamicmodule.community.ideas.comment.CommentPoster
import com.talvidor.dynamicmodule.community.ideas.comment.utils.ImagePickerDelegate
import com.talvidor.dynamicmodule.community.postedit.model.PostExtraData
import com.talvidor.dynamicmodule.community.postedit.model.fillIdLists
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager
import com.talvidor.dynamicmodule.servies.community.CommunityServiceImpl
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus

class SimpleCommentEditFragment: BaseCommentEditFragment() {
    /**
     * True while the edit field is collapsed to one ellipsized line with the hint shown; the text
     * watcher only changes the layout when the text's emptiness disagrees with this flag.
     */
    private var singleLineMode = false
    var placeholderView: TextView? = null
    var commentBean: CommentDraft? = null
    /**
     * Once set, saveDraft returns at once, so a later dismiss cannot replace the draft that the
     * image-picker path just saved.
     */
    var sending = false
    /**
     * Content of the cached draft; show uses it to choose between the collapsed and the expanded
     * layout.
     */
    var draft: String = ""
    /**
     * Becomes both draft ids. For example, "ab" gives 97*31+98 = 3105 as the ticker id and 3105L
     * as the topic id, while an empty id gives 0 and 0L.
     */
    var sourceId: String = ""
    var defaultHint: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Reloads the cached draft on each call. It clears draft first, so a missing or unparsable
     * cache leaves the field empty rather than holding stale text.
     */
    override fun updatePanelVisibility() {
        super.updatePanelVisibility()
        draft = ""
        // 从缓存中读取
        val json = CommunityServiceImpl.getInstance()
            .getCommentJson(if (sourceId.isEmpty()) 0 else sourceId.hashCode(), if (sourceId.isEmpty()) 0 else sourceId.hashCode())
        // A null cache entry is parsed as an empty string, and runCatching turns any parse failure
        // into a null bean.
        val bean = runCatching { JsonUtils.fromJson<CommentDraft>(json ?: "", CommentDraft::class.java) }.getOrNull()
        if (bean != null) {
            commentBean = bean
            draft = bean.content

            val spanModels = bean.spanModels

        }
        // Resolved only once; a hint set earlier is kept.
        if (defaultHint.isEmpty()) {
            defaultHint = getFormattedString(com.talvidor.dynamicmodule.R.string.Community_Task_Point_1302)
        }

        binding?.simpleEditComment?.hint = defaultHint
        // Styling the full-screen icon is best effort; any failure is swallowed so the rest of the
        // setup still runs.
        try {
            binding?.icFullScreen?.apply {
                setText(com.talvidor.core.R.string.icon_quanping)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
                setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
            }
        } catch (_: Throwable) {
        }
        // 添加文本变化监听器
        binding?.simpleEditComment?.addTextChangedListener(object : TextWatcherAdapter() {
            // Every edit is written to the CommentPoster draft and mirrored to placeholderView. An
            // empty field collapses to a single line with the hint, and the first non-empty text
            // expands it.
            override fun afterTextChanged(s: Editable) {
                CommentPoster.getInstance().saveDraft(sourceId, s.toString())
                placeholderView?.text = s
                if (TextUtils.isEmpty(s)) {
                    // 如果输入为空，恢复初始状态
                    if (singleLineMode) {
                        return
                    }
                    binding?.simpleEditComment?.hint = defaultHint
                    binding?.simpleEditComment?.setSingleLine(true)
                    binding?.simpleEditComment?.ellipsize = TextUtils.TruncateAt.END
                    singleLineMode = true
                } else {
                    // 如果有输入，切换到多行模式
                    if (singleLineMode) {
                        // The hint is cleared only on the collapsed-to-expanded switch; later
                        // keystrokes skip this block.
                        binding?.simpleEditComment?.hint = ""
                        setSingleLine(false)
                        binding?.simpleEditComment?.ellipsize = null
                        singleLineMode = false
                        try {
                            // Limits the expanded field to 116dp and moves the cursor to the end
                            // so typing continues after the existing text.
                            binding?.simpleEditComment?.maxHeight = dpToPx(116)
                            binding?.simpleEditComment?.setSelection(s.length)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })
        // 初始化本地图片效果
        commentBean?.let {
            // Image and span data are restored only when uploadImageUrl holds serialized
            // PostExtraData; span models are applied only inside this branch.
            if (!it.uploadImageUrl.isNullOrEmpty()) {
                try {
                    val extraData = JsonUtils.fromJson(
                        it.uploadImageUrl,
                        PostExtraData::class.java
                    )
                    if (extraData != null) {
                        commentInputHelper?.applyTempSaveData(extraData)
                    }

                    if (it.spanModels.isNotEmpty()) {
                        commentInputHelper?.applySpanModels(it.spanModels)
                    }
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Updates commentBean in place when it exists, so the returned draft is the same object the
     * fragment already holds.
     */
    private fun buildComment(content: String): CommentDraft {
        // 构建评论对象
        val c = commentBean ?: CommentDraft()
        // Both ids use the same hash; the topic id is the widened Int.
        c.tickerId = if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode()
        c.topicId = if (sourceId.isNullOrEmpty()) 0L else sourceId.hashCode().toLong()
        c.content = commentInputHelper?.getPlainText() ?: ""
        c.spanModels = commentInputHelper?.getSpanModels() ?: emptyList()
        // Keeps the existing image data when uploadImageUrl parses and falls back to an empty
        // PostExtraData otherwise.
        val extraData = runCatching { JsonUtils.fromJson(c.uploadImageUrl, PostExtraData::class.java) }.getOrNull().orElse(PostExtraData())
        // Replaces the helper's plain text set above with the caller's content.
        c.content = content
        c.displayContent = commentInputHelper?.getRichText() ?: ""

        commentInputHelper?.let { helper ->
            extraData.mTickerList = helper.tickerList
            extraData.mTopicList = helper.topicList
            extraData.mLinkUser = helper.userList
            extraData.mLinkSectors = helper.sectorList
            extraData.displayContent = commentInputHelper?.getRichText() ?: ""
            // The helper is cast to PostEditSpanManager so fillIdLists can derive the id lists
            // from the current spans and the two draft ids.
            extraData.fillIdLists(helper as PostEditSpanManager, c.tickerId, c.topicId)
        }
        // 补全数据
        c.uploadImageUrl = JsonUtils.toJson(extraData)
        return c
    }

    /**
     * Called from dismiss so that closing the panel keeps the current input as a draft.
     */
    private fun saveDraft(s: String) {
        if (sending) {
            return
        }
        val comment = buildComment(s)
        commentBean = comment
        // An empty draft with no local images removes the cached comment but still stores the
        // empty draft, and it posts no DragTagChangeEvent.
        if (comment.content.isNullOrEmpty() && commentBean?.uploadLocalImageUrl.isNullOrEmpty()) {
            CommunityServiceImpl.getInstance()
                .deleteComment(if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode(), if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode())
            CommentStorage.saveDraft(comment)
            return
        }
        // Non-empty drafts are stored, and a DragTagChangeEvent carrying the same ids is posted.
        CommentStorage.saveDraft(comment)
        EventBus.getDefault().post(
            DragTagChangeEvent(
                if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode(),
                if (sourceId.isNullOrEmpty()) 0L else sourceId.hashCode().toLong()
            )
        )
    }

    /**
     * Called by CommentPoster once posting succeeds, because submitComment passes this fragment as
     * the callback.
     */
    override fun onSuccess(data: String?) {
        // Clearing the field triggers the text watcher, which saves an empty CommentPoster draft
        // and collapses the field to one line.
        binding?.simpleEditComment?.setText("")
        commentInputHelper?.updateSpanLimits()
        super.onSuccess(data)
        // Removes the stored draft under the same hashed ids used when saving it.
        CommentStorage.deleteDraft(if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode(),
            if (sourceId.isNullOrEmpty()) 0L else sourceId.hashCode().toLong(),false
        )
        EventBus.getDefault().post(CommentEditEvent(sourceId, data ?: ""))
    }

    /**
     * Persists the draft before posting, so the text survives if the login step or the request
     * does not finish.
     */
    override fun submitComment() {
        val content = commentInputHelper?.getRichText() ?: ""
        // Nothing is posted or saved when the rich text is empty.
        if (CollectionUtils.isEmpty(content)) {
            return
        }
        // The draft stores the plain text, while the request below sends the rich text.
        val comment = buildComment(commentInputHelper?.getPlainText() ?: "")
        CommentStorage.saveDraft(comment)
        EventBus.getDefault().post(
            DragTagChangeEvent(
                if (sourceId.isNullOrEmpty()) 0 else sourceId.hashCode(),
                if (sourceId.isNullOrEmpty()) 0L else sourceId.hashCode().toLong()
            )
        )
        commentBean = comment
        // The post runs only inside the LoginJumper callback, after the loading dialog has been
        // shown.
        binding?.simpleEditComment?.context?.let { ctx ->
            LoginJumper.jumpWithAuth(ctx, true, true) {
                LoadingDialogManager.showLoading(activity, "", false)
                CommentPoster.getInstance().postWithOptions(content, sourceId, commentBean, this)
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Shown at once, so the view and the cached draft exist before the draft is put in below.
        super.showNow(manager, tag)
        // The placeholder stays hidden while the editor is open; dismiss shows it again.
        placeholderView?.visibility = View.INVISIBLE
        binding?.simpleEditComment?.apply {
            // An empty draft opens collapsed with ellipsis. A draft with text opens expanded at
            // 116dp with the cursor after its last character.
            if (draft.isEmpty()) {
                singleLineMode = true
                setSingleLine(singleLineMode)
                ellipsize = TextUtils.TruncateAt.END
            } else {
                setText(draft)
                setSingleLine(false)
                maxHeight = dpToPx(116)
                setSelection(draft.length)
            }
        }
    }

    /**
     * Returns null when the context does not resolve to a FragmentActivity, because the delegate
     * is created only in that case.
     */
    override fun getPostEditConfig(): PostEditPanelManager.WidgetListener? {
        var res: ImagePickerDelegate? = null
        context?.findFragmentActivity()?.let { ctx ->
            res = ImagePickerDelegate(ctx) { result ->
                if (result.isEmpty()) {
                    // An empty picker result leaves the draft untouched.
                    return@ImagePickerDelegate
                }
                val comment = buildComment(commentInputHelper?.getPlainText() ?: "")
                // The picked images are stored as JSON in uploadLocalImageUrl, which saveDraft
                // checks before it deletes an empty draft.
                comment.uploadLocalImageUrl = JsonUtils.toJson(result)
                commentBean = comment
                ThreadUtils.runAsync(
                    {
                        // Setting sending blocks later saveDraft calls, so this image-carrying
                        // draft is not overwritten when the panel closes. The second lambda then
                        // requests the full-screen editor.
                        sending = true
                        CommentStorage.saveDraft(comment)
                    },
                    {
                        // 跳转全屏编辑
                        commentPresenter?.onFullScreenRequested("")
                    }
                )
            }
        }
        return res
    }

    override fun dismiss() {
        // Saves before super.dismiss while the helper still holds the current input.
        saveDraft(commentInputHelper?.getPlainText() ?: "")
        super.dismiss()
        placeholderView?.visibility = View.VISIBLE
    }
}
