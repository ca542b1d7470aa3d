/*
 * Builds a password-setting screen on top of BaseWithSkipInputActivity, which is handed the
 * binding's views, the two inputs (verification code, then new password) and a
 * PasswordSettingPresenter. The presenter receives the isOpenAccount flag, which initData reads
 * from the intent. Code resends go to the presenter. The text button opens CheckAuthDialog, which
 * leads to an auth check. When no password flag is set on an existing account, clearFocusDelayed
 * hides the window and stores its background, and showNextView(0) restores both. The two must stay
 * paired.
 */
package com.talvidor.accountmodule.userinfo.bind

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.view.isVisible
import com.talvidor.accountmodule.databinding.ActivitySetPasswordBinding
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputActivity
import com.talvidor.accountmodule.login.ui.hasAccount
import com.talvidor.accountmodule.login.ui.isPwdFlagSet
import com.talvidor.accountmodule.userinfo.bind.presenter.PasswordSettingPresenter
import com.talvidor.commonmodule.dialog.CheckAuthDialog
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.views.input.StepView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.ViewSwitcher

class PasswordSettingActivity :
    BaseWithSkipInputActivity<PasswordSettingPresenter, ActivitySetPasswordBinding>(),
    InputVerifyCodeView.InputCodeListener {
    private var viewSwitcher: ViewSwitcher? = null

    private var stepView: StepView? = null

    /**
     * Stays false unless initData finds the exact intent extra. createPresenter passes along
     * whatever value it holds when it runs.
     */
    private var isOpenAccount = false

    /**
     * Filled only by clearFocusDelayed. It is read back in showNextView when step is 0 and the
     * same flag and account condition holds.
     */
    private var savedBackground: Drawable? = null

    override val backButton: View by lazy { viewBinding.passwordSetBackButton }

    override val contentContainer: ViewGroup by lazy { viewBinding.passwordSetContentContainer }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ActivitySetPasswordBinding = ActivitySetPasswordBinding.inflate(inflater, container, attach)

    override fun createPresenter(): PasswordSettingPresenter {
        return PasswordSettingPresenter(isOpenAccount)
    }

    override val submitButton: ShadowButton
        get() = viewBinding.passwordSetNextButton

    override val scrollView: ScrollView
        get() = viewBinding.inputScrollView

    override fun getInputViews(): Array<BaseInputView> {
        // The order here is the input order: the verification code first, then the new password.
        return arrayOf(viewBinding.inputVerifyCodeView, viewBinding.createPasswordView)
    }

    override fun getSecondarySwitcher(): ViewSwitcher? {
        return viewSwitcher
    }

    override fun getPrimarySwitcher(): ViewSwitcher? {
        return viewBinding.passwordSetViewSwitcher
    }

    override val filledHeader: StepView?
        get() = stepView

    override fun getFlowName(): String {
        return "PasswordSetting"
    }

    override fun initObservers() {
        super.initObservers()
        viewBinding.inputVerifyCodeView.inputCodeViewListener = this
        viewBinding.textButton.setOnClickListener(this)
    }

    override fun onResendClick() {
        presenter.sendVerifyCode()
    }

    override fun onCodeComplete() {
        getVerifyCodePageName()
    }

    override fun clearFocusDelayed() {
        if (!isPwdFlagSet() && hasAccount()) {
            // With no password flag set on an existing account, the window is made fully
            // transparent and its background is swapped. The old background is saved so
            // showNextView can put it back.
            window.attributes = window.attributes.also { it.alpha = 0f }
            savedBackground = contentView.background
            contentView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.ticker_bg_tran))
        } else {
            super.clearFocusDelayed()
        }
    }

    override fun onClick(v: View?) {
        if (v == viewBinding.textButton) {
            // If there is no current input view, the click is dropped and no dialog is shown. The
            // dialog callback runs the presenter's auth check.
            CheckAuthDialog.show(currentInputView ?: return, supportFragmentManager) {
                presenter.checkAuth()
            }
        } else {
            super.onClick(v)
        }
    }

    override fun showNextView(step: Int) {
        // This uses the same condition as clearFocusDelayed, so the alpha and background are
        // restored only in the case where they were changed.
        if (step == 0 && !isPwdFlagSet() && hasAccount()) {
            window.attributes = window.attributes.also { it.alpha = 1f }
            contentView.background = savedBackground
        }
        super.showNextView(step)
        // The text button stays hidden after any step change and reappears in showPreviousView.
        viewBinding.textButton.isVisible = false
    }

    override fun showPreviousView(step: Int) {
        super.showPreviousView(step)
        // This undoes the hiding done in showNextView, so going back to an earlier step shows the
        // text button again.
        viewBinding.textButton.isVisible = true
    }

    override fun initData() {
        super.initData()
        // The flag is true only when the extra equals "is_open_account". A null intent, a missing
        // extra or any other value gives false.
        isOpenAccount = intent?.getStringExtra("is_open_account_bind") == "is_open_account"
    }
}
