/*
 * Drives the account login screen: a phone and an email tab share one account-entry step, followed
 * by a password step, plus third-party login buttons and a sign-up link. loadData, initListeners
 * and initObservers pick the starting tab, prefill the account from launch extras or
 * LastLoginStore, and wire buttons into onClick. Whether the third-party group and sign-up text
 * show depends on isCnRegion, isJpRegion and the MCC from WebViewUrlUtils. Keyboard changes post
 * the shared refreshRunnable to hide or restore those views. During onCreate and onDestroy,
 * LoginManager's domainOverride is set and then cleared.
 */
package com.talvidor.accountmodule.login.ui.login.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityLoginBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.third.LoginUiHelper
import com.talvidor.accountmodule.login.ui.BaseInputActivity
import com.talvidor.accountmodule.login.ui.isGooglePlayServicesAvailable2
import com.talvidor.accountmodule.login.ui.login.LastLoginStore
import com.talvidor.accountmodule.login.ui.login.presenter.LoginPresenter
import com.talvidor.accountmodule.login.ui.openWebPage
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity
import com.talvidor.accountmodule.login.ui.promptCompleteProfile
import com.talvidor.accountmodule.login.ui.trackNextClick
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.tip.TickerTipPopup
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.commonmodule.views.indicator.StringTitleAdapter
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputEmailView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.commonmodule.views.input.InputPhoneView
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.BaseService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.ViewSwitcher
import java.net.URLEncoder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LoginActivity : BaseInputActivity<LoginPresenter, ActivityLoginBinding>(), LoginPresenter.LoginView {
    private val logTag2 = "TalvidorLoginActivity"
    override fun getFlowName() = "Login"
    private val pageId = "login"
    override val contentContainer: ConstraintLayout by lazy { viewBinding.loginContentContainer }
    private val loginSwitcher: ViewSwitcher by lazy { viewBinding.loginViewSwitcher }
    override fun getPrimarySwitcher(): ViewSwitcher = loginSwitcher
    private val accountTypeSwitcher: ViewSwitcher by lazy { viewBinding.accountTypeViewSwitcher }
    override fun getSecondarySwitcher(): ViewSwitcher = accountTypeSwitcher
    override val backButton: View by lazy { viewBinding.loginBackButton }
    override val submitButton: ShadowButton by lazy { viewBinding.loginNextButton }
    override val scrollView: ScrollView by lazy { viewBinding.inputScrollView }
    override fun getInputViews() = inputViewsLazy
    /**
     * The order is email, phone, password, and it is the array returned by getInputViews.
     */
    private val inputViewsLazy: Array<BaseInputView> by lazy {
        arrayOf(
            viewBinding.inputEmailView,
            viewBinding.inputPhoneView,
            viewBinding.inputPasswordView,
        )
    }
    private var keyboardVisible = false
    /**
     * The last requested visibility of the left third-party button in CN. It is kept so that
     * updateLoginViews can reapply it after each refresh instead of showing the button again.
     */
    private var thirdLoginLeftVisible = true
    /**
     * The last hidden state requested for the left button outside CN. It is applied only when
     * isCnRegion is false.
     */
    private var thirdLoginLeftHidden = false

    /**
     * One runnable instance is reused for every keyboard change. hideThirdLogin is read when run
     * executes, so a newer setHideThirdLogin call overrides the value for any post that is still
     * pending.
     */
    private val refreshRunnable = object : Runnable {
        private var hideThirdLogin = false
        fun setHideThirdLogin(value: Boolean) {
            hideThirdLogin = value
        }

        override fun run() {
            // Nothing changes while the presenter is busy, so a login in progress keeps the views
            // as they are.
            if (presenter.isIdle()) {
                if (hideThirdLogin) {
                    viewBinding.thirdLoginGroup.visibility = View.GONE
                    viewBinding.signUpTv.visibility = View.GONE
                } else {
                    updateLoginViews()
                }
            }
        }
    }

    /**
     * The result may be null. A null MCC is unequal to "460", so shouldShowThirdLogin returns true
     * in that case.
     */
    private fun currentMcc(): String? {
        return WebViewUrlUtils.getMcc()
    }

    /**
     * Returns true whenever isCnRegion is true. Otherwise it returns true for any MCC other than
     * "460". For example, outside CN with MCC "460" it returns false.
     */
    private fun shouldShowThirdLogin(): Boolean {
        return BaseApplication.instance.isCnRegion || "460" != currentMcc()
    }

    /**
     * This is exactly the complement of the third-party group outside CN. Outside CN with MCC
     * "460", the group is hidden and the sign-up text shows. In CN, the sign-up text is never
     * shown.
     */
    private fun isSignUpVisible(): Boolean {
        return !BaseApplication.instance.isCnRegion && !shouldShowThirdLogin()
    }

    /**
     * 对中国区：是否显示微信登录按钮
     */
    private fun updateThirdLoginLeft(isVisible: Boolean) {
        // The flag is stored even outside CN, but it only affects the button while isCnRegion is
        // true.
        thirdLoginLeftVisible = isVisible
        if (BaseApplication.instance.isCnRegion) {
            viewBinding.thirdLoginLeft.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 对中国区之外的地区：是否显示登录按钮
     */
    private fun updateThirdLoginLeftHidden(isHidden: Boolean) {
        // This mirrors updateThirdLoginLeft for the non-CN case. The flag is always stored, but
        // the view only changes when isCnRegion is false.
        thirdLoginLeftHidden = isHidden
        if (!BaseApplication.instance.isCnRegion) {
            viewBinding.thirdLoginLeft.visibility = if (isHidden) View.GONE else View.VISIBLE
        }
    }

    override fun onStop() {
        // Any exception thrown by the base onStop is caught, printed and passed to
        // BaseApplication.handleException, so it does not propagate.
        try {
            super.onStop()
        } catch (e: Exception) {
            e.printStackTrace()
            BaseApplication.instance.handleException(e)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The listener only logs a debug line and does not change any layout.
        viewBinding.loginActivityContainer.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            Logger2.debug(logTag2, "loginTrack, onLayoutChange")
        }

        viewBinding.inputPasswordView.onFindPasswordClickListener = object :
            InputPasswordView.OnFindPasswordClickListener {
            override fun onFindPasswordClick() {
                // The help template is filled with "2", the presenter's account type, the
                // URL-encoded error codes and an empty string, in that order. isFromLogin=true is
                // then appended.
                val findPasswordUrl = String.format(
                    HelpFaqUrl.WB_FIND_PASSWORD.toUrl(),
                    "2",
                    presenter.getAccountType(),
                    URLEncoder.encode(presenter.getErrorCodes(), "UTF-8"),
                    ""
                )
                val findPasswordUrlWithParams =
                    WebViewUrlUtils.appendParam(findPasswordUrl, "isFromLogin", "true")
                openWebPage(this@LoginActivity, findPasswordUrlWithParams, "")
            }
        }
        viewBinding.thirdLoginLeft.setOnClickListener(this)
        viewBinding.thirdLoginRight.setOnClickListener(this)

        viewBinding.loginStep1NextButton.setOnClickListener(this)
        viewBinding.findPasswordButton.setOnClickListener(this)
        // When the keyboard shows, the runnable is posted with no delay to hide the third-party
        // group and sign-up text. When it hides, the post waits 100 ms and then calls
        // updateLoginViews.
        KeyboardObserver(this).observe(object : KeyboardObserver.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                keyboardVisible = visible
                refreshRunnable.setHideThirdLogin(visible)
                ThreadUtils.postAction(if (visible) 0L else 100L, action = refreshRunnable)
            }
        }, this)
        // Tapping the phone or email input view closes the keyboard, which also hides the
        // third-party group and sign-up text through hideKeyboard.
        val onClick: (View) -> Unit = {
            hideKeyboard()
        }
        viewBinding.inputPhoneView.onInputViewClick = onClick
        viewBinding.inputEmailView.onInputViewClick = onClick
    }

    override fun initListeners() {
        // Tabs and the default login type are set up before the base listeners are attached, so
        // the prefilled account is already in place when they attach.
        setupAccountTypeTabs()
        super.initListeners()

        viewBinding.inputPasswordView.setDirection(getString(R.string.Account_Link_Phone_1004))
    }

    override fun loadData() {
        Logger2.debug(logTag2, "loginTrack, init")
        // Each tab switch moves the indicator to the same index. It then re-evaluates the submit
        // state from whether the newly shown input has a non-empty label.
        viewBinding.accountTypeViewSwitcher.onViewSwitched = { index ->
            viewBinding.accountTypeIndicator.onPageSelected(index)
            // 检查当前输入框的内容
            onInputChanged(!currentInputView?.label.isNullOrEmpty())
        }
        setupSignUpAndThirdLogin()
        viewBinding.inputEmailView.hideDirection()
        viewBinding.inputPhoneView.hideDirection()
    }

    /**
     * The third-party group and sign-up text are hidden before the keyboard is dismissed. The
     * keyboard listener may show them again later through refreshRunnable.
     */
    override fun hideKeyboard() {
        viewBinding.thirdLoginGroup.visibility = View.GONE
        viewBinding.signUpTv.visibility = View.GONE
        super.hideKeyboard()
    }

    private fun setupSignUpAndThirdLogin() {
        // The sign-up text is a prefix followed by a clickable link. The link opens
        // RegisterActivity and finishes this activity. LinkMovementMethod is needed for the
        // clickable span to receive taps.
        viewBinding.signUpTv.text =
            SpannableStringBuilder().append(getString(R.string.Account_Login_DL_1016)).appendClickable(
                getString(R.string.Account_Login_DL_1112),
                ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006)
            ) { _, _ ->
                RegisterActivity.launch(this@LoginActivity, false)
                finish()
            }
        viewBinding.signUpTv.movementMethod = LinkMovementMethod()
        if (BaseApplication.instance.isCnRegion) {
            viewBinding.thirdLoginSplitTv.setText(R.string.Account_Third_Login_1021)
            viewBinding.thirdLoginLeft.setImageResource(com.talvidor.accountmodule.R.drawable.ic_login_wx)
            viewBinding.thirdLoginRight.setImageResource(R.drawable.ic_xiaomi)
            // The availability check runs off the main thread. Only a negative result is posted
            // back, which hides the left button in CN through updateThirdLoginLeft(false).
            ThreadUtils.runInBackground {
                if (!LoginUiHelper.isThirdLoginAvailable(this@LoginActivity)) {
                    ThreadUtils.postAction {
                        updateThirdLoginLeft(false)
                    }
                }
            }
        } else {
            // Outside CN, the split text becomes the registration link. The extra sign-up string
            // is appended only when isJpRegion is false.
            viewBinding.thirdLoginSplitTv.text = SpannableStringBuilder()
                .appendClickable(
                    getString(R.string.Account_Security_Rmd_1023),
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006)
                ) { _, _ ->
                    RegisterActivity.launch(this@LoginActivity, false)
                    finish()
                }.append(if (!BaseApplication.instance.isJpRegion) getString(R.string.Account_Sign_up_1024) else "")
            viewBinding.thirdLoginSplitTv.movementMethod = LinkMovementMethod()
            // In JP both buttons are hidden here. updateLoginViews then hides the left button
            // again through updateThirdLoginLeftHidden(true).
            if (BaseApplication.instance.isJpRegion) {
                viewBinding.thirdLoginLeft.visibility = View.GONE
                viewBinding.thirdLoginRight.visibility = View.GONE
            } else {
                viewBinding.thirdLoginLeft.setImageResource(com.talvidor.accountmodule.R.drawable.ic_google)
                viewBinding.thirdLoginRight.setImageResource(R.drawable.ic_login_facebook)
            }
        }
        updateLoginViews()
    }

    /**
     * Recomputes the group and sign-up visibility from the region and MCC. It then reapplies both
     * stored left-button states on the UI thread, because refreshes can start from keyboard
     * callbacks.
     */
    private fun updateLoginViews() {
        viewBinding.thirdLoginGroup.visibility =
            if (shouldShowThirdLogin()) View.VISIBLE else View.GONE
        viewBinding.signUpTv.visibility =
            if (isSignUpVisible()) View.VISIBLE else View.GONE
        runOnUiThread {
            updateThirdLoginLeft(thirdLoginLeftVisible)
            // Outside CN, the left button is hidden in JP and on an emulator that lacks Google
            // Play Services. Reapplying thirdLoginLeftVisible keeps the result of the background
            // availability check after each refresh.
            updateThirdLoginLeftHidden(BaseApplication.instance.isJpRegion || (BaseApplication.detectEmulator(this) && !isGooglePlayServicesAvailable2(this)))
        }
    }

    override fun onResume() {
        super.onResume()
        // loginEnabled acts as a one-shot flag. The first resume after it was set dismisses the
        // LoginUiHelper loading and clears the flag, so later resumes do nothing.
        if (LoginUiHelper.loginEnabled) {
            LoginUiHelper.dismissLoading()
            LoginUiHelper.loginEnabled = false
        }
    }

    override fun activeSubmitButton(): ShadowButton {
        // While the password step (a BaseInputView) is shown, submit uses loginNextButton. On the
        // account step it uses loginStep1NextButton. showNextView and showPreviousView switch the
        // visible button to match.
        return if (this.loginSwitcher.currentView is BaseInputView) {
            submitButton
        } else {
            viewBinding.loginStep1NextButton
        }
    }

    override fun clearFocusDelayed() {
        // The method returns right away when the presenter is null or idle. Only while the
        // presenter is busy does it wait 300 ms and then call onShow(false) on the current input.
        if (presenter == null || presenter.isIdle()) return
        ThreadUtils.postAction(300L) {
            currentInputView?.onShow(false)
        }
    }

    /**
     * Shows any last-used third-party tip, then builds the two-title indicator bound to the
     * account-type switcher. The default-tab logic is chosen by the "key_default_login_type" flag,
     * which defaults to true.
     */
    private fun setupAccountTypeTabs() {
        highlightThirdLoginTip()
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        val titles = arrayOf(
            getString(R.string.Account_Login_DL_1001),
            getString(R.string.Account_Login_DL_1002)
        )
        commonNavigator.adapter = StringTitleAdapter(titles, viewBinding.accountTypeViewSwitcher)
        viewBinding.accountTypeIndicator.navigator = commonNavigator

        // 获取上次登录的方式
        if (ABTestManager.getInstance().getBooleanValue("key_default_login_type", true)) {
            selectDefaultLoginTypeByAbTest()
        } else {
            selectDefaultLoginType()
        }
    }

    // Login type 1 is phone, any other type fills the email input
    private fun fillAccount(lastLoginType: Int, lastLoginAccount: String?) {
        when (lastLoginType) {
            1 -> {
                viewBinding.inputPhoneView.setPhoneNumber(lastLoginAccount)
            }
            else -> {
                viewBinding.inputEmailView.setEmail(lastLoginAccount)
            }
        }
    }

    /**
     * Precedence is launch extras, then the stored last type 1 or 2 when logged out, then a region
     * fallback. The fallback is phone (1) when the region id is 2 or isCnRegion is true, and email
     * (2) otherwise.
     */
    private fun selectDefaultLoginType() {
        // 获取上次登录的方式
        val lastLoginType = LastLoginStore.getLastLoginType()
        val type = if (intent?.hasExtra("loginType") == true) {
            // 打开登录页参数
            val loginType = intent.getIntExtra("loginType", -1)
            val account = intent.getStringExtra("loginAccount")
            // Any intent type other than 1 goes to the email input. For example, loginType -1
            // fills the email field and keeps the first tab.
            fillAccount(loginType, account)
            activeSubmitButton().isClickable = !account.isNullOrBlank()
            loginType
        } else if (!LoginManager.getInstance().isLoggedIn()) {
            if (lastLoginType == 2 || lastLoginType == 1) {
                val account = LastLoginStore.getLastLoginAccount()
                fillAccount(lastLoginType, account)
                // Submit is clickable only when a non-blank account was prefilled.
                activeSubmitButton().isClickable = !account.isNullOrBlank()
                lastLoginType
            } else {
                if (UserRegionId.getInstance().getRegionId() == 2 || BaseApplication.instance.isCnRegion) {
                    1
                } else {
                    2
                }
            }
        } else {
            if (UserRegionId.getInstance().getRegionId() == 2 || BaseApplication.instance.isCnRegion) {
                1
            } else {
                2
            }
        }
        // Only type 2 moves the switcher to its second view without animation and syncs the
        // indicator to page 1. Every other type stays on the first tab.
        if (type == 2) {
            viewBinding.accountTypeViewSwitcher.setAnimateFirstView(false)
            viewBinding.accountTypeViewSwitcher.showNext()
            viewBinding.accountTypeIndicator.onPageSelected(1)
        }
    }

    /**
     * Types other than 1 or 2 fall back to phone (1) with no account. For example, a stored type
     * of 3 opens the phone tab empty, with submit not clickable. When logged in, the type becomes
     * 0, which also falls back to phone.
     */
    private fun selectDefaultLoginTypeByAbTest() {
        var account: String? = null
        // 获取上次登录的方式
        val type = if (intent?.hasExtra("loginType") == true) {
            // 打开登录页参数
            val loginType = intent.getIntExtra("loginType", -1)
            account = intent.getStringExtra("loginAccount")
            loginType
        } else {
            -1
        }
        // An intent type is used only if it is 1 or 2. Otherwise the code ignores the intent
        // account and reads from LastLoginStore, or clears the account when already logged in.
        val loginType = if (2 == type || 1 == type) {
            type
        } else {
            if (LoginManager.getInstance().isLoggedIn()) {
                account = null
                0
            } else {
                account = LastLoginStore.getLastLoginAccount()
                LastLoginStore.getLastLoginType()
            }
        }
        val lastLoginType = if (2 == loginType || 1 == loginType) {
            loginType
        } else {
            account = null
            1
        }
        if (lastLoginType == 2) {
            viewBinding.accountTypeViewSwitcher.setAnimateFirstView(false)
            viewBinding.accountTypeViewSwitcher.showNext()
            viewBinding.accountTypeIndicator.onPageSelected(1)
        }
        fillAccount(lastLoginType, account)
        // This uses isNullOrEmpty, unlike the isNullOrBlank check in selectDefaultLoginType. An
        // account made only of spaces therefore makes submit clickable here.
        activeSubmitButton().isClickable = !account.isNullOrEmpty()
    }

    override fun onClick(v: View?) {
        when (v) {
            viewBinding.thirdLoginLeft -> {
                // The left button means WeChat in CN and Google elsewhere. The right button means
                // Xiaomi in CN and Facebook elsewhere.
                onHotTopicClick(if (BaseApplication.instance.isCnRegion) LoginService.ThirdPartyType.THIRD_TYPE_WECHAT else LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE)
            }
            viewBinding.thirdLoginRight -> {
                onHotTopicClick(if (BaseApplication.instance.isCnRegion) LoginService.ThirdPartyType.THIRD_TYPE_XIAOMI else LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK)
            }
            viewBinding.loginStep1NextButton -> {
                onSubmitClick()
            }
            viewBinding.findPasswordButton -> {
                // CN fills the full find-password template with "2" and three empty strings. Other
                // regions use the select-method template with only "2". Both append
                // isFromLogin=true.
                val findPasswordUrl = if (BaseApplication.instance.isCnRegion) {
                    String.format(HelpFaqUrl.WB_FIND_PASSWORD.toUrl(), "2", "", "", "")
                } else {
                    String.format(HelpFaqUrl.WB_FIND_PASSWORD_SELECT_METHOD.toUrl(), "2")
                }
                val findPasswordUrlWithParams =
                    WebViewUrlUtils.appendParam(findPasswordUrl, "isFromLogin", "true")
                openWebPage(this@LoginActivity, findPasswordUrlWithParams, "")
            }
            else -> super.onClick(v)
        }
    }

    override fun onSubmitClick() {
        if (presenter.isIdle()) {
            // `?: return` leaves onSubmitClick entirely, so super.onSubmitClick is skipped when
            // there is no current input view. Tracking happens only while the presenter is idle.
            trackNextClick(currentInputView ?: return, "AccountLoginFillAccount", getFlowName())
        }
        super.onSubmitClick()
    }

    override fun getPageName(): String? {
        // The phone and email steps share one page name, and the password step uses the base name.
        // The tracking in onSubmitClick uses the same name.
        return if (currentInputView is InputPhoneView || currentInputView is InputEmailView) {
            "AccountLoginFillAccount"
        } else {
            super.getPageName()
        }
    }

    /**
     * Maps the type to a report name. Unknown types return before any report or login call. Known
     * types report a page event and an action state, then start LoginManager.thirdPartyLogin with
     * this activity.
     */
    private fun onHotTopicClick(type: LoginService.ThirdPartyType) {
        var name: String
        when (type) {
            LoginService.ThirdPartyType.THIRD_TYPE_XIAOMI -> {
                name = "xiaomi"
            }
            LoginService.ThirdPartyType.THIRD_TYPE_WECHAT -> {
                name = "wechat"
            }
            LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK -> {
                name = "facebook"
            }
            LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE -> {
                name = "google"
            }
            else -> {
                return
            }
        }
        val extra = ReportParams.from("ThirdLogin", name)
        TalvidorReportManager.reportPageWithExtra(getPageName(), "ThirdLogin", extra)
        StatisticsManager.reportActionState("loginThird", "enter")
        LoginManager.getInstance().thirdPartyLogin(type, this)
    }

    /**
     * 高亮显示第三方登录提示
     */
    private fun highlightThirdLoginTip() {
        // Stored types 3 and 4 point to the left and right buttons in CN. Types 6 and 5 point to
        // the left and right buttons outside CN. No tip appears when the third-party group is not
        // shown.
        val loginType = LastLoginStore.getLastLoginType()
        val isCn = BaseApplication.instance.isCnRegion
        if (shouldShowThirdLogin()) {
            if (loginType == 3 && isCn) {
                showThirdLoginTipDelayed(viewBinding.thirdLoginLeft)
            } else if (loginType == 4 && isCn) {
                showThirdLoginTipDelayed(viewBinding.thirdLoginRight)
            } else if (loginType == 6 && !isCn) {
                showThirdLoginTipDelayed(viewBinding.thirdLoginLeft)
            } else if (loginType == 5 && !isCn) {
                showThirdLoginTipDelayed(viewBinding.thirdLoginRight)
            }
        }
    }

    private fun showThirdLoginTipDelayed(v: View) {
        // Visibility is checked only when the method is called, not when the 200 ms delay ends.
        if (v.visibility == View.VISIBLE) {
            v.postDelayed({
                val tip = TickerTipPopup(this@LoginActivity, -1, com.talvidor.commonmodule.R.layout.login_tips_popview_style)
                tip.setItemText(resources.getString(R.string.Trade_Tool_Lgn_1001))
                // The content is measured with an unspecified spec so its full natural size is
                // known before it is placed.
                val w =
                    View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED)
                tip.contentView.measure(w, w)
                val offsetX: Int = tip.contentView.measuredWidth
                val offsetY: Int = tip.contentView.measuredHeight
                val location = IntArray(2)
                v.getLocationOnScreen(location)
                try {
                    // The tip is centred over the view and placed 10 px above it. For example, a
                    // view at x=100 with width 60 and a tip width of 200 gives x = 100 - 100 + 30
                    // = 30.
                    tip.showAtLocation(
                        v,
                        Gravity.NO_GRAVITY,
                        location[0] - offsetX / 2 + v.measuredWidth / 2,
                        location[1] - offsetY - 10
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }, 200L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.debug(logTag2, "loginTrack, onCreate start")
        super.onCreate(savedInstanceState)
        // This is set only after super.onCreate returns, so any work started inside super.onCreate
        // runs without the override.
        LoginManager.getInstance().domainOverride = DnsManager.getHost(HostConfig.ApiType.USERDOMAIN)
        Logger2.debug(logTag2, "loginTrack, onCreate end")
    }

    override fun onDestroy() {
        // Leaving while logged out still runs onLogoutSuccess. The domain override is then cleared
        // before super.onDestroy.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().onLogoutSuccess()
        }
        LoginManager.getInstance().domainOverride = null
        super.onDestroy()
    }

    override fun onContactSupport() {
        viewBinding.inputEmailView.resetState()
        viewBinding.inputPasswordView.resetState()
        viewBinding.inputPhoneView.resetState()
    }

    override fun showNextView(index: Int) {
        super.showNextView(index)
        viewBinding.thirdLoginGroup.visibility = View.GONE
        viewBinding.signUpTv.visibility = View.GONE
        viewBinding.loginStep1NextButton.visibility = View.GONE
        viewBinding.loginNextButton.visibility = View.VISIBLE
    }

    override fun showPreviousView(index: Int) {
        super.showPreviousView(index)
        viewBinding.loginStep1NextButton.visibility = View.VISIBLE
        viewBinding.loginNextButton.visibility = View.GONE
    }

    /**
     * The activity always finishes. exitHandled ensures promptCompleteProfile runs at most once
     * per instance, even if the event repeats.
     */
    override fun onLoginEvent() {
        super.onLoginEvent()
        finish()
        if (exitHandled) return
        exitHandled = true
        promptCompleteProfile()
    }
    override fun getDoneButtonTextRes() = R.string.Account_Sign_up_1002

    /**
     * super is not called, so this only logs and does not finish the activity.
     */
    override fun finishOnLogout() {
        Logger2.info("Logout", "clear remote access token.")
    }

    override fun onDrawPrepared() {
        super.onDrawPrepared()
        finish()
    }

    override fun createPresenter(): LoginPresenter = buildPresenter()

    protected fun buildPresenter(): LoginPresenter = LoginPresenter()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ActivityLoginBinding {
        return inflateBinding(inflater, parent, attachToParent)
    }

    /**
     * Set only in onLoginEvent, and never reset for this instance.
     */
    private var exitHandled = false
    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(inflater, parent, attachToParent)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, clear: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            // Assigning flags replaces any existing flags with only FLAG_ACTIVITY_NEW_TASK. When
            // clear is false, no flags are set.
            if (clear) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, type: Int) {
            startWithAccount(context, null, type)
        }

        @JvmStatic
        fun startWithAccount(context: Context, account: String?, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("loginType", type)
            if (!account.isNullOrEmpty()) {
                intent.putExtra("loginAccount", account)
            }
            context.startActivity(intent)
        }
    }
}
