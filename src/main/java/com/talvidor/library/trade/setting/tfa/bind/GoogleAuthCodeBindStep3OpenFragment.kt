/*
 * Runs the code-entry step of binding an authenticator, using the view model owned by the host
 * activity so the secret key, QR code and remember-device choice are shared with that activity.
 * Once the root view is laid out it opens a dialog with the key and QR code, hiding the keyboard
 * first and reopening it when the dialog is hidden. Each edit hides any error, and a complete code
 * is sent for verification. Success shows a toast and hands control back through onBindFinished,
 * while failure clears the input and shows the server message or a general fallback.
 */
package com.talvidor.library.trade.setting.tfa.bind

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.talvidor.commonmodule.views.input.VerificationCodeInputView
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentGoogleAuthCodeBindStepOpenBinding
import com.talvidor.library.trade.setting.tfa.bind.dialog.GetGoogleAuthCodeDialog
import com.talvidor.library.trade.setting.tfa.bind.viewmodel.GoogleAuthCodeBindModel
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class GoogleAuthCodeBindStep3OpenFragment : AppBaseFragment<FragmentGoogleAuthCodeBindStepOpenBinding, GoogleAuthCodeBindModel>() {

    /**
     * Null when the fragment is not hosted by GoogleAuthCodeBindActivity, since the cast in
     * activityLazy is a safe cast.
     */
    override fun getCustomViewModel(): GoogleAuthCodeBindModel? {
        return hostActivity?.viewModel
    }

    private val activityLazy = lazy { activity as? GoogleAuthCodeBindActivity }
    private val hostActivity: GoogleAuthCodeBindActivity? by activityLazy

    /**
     * Resolved on first use, so the binding is read only from initViews or later callbacks, never
     * at construction.
     */
    private val codeInputViewLazy = lazy {
        binding.inputCodeView
    }
    private val codeInputView: VerificationCodeInputView by codeInputViewLazy

    private val errorTvLazy = lazy {
        binding.errorTv
    }
    private val errorTv: TalvidorTextView by errorTvLazy

    override fun initViews() {
        super.initViews()
        codeInputView.setOnCodeChangeListener {
            onCodeChanged(it)
        }
        binding.tvGetCodeGuide.setOnClickListener {
            showGetCodeDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the dialog once the root view has been laid out
        val v = binding.root
        // If layout has already finished, the dialog opens now; otherwise it waits for the next
        // layout pass.
        if (ViewCompat.isLaidOut(v) && !v.isLayoutRequested) {
            showGetCodeDialog()
        } else {
            v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener before showing means later layout passes cannot open
                    // the dialog a second time.
                    v.removeOnLayoutChangeListener(this)
                    showGetCodeDialog()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * Every edit hides a visible error, so a stale failure message goes away as soon as the user
     * retypes.
     */
    private fun onCodeChanged(complete: Boolean) {
        if (errorTv.isVisible) {
            errorTv.isVisible = false
        }
        val codeStr = codeInputView.getCompleteContent()
        if (complete && codeStr != null) {
            // Observing with the view lifecycle means a result arriving after the view is
            // destroyed is not delivered to this UI.
            viewModel.verifyGoogleAuthenticator(codeStr).observe(viewLifecycleOwner) {
                if (it.isSuccess) {
                    // The toast text depends on whether the user chose to remember this device.
                    ToastHelper.showToast(if (viewModel.rememberDevice) R.string.Coin_Out_Field_1104 else R.string.Coin_Out_Field_1095)
                    hostActivity?.onBindFinished()
                } else {
                    // Clearing lets the user type a fresh code, and a blank server message falls
                    // back to the general tip string.
                    codeInputView.clear()
                    errorTv.text = it.message
                        .takeIf { msg -> msg.isNotBlank() }
                        .orElse(getFormattedString(com.talvidor.commonmodule.R.string.GGXQ_General_Tips_1001))
                    errorTv.isVisible = true
                }
            }
        }
    }

    private fun showGetCodeDialog() {
        hideKeyboard()
        val dialog = GetGoogleAuthCodeDialog.create(viewModel.secretKey, viewModel.qrCode)
        // The keyboard comes back only when the dialog reports it is no longer visible.
        dialog.visibilityListener = {
            if (!it) {
                showKeyboardDelayed()
            }
        }
        dialog.show(childFragmentManager, "GetGoogleAuthCodeDialog")
    }

    /**
     * Yields null without posting anything when there is no host activity, and the 50 ms post lets
     * the dialog finish closing before focus moves to the first empty box.
     */
    private fun showKeyboardDelayed() = hostActivity?.let {
        ThreadUtils.postAction(50) {
            InputMethodHelper.showSoftInput(it, codeInputView.firstEmptyText)
        }
    }

    /**
     * Targets the first empty box, the same view that showKeyboardDelayed focuses.
     */
    private fun hideKeyboard() {
        val activity = hostActivity ?: return
        InputMethodHelper.hideSoftInput(activity, codeInputView.firstEmptyText)
    }
}
