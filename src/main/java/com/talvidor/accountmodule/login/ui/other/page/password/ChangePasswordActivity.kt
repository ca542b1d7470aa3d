/*
 * Hosts a change-password flow in which a primary view switcher pages through three input views,
 * with a step header tracking progress. The base activity drives paging, scrolling and submission
 * through the views this class hands back from its overridden accessors. This class adds an
 * invalid-phone button and keeps the step counter in sync on every page change. The presenter
 * sends verification codes and fetches error codes, and a completed code entry submits at once.
 */
package com.talvidor.accountmodule.login.ui.other.page.password

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityChangePasswordBinding
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputActivity
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.openFindPasswordPage
import com.talvidor.accountmodule.login.ui.other.presenter.ChangePasswordPresenter
import com.talvidor.commonmodule.dialog.CheckAuthDialog
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.views.ViewSwitcher

class ChangePasswordActivity : BaseWithSkipInputActivity<ChangePasswordPresenter, ActivityChangePasswordBinding>(),
    ChangePasswordPresenter.ChangePasswordView, InputPasswordView.OnFindPasswordClickListener,
    InputVerifyCodeView.InputCodeListener {
    private val viewSwitcherLazy by lazy {
        viewBinding.changePasswordViewSwitcher
    }

    private val stepViewLazy by lazy {
        viewBinding.changePasswordStepView
    }

    private val backButtonLazy by lazy {
        viewBinding.changePasswordBackButton
    }
    private val submitButtonLazy by lazy {
        viewBinding.changePasswordNextButton
    }

    /**
     * Built once on first access; the base class receives the inputs in this array order.
     */
    private val inputViewsLazy by lazy {
        with(viewBinding) {
            arrayOf<BaseInputView>(inputPasswordView, inputVerifyCodeView, createPasswordView)
        }
    }

    private val scrollViewLazy by lazy {
        viewBinding.inputScrollView
    }

    private val contentContainerLazy by lazy {
        viewBinding.changePasswordContentContainer
    }

    private var secondarySwitcher: ViewSwitcher? = null

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = ActivityChangePasswordBinding.inflate(inflater, parent, attachToParent)

    override fun getPrimarySwitcher() = viewSwitcherLazy

    override fun getSecondarySwitcher() = secondarySwitcher

    override val filledHeader get() = stepViewLazy

    override val backButton: View get() = backButtonLazy

    override val submitButton get() = submitButtonLazy

    override fun getInputViews() = inputViewsLazy

    override val scrollView get() = scrollViewLazy

    override val contentContainer: ViewGroup get() = contentContainerLazy

    override fun getFlowName() = FLOW_NAME

    fun getPageName2() = PAGE2_NAME

    override fun createPresenter() = ChangePasswordPresenter()

    override fun initListeners() {
        super.initListeners()
        viewBinding.inputPasswordView.setSubDirection(getString(R.string.Account_Reset_Login_1002))
        // The header shows 3 steps when an account or phone number is known, otherwise 2.
        viewBinding.changePasswordStepView.stepNum = if (hasAccount() || hasPhoneNumber()) 3 else 2
        // Only the button label changes by region; its click handling stays the same.
        if (BaseApplication.instance.isAuRegion()) {
            viewBinding.invalidPhoneButton.setText(R.string.Auapp_Link_MobileNumber_0011)
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewBinding.inputVerifyCodeView.inputCodeViewListener = this
        viewBinding.inputPasswordView.onFindPasswordClickListener = this
        viewBinding.invalidPhoneButton.setOnClickListener(this)
    }

    override fun onFindPasswordClick() {
        openFindPasswordPage(this)
        // Closing this activity keeps the user from returning to the abandoned flow.
        finish()
    }

    override fun onClick(v: View?) {
        when (v) {
            viewBinding.invalidPhoneButton -> {
                // With no active input view there is nothing to anchor the dialog, so the tap is
                // ignored.
                val currentInputView = currentInputView ?: return
                CheckAuthDialog.show(currentInputView, supportFragmentManager) {
                    // Runs from the dialog's callback, so error codes are requested only after the
                    // user acts in the dialog.
                    presenter.getErrorCodes()
                }
            }
            else -> super.onClick(v)
        }
    }

    override fun showNextView(offset: Int) {
        // The button shows only when a phone number is known and the offset is 0; any other
        // offset, for example 1, hides it.
        viewBinding.invalidPhoneButton.setVisibility(if (!hasPhoneNumber() || offset != 0) View.GONE else View.VISIBLE)
        // The step counter moves before the base class switches pages, so the header advances
        // together with the page.
        viewBinding.changePasswordStepView.currentStep += 1
        super.showNextView(offset)
    }

    override fun showPreviousView(offset: Int) {
        // Going back, the button reappears only at offset 2, and only when a phone number is
        // known.
        viewBinding.invalidPhoneButton.setVisibility(if (!hasPhoneNumber() || offset != 2) View.GONE else View.VISIBLE)
        viewBinding.changePasswordStepView.currentStep -= 1
        super.showPreviousView(offset)
    }

    override fun onResendClick() {
        presenter.sendVerifyCode()
    }

    /**
     * Completing the code submits the step directly, as if the next button had been pressed.
     */
    override fun onCodeComplete() {
        onSubmitClick()
    }

    private companion object {
        const val FLOW_NAME = "ChangePassword"
        const val PAGE2_NAME = "changeLoginPwd"
    }

}
