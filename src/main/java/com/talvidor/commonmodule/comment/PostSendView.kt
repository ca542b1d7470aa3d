/*
 * A post's comment bar that sends the typed text and, on tap, opens a full-screen editor through a
 * route taken from contentProvider. It shares a PostViewModel scoped to the host FragmentActivity
 * and observes three of its streams. submitState restores text and may resend it, refreshTrigger
 * shows or hides a loading dialog, and contentData reports a successful post. The draft is saved
 * when the view detaches and cleared after success. onAction switches the bar between input mode,
 * a button bar and hidden.
 */
package com.talvidor.commonmodule.comment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.databinding.ViewPostSendBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.trade.TradeActionListener
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.LoadingEndState
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.utils.observeEach
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.resource.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class PostSendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), TradeActionListener {

    /**
     * The first access in init inflates the layout and attaches it to this ConstraintLayout.
     */
    private val binding by lazy {
        ViewPostSendBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The setter forwards each new value to the view model's bindTarget; when no FragmentActivity
     * was found, viewModel is null and only the field changes.
     */
    var contentProvider: TaggedKey? = null
        set(value) {
            field = value
            viewModel?.bindTarget(value)
        }
    var sendPostSuccess: (PostDetailBean) -> Unit = {}
    /**
     * When set, this receives a callback and the editor opens only if that callback is invoked
     * with true; when null, the editor opens directly.
     */
    var postCheckHelp: ((Function1<Boolean, Unit>) -> Unit)? = null
    private var hintText: String = ""
    /**
     * By default the send button is marked selected while the input holds text.
     */
    private var inputStateCallback: (Boolean) -> Unit = { binding.sendPost.isSelected = it }
    private var viewModel: PostViewModel? = null
    private var sendDialog: SimpleEditDialog? = null

    init {
        binding.openInputView.setOnClickListener {
            LoginJumper.jumpWithAuth(context, true, true) {
                // invoke returns Unit, which is non-null, so the elvis branch runs only when
                // postCheckHelp is null.
                postCheckHelp?.invoke {
                    if (it) {
                        showInputDelayed()
                    }
                } ?: showInputDelayed()
            }
        }
        binding.openInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty input gives length 0, so send is disabled; "a" gives 1 and enables it;
                // a null Editable falls back to 0.
                val isNotBlank = s?.length.orElse(0) > 0
                inputStateCallback.invoke(isNotBlank)
                binding.sendPost.isEnabled = isNotBlank
            }
        })
        binding.sendPost.setOnClickNotDoubleListener {
            // The provider's group is sent, or an empty string if there is no provider.
            viewModel?.sendComment(context, contentProvider?.group().orEmpty(), binding.openInputView.text?.toString().orEmpty())
        }
        val activity = context.findFragmentActivity()
        if (activity != null) {
            // Because the view model is scoped to the activity, every PostSendView in that
            // activity shares the same instance and observers.
            viewModel = activity.getViewModel<PostViewModel>()?.apply {
                submitState?.observe(activity) {
                    binding.openInputView.setText(it?.second)
                    // When first is true, the restored text is resent through the send button's
                    // own click path rather than by calling sendComment directly.
                    if (it.first) {
                        binding.sendPost.performClick()
                    } else {
                        sendDialog = null
                    }
                }
            }
            viewModel?.refreshTrigger?.observeEach(activity) {
                if (it is MessageWrapper) {
                    LoadingDialogManager.showLoading(activity, "", false)
                } else if (it is LoadingEndState) {
                    LoadingDialogManager.dismissLoading()
                }
            }
            // Each contentData value is a successful post. The dialog and input are cleared, the
            // submit state is reset and the draft is emptied before the JSON is parsed. If parsing
            // yields null, sendPostSuccess is not called. Any exception is printed instead of
            // being thrown from the observer.
            viewModel?.contentData?.observe(activity) {
                try {
                    sendDialog?.clearText()
                    sendDialog?.dismissAllowingStateLoss()
                    binding.openInputView.setText("")
                    ToastHelper.showToast(com.talvidor.commonmodule.R.string.SQ_NRCJ_TZ_004)
                    viewModel?.resetSubmitState()
                    viewModel?.saveDraft("")
                    (it ?: "").fromJsonSafe(PostDetailBean::class.java)?.apply(sendPostSuccess)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The current text becomes the draft, so leaving the screen keeps unsent input.
        viewModel?.saveDraft(binding.openInputView.text.orElse("").toString())
    }

    /**
     * Login is checked again because the auth callback may run without a session. The context is
     * captured before the 200 ms delay.
     */
    private fun showInputDelayed() {
        if (AccountUtils.isLoggedIn()) {
            val ctx = context
            ThreadUtils.postAction(200) { jumpToSimpleText(ctx, "") }
        }
    }

    private fun jumpToSimpleText(context: Context?, simpleText: String) {
        if (context == null) return
        // The text is URL-encoded as UTF-8, for example "a b" becomes "a+b". If the encoding is
        // unsupported, the raw text is used.
        context.findActivity()?.let { it ->
            try {
                URLEncoder.encode(simpleText, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                Logger2.error(
                    "ActionCollection",
                    "simpleText = $simpleText, exception = " + Log.getStackTraceString(e)
                )
                simpleText
            }?.let { realSimpleText ->
                // The encoded text is filled into the placeholder of the provider's jump url
                if(contentProvider?.getPriority().orElse(0) == 0) {
                    JumpRouter.jump(it, contentProvider?.scope()?.replace("simpleTextPlaceHolder", realSimpleText) ?: return)
                } else {
                    JumpRouter.jumpWithPriority(
                        it,
                        contentProvider?.scope()?.replace("simpleTextPlaceHolder", realSimpleText) ?: return,
                        contentProvider?.getPriority().orElse(0)
                    )

                }
                // The editor screen slides in from the bottom and the current screen has no exit
                // animation.
                it.overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0)
            }
        }
    }

    /**
     * The hint is set on the input from the same resource.
     */
    fun setHint(res: Int) {
        hintText = getFormattedString(res)
        binding.openInputView.setHint(res)
    }

    /**
     * State 0 hides the bar on the page tagged index 0 and shows the input elsewhere. State 1
     * always shows the input. State 2 swaps in the button bar.
     */
    override fun onAction(state: Int, view: View) {
        when (state) {
            0 -> {
                if (getTag(R.id.tag_page_index) == 0) {
                    binding.bottomLayout.visibility = View.GONE
                    binding.openInputView.visibility = View.GONE
                    binding.sendPost.visibility = View.GONE
                } else {
                    binding.bottomLayout.visibility = View.GONE
                    binding.openInputView.visibility = View.VISIBLE
                    binding.sendPost.visibility = View.VISIBLE
                }
            }
            1 -> {
                binding.bottomLayout.visibility = View.GONE
                binding.openInputView.visibility = View.VISIBLE
                binding.sendPost.visibility = View.VISIBLE
            }
            2 -> {
                binding.bottomLayout.visibility = View.VISIBLE
                binding.openInputView.visibility = View.GONE
                binding.sendPost.visibility = View.GONE
                // The trade button copies the caller's label only when the caller is a
                // SubmitButton, otherwise it is empty.
                binding.ipoBtn.text = (view as? SubmitButton)?.text.orElse("")
                binding.ipoBtn.applyEmptyStyle()
                // The comment button reuses the input's click path, so the login and check steps
                // still apply.
                binding.commentBtn.setOnClickListener {
                    binding.openInputView.performClick()
                }
                binding.ipoBtn.setOnClickListener {
                    // The trade button forwards its click to the view that triggered this action.
                    view?.performClick()
                }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

}
