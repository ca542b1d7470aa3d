/*
 * Runs the multi-step screen that either changes the user's bound phone number or binds an email,
 * picking the mode from an intent extra in initData. That mode sets titles, direction texts, the
 * step count, which child the secondary switcher shows, and the presenter's constructor argument.
 * The base activity moves between input views on the two switchers. This class hooks into each
 * move to update the step counter and show or hide the text button. That button opens
 * CheckAuthDialog, which either runs the presenter's auth check or sends a code to the old
 * account.
 */
package com.talvidor.accountmodule.userinfo.bind

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityUpdateBindAccountBinding
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputActivity
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.openFindPasswordPage
import com.talvidor.accountmodule.login.ui.sendVerifyCodeToView
import com.talvidor.accountmodule.userinfo.bind.presenter.UpdateBindAccountPresenter
import com.talvidor.commonmodule.dialog.CheckAuthDialog
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.views.input.StepView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.views.ViewSwitcher

class UpdateBindAccountActivity : BaseWithSkipInputActivity<UpdateBindAccountPresenter, ActivityUpdateBindAccountBinding>(),
    InputVerifyCodeView.InputCodeListener, InputPasswordView.OnFindPasswordClickListener {
    private val updateViewSwitcher by lazy { viewBinding.updateBindAccountViewSwitcher }
    private val accountTypeViewSwitcher by lazy { viewBinding.accountTypeViewSwitcher }
    private val stepView by lazy { viewBinding.updateBindAccountStepView }
    override val backButton: View by lazy { viewBinding.updateBindAccountBackButton }
    private val nextButton by lazy { viewBinding.updateBindAccountNextButton }
    /**
     * Built once and returned as the same array instance by every getInputViews call.
     */
    private val inputViewsLazy by lazy {
        arrayOf<BaseInputView>(
            viewBinding.inputPasswordView,
            viewBinding.inputPhoneView,
            viewBinding.inputEmailView,
            viewBinding.inputFirstVerifyCodeView,
            viewBinding.inputThirdVerifyCodeView
        )
    }

    override val scrollView: ScrollView by lazy { viewBinding.inputScrollView }
    private val contentContainer2 by lazy { viewBinding.updateBindAccountContentContainer }


    //type=1:update phone,type=2:bind email
    private var accountType = 1
    /**
     * Lazy, so the name is fixed on first read; a read before initData sets accountType would lock
     * in "UpdatePhone".
     */
    // Its own JVM getter name, so it does not clash with getFlowName() below.
    @get:JvmName("lazyFlowName")
    private val flowName by lazy { if (accountType == 1) "UpdatePhone" else "UpdateEmail" }

    override fun initData() {
        super.initData()

        //"false" means email; any other value, or no extra, means phone.
        val type = intent.getStringExtra("account_type")?.toBooleanStrictOrNull() != false
        accountType = if (type) 1 else 2
    }

    override fun initListeners() {
        super.initListeners()
        viewBinding.inputPhoneView.needFilter = true
        viewBinding.updateBindAccountTextButton.setOnClickListener(this)
        // The secondary switcher moves one child forward only for the email flow, so the phone
        // layout is its first child.
        if (accountType != 1) viewBinding.accountTypeViewSwitcher.showNext()
        // The subtitle resource depends on the mode, and for the phone mode also on whether the
        // app runs in the Au region.
        viewBinding.inputPasswordView.setAccountSubDirectionRes(
            "",
            if (accountType == 1) {
                if (BaseApplication.instance.isAuRegion()) R.string.Auapp_Link_MobileNumber_0006
                else R.string.Account_Change_Phone_1001
            } else {
                R.string.Account_Change_Email_1002
            }
        )
        viewBinding.inputPhoneView.setDirection(
            getString(
                if (BaseApplication.instance.isAuRegion()) R.string.Auapp_Link_MobileNumber_0005
                else R.string.Account_Change_Phone_1004
            )
        )
        viewBinding.inputEmailView.setDirection(
            getString(
                R.string.Account_Change_Email_1004
            )
        )
        viewBinding.updateBindAccountTitle.setText(
            if (accountType == 1) {
                R.string.Manual_Apl_Chk_1016
            } else {
                R.string.Account_Change_Email_1001
            }
        )

        // The email flow, or a user who has an account, gets four steps. For example, a phone
        // change without an account shows 3.
        viewBinding.updateBindAccountStepView.stepNum = (
            if (accountType == 2 || hasAccount()) 4 else 3
        )
    }

    override fun initObservers() {
        super.initObservers()
        viewBinding.inputFirstVerifyCodeView.inputCodeViewListener = this
        viewBinding.inputThirdVerifyCodeView.inputCodeViewListener = this
        viewBinding.inputPasswordView.onFindPasswordClickListener = this
    }

    override fun onClick(v: View?) {
        // Only the text button is handled here; every other view's click goes to the base class.
        if (v == viewBinding.updateBindAccountTextButton) {
            if (hasAccount()) {
                // With an account, confirming the dialog only asks the presenter to check auth. If
                // there is no current input view, nothing is shown.
                CheckAuthDialog.show(
                    currentInputView ?: return,
                    supportFragmentManager
                ) {
                    (presenter as UpdateBindAccountPresenter).checkAuth()
                }
            } else {
                CheckAuthDialog.show(
                    currentInputView ?: return,
                    supportFragmentManager,
                    R.string.Account_Security_Finance_1022
                ) {
                    // Without an account, confirming shows the mode-specific "code sent" text on
                    // the current view, asks the presenter to send a code to the old account, and
                    // hides the button so it cannot be pressed again.
                    sendVerifyCodeToView(
                        2,
                        currentInputView,
                        if (accountType == 1) {
                            if (BaseApplication.instance.isAuRegion()) R.string.Auapp_Link_MobileNumber_0007
                            else R.string.Account_Change_Phone_1002
                        } else {
                            R.string.Account_Change_Email_1003
                        }
                    )
                    (presenter as UpdateBindAccountPresenter).sendCodeForOldAccount(2)
                    viewBinding.updateBindAccountTextButton.visibility = View.GONE
                }
            }
        } else {
            super.onClick(v)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ActivityUpdateBindAccountBinding {
        return ActivityUpdateBindAccountBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createPresenter(): UpdateBindAccountPresenter {
        // accountType is read at this moment, so a presenter created before initData runs gets 1
        // (phone).
        return UpdateBindAccountPresenter(accountType)
    }

    override fun showNextView(currentIndex: Int) {
        // The button shows only when leaving the first view, the user has a phone number, and
        // either an account exists or this is the email flow. Example: email flow, phone present,
        // currentIndex 0 gives VISIBLE.
        val showText = hasPhoneNumber() && (hasAccount() || accountType == 2) && currentIndex == 0
        viewBinding.updateBindAccountTextButton.visibility =
            if (showText) View.VISIBLE else View.GONE
        // The step counter moves before the base class switches views.
        viewBinding.updateBindAccountStepView.currentStep += 1
        super.showNextView(currentIndex)
    }

    override fun showPreviousView(currentIndex: Int) {
        // Going back to index 2 restores the button. In the email flow without an account, this
        // also needs the presenter's error code to equal 1.
        val showText = hasPhoneNumber() && (hasAccount() || (
                accountType == 2 &&
                        (presenter as UpdateBindAccountPresenter).getErrorCodes() == 1)) &&
                currentIndex == 2
        viewBinding.updateBindAccountTextButton.visibility =
            if (showText) View.VISIBLE else View.GONE
        // Mirrors showNextView: the counter goes down before the base class switches back.
        viewBinding.updateBindAccountStepView.currentStep -= 1
        super.showPreviousView(currentIndex)
    }

    override fun getPrimarySwitcher(): ViewSwitcher {
        // The primary switcher holds the sequence of input views. The secondary one switches
        // between the phone and email layouts.
        return updateViewSwitcher
    }

    override fun getSecondarySwitcher(): ViewSwitcher? {
        return accountTypeViewSwitcher
    }

    override val filledHeader: StepView?
        get() = stepView

    override val submitButton: ShadowButton
        get() = nextButton

    override fun getInputViews(): Array<BaseInputView> {
        return inputViewsLazy
    }

    override val contentContainer: ViewGroup
        get() = contentContainer2

    override fun getFlowName(): String {
        // Returns the lazy name, which is fixed on first access.
        return flowName
    }

    override fun onResendClick() {
        (presenter as UpdateBindAccountPresenter).resendCode()
    }

    override fun onCodeComplete() {
        // Filling every code digit submits at once, as if the submit button had been pressed.
        onSubmitClick()
    }

    override fun getVerifyCodePageName(): String {
        // The presenter's step decides whether the old-account or new-account code page name is
        // reported.
        return if ((presenter as UpdateBindAccountPresenter).isStepOne()) {
            "AccountVerificationCode1"
        } else {
            "AccountVerificationCode2"
        }
    }

    override fun reportPage(pageEvent: String?) {
        // Other input views report inline.
        if (currentInputView is InputVerifyCodeView) {
            // Verification-code pages pass their page report through postAction with check = true
            // instead of reporting inline.
            postAction(check = true) {
                super.reportPage(pageEvent)
            }
        } else {
            super.reportPage(pageEvent)
        }
    }

    override fun reportStepDuration() {
        // The check flag differs from reportPage, so the two reports may be handled differently by
        // postAction.
        if (currentInputView is InputVerifyCodeView) {
            // The step duration goes through postAction with check = false, unlike the page report.
            postAction(check = false) {
                super.reportStepDuration()
            }
        } else {
            super.reportStepDuration()
        }
    }

    override fun onFindPasswordClick() {
        // Both code views and the password view register this activity as their listener in
        // initObservers; this handler opens the find-password page.
        openFindPasswordPage(this)
    }
}
