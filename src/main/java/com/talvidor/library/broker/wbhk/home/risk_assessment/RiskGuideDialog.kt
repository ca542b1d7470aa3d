/*
 * Shows a non-cancelable bottom dialog that sends the user of the broker-9 account to risk
 * profiling, and closes it once that account's risk is present and not expired. Submit registers
 * the dialog as a trade-state listener, opens the risk page for the account's secAccountId and
 * reports a jump. Cancel unregisters, dismisses and reports an exit. Each resume asks the account
 * manager to refresh, and the check in onFinished decides whether the dialog can close.
 */
package com.talvidor.library.broker.wbhk.home.risk_assessment

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.databinding.DialogHkRiskDialogBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.resource.R
import retrofit2.Call

class RiskGuideDialog : AppBottomWithTopDialogFragment<DialogHkRiskDialogBinding>(), TradeStateListener {
    /**
     * Created once per dialog instance, so the jump and exit reports from the same dialog carry
     * the same id.
     */
    private val requestId by lazy {
        SerialIdGenerator().toHexString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps do nothing; only the cancel button or a passing risk check
        // in onFinished closes the dialog.
        isCancelable = false
        binding?.apply {
            submitButton.applyNeutralStyle()
            submitButton.setOnClickListener {
                // The dialog is registered only after submit, so onFinished can close it once the
                // user returns from the risk page.
                TradeAccountDataManager.getInstance().addListener(this@RiskGuideDialog)
                val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9)
                if (accountInfo != null) {
                    // With no broker-9 account no page opens, and reportRiskProfiling below sends
                    // nothing either.
                    val riskUrl  = HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl().format(accountInfo.secAccountId)
                    TalvidorTradeWebViewActivity.start(this@RiskGuideDialog.context, riskUrl, "", DeviceUtils.getDeviceType())
                }
                reportRiskProfiling(requestId, false)
            }
            cancelBtn.setTextColor(R.attr.cg006.resolveColor())
            cancelBtn.setOnClickListener {
                TradeAccountDataManager.getInstance().removeListener(this@RiskGuideDialog)
                dismiss()
                reportRiskProfiling(requestId, true)
            }
            cancelBtn.setBold(false)
            cancelBtn.setGradientColors(R.attr.cg006_4_8_12.resolveColor(), R.attr.cg006_4_8_12.resolveColor())
        }
        // Returning from the web view resumes the dialog, and the refresh gives a registered
        // listener fresh account data to check.
        observeLifecycleEvents(onResume = {
            TradeAccountDataManager.getInstance().refreshData()
        })
    }

    override fun onFinished() {
        val accountInfoModel = TradeAccountDataManager.getInstance()
            .getAccountByBrokerId(9)
        // accountRisk must be present and not expired. A null expired value counts as passed here.
        // The listener is removed here and when cancel is tapped.
        if (accountInfoModel != null && accountInfoModel.accountRisk != null &&
            accountInfoModel.accountRisk?.expired != true) {
            TradeAccountDataManager.getInstance().removeListener(this)
            dismiss()
        }
    }

    override fun onFeatureChanged2(s: String?) {

    }

    companion object {
        /**
         * Sends "RISK_PROFILING_EXIT" when isExit is true and "RISK_PROFILING_JUMP" otherwise,
         * with the broker-9 secAccountId; both callbacks are empty, so a failed report goes
         * unnoticed.
         */
        fun reportRiskProfiling(requestId: String, isExit: Boolean) {
            val accountInfo =
                TradeAccountDataManager.getInstance().getAccountByBrokerId(9)
            if (accountInfo != null) {
                HkTradeApi.hkAccountOperate(
                    accountInfo.secAccountId,
                    requestId,
                    if (isExit) "RISK_PROFILING_EXIT" else "RISK_PROFILING_JUMP",
                    object : ApiCallback<String?> {
                        override fun onSuccess(call: Call<String?>, data: String?) {
                        }

                        override fun onError(errorCode: ErrorResponse) {
                        }
                    },
                )
            }
        }
    }
}
