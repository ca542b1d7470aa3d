/*
 * Shows a password entry screen that checks the typed password with PasswordVerifier. On success
 * it returns RESULT_OK with the password stored under resultKey, then finishes. Callers set the
 * title, step count, current step and back margin through the setters. onCreate reads these values
 * once, so changes made later do not reach views that are already built. flowJson is the
 * exception, because getReportTag reads it each time it is called. A global layout listener keeps
 * the scroll view pinned to its bottom and is removed in onDestroy.
 */
package com.talvidor.accountmodule.userinfo.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.talvidor.accountmodule.databinding.ActivityPasswordVerifyV2Binding
import com.talvidor.accountmodule.login.ui.getErrorMessage
import com.talvidor.accountmodule.login.ui.openFindPasswordPage
import com.talvidor.accountmodule.login.ui.other.model.PasswordVerifier
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class PasswordVerifyActivityV2 : AppBaseActivity<ActivityPasswordVerifyV2Binding, EmptyViewModel>(), BaseInputView.OnInputChangedListener {
    /**
     * If this is set to an empty string, the result Intent carries no password extra.
     */
    var resultKey: String = "result_key"
    var defaultPassword: String = ""
    private var title: String? = null
    /**
     * The step view is hidden when this is 0. Otherwise it shows this many steps.
     */
    private var stepCount = 4
    private var currentStep = 0
    private var flowJson: String? = null
    /**
     * When this is null, applyMargins leaves every margin as it was.
     */
    private var backMargin: Int? = null

    fun setStepCount(stepCount: Int) {
        this.stepCount = stepCount
    }

    fun setCurrentStep(currentStep: Int) {
        this.currentStep = currentStep
    }

    fun setTitle2(title: String?) {
        this.title = title
    }

    fun setFlowJson(flowJson: String?) {
        this.flowJson = flowJson
    }

    fun setBackMargin(backMargin: Int?) {
        this.backMargin = backMargin
    }

    override fun getReportTag(): String? {
        // flowJson is inserted as raw text, so it must already be a valid JSON value. For example,
        // [1,2] gives {"flow": [1,2]}. A null or empty flowJson returns null.
        return flowJson?.takeIf { it.isNotEmpty() }?.let { """{"flow": $it}""" }
    }

    override fun getPageName(): String {
        return "AccountFillPassword"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        actionBar.visibility = View.GONE
        titleBarBinding.appStatusBar.visibility = View.GONE

        binding.verifyPasswordBackButton.setOnClickListener {
            finish()
        }

        // Showing the keyboard is delayed by 500 through postAction rather than done at once.
        // onPause hides it again.
        postAction(500) {
            InputMethodHelper.showSoftInput(this, binding.verifyPasswordInputPasswordView.focusView)
        }

        binding.verifyPasswordInputPasswordView.showTips = false
        binding.verifyPasswordTitle.text = title
        binding.verifyPasswordInputPasswordView.onInputChangedListener = this
        binding.verifyPasswordInputPasswordView.onFindPasswordClickListener = object :
                InputPasswordView.OnFindPasswordClickListener {
                override fun onFindPasswordClick() {
                    openFindPasswordPage(this@PasswordVerifyActivityV2)
                }
            }

        binding.verifyPasswordNextButton.setOnClickListener {
            val password = binding.verifyPasswordInputPasswordView.label
            // A null label means there is nothing to submit, so the click does nothing.
            if (password != null) {
                submitPassword(password)
            }
        }

        // The same listener instance must be passed to the removal call in onDestroy, or it would
        // stay registered.
        binding.verifyPasswordInputPasswordView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        binding.stepView.apply {
            isVisible = stepCount != 0
            stepNum = stepCount
            setCurrentStep(this@PasswordVerifyActivityV2.currentStep)
        }
        binding.verifyPasswordInputPasswordView.apply {
            // defaultPassword is passed as the input's sub-direction, not as the field's text.
            setAccountSubDirection(subDirection = defaultPassword)
            showForgotButton = true
            onShow()
        }

        applyMargins()
    }

    private fun submitPassword(password: String) {
        binding.verifyPasswordNextButton.startLoading()
        // The first lambda handles success and closes the screen. The loading state is not stopped
        // on this path. The second lambda handles failure: it stops loading and shows an error in
        // the input.
        PasswordVerifier().verifyPassword(password, {
            val data = Intent().apply {
                if (!TextUtils.isEmpty(resultKey)) {
                    putExtra(resultKey, password)
                }
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }, { error, errMsg ->
            binding.verifyPasswordNextButton.stopLoading()
            // A null or blank server message falls back to the generic network error string before
            // it is mapped by getErrorMessage.
            val err = if (errMsg.isNullOrBlank()) getString(com.talvidor.accountmodule.R.string.Android_network_error) else errMsg
            binding.verifyPasswordInputPasswordView.showErrorMessage(error.getErrorMessage(this, err))
        })
    }

    override fun onPause() {
        super.onPause()
        InputMethodHelper.hideSoftInput(this, binding.verifyPasswordInputPasswordView.focusView)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.verifyPasswordInputPasswordView.viewTreeObserver.removeOnGlobalLayoutListener(
            layoutListener
        )
    }

    // Aligns the back button, step view and password input rows to the given start margin
    private fun applyMargins() {
        val margin = backMargin ?: return
        // Each margin change applies only when the view's layout params are MarginLayoutParams.
        // Otherwise the cast yields null and that view is skipped.
        binding.verifyPasswordBackButton.updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.marginStart = margin
        }
        binding.stepView.updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.marginStart = margin
        }
        binding.verifyPasswordInputPasswordView.findViewById<View>(com.talvidor.commonmodule.R.id.inputPasswordDirection)
            ?.updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.let {
                    it.marginStart = margin
                    it.marginEnd = margin
                }
            }
        // This top margin is a fixed 32 dp and does not depend on backMargin.
        binding.verifyPasswordInputPasswordView.findViewById<View>(com.talvidor.commonmodule.R.id.inputPasswordEditText)
            ?.updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin = 32.dpToPx()
            }
    }

    override fun onInputChanged(valid: Boolean) {
        // Only clickability is toggled. The button's enabled state and appearance are not changed
        // here.
        binding.verifyPasswordNextButton.isClickable = valid
    }

    /**
     * This runs on every global layout pass, for example when the keyboard resizes the window, so
     * the bottom of the content stays in view.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // The target is the child's height minus the viewport's height. A 1200 px child in an 800
        // px scroll view scrolls to y 400. ScrollView clamps out-of-range values, so a shorter
        // child stays at 0.
        binding.inputScrollView.scrollTo(0, binding.inputScrollView.getChildAt(0).measuredHeight - binding.inputScrollView.height)
    }

    override fun onStart() {
        super.onStart()
        // Passing zero for both animations turns off the transition each time the activity starts.
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        super.finish()
        // Transitions are suppressed only on the legacy flag. padContentAnimOut is evaluated only
        // when the top activity is landscape, and in that case its false result suppresses the
        // animation.
        if (BaseApplication.instance?.isCnLegacy.orElse(false) && (!isTopActivityLandscape() || !padContentAnimOut())) {
            overridePendingTransition(0, 0)
        }
    }
}
