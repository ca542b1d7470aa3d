/*
 * Shows a guide screen before sign-in that sends the user on to either the login page or the
 * register page. initData and initListeners read the extras written by start(). They also check
 * the region, the forced-registration flag and whether a last-login account is stored, and from
 * these decide which page the primary button opens. That choice is kept in registerFirst and
 * applied by openLoginOrRegister. A LoginListener is added in initObservers and removed in the
 * overridden finish(), so any way the page closes also unregisters it.
 */
package com.talvidor.accountmodule.login.ui.login.page

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityPreloginBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.login.LastLoginStore
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity
import com.talvidor.accountmodule.login.ui.promptCompleteProfile
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * Page prompts user for the [Login] or [Register] before login page.
 */
class PreLoginActivity :
    BaseActivity(),
    View.OnClickListener,
    ViewBindingInflater<ActivityPreloginBinding> {

    /**
     * Set only by inflate(). initListeners and onClick read it, so inflate must run before them or
     * the lateinit access throws.
     */
    lateinit var viewBinding: ActivityPreloginBinding

    /**
     * Closes this page when a login or registration completes elsewhere while it is showing.
     * Logout is only logged, and cancel is ignored.
     */
    private val loginListener = object : LoginListener() {
        // Limits promptCompleteProfile to one call for this listener, even if onLogin fires again
        // before the listener is removed.
        private var loginHandled = false

        // This calls the overridden finish(), so the listener is unregistered before the profile
        // prompt runs.
        override fun onLogin() {
            finish() // 关闭页面
            if (!loginHandled) {
                loginHandled = true
                promptCompleteProfile()
            }
        }

        override fun onLogout() {
            Logger2.log("Logout", "clear remote access token.")
        }

        override fun onRegister() {
            finish()
        }

        override fun onCancel() {
        }
    }
    /**
     * True means the primary button opens Register and the secondary one opens Login. False swaps
     * them.
     */
    private var registerFirst = true
    private var fromSource = ""

    override fun initData() {
        fromSource = getIntentExtra(KEY_FROM_SOURCE)
    }

    override fun initListeners() {
        // Outside legacy mode the page is locked to portrait and its content spans the full width.
        // In legacy mode the content is held at 428 dp.
        if (!BaseApplication.instance.isCnLegacy()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            viewBinding.preloginContentContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            viewBinding.preloginContentContainer.layoutParams.width = dpToPx(428)
        }

        // status mask
        hideActionBar()
        statusBarView?.visibility = View.GONE
        // The CN region offers one choice. The switch button keeps its layout space but is hidden
        // and unclickable, and the primary button opens Login.
        if (BaseApplication.instance.isCnRegion()) {
            viewBinding.actionButton.setText(R.string.Account_Sign_up_1002)
            viewBinding.switchButton.visibility = View.INVISIBLE
            viewBinding.switchButton.setOnClickListener(null)
            registerFirst = false
        } else {
            // A forced registration skips the last-login check, so registerFirst stays true and
            // the primary button keeps opening Register.
            val forceRegister = intent.getBooleanExtra(KEY_FORCE_REGISTRATION, false)
            if (!forceRegister) {
                // A remembered account swaps the button labels, and the primary button then opens
                // Login.
                val existAccount = LastLoginStore.getLastLoginAccount().isNotEmpty()
                if (existAccount || BaseApplication.instance.isCnRegion()) {
                    viewBinding.actionButton.setText(R.string.Account_Sign_up_1002)
                    viewBinding.switchButton.text = getString(R.string.Account_Sign_up_1001)
                    registerFirst = false
                }
            }
        }

        viewBinding.preloginBackButton.setOnClickListener(this)

        viewBinding.talvidorLogo.setImageDrawable(
            ThemeUtils.resolveThemeDrawable(
                this,
                if (DeviceUtils.isCnRegion()) com.talvidor.resource.R.attr.prelogin_logo_cn else com.talvidor.resource.R.attr.prelogin_logo_en
            )
        )
    }

    override fun initObservers() {
        // button
        viewBinding.actionButton.setOnClickListener(this)
        // Matches the CN branch in initListeners, which hides the switch and clears its listener.
        if (!BaseApplication.instance.isCnRegion())
            viewBinding.switchButton.setOnClickListener(this)
        // login state
        LoginManager.getInstance().addLoginListener(loginListener)
    }

    override fun loadData() {
    }

    override fun reportPage(pageName: String?) {
        super.reportPage(pageName)
        // Adds a second report named after the caller's source, but only when one was passed.
        if (!CollectionUtils.isEmpty(fromSource)) {
            TalvidorReportManager.reportPageWithExtra(fromSource, "", null)
        }
    }

    override fun getPageName(): String? {
        return "AccountGuide"
    }

    override fun onClick(v: View?) {
        if (v === viewBinding.actionButton) { // primary action
            openLoginOrRegister(true)

        } else if (v === viewBinding.switchButton) { // secondary action
            openLoginOrRegister(false)

        } else if (v === viewBinding.preloginBackButton) {
            finish()

        }
    }

    /**
     * Every exit path ends here, so the login listener is removed together with the page.
     */
    override fun finish() {
        super.finish()
        LoginManager.getInstance().removeLoginListener(loginListener)
    }

    private fun openLoginOrRegister(primaryAction: Boolean) {
        // Worked cases: with registerFirst true, a primary tap gives true xor true = false, so
        // Register opens, and a switch tap gives false xor true = true, so Login opens. With
        // registerFirst false, a primary tap gives true, so Login opens.
        if (primaryAction xor registerFirst) {
            TalvidorReportManager.reportPageWithExtra(fromSource, "Login", null)
            LoginActivity.start(this, false)
        } else {
            TalvidorReportManager.reportPageWithExtra(fromSource, "Register", null)
            RegisterActivity.launch(this, false)
        }
        // The guide page closes once the next page is started, so pressing back from Login or
        // Register does not return here.
        finish()
    }

    override fun isTablet(): Boolean = false

    override fun getDefaultBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009)
    }

    override fun getLayoutResId(): Int = -1

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) : ActivityPreloginBinding {
        viewBinding = ActivityPreloginBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    companion object {
        private const val KEY_FORCE_REGISTRATION = "key_force_register"
        private const val KEY_FROM_SOURCE = "key_from_source"

        @JvmStatic
        fun start(
            context: Context,
            newtask: Boolean,
            forceRegister: Boolean,
            fromSource: String
        ) {
            val intent = Intent(context, PreLoginActivity::class.java)
            // Assigning flags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK. Android
            // requires this flag when context is not an Activity.
            if (newtask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(KEY_FORCE_REGISTRATION, forceRegister)
            intent.putExtra(KEY_FROM_SOURCE, fromSource)
            context.startActivity(intent)
        }
    }
}
