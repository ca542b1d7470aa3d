/*
 * Shows a bottom-sheet dialog for writing a comment and lets subclasses decide the mode, the panel
 * config and how the comment is submitted. onViewCreated styles the input and the post button,
 * creates the CommentEditHelper, and then builds a CommentEditPanelManagerV2 from the binding, the
 * helper and the host activity. After each text change, the post button's enabled state and
 * colours follow the helper's canSubmit. Submission results come back through the StatusCallback
 * methods, which hide the loading dialog and forward the result to commentPresenter. Span-limit
 * callbacks switch the matching panel buttons on or off.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.service.services.session.StatusCallback
import com.talvidor.core.ktx.cast.ifAllNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ReflectionUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.ideas.comment.CommentEditCallback
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentEditHelper
import com.talvidor.dynamicmodule.community.ideas.comment.utils.CommentEditPanelManagerV2
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager
import com.talvidor.dynamicmodule.databinding.FragmentBaseSimpleCommentEditBinding

open class BaseCommentEditFragment : AppBottomDialogFragment<FragmentBaseSimpleCommentEditBinding>(), StatusCallback, PostEditSpanManager.SpanLimitListener {

    /**
     * Receives success, failure and full-screen requests; while it is null these events are simply
     * dropped.
     */
    var commentPresenter: CommentEditCallback? = null
    private var editPanelManager: CommentEditPanelManagerV2? = null
    /**
     * Null until onViewCreated runs, and the post button reads a null helper as "cannot submit".
     */
    var commentInputHelper: CommentEditHelper? = null
        private set

    // ── 需要子类覆盖的方法 ──
    open fun isFullScreenMode(): Boolean = false
    open fun getPostEditConfig(): PostEditPanelManager.WidgetListener? = null
    open fun submitComment() {}

    // ── updatePanelVisibility：子类可覆盖 ──
    open fun updatePanelVisibility() {
        // The manager stays null when no FragmentActivity could be found, and in that case the
        // panel is left untouched.
        if (editPanelManager != null) {
            if(isFullScreenMode()) {
                editPanelManager?.keepOnlyEmojiButton()
            }else{
                editPanelManager?.disablePartialButtons()
            }
        }
    }

    // ── SpanLimitListener 实现 ──
    override fun setTopicAllowed(allowed: Boolean) {
        // Each span permission maps to one panel button: topic to underline, ticker to italic,
        // sector to strikethrough.
        editPanelManager?.setUnderlineEnabled(allowed)
    }

    override fun setTickerAllowed(allowed: Boolean) {
        editPanelManager?.setItalicEnabled(allowed)
    }

    override fun setSectorAllowed(allowed: Boolean) {
        editPanelManager?.setStrikethroughEnabled(allowed)
    }

    // ── StatusCallback ──
    override fun onSuccess(successMsg: String?) {
        LoadingDialogManager.hideLoading()
        // The presenter is notified before dismiss(), so it still sees the dialog while it is
        // showing.
        commentPresenter?.onSuccess(successMsg)
        dismiss()
    }

    /**
     * A failure keeps the dialog open so the text can be retried; a null message shows no toast
     * and reaches the presenter as an empty string.
     */
    override fun onFailure(failMsg: String?) {
        LoadingDialogManager.hideLoading()
        failMsg?.let { ToastHelper.showToast(it) }
        commentPresenter?.onFailure(failMsg ?: "")
    }

    fun setEditPanelManager(editPanelManager: CommentEditPanelManagerV2?) {
        this.editPanelManager = editPanelManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet cannot be dragged away; it closes only through the dismiss() calls in this
        // class.
        getBottomSheetBehavior()?.isHideable = false
        binding?.apply {
            icFullScreen.setOnClickListener { _ ->
                commentPresenter?.onFullScreenRequested(simpleEditComment.text.toString())
            }
            simpleBtnPost.setOnClickListener { _ ->
                submitComment()
            }
            // These starting colours (background alpha 0.4, text alpha 0.6) are the same as the
            // disabled branch in afterTextChanged, so the two must stay in sync.
            simpleBtnPost.isEnabled = false
            simpleBtnPost.background = DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.cg006.resolveColor(0.4f), 8f)
            simpleBtnPost.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor(0.6f))
            simpleEditComment.background = DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.zx007.resolveColor(), 8f)

            simpleEditComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // A null helper or a null canSubmit result both give false, which leaves the
                    // button disabled and dimmed.
                    val enable: Boolean = commentInputHelper?.canSubmit().orElse(false)
                    this@apply.simpleBtnPost.apply {
                        val backDrawable = when {
                            enable.not() -> DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.cg006.resolveColor(0.4f), 8f)
                            else -> DrawableUtils.createRoundDrawable(com.talvidor.resource.R.attr.cg006.resolveColor(), 8f)
                        }
                        val textColor = when {
                            enable.not() -> com.talvidor.resource.R.attr.c312.resolveColor(0.6f)
                            else -> com.talvidor.resource.R.attr.c312.resolveColor()
                        }
                        background = backDrawable
                        setEnabled(enable)
                        setTextColor(textColor)
                    }
                }
            })
            // The helper is created after the watcher is added, so any text change fired before
            // this line still reads it as null and keeps the button disabled.
            commentInputHelper = CommentEditHelper(simpleEditComment, this@BaseCommentEditFragment, true)
            commentInputHelper?.setAutoFocus(false)
            contentLayout.dismissDialog = {
                dismiss()
            }
        }
        // The block runs only when binding, helper and context are all non-null, and the context
        // must also resolve to a FragmentActivity; otherwise the panel manager stays unset.
        ifAllNotNull(binding, commentInputHelper, context) { (binding, helper, ctx) ->
            ctx.findFragmentActivity()?.let {
                setEditPanelManager(
                    CommentEditPanelManagerV2(
                        it, this@BaseCommentEditFragment, binding, helper, getPostEditConfig()
                    )
                )
            }
        }
        // This runs after the manager is set so that it can trim the panel's buttons for the
        // current mode.
        updatePanelVisibility()
    }

    protected fun setSingleLine(enable: Boolean) {
        binding?.simpleEditComment?.apply {
            // If either method is missing, getMethod's null result skips the call, and runCatching
            // swallows any exception thrown during reflection, so the field is left unchanged.
            runCatching {
                val clazz: Class<*> = this.javaClass
                //反射出来
                ReflectionUtils.getMethod(clazz, "setInputTypeSingleLine", Boolean::class.java)?.invoke(this, enable)
                // The three arguments passed are enable, false and true, in that order.
                ReflectionUtils.getMethod(clazz, "applySingleLine", Boolean::class.java, Boolean::class.java, Boolean::class.java)
                    ?.invoke(this, enable, false, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is made transparent and full size, and it uses adjust-resize so the content
        // shrinks when the soft keyboard opens instead of being covered by it.
        dialog?.apply {
            this@BaseCommentEditFragment.context?.let { ctx ->
                window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(ctx, com.talvidor.resource.R.color.transparent)))
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }
}
