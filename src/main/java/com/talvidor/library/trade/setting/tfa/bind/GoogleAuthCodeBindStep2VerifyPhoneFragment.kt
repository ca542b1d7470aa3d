/*
 * Runs the phone-verification step of authenticator binding, using the view model it shares with
 * the host activity. As soon as the view is created it requests a code; the response may open a
 * captcha dialog, and solving that dialog sends the request again with the returned id. When the
 * user has entered the full code, it requests the bind secret key and, on success, asks the
 * activity to show the next step. Page views and time spent on the page are reported from
 * onViewCreated, onResume and onPause.
 */
package com.talvidor.library.trade.setting.tfa.bind

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.dialog.CaptchaDialog
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentGoogleAuthCodeBindStepPhoneBinding
import com.talvidor.library.trade.setting.tfa.bind.viewmodel.GoogleAuthCodeBindModel
import com.talvidor.library.tradenetwork.bean.account.OtpAuthInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class GoogleAuthCodeBindStep2VerifyPhoneFragment :
    AppBaseVisibleFragment<FragmentGoogleAuthCodeBindStepPhoneBinding, GoogleAuthCodeBindModel>() {
    /**
     * Zero means no residence report is pending: onResume sets it, and onPause reports it and then
     * clears it, so a pause with no matching resume reports nothing.
     */
    private var resumeTimeNanos: Long = 0L
    /**
     * Set from outside the fragment; it is only read by showVerifyHint, which shows it in the
     * subtitle.
     */
    var phoneNumber = ""
    /**
     * The cast runs once, on first access, and its result is kept; it is null when the host is not
     * GoogleAuthCodeBindActivity.
     */
    private val activityLazy = lazy { activity as? GoogleAuthCodeBindActivity }

    // The view model is shared with the hosting activity.
    override fun getCustomViewModel(): GoogleAuthCodeBindModel? = getBindActivity()?.viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TalvidorReportManager.reportPageView(getPageName(), SuperBaseActivity.lastPageName, "")
        // The first code is requested straight away, so the user does not have to press resend.
        sendVerifyCode()
        // Waits for layout so the focus view is attached before the keyboard is shown for it.
        binding.root.doOnLayout {
            val activity = getBindActivity()
            if (activity != null) {
                InputMethodHelper.showSoftInput(activity, binding.inputVerifyCodeView.focusView)
            }
        }
        binding.inputVerifyCodeView.setResendTextSize(15f)
        binding.inputVerifyCodeView.setInputTopMargin(32.dpToPx())
    }

    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
    }

    override fun onPause() {
        if (resumeTimeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), resumeTimeNanos)
            resumeTimeNanos = 0L
        }
        super.onPause()
        // The keyboard is hidden after the base pause runs; this is skipped when there is no bind
        // activity.
        val activity = getBindActivity() ?: return
        InputMethodHelper.hideSoftInput(activity, binding.inputVerifyCodeView.focusView)
    }

    override fun initViews() {
        super.initViews()
        binding.inputVerifyCodeView.inputCodeViewListener = object : InputVerifyCodeView.InputCodeListener {
            override fun onResendClick() {
                sendVerifyCode()
            }

            // Runs only when the code is complete; a null label leaves nothing to verify.
            override fun onCodeComplete() {
                val code = binding.inputVerifyCodeView.label
                if (code != null) {
                    verifyCaptcha(code)
                }
            }
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.inputVerifyCodeView.onShow(true)
        binding.inputVerifyCodeView.startCountdown(0)
    }

    /**
     * slideCodeId is null for the first send and for resends, and holds the solved captcha id when
     * CaptchaDialog calls back.
     */
    private fun sendVerifyCode(slideCodeId: Int? = null) {
        val liveData = viewModel.sendVerifyCodeForBindGoogleAuthenticator(slideCodeId)
        // Results are observed on the activity's lifecycle, not the view's; the view model call
        // has already been made before this early return.
        val owner: LifecycleOwner = getBindActivity() ?: return
        liveData.observe(owner) { result: RemoteData<CaptchaBean> ->
            showContent()
            if (result.isSuccess) {
                result.onSuccess { captchaBean ->
                    val activity = getBindActivity()
                    if (activity != null) {
                        // show reports whether the dialog appeared; its last callback leaves the
                        // flow by pressing back on the activity.
                        val shown =
                            CaptchaDialog.show(activity, binding.inputVerifyCodeView, captchaBean, { id: Int -> sendVerifyCode(id) }, {
                                getBindActivity()?.onBackPressed()
                            })
                        // Falls back to the phone hint when the captcha dialog is not shown.
                        if (!shown) {
                            showVerifyHint()
                        }
                    }
                }
            } else {
                // On failure any open captcha is closed, the countdown is called with 0 as in
                // verifyCaptcha, and the server message is shown.
                CaptchaDialog.dismissCaptcha()
                binding.inputVerifyCodeView.startCountdown(0)
                binding.inputVerifyCodeView.showErrorMessage(result.message)
            }
        }
    }

    private fun showVerifyHint() {
        binding.inputVerifyCodeView.onShow(true)
        binding.inputVerifyCodeView.startCountdown()
        binding.inputVerifyCodeView.setSubDirectionWithAccount(phoneNumber, R.string.Coinout_Record_Transfer_1069)
    }

    private fun verifyCaptcha(code: String) {
        // The entered code is sent with the "captcha" type, and the result is observed on the view
        // lifecycle.
        viewModel.getBindSecretKey("captcha", code).observe(viewLifecycleOwner) { result: RemoteData<OtpAuthInfo> ->
            if (result.isSuccess) {
                result.onSuccess {
                    getBindActivity()?.showOpenStep()
                }
            } else {
                binding.inputVerifyCodeView.startCountdown(0)
                binding.inputVerifyCodeView.showErrorMessage(result.message)
            }
        }
    }

    private fun getBindActivity(): GoogleAuthCodeBindActivity? = activityLazy.value

    /**
     * Binding started from login uses the base page name; every other entry reports under a fixed
     * name.
     */
    override fun getPageName(): String {
        val activity = getBindActivity()
        return if (activity?.fromLogin == true) {
            super.getPageName()
        } else {
            "Account_transfers_crypto_out_confirmPH"
        }
    }
}
