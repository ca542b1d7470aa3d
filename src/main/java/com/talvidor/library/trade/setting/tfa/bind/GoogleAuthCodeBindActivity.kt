/*
 * Runs a step-by-step authenticator binding flow in one screen, swapping fragments in a single
 * container while stepView tracks the step number. Step 0 verifies the trade password. Success
 * arrives either from the fragment's resultCallback or as an OK activity result with request code
 * 100, and both lead to observeBindToken. observeBindToken fetches the bound phone and shows step
 * 1 as either phone verification or login-password entry. A successful login code moves to step 2.
 * Back navigation walks the steps backwards, and onBindFinished posts a RebindEvent and closes.
 */
package com.talvidor.library.trade.setting.tfa.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.comment.event.RebindEvent
import com.talvidor.commonmodule.utils.ConfigChangeHelper
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityGoogleAuthCodeBindBinding
import com.talvidor.library.trade.setting.tfa.bind.viewmodel.GoogleAuthCodeBindModel
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import org.greenrobot.eventbus.EventBus

/**
 * Module: trade
 * Desc: GoogleAuth绑定
 */
class GoogleAuthCodeBindActivity : TradeBaseActivityV2<ActivityGoogleAuthCodeBindBinding, GoogleAuthCodeBindModel>(), ActivityResultListener {
    /**
     * Read in initViewModel, in the title choice, in the step 1 fragment's page name and in the
     * posted RebindEvent.
     */
    var fromLogin: Boolean = false
    /**
     * When true, onBindFinished closes at once; when false, it closes 300 ms later. start defaults
     * this to false, while the field itself defaults to true.
     */
    var finishOnSuccess: Boolean = true
    companion object {
        fun start(ctx: Context, fromLogin: Boolean = false, finishOnSuccess: Boolean = false) {
            GoogleAuthCodeBindActivityLauncher.startActivity(ctx, fromLogin, finishOnSuccess)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // rememberDevice is true only when the flow was opened with fromLogin.
        viewModel.rememberDevice = fromLogin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base title and status bars are hidden, and this layout's own spacer is sized to
        // statusBarHeight so its custom title sits below the system bar.
        actionBar.setVisibility(View.GONE)
        titleBarBinding.appStatusBar.setVisibility(View.GONE)
        binding.appStatusBar.updateLayoutParams<ViewGroup.LayoutParams> {
            this.height = statusBarHeight()
        }
        binding.appTitle.text = if (fromLogin) {
            getString(R.string.Coin_Out_Field_1103)
        } else {
            getString(R.string.Coin_Out_Field_1072)
        }
        // Every launch begins at step 0.
        showTradePwdStep()
        ConfigChangeHelper.apply(this)
        // Paired with removeActivityResultListener in onDestroy so the listener does not outlive
        // the activity.
        addActivityResultListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The enter animation slides up from the bottom, and finish plays the matching exit
        // animation.
        overridePendingTransition(com.talvidor.resource.R.anim.popup_bottom_2_top_in, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.talvidor.resource.R.anim.popup_bottom_2_top_out)
    }

    override fun onBackPressed() {
        // Back leaves the screen only from step 0; from any later step it moves back one step.
        if (binding.stepView.currentStep == 0) {
            super.onBackPressed()
        } else {
            goBackStep()
        }
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.appBackImg.setOnClickListener {
            onBackPressed()
        }
        binding.appClose.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The step 1 fragment marks the token expired during setup, and it is cleared here when
        // the screen goes away.
        TradeTokenStore.getInstance().clearToken()
        removeActivityResultListener(this)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK != resultCode) return
        // Request code 100 is the one the step 1 fragment sets for biometric verification, so a
        // successful biometric check advances the same way as a password.
        if (requestCode == 100) {
            observeBindToken()
        }
    }

    private fun observeBindToken() {
        // The step and close button change at once, before the phone lookup answers.
        binding.stepView?.currentStep = 1
        binding.appClose.visibility = View.VISIBLE
        // Each emission replaces the fragment. For example, a null or "" phone shows the
        // login-password step, while a non-blank phone shows phone verification.
        viewModel.getBindPhone()
            .observe(this as LifecycleOwner) { phone ->
                if (phone.isNullOrBlank()) {
                    showLoginPwdStep()
                } else {
                    showVerifyPhoneStep(phone)
                }
            }
    }

    private fun submitLogin(code: String) {
        // Type "login" is sent with the entered code. Success opens step 2, while failure shows
        // the message and closes the whole flow.
        viewModel.getBindSecretKey("login", code)
            .observe(this) { result ->
                if (result.isSuccess) {
                    result.onSuccess { _ ->
                        showOpenStep()
                    }
                } else {
                    ToastHelper.showToast(result.message)
                    finish()
                }
            }
    }

    private fun showVerifyPhoneStep(phone: String) {
        binding.stepView.visibility = View.VISIBLE
        binding.appClose.visibility = View.VISIBLE
        binding.stepView.currentStep = 1
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer,
                GoogleAuthCodeBindStep2VerifyPhoneFragmentLauncher.newInstance(phone),
                GoogleAuthCodeBindStep2VerifyPhoneFragment::class.java.simpleName
            )
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state.
            commitAllowingStateLoss()
        }
    }

    private fun showLoginPwdStep() {
        binding.stepView.visibility = View.VISIBLE
        binding.appClose.visibility = View.VISIBLE
        binding.stepView.currentStep = 1
        supportFragmentManager.beginTransaction().apply {
            // If accountService is null, an empty Fragment is shown instead. The fragment's
            // callback passes the entered code to submitLogin.
            replace(
                R.id.fragmentContainer,
                viewModel.accountService?.createLoginFragmentWithCallback(
                    getFormattedString(R.string.Coin_Out_Field_1062),
                    null,
                    null,
                    null,
                    false) {
                    submitLogin(it)
                }.orElse(Fragment()),
                "loginPwdFragment"
            )
            commitAllowingStateLoss()
        }
    }

    private fun showTradePwdStep() {
        binding.stepView.visibility = View.VISIBLE
        // The close button is hidden on step 0, so back is the only way out there.
        binding.appClose.visibility = View.GONE
        binding.stepView.currentStep = 0
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer,
                GoogleAuthCodeBindStep1VerifyTradePwdFragment().apply {
                    // A false result is ignored, and the password step stays on screen.
                    resultCallback = {
                        if (it) {
                            observeBindToken()
                        }
                    }
                },
                GoogleAuthCodeBindStep1VerifyTradePwdFragment::class.java.simpleName
            )
            commitAllowingStateLoss()
        }
    }

    private fun goBackStep() {
        // From step 2, observeBindToken queries the phone again and rebuilds step 1. From step 1,
        // the password step is rebuilt, and any other step closes the screen.
        when (binding.stepView.currentStep) {
            2 -> {
                observeBindToken()
            }
            1 -> {
                showTradePwdStep()
            }
            else -> {
                finish()
            }
        }
    }

    fun showOpenStep() {
        binding.stepView.currentStep = 2
        binding.appClose.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer,
                GoogleAuthCodeBindStep3OpenFragment(),
                GoogleAuthCodeBindStep3OpenFragment::class.java.simpleName
            )
            // Unlike the other steps, this uses plain commit, which throws if the activity has
            // already saved its state.
            commit()
        }
    }

    fun onBindFinished() {
        // The event is posted before the screen closes, whichever close path is taken.
        EventBus.getDefault().post(RebindEvent(fromLogin))
        if (finishOnSuccess) {
            finish()
        } else {
            postAction(300) { finish() }
        }
    }

}
