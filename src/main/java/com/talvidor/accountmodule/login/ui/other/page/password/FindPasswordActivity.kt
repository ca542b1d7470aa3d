/*
 * Runs the password-recovery input flow on top of BaseWithSkipInputActivity. start packs the
 * account type, the account and the origin into extras, initData reads them back, and
 * initListeners pre-fills either the email or the phone input from them. The base class drives the
 * steps through the switchers and the four input views handed to it, while this class supplies
 * views and reacts to its hooks. Verify-code callbacks send resends to the presenter and send a
 * completed code down the normal submit path. Step changes show or hide invalidPhoneButton, which
 * leads to the alternative-recovery page.
 */
package com.talvidor.accountmodule.login.ui.other.page.password

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityFindPasswordBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.BaseWithSkipInputActivity
import com.talvidor.accountmodule.login.ui.other.presenter.FindPasswordPresenter
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.views.input.StepView
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.views.ViewSwitcher

class FindPasswordActivity : BaseWithSkipInputActivity<FindPasswordPresenter, ActivityFindPasswordBinding>() {

    companion object {

        @JvmStatic
        fun start(activity: Activity, accountType: Int, account: String?, isFromLogin: Boolean) {
            // These extra keys must match the ones read in initData; a null account is stored as
            // null and reads back as null.
            val intent = Intent(activity, FindPasswordActivity::class.java)
            intent.putExtra("key_account_type", accountType)
            intent.putExtra("key_account", account)
            intent.putExtra("key_is_from_login", isFromLogin)
            activity.startActivity(intent)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = ActivityFindPasswordBinding.inflate(inflater, parent, attachToParent)

    /**
     * Each view is looked up lazily, so viewBinding is read only on first access, not while the
     * activity is being constructed.
     */
    private val findPasswordViewSwitcher: ViewSwitcher by lazy { viewBinding.findPasswordViewSwitcher }
    private val accountTypeViewSwitcher: ViewSwitcher by lazy { viewBinding.accountTypeViewSwitcher }
    private val backButtonLazy: AppCompatImageView by lazy { viewBinding.findPasswordBackButton }
    private val nextButtonLazy: ShadowButton by lazy { viewBinding.findPasswordNextButton }
    private val inputScrollViewLazy: ScrollView by lazy { viewBinding.inputScrollView }
    /**
     * The array is handed to the base class through getInputViews, in the order email, phone,
     * verify code, new password.
     */
    private val inputViewsLazy: Array<BaseInputView> by lazy {
        arrayOf(
            viewBinding.inputEmailView,
            viewBinding.inputPhoneView,
            viewBinding.inputVerifyCodeView,
            viewBinding.createPasswordView
        )
    }
    private val contentContainerLazy: ConstraintLayout by lazy { viewBinding.findPasswordContentContainer }

    // This page shows no step indicator
    private var stepView: StepView? = null

    /**
     * A value of 2 takes the email branch in initListeners and keeps invalidPhoneButton hidden; 1,
     * the default, takes the phone branch.
     */
    private var accountType = 1
    private var account: String? = null
    /**
     * initData overwrites this with the extra, which falls back to true when it is absent, so this
     * false holds only until then.
     */
    private var isFromLogin = false

    private val pageName = "FindPassword"

    override fun createPresenter(): FindPasswordPresenter {
        val findPasswordPresenter = FindPasswordPresenter(isFromLogin)
        // With a null or empty account the presenter is returned untouched; otherwise it is asked
        // to submit straight away.
        if (account.isNullOrEmpty()) return findPasswordPresenter

        findPasswordPresenter.submit()
        return findPasswordPresenter
    }

    override val filledHeader: StepView? get() = stepView

    override fun getPrimarySwitcher() = findPasswordViewSwitcher

    override fun getSecondarySwitcher() = accountTypeViewSwitcher

    override val backButton: View get() = backButtonLazy

    override val submitButton get() = nextButtonLazy

    override val scrollView get() = inputScrollViewLazy

    override val contentContainer get() = contentContainerLazy

    override fun getInputViews() = inputViewsLazy

    override fun initData() {
        super.initData()
        // If the extras are missing, the fallbacks are type 1, a null account and isFromLogin
        // true.
        accountType = intent.getIntExtra("key_account_type", 1)
        account = intent.getStringExtra("key_account")
        isFromLogin = intent.getBooleanExtra("key_is_from_login", true)
    }

    override fun initListeners() {
        super.initListeners()
        // For email, first-view animation is turned off before toggling to the email child, and
        // the account goes into the email field; any other type writes it into the phone field.
        if (accountType == 2) {
            viewBinding.accountTypeViewSwitcher.setAnimateFirstView(false)
            toggleViewSwitcher()
            viewBinding.inputEmailView.setEmail(account)
        } else {
            viewBinding.inputPhoneView.setPhoneNumber(account)
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewBinding.inputVerifyCodeView.inputCodeViewListener = object : InputVerifyCodeView.InputCodeListener {
            // A resend asks the presenter to check and send a fresh code, and a fully entered code
            // submits just as pressing next would.
            override fun onResendClick() {
                presenter.checkAndSendCode()
            }

            override fun onCodeComplete() {
                onSubmitClick()
            }
        }
        // Both buttons share this activity's onClick, which dispatches on the tapped view.
        viewBinding.switchTypeButton.setOnClickListener(this)
        viewBinding.invalidPhoneButton.setOnClickListener(this)
    }

    override fun getFlowName() = pageName

    override fun onCreate(savedInstanceState: Bundle?) {
        LoginManager.getInstance().onLoginSuccess()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        LoginManager.getInstance().onLoginSuccess()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only isFromLogin comes from this page; the other arguments to
            // PreFindPasswordActivityLauncher are fixed.
            viewBinding.invalidPhoneButton -> PreFindPasswordActivityLauncher.startActivity(this, 1, null, false, isFromLogin, "2")
            viewBinding.switchTypeButton -> toggleViewSwitcher()
            else -> super.onClick(v)
        }
    }

    override fun showNextView(curStep: Int) {
        super.showNextView(curStep)
        // The button is visible only for curStep 0 with phone type. For example, curStep 0 with
        // accountType 1 shows it, while accountType 2 or any other step hides it.
        viewBinding.invalidPhoneButton.isVisible = curStep == 0 && accountType == 1
    }

    override fun toggleViewSwitcher() {
        val switchButtonText = getString(
            if (viewBinding.accountTypeViewSwitcher.displayedChild == 0) {
                R.string.Account_Broker_Recover_1010
            } else {
                R.string.Account_Broker_Recover_1009
            }
        )
        viewBinding.switchTypeButton.text = switchButtonText
        super.toggleViewSwitcher()
    }

    override fun showPreviousView(curStep: Int) {
        super.showPreviousView(curStep)
        // This mirrors showNextView for going back: the button is visible only when curStep is 2
        // and accountType is 1, so curStep 1 hides it.
        viewBinding.invalidPhoneButton.isGone = curStep != 2 || accountType != 1
    }
}
