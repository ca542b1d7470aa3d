/*
 * Abstract base for multi-step input screens that show one BaseInputView at a time inside view
 * switchers and leave step logic to a BaseInputPresenter. The presenter calls back through View2
 * to move between views, show loading and report verification results, and the activity then
 * updates the keyboard, the submit button and analytics. Submit, back button and system back are
 * ignored within 600 ms of the last accepted click, then forwarded to the presenter's submit or
 * goPrevious. LoginManager events go to overridable hooks. The login and layout listeners are
 * registered in initObservers and removed in onDestroy.
 */
package com.talvidor.accountmodule.login.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.CreatePasswordView
import com.talvidor.commonmodule.views.input.InputEmailView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.commonmodule.views.input.InputPhoneView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseViewBindingActivity
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.dialog.LoadingProgressDialog
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.setSecureFlag
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.views.ViewSwitcher
import com.talvidor.views.panelswitcher.util.InputMethodHelper

abstract class BaseInputActivity<T : BaseInputPresenter<*>, V : ViewBinding> : BaseViewBindingActivity<T, V>(),
    View.OnClickListener,
    BaseInputPresenter.View2, BaseInputView.OnInputChangedListener {

    /**
     * Simple name of the runtime subclass, so log lines name the concrete screen.
     */
    private val logTag: String = javaClass.simpleName

    /**
     * When null, reportPageEvent sends nothing, so the enter, quit and success states go
     * unreported.
     */
    open val statisticsPageName: String? = null

    /**
     * Set from presenter.validateCurrentStep on each forward step and reset to false on each
     * backward step; it picks the Done button text and the "Done" event on submit.
     */
    private var skippable = false
    private var lastClickTime: Long = 0

    // Keeps the content scrolled to the bottom whenever the layout changes
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Target y is the child's measured height minus the viewport height, e.g. 1500 - 1000 =
        // 500; ScrollView clamps a negative result to 0 when the content is shorter.
        scrollView.scrollTo(
            0,
            scrollView.getChildAt(0)
                .getMeasuredHeight() - scrollView.height
        )
    }

    /**
     * Maps each login event to a hook: login to onLoginEvent, logout to finishOnLogout, register
     * to onDrawPrepared and cancel to onCancelEvent.
     */
    private val loginListener: LoginListener = object : LoginListener() {
        override fun onLogin() {
            onLoginEvent()
        }

        override fun onLogout() {
            finishOnLogout()
        }

        override fun onRegister() {
            onDrawPrepared()
        }

        override fun onCancel() {
            onCancelEvent()
        }
    }

    abstract val contentContainer: ViewGroup

    abstract val scrollView: ScrollView

    /**
     * currentInputView reads this switcher first and falls back to the secondary one.
     */
    abstract fun getPrimarySwitcher(): ViewSwitcher?

    abstract fun getSecondarySwitcher(): ViewSwitcher?

    abstract val backButton: View

    /**
     * Default result of activeSubmitButton, which subclasses may override to point at another
     * button.
     */
    abstract val submitButton: ShadowButton

    abstract fun getInputViews(): Array<BaseInputView>

    /**
     * Shown only when the step is skippable; other steps show R.string.IRA_Open_Account_1010.
     */
    open fun getDoneButtonTextRes(): Int {
        return R.string.Operate_Button_Prs_1010
    }

    open fun onDrawPrepared() {
    }

    open fun onLoginEvent() {
    }

    open fun onCancelEvent() {
    }

    abstract fun getFlowName(): String?

    protected open fun setSkippable(skippable: Boolean) {
        this.skippable = skippable
    }

    protected open fun isSkippable(): Boolean {
        return skippable
    }

    /**
     * Goes through the open self property, so a subclass can substitute the activity the presenter
     * uses.
     */
    override val activity2: Activity
        get() = self

    override fun isTablet(): Boolean {
        return false
    }

    /**
     * Back is sent to the presenter instead of finishing directly; goPrevious finishes the
     * activity only at the first step.
     */
    override fun onBackPressed() {
        if (isFastClick()) return
        presenter.goPrevious()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the "quit" report in onDestroy.
        reportPageEvent("enter")
    }

    override fun initData() {
    }

    override fun initListeners() {
        // Non-legacy builds lock portrait and stretch the container to full width; legacy builds
        // fix it at 428 dp.
        if (!BaseApplication.instance.isCnLegacy()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            val containerParams = contentContainer.layoutParams
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val containerParams = contentContainer.layoutParams
            containerParams.width = 428.dpToPx()
        }

        scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        hideActionBar()

        getStatusBarView()?.visibility = View.GONE

        clearFocusDelayed()

        val views = getInputViews()
        // Every input view reports readiness to onInputChanged, which toggles whether the submit
        // button is clickable.
        for (view in views) {
            view.onInputChangedListener = this
        }
        //默认状态--
        activeSubmitButton()?.visibility = if (currentInputView is InputVerifyCodeView) View.GONE else View.VISIBLE
        setSecureFlag(false)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a restore, submit is clickable only if the current input already has content; with
        // no input view it is not clickable.
        activeSubmitButton()?.isClickable = currentInputView?.hasInput() ?: false
    }

    open fun clearFocusDelayed() {
        // Runs 300 ms after posting instead of inline; if no input view is current at that time,
        // both calls do nothing.
        postAction(300L) {
            currentInputView?.onShow(false)
            hideKeyboard()
        }
    }

    override fun initObservers() {
        super.initObservers()

        submitButton.setOnClickListener(this)

        backButton.setOnClickListener(this)

        // Registered on the root view and removed in onDestroy.
        viewBinding.root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)

        // Must stay paired with the removeLoginListener call in onDestroy.
        LoginManager.getInstance().addLoginListener(loginListener)
    }

    override fun onClick(v: View?) {
        // Clicks with a null view, or within 600 ms of the last accepted click, are ignored.
        if (isFastClick() || v == null) return

        if (v == submitButton) {
            onSubmitClick()
        } else if (v == backButton) {
            presenter.goPrevious()
        }
    }

    /**
     * The old error is cleared before submitting, so a failure shown by showSubmitError starts
     * from an empty state; the "Done" event uses the current page name.
     */
    open fun onSubmitClick() {
        currentInputView?.clearError()
        presenter.submit()

        if (isSkippable()) {
            sendEventReport(opt = "Done")
        }
    }

    /**
     * Returns null when neither switcher is currently showing a BaseInputView.
     */
    override val currentInputView: BaseInputView?
        get() {
            val currentView = getPrimarySwitcher()?.currentView
            if (currentView is BaseInputView) {
                return currentView
            }

            val secondarySwitcher = getSecondarySwitcher()
            val view = if (secondarySwitcher != null) secondarySwitcher.currentView else null
            if (view is BaseInputView) {
                return view
            }
            return null
        }

    /**
     * Flips the secondary switcher between child 0 and the next child; with no secondary switcher
     * nothing happens.
     */
    open fun toggleViewSwitcher() {
        val secondarySwitcher = getSecondarySwitcher()
        if (secondarySwitcher != null) {
            if (secondarySwitcher.displayedChild == 0) {
                secondarySwitcher.showNext()
            } else {
                secondarySwitcher.showPrevious()
            }

            hideKeyboard()
        }
    }

    /**
     * The page name follows the type of the current input. Anything else, including verify-code
     * steps, uses getVerifyCodePageName().
     */
    override fun getPageName(): String? {
        val view = currentInputView
        if (view is InputPhoneView) {
            return "AccountFillPhone"
        } else if (view is InputEmailView) {
            return "AccountFillEmail"
        } else if (view is InputPasswordView) {
            return "AccountFillPassword"
        } else if (view is CreatePasswordView) {
            return "AccountSetPassword"
        }
        return getVerifyCodePageName()
    }

    /**
     * Fallback used by getPageName for any step whose input view is not one of the four typed
     * views.
     */
    open fun getVerifyCodePageName(): String {
        return "AccountVerificationCode1"
    }

    /**
     * A flow named login gives {"flow": "login"}; a null flow name is inserted as the text null.
     */
    override fun getReportTag(): String {
        return "{\"flow\": \"${getFlowName()}\"}"
    }

    open fun activeSubmitButton(): ShadowButton? {
        return submitButton
    }

    /**
     * Duration is reported before the switch so it is attributed to the page being left. The
     * submit button is then disabled until onInputChanged reports ready. nextStep is used only for
     * logging.
     */
    override fun showNextView(nextStep: Int) {
        Logger.debug(logTag, "showNextView, step = $nextStep")

        // Captured before the switch, because afterwards currentInputView refers to the new view.
        val inputted = currentInputView?.hasInput() ?: false
        if (inputted) {
            reportStepDuration()
        }

        currentInputView?.hideSubDirection()
        getPrimarySwitcher()?.showNext()
        currentInputView?.onShow()

        hideKeyboard()

        activeSubmitButton()?.setClickable(false)
        //默认状态--
        activeSubmitButton()?.visibility = if (currentInputView is InputVerifyCodeView) View.GONE else View.VISIBLE
        // The result selects the button text on the next line and the "Done" event in
        // onSubmitClick.
        setSkippable(presenter.validateCurrentStep())
        activeSubmitButton()?.setText(if (isSkippable()) getDoneButtonTextRes() else R.string.IRA_Open_Account_1010)

        if (inputted) {
            reportPage(getReportTag())
        }
    }

    /**
     * Unlike showNextView, this always reports duration and the page. It stops any loading
     * indicator, leaves submit clickable and restores the default button text.
     */
    override fun showPreviousView(prevStep: Int) {
        Logger.debug(logTag, "showPreviousView, step = $prevStep")

        reportStepDuration()
        hideLoading2()

        currentInputView?.hideSubDirection()
        getPrimarySwitcher()?.showPrevious()
        currentInputView?.onShow(false)

        hideKeyboard()

        activeSubmitButton()?.setClickable(true)
        //默认状态--
        activeSubmitButton()?.visibility = if (currentInputView is InputVerifyCodeView) View.GONE else View.VISIBLE
        setSkippable(false)
        activeSubmitButton()?.setText(R.string.IRA_Open_Account_1010)

        reportPage(getReportTag())
    }

    /**
     * Reports time spent since resumeTimeNanos under the current page name, then restarts the
     * timer so the next step is measured from now.
     */
    open fun reportStepDuration() {
        TalvidorReportManager.reportPageResidenceWithInfo(
            getPageName(),
            resumeTimeNanos,
            getReportTag()
        ) //子页面上报父级flow
        resumeTimeNanos = System.nanoTime()
    }

    /**
     * Does nothing when there is no current input view or it has no focus view.
     */
    open fun hideKeyboard() {
        val inputView = currentInputView
        if (inputView != null) {
            val view = inputView.focusView
            if (view != null) {
                InputMethodHelper.hideSoftInput(this, view)
            }
        }
    }

    /**
     * With a visible submit button the spinner runs on the button. Otherwise, for example on
     * verify-code steps where the button is hidden, a loading dialog is shown and its window dim
     * is set to 0.5.
     */
    override fun showLoading2() {
        val button = activeSubmitButton()
        if (button != null && button.visibility == View.VISIBLE) {
            activeSubmitButton()?.startLoading()
        } else {
            val dialog: LoadingProgressDialog? = LoadingDialogManager.showLoading(this, "", false, false)
            if (dialog == null) return
            val window: Window? = dialog.getWindow()
            if (window == null) return
            val layoutParams = window.getAttributes()
            layoutParams.dimAmount = 0.5f
            window.setAttributes(layoutParams)
        }
    }

    /**
     * Clears both loading forms, since showLoading2 may have used either.
     */
    override fun hideLoading2() {
        LoadingDialogManager.dismissLoading()
        activeSubmitButton()?.stopLoading()
    }

    /**
     * Resets focus on the current input's focus view when the screen pauses; skipped if there is
     * none.
     */
    override fun onPause() {
        super.onPause()
        val inputView = currentInputView
        if (inputView != null) {
            val view = inputView.focusView
            if (view != null) {
                InputMethodHelper.resetFocus(this, view)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener)
        LoginManager.getInstance().removeLoginListener(loginListener)

        reportPageEvent("quit")
    }

    override fun getDefaultBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009)
    }

    /**
     * Readiness from any registered input view directly enables or disables submit.
     */
    override fun onInputChanged(isReady: Boolean) {
        activeSubmitButton()?.setClickable(isReady)
    }

    open fun finishOnLogout() {
        finish()
    }

    /**
     * Sends the "AccountEmbedding" event with Pass or Fail; the "success" state is reported only
     * on a pass.
     */
    override fun onVerificationResult(pass: Boolean) {
        sendEventReport("AccountEmbedding", if (pass) "Pass" else "Fail")

        if (pass) {
            reportPageEvent("success")
        }
    }

    /**
     * The event defaults to the current page name; every report carries the flow name as a
     * parameter.
     */
    private fun sendEventReport(event: String? = getPageName(), opt: String?) {
        TalvidorReportManager.reportPageWithExtra(event, opt, ReportParams.from("flow", getFlowName()))
    }

    private fun reportPageEvent(action: String) {
        statisticsPageName?.let {
            StatisticsManager.reportActionState(it, action)
        }
    }

    /**
     * Rejected clicks don't move lastClickTime, so the window counts from the last accepted click:
     * clicks at 0, 500 and 700 ms give accepted, rejected, accepted.
     */
    private fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 600) {
            return true
        }
        lastClickTime = now
        return false
    }

    open val self: BaseInputActivity<T, V>
        get() = this
}
