/*
 * Bottom-sheet text input for a comment that shares a PostViewModel with its host activity. The
 * panel view comes from CommunityUiService. Its field is filled from submitState's text, the post
 * button writes (true, text), and dismissal writes (false, text), so typed text carries over
 * between openings. The full-screen button closes the dialog and, for a logged-in user, opens a
 * route built from textTemplate with the encoded text. Callers set layoutId before showing, and
 * can also set textTemplate and requestCode.
 */
package com.talvidor.commonmodule.comment

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.setTextAndMoveCursor
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.networkapi.logging.ArkLog
import com.talvidor.resource.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class SimpleEditDialog : AppBottomDialogFragment<AppFragmentEmptyLayoutBinding>() {
    /**
     * The layout passed to createSizedPanel. It stays 0 until setLayoutId is called.
     */
    private var layoutId: Int = 0
    /**
     * 0 means a plain jump. Any other value jumps for a result with this code.
     */
    private var requestCode: Int = 0
    private var textTemplate: String = ""
    private var hint: String = ""
    private var viewModel: PostViewModel? = null
    /**
     * Assigned only when the service returns a panel. onViewCreated and onDismiss check
     * isInitialized before using it.
     */
    private lateinit var editText: EditText

    fun setTextTemplate(textTemplate: String) {
        this.textTemplate = textTemplate
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ActivityLauncher.bind(this)
        // Adjust-resize makes the window shrink above the soft keyboard, so the input stays in
        // view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        SimpleEditDialogLauncher.bind(this)
        // layoutId must be set before showing. With no service or no view, only the empty layout
        // shows.
        val root = getService(CommunityUiService::class.java)?.createSizedPanel(context, layoutId, false)
            ?: return super.onCreateView(inflater, container, savedInstanceState)
        editText = root.findViewById(R.id.simple_edit_comment)
        // Any tap on the root that no child consumes dismisses the dialog.
        root.setOnClickListener {
            dismissAllowingStateLoss()
        }
        editText.apply {
            isFocusableInTouchMode = true
            if (this@SimpleEditDialog.hint.isNotEmpty()) {
                setHint(this@SimpleEditDialog.hint)
            }
            // Focus is requested here, and the keyboard itself is shown later in onViewCreated.
            requestFocus()
        }

        root.findViewById<View>(R.id.ic_full_screen).setOnClickListener {
            dismissAllowingStateLoss()
            if (AccountUtils.isLoggedIn()) {
                // The context comes from the root view and is captured for the delayed action. The
                // text is read inside that action, 200 ms after dismissal.
                val c = root.context
                postAction(200L) {
                    jumpWithText(c, editText.text.orElse("").toString())
                }
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the host FragmentActivity, so the page that opened the
        // dialog shares the same submitState.
        viewModel = context?.findFragmentActivity()?.getViewModel(PostViewModel::class.java)
        val contentView = getView()
        if (null != contentView) {
            val postView = contentView.findViewById<View>(R.id.simple_btn_post)
            // A post tap only records (true, text) in the view model. It does not call sendComment
            // here.
            if (null != postView) postView.setOnClickListener {
                viewModel?.setSubmitState(true, editText.text?.toString() ?: "")
            }
        }
        // Without a service panel there is no editText, so showing the keyboard and restoring text
        // are skipped.
        if (!::editText.isInitialized) return
        // show keyboard manually
        KeyboardUtils.showKeyboard(editText, true)
        // Restores the text last stored in submitState. That can be the text saved by onDismiss or
        // the count string set by bindTarget.
        editText.setTextAndMoveCursor(viewModel?.submitState?.value?.second ?: "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!::editText.isInitialized) return
        // A false submit flag marks a plain close while keeping the typed text for the next
        // opening.
        viewModel?.setSubmitState(false, editText.text?.toString() ?: "")
    }

    override fun getTheme(): Int = com.talvidor.commonmodule.R.style.TransInputDialogStyle

    override fun getSheetBackgroundColor(): Int = Color.TRANSPARENT

    override fun getNavBarColor(): Int = Color.TRANSPARENT

    override fun getDialogWidth(config: Configuration): Int = ViewGroup.LayoutParams.MATCH_PARENT

    private fun jumpWithText(c: Context?, simpleText: String) {
        c?.findActivity()?.let {
            var text = simpleText
            try {
                // Encodes the text for use in a URL, for example "a b" becomes "a+b". If encoding
                // fails, the raw text is used.
                text = URLEncoder.encode(simpleText, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ArkLog.csException("ActionCollection", "simpleText = $simpleText, exception = ${Log.getStackTraceString(e)}")
            }

            if (requestCode == 0) {
                // Every occurrence of the literal simpleTextPlaceHolder in the template is
                // replaced with the encoded text.
                JumpRouter.jump(it, textTemplate.replace("simpleTextPlaceHolder", text))
            } else {
                JumpRouter.jumpForResult(it,
                    textTemplate.replace("simpleTextPlaceHolder", text), requestCode)
            }
            // The new screen slides up on entry, and 0 gives the current activity no exit
            // animation.
            it.overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0)
        }
    }

    fun clearText() {
        // Call this only after onCreateView has built the panel, because editText is lateinit and
        // has no value before then.
        editText.setText("")
    }
}
