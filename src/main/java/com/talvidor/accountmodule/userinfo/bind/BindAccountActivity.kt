/*
 * Runs one multi-step flow that binds either a phone number or an email, chosen from intent extras
 * read in initData. Those flags feed presenter creation, the step count in the header, the page
 * title and the flow name. Moving forward or back through the switchers changes the header's
 * current step and whether the auth text button shows. Completing a verification code submits
 * straight away, or first passes a trade check when the flow came from trading. A successful
 * verification shows a toast, may jump to the bind-account route, and closes the page.
 */
package com.talvidor.accountmodule.userinfo.bind

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityBindAccountBinding
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputActivity
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.hasPhoneNumber
import com.talvidor.accountmodule.login.ui.isPwdFlagSet
import com.talvidor.accountmodule.login.ui.openFindPasswordPage
import com.talvidor.accountmodule.userinfo.bind.presenter.BindAccountPresenter
import com.talvidor.commonmodule.dialog.CheckAuthDialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.thread.runInBackground
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.ViewSwitcher

/**
 * 绑定手机号，邮箱页面的统一入口
 */
class BindAccountActivity : BaseWithSkipInputActivity<BindAccountPresenter, ActivityBindAccountBinding>(),
    View.OnClickListener, InputPasswordView.OnFindPasswordClickListener {

    // 是否是开户跳转过来
    private var isOpenAccount: Boolean = false

    // 开户的行为类型
    private var openAction: String? = null

    // 是否是绑定手机，如果是则为 true，绑定邮箱则为 false
    private var isPhoneAction: Boolean = false

    //是否来自交易，如果是则验证码输入完成后走交易校验
    private var isFromTrade: Boolean = false

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ActivityBindAccountBinding {
        return ActivityBindAccountBinding.inflate(inflater, parent, attachToParent)
    }

    override fun getPrimarySwitcher(): ViewSwitcher = viewBinding.bindAccountViewSwitcher
    override fun getSecondarySwitcher(): ViewSwitcher = viewBinding.accountTypeViewSwitcher

    override val filledHeader get() = viewBinding.bindAccountStepView
    override val backButton: View get() = viewBinding.bindAccountBackButton
    override val submitButton get() = viewBinding.bindAccountNextButton
    override val scrollView: ScrollView get() = viewBinding.inputScrollView
    override fun getInputViews(): Array<BaseInputView> = with(viewBinding) {
        arrayOf(
            inputPasswordView,
            inputEmailView,
            inputPhoneView,
            inputFirstVerifyCodeView,
            inputThirdVerifyCodeView,
            createPasswordView
        )
    }

    override val contentContainer: ViewGroup get() = viewBinding.bindAccountContentContainer

    /**
     * Type is 1 for phone and 2 for email. The flags come from initData, and the step count is
     * read from the header when this runs, so both depend on when it is called relative to
     * initData and initListeners.
     */
    override fun createPresenter(): BindAccountPresenter =
        BindAccountPresenter(isFromTrade, if (isPhoneAction) 1 else 2, viewBinding.bindAccountStepView.stepNum)

    override fun getFlowName(): String = if (isPhoneAction) "BindPhone" else "BindEmail"

    override fun initData() {
        isOpenAccount = "is_open_account" == getIntentExtra("is_open_account_bind")
        // toBooleanStrictOrNull accepts only the exact text "true", so values such as "TRUE" or
        // "1" leave the trade flag false.
        isFromTrade = getIntentExtra("is_from_trade")?.toBooleanStrictOrNull() == true
        openAction = getIntentExtra("open_Action")
        // "action_comment" is treated as a phone binding too; any other value, including null,
        // means email.
        isPhoneAction = "action_phone" == openAction || "action_comment" == openAction
    }

    override fun initListeners() {
        super.initListeners()
        // The email flow shows the second child of the account-type switcher at once, with no
        // first-view animation.
        if (!isPhoneAction) {
            viewBinding.accountTypeViewSwitcher.setAnimateFirstView(false)
            viewBinding.accountTypeViewSwitcher.showNext()
        } else {
            viewBinding.inputPhoneView.needFilter = true
        }
        // Example: phone with no password flag and no account gives 3 steps, and 2 from trade;
        // email with an account gives 4, and 3 from trade.
        val needSecondPasswordInput = if (isPhoneAction) !isPwdFlagSet() && !hasAccount() else !hasAccount()
        var stepNum = if (needSecondPasswordInput) 3 else 4
        if (isFromTrade) stepNum -= 1
        viewBinding.bindAccountStepView.stepNum = stepNum
        viewBinding.inputPhoneView.setDirection(getString(R.string.Account_Link_Phone_1005))
        viewBinding.inputEmailView.setDirection(getString(R.string.Account_Link_Email_1004))
        // The phone title depends on region: AU and ZA share one string and every other region
        // gets another. Email always uses a single title.
        viewBinding.bindAccountTitle.setText(if (isPhoneAction) if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) R.string.Auapp_Link_MobileNumber_0000 else R.string.Manual_Apl_Chk_1017 else R.string.Manual_Apl_Chk_1019)
        viewBinding.inputPasswordView.setAccountSubDirectionRes("", if (isPhoneAction) R.string.Account_Link_Phone_1003 else R.string.Account_Link_Email_1002)
        if (BaseApplication.instance.isAuRegion()) {
            viewBinding.textButton.setText(R.string.Auapp_Link_MobileNumber_0011)
        }

    }

    /**
     * Holds the content background replaced in clearFocusDelayed, so showNextView can put it back.
     */
    private var originalBackground: Drawable? = null
    override fun clearFocusDelayed() {
        // With an account but no password flag set, the window is made fully transparent and given
        // a translucent theme background instead of the usual delayed focus clearing.
        // showNextView(1) undoes both.
        if (!isPwdFlagSet() && hasAccount()) {
            window.attributes = window.attributes.apply { alpha = 0f }
            this.originalBackground = contentView.background
            contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.ticker_bg_tran))
        } else {
            super.clearFocusDelayed()
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewBinding.inputFirstVerifyCodeView.inputCodeViewListener = verifyCodeListener
        viewBinding.inputThirdVerifyCodeView.inputCodeViewListener = verifyCodeListener
        viewBinding.inputPasswordView.onFindPasswordClickListener = this
        viewBinding.textButton.setOnClickListener(this)
    }

    /**
     * One listener is shared by the first and third verification code views.
     */
    private val verifyCodeListener = object : InputVerifyCodeView.InputCodeListener {
        override fun onResendClick() {
            presenter.sendVerifyCode()
        }

        override fun onCodeComplete() {

            // From trade, submission waits for the trade service callback; if no trade service is
            // registered, nothing is submitted.
            if (isFromTrade) {
                val service = ServiceRegistry.getInstance().getService(TradeService::class.java)
                service?.bindTradeCallback(this@BindAccountActivity, false, false, tradeAuthListener)
            } else {
                onSubmitClick()
            }
        }
    }

    private val tradeAuthListener = object : TradeCallback {
        override fun onSuccess() {
            presenter.submit()
        }

        override fun onFailure() {

        }

    }

    override fun onClick(v: View?) {
        if (v == viewBinding.textButton) {
            // If there is no current input view, the click is dropped and no dialog is shown.
            CheckAuthDialog.show(currentInputView ?: return, supportFragmentManager) {
                presenter.checkAuth()
            }
        } else {
            super.onClick(v)
        }
    }


    override fun showNextView(i: Int) {
        // Restores the opacity and background changed in clearFocusDelayed. It uses the same
        // account and flag test, so it only runs when that branch was taken.
        if (i == 1 && !isPwdFlagSet() && hasAccount()) {
            window.attributes = window.attributes.apply { alpha = 1f }
            contentView.background = originalBackground
        }
        super.showNextView(i)
        // Going forward, the auth text button shows only when landing on index 0 and both a phone
        // number and an account exist.
        viewBinding.textButton.visibility = if (hasPhoneNumber() && hasAccount() && i == 0) View.VISIBLE else View.GONE
        // The header step moves by one after each switch, so it stays in line with the forward and
        // back calls.
        viewBinding.bindAccountStepView.apply { currentStep = currentStep + 1 }
    }

    override fun showPreviousView(i: Int) {
        super.showPreviousView(i)
        // Going back, the same button shows only when landing on index 2.
        viewBinding.textButton.visibility = if (hasPhoneNumber() && hasAccount() && i == 2) View.VISIBLE else View.GONE
        viewBinding.bindAccountStepView.apply { currentStep = currentStep - 1 }
    }

    override fun onVerificationResult(succeeded: Boolean) {
        super.onVerificationResult(succeeded)
        if (succeeded) {
            // The jump happens only for "action_email" or "action_phone" outside the open-account
            // flow; "action_comment" never jumps. The toast and finish follow in every successful
            // case.
            if (if ("action_email" == openAction || "action_phone" == openAction) !isOpenAccount else false) {
                JumpRouter.jump(this, ActionCollection.bindAccountUrl(if (isPhoneAction) "1" else "2"))
            }
            ToastHelper.showToast(if (isPhoneAction) R.string.Account_Link_Phone_1006 else R.string.Account_Link_Email_1005)
            this.finish()
        }
    }

    // 根据当前验证码步骤返回页面名称
    override fun getVerifyCodePageName(): String = if (presenter.isFirstStep()) "AccountVerificationCode1" else "AccountVerificationCode2"

    // 验证码页面时通过 postAction 异步上报
    override fun reportPage(previousSelectedView: String?) {
        // Reports for verification code pages run on a background thread; other pages report on
        // the calling thread.
        if(currentInputView  is InputVerifyCodeView){
            runInBackground {  super.reportPage(previousSelectedView) }
        } else{
            super.reportPage(previousSelectedView)
        }
    }

    override fun reportStepDuration() {
        if(currentInputView  is InputVerifyCodeView){
            // On verification code pages the step duration report is queued through postAction
            // instead of running inline.
            postAction { super.reportStepDuration() }
        } else{
            super.reportStepDuration()
        }
    }

    /**
     * Called by the password input view through the find-password listener set in initObservers.
     */
    override fun onFindPasswordClick() {
        openFindPasswordPage(this)
    }
}
