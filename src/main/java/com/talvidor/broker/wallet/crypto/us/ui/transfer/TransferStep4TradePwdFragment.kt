/*
 * Runs the trade-password step of a coin transfer and advances the flow to the Google code step.
 * The CoinTransferModel comes from the hosting CoinTransferActivity, so every step fragment shares
 * the same model. On view creation it expires the stored trade token and registers with
 * TradeLoginManager. The password view then reports digit counts into selectedType. When a login
 * succeeds during TradePwdStep, a verify method is built from selectedType and the stored token
 * and saved into the model, and the step switches to GoogleCodeStep. The listener is removed on
 * success and again in onDestroyView.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.talvidor.broker.wallet.crypto.us.model.create
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.view.pwd.OnDigitCountListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTransferTradePwdBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.tradenetwork.session.TradeTokenStore

class TransferStep4TradePwdFragment : AppBaseVisibleFragment<FragmentTransferTradePwdBinding, CoinTransferModel>(),
    OnDigitCountListener, TradeLoginListener {

    /**
     * Holds the last digit count reported by the password view and is passed to create as the
     * verify-method type; it stays 1 until the view reports a count.
     */
    private var selectedType: Int = 1

    override fun getCustomViewModel(): CoinTransferModel? {
        // Returns null when the fragment is not hosted by a CoinTransferActivity.
        return coinTransferActivity?.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 没有划转报价时关闭页面
        if (viewModel.transferQuote == null) {
            // Checks isFinishing so finish is not requested again while the activity is already
            // closing; the rest of setup still runs afterwards.
            if (activity != null && !requireActivity().isFinishing) {
                activity?.finish()
            }
        }

        // 此页面隐藏状态栏，并设置标题
        titleBinding.appStatusBar.visibility = View.GONE
        appActionBar.appTitleTv.text = getFormattedString(R.string.Coin_Out_Field_1101)

        // Only the left padding is replaced, with 12dp; the other three sides keep their current
        // values.
        appActionBar.setPadding(12.dpToPx(), appActionBar.paddingTop,
            appActionBar.paddingRight,
            appActionBar.paddingBottom)

        initTradePwdView()

        // The token is expired before this fragment starts listening, and onLoginSuccess reads the
        // same store when it builds the verify method.
        TradeTokenStore.getInstance().setTokenExpired()
        TradeLoginManager.getInstance().addListener(this)
    }

    private fun initTradePwdView() {
        // loading is set in onLoginSuccess just before leaving for the Google code step, so
        // coming back here does not auto-open the biometric dialog. It is reset right after.
        if (viewModel.loading) {
            binding.tradePwdView.setAutoShowBiometricDialog(false)
        }
        viewModel.loading = false
        binding.tradePwdView.setTradePwdViewChangedListener(this)
        binding.tradePwdView.onLoginResult(null, null)
        // A request code is set only when the host activity exists and returns a non-null code.
        coinTransferActivity?.getRequestCode()?.let {
            binding.tradePwdView.setRequestCodeForOpenBiometric(it)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.tradePwdView.showChildOnShow()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        binding.tradePwdView.showChildOnHide()
    }

    override fun onDestroyView() {
        // Both listeners are detached before super, so no password-view or login callback reaches
        // this fragment after its view is gone.
        binding.tradePwdView.setTradePwdViewChangedListener(null)
        TradeLoginManager.getInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun onDigitCountChanged(count: Int) {
        selectedType = count

        // Only a count of 1 restyles the view; any other count just updates selectedType.
        if (count == 1) {
            styleTradePwdView()
        }
    }

    private fun styleTradePwdView() {
        // Returns early when detached, because resolveThemeColor below needs a context.
        if (context == null) {
            return
        }

        val tradePwdView = binding.tradePwdView

        tradePwdView.selectChildStep(15.dpToPx())

        // Each child lookup is null-safe, so a layout without one of these ids simply skips that
        // adjustment.
        tradePwdView.findViewById<View>(R.id.topSpaceView)?.apply {
            visibility = View.GONE
        }
        tradePwdView.findViewById<TextView>(R.id.tvTitle)?.apply {
            updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = 20.dpToPx()
                    bottomMargin = 12.dpToPx()
                }
            }
        }
        tradePwdView.findViewById<TextView>(R.id.tv_error_tips)?.apply {
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002))
            visibility = View.GONE
        }
    }

    // 交易密码校验通过后，保存校验方式并进入谷歌验证码步骤
    override fun onLoginSuccess() {
        // Success callbacks arriving in any other step are ignored, and the listener stays
        // registered in that case.
        if (viewModel.currentStep is CoinTransferModel.TradePwdStep) {
            // Removing the listener first stops repeated success callbacks from building and
            // storing a second method.
            TradeLoginManager.getInstance().removeListener(this)
            // The cached password (the store's token) is read here, before clearToken below runs. If no method is built,
            // nothing changes and the listener stays removed.
            val method = create(selectedType, TradeTokenStore.getInstance().token)
            if (method != null) {
                TradeTokenStore.getInstance().clearToken()
                viewModel.updateVerifyMethod(method)
                viewModel.loading = true

                // The step change is deferred through the view's message queue until the current
                // callback has returned; the new GoogleCodeStep wraps the current step.
                binding.tradePwdView.post {
                    viewModel.currentStep = CoinTransferModel.GoogleCodeStep(viewModel.currentStep)
                }
            }
        }
    }

    /**
     * A cancelled login does nothing, so the user stays on this step.
     */
    override fun onLoginCancel() {
    }

    /**
     * The cast is evaluated on first access and then cached, including a null result.
     */
    private val coinTransferActivity: CoinTransferActivity? by lazy { activity as? CoinTransferActivity }
}
