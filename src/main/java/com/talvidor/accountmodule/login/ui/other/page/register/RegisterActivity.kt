/*
 * Runs the account sign-up screen. It feeds the layout's switchers, buttons, scroll view and input
 * fields to the hooks of BaseInputActivity and leaves the sign-up flow to a RegisterPresenter.
 * onCreate sets the user-domain override on LoginManager before the base setup runs. initListeners
 * decides whether the phone/email type switch is hidden or pre-toggled, and initObservers wires
 * the verify-code, type-switch, title and SMS opt-in clicks. Moving past the first step hides the
 * title, service tips and SMS row, and they return only on step 1. Subclasses can replace the
 * presenter, binding, content container and SMS-tracking branch through open methods.
 */
package com.talvidor.accountmodule.login.ui.other.page.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityRegisterBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseInputActivity
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity
import com.talvidor.accountmodule.login.ui.other.presenter.RegisterPresenter
import com.talvidor.accountmodule.login.ui.trackNextClick
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputEmailView
import com.talvidor.commonmodule.views.input.InputPhoneView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.views.ViewSwitcher
import kotlin.jvm.JvmStatic

open class RegisterActivity : BaseInputActivity<RegisterPresenter, ActivityRegisterBinding>() ,RegisterPresenter.RegisterView {

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, setNewTask: Boolean){
            val intent = Intent(context, RegisterActivity::class.java)
            if(setNewTask){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each provider is lazy, so viewBinding is first read when a base-class hook asks for the
     * view, not while the activity is being constructed.
     */
    private val registerViewSwitcherProvider by lazy { viewBinding.registerViewSwitcher }
    private val accountTypeViewSwitcherProvider by lazy { viewBinding.accountTypeViewSwitcher }
    private val backButtonProvider by lazy { viewBinding.registerBackButton }
    private val nextButtonProvider by lazy { viewBinding.registerNextButton }
    private val scrollViewProvider by lazy { viewBinding.inputScrollView }
    /**
     * The order of this array is the order the base class receives: email, phone, verify code,
     * then create password.
     */
    private val inputViewsProvider by lazy {
        arrayOf<BaseInputView>(
            viewBinding.inputEmailView,
            viewBinding.inputPhoneView,
            viewBinding.inputVerifyCodeView,
            viewBinding.createPasswordView
        )
    }
    private val contentContainerProvider by lazy { viewBinding.registerContentContainer }
    private val pageTag = "Register"
    private val pageKey = "register"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ActivityRegisterBinding {
        // Goes through the open inflateBinding so that a subclass can supply the binding instead.
        return inflateBinding(inflater, container, attachToParent)
    }

    override fun createPresenter(): RegisterPresenter {
        // Goes through newPresenter, which ThirdRegisterActivity overrides to pass in its request.
        return newPresenter()
    }

    /**
     * Routed through the open provideContentContainer so a subclass can supply another container.
     */
    override val contentContainer: ViewGroup get() = provideContentContainer()

    override fun getPrimarySwitcher(): ViewSwitcher = registerViewSwitcherProvider

    override fun getSecondarySwitcher(): ViewSwitcher = accountTypeViewSwitcherProvider

    override val backButton: View get() = backButtonProvider

    override val submitButton: ShadowButton get() = nextButtonProvider

    override val scrollView: ScrollView get() = scrollViewProvider

    override fun getInputViews(): Array<BaseInputView> = inputViewsProvider

    open fun provideContentContainer(): ConstraintLayout {
        return contentContainerProvider
    }

    override fun getFlowName(): String {
        return pageTag
    }

    /**
     * Returns the lower-case "register" key, which is separate from the "Register" tag that
     * getFlowName returns.
     */
    fun getPageName2(): String {
        return pageKey
    }

    override fun initListeners() {
        super.initListeners()
        viewBinding.inputPhoneView.needFilter = true
        // In the CN region the type switch is hidden, so the account type shown first is kept.
        // Elsewhere the switcher is flipped once at start only when the AB key
        // "key_default_register_type" is false (it defaults to true when absent) and regionId is
        // not 2. For example, with the flag false and regionId 1 it flips, and with regionId 2 it
        // does not.
        if (BaseApplication.instance.isCnRegion()) {
            viewBinding.switchTypeButton.visibility = View.GONE
        } else if (!ABTestManager.getInstance().getBoolean("key_default_register_type", true)
            && UserRegionId.getInstance().regionId != 2
        ) {
            // Turns off first-view animation before this toggle runs from code, not from a user
            // click.
            viewBinding.accountTypeViewSwitcher.setAnimateFirstView(false)
            toggleViewSwitcher()
        }

        viewBinding.inputPhoneView.setDirection(getString(R.string.Account_Sign_up_1025))
        viewBinding.inputEmailView.setDirection(getString(R.string.Account_Sign_up_1026))
        viewBinding.rlAcceptSmsLayout.visibility =  if (ABTestManager.getInstance().isSmsSubscribeEnabled) View.VISIBLE else View.GONE
        // Always draws the unselected icon at start, whatever presenter.promotion holds.
        updateSmsIcon(false)
    }

    /**
     * Selected shows the checked glyph in the cg006 theme colour. Otherwise it shows the empty
     * glyph in zx003.
     */
    private fun updateSmsIcon(isSelected: Boolean) {
        viewBinding.acceptSmsIcon.apply {
            if (isSelected) {
                setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24)
                setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.cg006))
            } else {
                setText(com.talvidor.core.R.string.icon_cellxuanze_24)
                setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.zx003))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so anything the base setup does already sees the user-domain
        // host.
        LoginManager.getInstance().setDomainOverride(DnsManager.getHost(HostConfig.ApiType.USERDOMAIN))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Called on every destroy of this screen, whether or not sign-up completed.
        LoginManager.getInstance().onLoginSuccess()
        super.onDestroy()
    }

    override fun initObservers() {
        super.initObservers()
        // Resend asks the presenter for a new code, and filling in the last digit submits right
        // away without the next button.
        viewBinding.inputVerifyCodeView.inputCodeViewListener = object :
            InputVerifyCodeView.InputCodeListener {
            override fun onResendClick() {
                presenter.sendVerifyCode()
            }

            override fun onCodeComplete() {
                presenter.submit()
            }

        }
        // Both clicks are routed through onClick below.
        viewBinding.switchTypeButton.setOnClickListener(this)
        viewBinding.registerTitleButton.setOnClickListener(this)
        // Flips presenter.promotion, redraws the icon from the new value, and reports it as the
        // string "true" or "false".
        viewBinding.rlAcceptSmsLayout.setOnClickListener { view ->
            presenter.promotion = presenter.promotion.not()
            updateSmsIcon(presenter.promotion)
            TalvidorReportManager.reportPageWithExtra(
                "AccountRegisterFillAccount", "click",
                ReportParams.from("content_type", "SMS_option").addKeyMap("content_value", presenter.promotion.toString())
            )
        }
    }

    override fun onClick(v: View?) {
        // Compares against the bound view instances. Any other view falls through to the base
        // handler.
        when (v) {
            viewBinding.switchTypeButton -> {
                toggleViewSwitcher()
            }
            viewBinding.registerTitleButton -> {
                exitToLogin()
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * Finishes after opening login so this screen does not stay beneath it.
     */
    private fun exitToLogin() {
        LoginActivity.start(this, false)
        finish()
    }

    override fun toggleViewSwitcher() {
        // Reads displayedChild before super.toggleViewSwitcher changes it. If child 0 is showing,
        // the button gets Account_Sign_up_1003, and any other child gives Account_Sign_up_1004.
        viewBinding.switchTypeButton.text =
            getString(
                if (viewBinding.accountTypeViewSwitcher.displayedChild == 0) R.string.Account_Sign_up_1003
                else R.string.Account_Sign_up_1004
            )
        super.toggleViewSwitcher()
    }

    override fun showNextView(step: Int) {
        super.showNextView(step)
        viewBinding.registerTitleButton.visibility = View.GONE
        viewBinding.serviceTipsLayout.visibility = View.GONE
        viewBinding.rlAcceptSmsLayout.visibility = View.GONE
    }

    override fun showPreviousView(step: Int) {
        super.showPreviousView(step)
        // Only step 1 shows these rows again. For example, going back to step 2 leaves them
        // hidden.
        viewBinding.registerTitleButton.visibility = if (step == 1) View.VISIBLE else View.GONE
        viewBinding.serviceTipsLayout.visibility = if (step == 1) View.VISIBLE else View.GONE
        // The SMS row also needs the AB flag, matching the check in initListeners.
        viewBinding.rlAcceptSmsLayout.visibility = if (step == 1 && ABTestManager.getInstance().isSmsSubscribeEnabled) View.VISIBLE else View.GONE
        viewBinding.registerNextButton.setText(R.string.GRZX_SY_61_1127)
    }

    /**
     * Clears the state of all four input fields when the support dialog is dismissed.
     */
    override fun onSupportDialogCancel() {
        viewBinding.inputEmailView.resetState()
        viewBinding.inputPhoneView.resetState()
        viewBinding.inputVerifyCodeView.resetState()
        viewBinding.createPasswordView.resetState()
    }

    override fun onSubmitClick() {
        // Without an accepted protocol, the tips shake and nothing is submitted.
        if(!viewBinding.serviceTipsLayout.acceptProtocol){
            //抖动协议
            viewBinding.serviceTipsLayout.shake()
            return
        }
        // When tracking applies and currentInputView is null, the method returns without calling
        // super, so no submit happens.
        if (isSmsRequired()) {
            val view = currentInputView ?: return
            trackNextClick(view, "AccountRegisterFillAccount", getFlowName())
        }
        super.onSubmitClick()
    }

    override fun getPageName(): String? {
        // The phone and email fields share one page name, and other inputs defer to the base.
        return if (currentInputView is InputPhoneView || currentInputView is InputEmailView) {
            "AccountRegisterFillAccount"
        } else super.getPageName()
    }

    /**
     * Open so a subclass can skip the SMS branch in onSubmitClick.
     */
    open fun isSmsRequired(): Boolean {
        // Tracking applies only while the presenter reports the initial step.
        return presenter.isInitialStep()
    }

    protected open fun newPresenter(): RegisterPresenter = RegisterPresenter()

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(inflater, container, attachToParent)
    }

    override fun onStop() {
        // An exception from super.onStop is caught, printed and passed to handleException instead
        // of crashing the activity.
        try {
            super.onStop()
        } catch (e: Exception) {
            e.printStackTrace()
            BaseApplication.instance.handleException(e)
        }
    }

    override fun getDoneButtonTextRes(): Int {
       return R.string.Account_Sign_up_1001
    }
}
