/*
 * Handles the first step of the binding flow, where the user verifies the trade password with
 * tradePwdView. Results go back to the host activity through resultCallback, driven by the login
 * listener callbacks. The fragment works on the host activity's view model through
 * getCustomViewModel, so both sides share verifyType and the listener list. It also reports page
 * views and time on page, and restyles the password view when the digit count is 1.
 */
package com.talvidor.library.trade.setting.tfa.bind

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.view.pwd.OnDigitCountListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentGoogleAuthBindCodeStepPasswordBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.setting.tfa.bind.viewmodel.GoogleAuthCodeBindModel
import com.talvidor.library.tradenetwork.session.TradeTokenStore

/**
 * Module: trade
 * Desc: 校验交易密码
 */
internal class GoogleAuthCodeBindStep1VerifyTradePwdFragment :
        AppBaseVisibleFragment<FragmentGoogleAuthBindCodeStepPasswordBinding, GoogleAuthCodeBindModel>(),
        OnDigitCountListener, TradeLoginListener {
    /**
     * The cast runs once, on first read, and its result is cached. It is null when the fragment is
     * not hosted by the bind activity.
     */
    private val activityLazy = lazy { activity as? GoogleAuthCodeBindActivity }
    private val hostActivity: GoogleAuthCodeBindActivity? by activityLazy
    /**
     * Set by the host activity: true on login success, false on cancel.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Returns the host's view model, or null when the host is another activity.
     */
    fun getViewModel10(): GoogleAuthCodeBindModel? = hostActivity?.viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TalvidorReportManager.reportPageView(
            getPageName(),
            SuperBaseActivity.lastPageName,
            ""
        )
        initTradePwdView()
    }

    /**
     * The login listener is registered only while this fragment is shown and removed in
     * onFragmentInvisible. Hidden instances get no login callbacks.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.tradePwdView.showChildOnShow()
        viewModel.addListener(this)
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        binding.tradePwdView.showChildOnHide()
        viewModel.removeListener(this)
    }

    private fun initTradePwdView() {
        // This matches the request code the host activity checks in onResult.
        binding.tradePwdView.setRequestCodeForOpenBiometric(100)
        binding.tradePwdView.setTradePwdViewChangedListener(this)
        binding.tradePwdView.onLoginResult(null, null)
        // Marks the stored trade token expired during setup, and the host activity clears it in
        // onDestroy.
        TradeTokenStore.getInstance().setTokenExpired()
    }

    override fun onDigitCountChanged(pwdLen: Int) {
        // A one-digit count gives "1" and any other gives "2", so a count of 6 gives "2". Only the
        // one-digit case is restyled.
        viewModel.verifyType = if (pwdLen == 1) {
            "1"
        } else {
            "2"
        }
        if (pwdLen == 1) {
            styleTradePwdView()
        }
    }

    /**
     * Zero means no report is pending. onPause reports once and resets the value, so a second
     * pause without a resume reports nothing.
     */
    private var resumeTimeNanos: Long = 0

    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
    }

    override fun onPause() {
        if (resumeTimeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), resumeTimeNanos)
            resumeTimeNanos = 0L
        }
        super.onPause()
    }

    /**
     * Uses the base page name when the flow started from login. Otherwise, including when
     * hostActivity is null, it uses a fixed name.
     */
    override fun getPageName(): String = if (hostActivity?.fromLogin == true) {
        super.getPageName()
    } else {
        "Account_transfers_crypto_out_confirmTP"
    }

    /**
     * The base class receives the host's model through this method rather than a separate
     * instance.
     */
    override fun getCustomViewModel(): GoogleAuthCodeBindModel? = getViewModel10()

    private fun styleTradePwdView() {
        binding.tradePwdView.apply {
            // Hides the top spacer and left-aligns the title. The margins (0 top, 12 dp bottom, 20
            // dp start) apply only when the params are MarginLayoutParams.
            selectChildStep(15.dpToPx())
            findViewById<View>(R.id.topSpaceView)?.visibility = View.GONE
            val title = findViewById<TextView>(R.id.tvTitle)
            title?.gravity = Gravity.START
            title?.updateLayoutParams<ViewGroup.LayoutParams> {
                (this as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = 0
                    bottomMargin = 12.dpToPx()
                    marginStart = 20.dpToPx()
                }
            }
            (title as? TalvidorTextView)?.apply {
                // Font settings apply only when the title is a TalvidorTextView.
                setFitSetting(false)
                setBold2(true)
                setTextSize(20f)
            }
            findViewById<TextView>(R.id.tv_error_tips)?.let {
                it.visibility = View.GONE
                // A null context returns from the whole method, after the error tips have already
                // been hidden.
                val ctx = context ?: return
                it.setTextColor(ThemeUtils.resolveThemeColor(ctx, com.talvidor.resource.R.attr.cg002))
            }
        }
    }

    override fun onLoginSuccess() {
        // On true, the host advances to observeBindToken.
        resultCallback?.invoke(true)
    }

    override fun onLoginCancel() {
        resultCallback?.invoke(false)
    }
}
