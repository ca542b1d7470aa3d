/*
 * Shows a pre-login landing screen whose action and switch buttons each open either the login or
 * the registration activity and then close this screen. initListeners sets the mode: loginMode
 * stays true unless the region is CN or, when the force-register extra is absent, a last-login
 * account is stored. navigate combines that flag with which button was pressed. A LoginListener
 * registered in initObservers closes the screen on login or register, and finish unregisters it.
 * The launch source from the intent is attached to page reports.
 */
package com.talvidor.accountmodule.login.ui.login.page

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityPreloginJpBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.login.LastLoginStore
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity
import com.talvidor.accountmodule.login.ui.promptCompleteProfile
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

class PreLoginActivityJp: BaseActivity(),View.OnClickListener, ViewBindingInflater<ActivityPreloginJpBinding> {

    lateinit var viewBinding: ActivityPreloginJpBinding

    /**
     * Guards promptCompleteProfile so it runs at most once per instance, even if onLogin fires
     * more than once.
     */
    private var loginTriggered = false
    /**
     * True means the action button opens registration and the switch button opens login; false
     * swaps both targets (see navigate).
     */
    private var loginMode = true
    private var fromSource: String = ""
    private val loginListener = object : LoginListener() {
        override fun onLogin() {
            // finish runs before the guard and also removes this listener, so the screen closes
            // even when the prompt is skipped.
            finish()
            if (loginTriggered) return
            loginTriggered = true
            promptCompleteProfile()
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

    companion object {

        @JvmStatic
        fun start(context: Context, startTop: Boolean, forceRegister: Boolean, source: String) {
            val intent = Intent(context, PreLoginActivityJp::class.java)
            if (startTop) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("key_force_register", forceRegister)
            intent.putExtra("key_from_source", source)
            context.startActivity(intent)
        }
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPreloginJpBinding {
        viewBinding = ActivityPreloginJpBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    override fun getLayoutResId() = -1

    override fun initData() {
        fromSource = getIntentExtra("key_from_source")
    }

    override fun loadData() {}

    override fun initListeners() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewBinding.preloginContentContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        hideActionBar()
        statusBarView?.visibility = View.GONE
        // In the CN region the switch button is hidden and its click listener cleared, and
        // loginMode becomes false regardless of the force-register extra.
        if (BaseApplication.instance.isCnRegion()) {
            viewBinding.actionButton.setText(R.string.Account_Sign_up_1002)
            viewBinding.switchButton.visibility = View.INVISIBLE
            viewBinding.switchButton.setOnClickListener(null)
            loginMode = false
        } else {
            // An account has logged in before: swap the button texts
            if (intent.getBooleanExtra("key_force_register", false).not()) {
                // A non-empty stored last-login account counts as a previous login.
                val haveLoggedIn = LastLoginStore.getLastLoginAccount().isNotEmpty() || BaseApplication.instance.isCnRegion()
                if (haveLoggedIn) {
                    viewBinding.actionButton.setText(R.string.Account_Sign_up_1002)
                    viewBinding.switchButton.setText(getString(R.string.Account_Sign_up_1001))
                    loginMode = false
                }
            }
        }
        viewBinding.preloginBackButton.setOnClickListener(this)
    }

    override fun initObservers() {
        viewBinding.actionButton.setOnClickListener(this)
        // Kept in step with initListeners so the hidden CN switch button never gets a click
        // listener.
        if (BaseApplication.instance.isCnRegion().not()) {
            viewBinding.switchButton.setOnClickListener(this)
        }
        LoginManager.getInstance().addLoginListener(loginListener)
    }

    override fun reportPage(lastPage: String?) {
        super.reportPage(lastPage)
        // The extra page report is sent only when a launch source was given.
        if (!CollectionUtils.isEmpty(fromSource)) {
            TalvidorReportManager.reportPageWithExtra(fromSource, "", null)
        }
    }

    override fun getPageName(): String {
        return "AccountGuide"
    }

    override fun onClick(v: View?) {
        if (v == viewBinding.actionButton) {
            navigate(true)
        } else if (v == viewBinding.switchButton) {
            navigate(false)
        }else if(v == viewBinding.preloginBackButton){
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Every exit path (back button, navigate, login and register callbacks) goes through here,
        // so the listener is always unregistered when the screen closes.
        LoginManager.getInstance().removeLoginListener(loginListener)
    }

    private fun navigate(sameMode: Boolean) {

        // Example: with loginMode true, the action button gives true xor true = false and opens
        // registration, while the switch button gives false xor true = true and opens login. With
        // loginMode false, the action button gives true and opens login.
        if (sameMode.xor(loginMode)) {
            TalvidorReportManager.reportPageWithExtra(fromSource, "Login", null)
            LoginActivity.start(this, false)
        } else {
            TalvidorReportManager.reportPageWithExtra(fromSource, "Register", null)
            RegisterActivity.launch(this, false)
        }
        // Closing after either launch also unregisters the login listener.
        finish()
    }

    override fun isTablet(): Boolean {
        return false
    }

    override fun getDefaultBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009)
    }
}
