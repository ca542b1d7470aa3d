/*
 * A comment input dialog that fills the window over a transparent, undimmed background and enables
 * its post button only while the edit helper allows submitting. Posting, full-screen mode and
 * panel options are hooks for subclasses, and results are relayed to a CommentEditCallback. The
 * edit helper and panel manager are built in onCreate, so their getters return null until the
 * dialog is first created. onSuccess and onFailure finish a post by hiding the shared loading
 * dialog before telling the listener.
 */
package com.talvidor.dynamicmodule.community.ideas.comment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.widget.richtext.SpXEditText
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.services.session.StatusCallback
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentEditHelper
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentEditPanelManager
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager
import com.talvidor.dynamicmodule.databinding.FragmentBaseSimpleCommentEditBinding
import com.talvidor.resource.R

/**
 * 简单的评论弹窗，不依赖ViewModel
 */
open class CommentEditDialog @JvmOverloads constructor(ctx: FragmentActivity) : Dialog(ctx, com.talvidor.core.R.style.TransInputBottomSheetDialog),
        StatusCallback, PostEditSpanManager.SpanLimitListener {
    private var listener: CommentEditCallback? = null
    private var commentEditPanelManager: CommentEditPanelManager? = null
    /**
     * Created in onCreate with this dialog as its span limit listener; while null, canSubmit
     * counts as false.
     */
    private var commentInputHelper: CommentEditHelper? = null

    private var activity: FragmentActivity = ctx

    private val binding: FragmentBaseSimpleCommentEditBinding = FragmentBaseSimpleCommentEditBinding.inflate(LayoutInflater.from(ctx))
    private val editText: SpXEditText = binding.simpleEditComment
    private val fullScreenIcon: IconFontTextView = binding.icFullScreen

    init {
        setContentView(binding.root)
        // The window is stretched to match parent on both axes and its attributes are written
        // back, so the layout decides where the input sits. SOFT_INPUT_ADJUST_RESIZE lets that
        // layout shrink above the keyboard.
        window?.apply {
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            attributes.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                this.attributes = it
            }

            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setDimAmount(0f)
            this.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        }
    }

    fun getActivity() = activity

    fun setListener(listener: CommentEditCallback?) {
        this.listener = listener
    }

    fun getListener() = this.listener

    fun setPanelManager(manager: CommentEditPanelManager?) {
        commentEditPanelManager = manager
    }

    fun getCommentInputHelper(): CommentEditHelper? {
        return commentInputHelper
    }

    fun getBinding() = this.binding

    fun getEditText() = this.editText

    fun getFullScreenIcon() = this.fullScreenIcon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.icFullScreen.setOnClickListener {
            onFullScreenClick(it)
        }
        binding.simpleBtnPost.setOnClickListener {
            onPostButtonClick(it)
        }

        // The button starts disabled with the faded look, with background at 0.4 alpha and text at
        // 0.6. Only the watcher below re-enables it, on a text change.
        binding.simpleBtnPost.isEnabled = false
        binding.simpleBtnPost.background = (DrawableUtils.createRoundDrawable(R.attr.cg006.resolveColor(0.4f), floatArrayOf(8.0f)))
        binding.simpleBtnPost.setTextColor(R.attr.c312.resolveColor(0.6f))
        binding.simpleEditComment.background = DrawableUtils.createRoundDrawable(R.attr.zx007.resolveColor(), floatArrayOf(8.0f))
        binding.simpleEditComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The helper is assigned after this watcher is registered, so a change before then
                // keeps the button disabled.
                val canSubmit =
                    getCommentInputHelper()?.canSubmit().orElse(false)
                val bgRes = if (canSubmit) DrawableUtils.createRoundDrawable(R.attr.cg006.resolveColor(), floatArrayOf(8.0f))
                else DrawableUtils.createRoundDrawable(
                    R.attr.cg006.resolveColor(0.4f), floatArrayOf(8.0f)
                )

                val textColor = when (canSubmit) {
                    true -> R.attr.c312.resolveColor()
                    false -> R.attr.c312.resolveColor(0.6f)
                }
                binding.simpleBtnPost.background = bgRes
                binding.simpleBtnPost.isEnabled = canSubmit
                binding.simpleBtnPost.setTextColor(textColor)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The dialog is the helper's span limit listener, so the helper's limits reach the panels
        // through setTopicAllowed, setTickerAllowed and setSectorAllowed. The helper's own span
        // limit is then switched off.
        commentInputHelper = CommentEditHelper(editText, this, true)
        commentInputHelper?.setSpanLimitEnabled(false)
        binding.contentLayout.dismissDialog = {
            dismiss()
        }

        // The panel manager gets the helper cast to PostEditPanelManager.SpanListener and the
        // subclass's panel options. refreshPanel must follow it, since refreshPanel does nothing
        // while the manager is null.
        ifBothNotNull(binding, commentInputHelper) { (binding, spanListener) ->
            setPanelManager(
                CommentEditPanelManager(getActivity(), this, binding,
                    spanListener as PostEditPanelManager.SpanListener, createPanelOptions())
            )
        }

        refreshPanel()
    }

    open fun createPanelOptions(): PostEditPanelManager.WidgetListener?{
        return null
    }

    open fun isFullScreen(): Boolean{
        return false
    }

    /**
     * Full-screen subclasses get editing disabled in this dialog's panel, and all others get it
     * enabled.
     */
    open fun refreshPanel() {
        this.commentEditPanelManager?.also {
            if (this.isFullScreen()) {
                it.disableEditing()
            } else {
                it.enableEditing()
            }
        }
    }


    open fun doPost() {}

    /**
     * Only passes the current text to the listener; the dialog does not dismiss itself here.
     */
    private fun onFullScreenClick(view: View) {
        this.listener?.onFullScreenRequested(editText.text.toString())
    }

    private fun onPostButtonClick(view: View) {
        doPost()
    }

    /**
     * Each permission maps to one panel: topics to the emoji panel, tickers to the image panel,
     * and sectors to the associate panel.
     */
    override fun setTopicAllowed(z: Boolean) {
        this.commentEditPanelManager?.setEmojiPanelVisible(z)
    }

    override fun setTickerAllowed(z: Boolean) {
        this.commentEditPanelManager?.setImagePanelVisible(z)
    }

    override fun setSectorAllowed(z: Boolean) {
        this.commentEditPanelManager?.setAssociatePanelVisible(z)
    }

    /**
     * The listener is told before the dialog closes.
     */
    override fun onSuccess(msg: String?) {
        LoadingDialogManager.hideLoading()
        this.listener?.onSuccess(msg)
        this.dismiss()
    }

    /**
     * The dialog stays open with its text. A null message shows no toast and reaches the listener
     * as an empty string.
     */
    override fun onFailure(msg: String?) {
        LoadingDialogManager.hideLoading()
        msg?.let {
            ToastHelper.showToast(msg)
        }
        this.listener?.onFailure(msg.orEmpty())
    }

    override fun dismiss() {
        super.dismiss()
    }

}
