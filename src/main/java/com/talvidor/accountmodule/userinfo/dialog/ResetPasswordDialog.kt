/*
 * Bottom sheet that shows one of three states chosen by resetType: 1 (success icon), 2 (fail icon
 * with the status remark), or any other value (safe-guard icon). Submit opens a page built from
 * applyStatus through TradeService for types 1 and 2, or jumps to the set_password_activity route
 * otherwise, and then dismisses. On dismissal, type 1 queries the risk apply status again and
 * passes null to setApplyStatus. Other types call the activity's maybeShowResetPasswordDialog
 * unless submit was pressed. Outside taps and dragging are both turned off.
 */
package com.talvidor.accountmodule.userinfo.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.commonmodule.databinding.DialogResetPasswordLayoutBinding
import com.talvidor.commonmodule.networkinterface.userapi.beans.RiskApplyStatusResponse
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class ResetPasswordDialog : AppBottomDialogFragment<DialogResetPasswordLayoutBinding>() {

    /**
     * Looked up lazily on the first submit; if it is null, types 1 and 2 open nothing but the
     * sheet still dismisses.
     */
    private val tradeService: TradeService? by lazy { getService(TradeService::class.java) }
    /**
     * Must be set before onViewCreated, because it picks both the texts in updateView and the
     * submit action. Any value other than 1 or 2 means the set-password flow.
     */
    var resetType: Int = 0
    /**
     * Supplies applyType, id and remark; when null these fall back to an empty string or 0.
     */
    var applyStatus: RiskApplyStatusResponse? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with the next line, this leaves only the close icon or submit as the shown ways
        // to close.
        setCanceledOnTouchOutside2(false)
        getBottomSheetBehavior()?.isDraggable = false
        binding?.let { viewBinding ->
            viewBinding.resetCloseIV.setOnClickListener {
                dismiss()
            }

            viewBinding.resetSubmitBtn.setOnClickListener {
                // Marks the button as selected so onDismiss can tell a submit from a plain close.
                viewBinding.resetSubmitBtn.isSelected = true
                // For example, applyType 4 gives "4", and a missing status gives "".
                val riskStatus = applyStatus?.applyType?.toString() ?: ""
                when (resetType) {
                    1 -> {
                        // format fills the template with riskStatus and then the id, which is ""
                        // when absent.
                        val formatUrl = HelpFaqUrl.WB_APPEAL_STATUS.toUrl().format(
                            riskStatus, applyStatus?.id ?: ""
                        )
                        tradeService?.promptSymbolActionWithSide(
                            activity, formatUrl, ""
                        )
                    }
                    2 -> {
                        val formatUrl = HelpFaqUrl.WB_ARTIFICIAL_COMPLAINTS.toUrl().format(
                            riskStatus, applyStatus?.id ?: ""
                        )
                        // Only the type 2 URL gets hasRejectFlag set to "true".
                        val formatUrlStr = WebViewUrlUtils.appendParam(formatUrl, "hasRejectFlag", "true")
                        tradeService?.promptSymbolActionWithSide(
                            activity, formatUrlStr, ""
                        )
                    }
                    else -> {
                        JumpRouter.jump(activity, "set_password_activity")
                    }
                }
                // Runs after every branch, so the sheet closes once the action has been started.
                dismissWithCancelable(false)
            }

            updateView(viewBinding)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The id comes from getApplyStatus(), with "" when there is none. It is read before null
        // is passed to setApplyStatus.
        if(resetType == 1) {
            val applyStatus = getApplyStatus()
            AccountSessionApi.queryRiskApplyStatus(applyStatus?.id ?: "", ResetRequestCallback())
            setApplyStatus(null)
        }
        // For example, a type 0 sheet closed with the icon calls maybeShowResetPasswordDialog
        // again, while a submitted one or any type 1 sheet does not.
        if (binding?.resetSubmitBtn?.isSelected != true && resetType != 1) {
            activity?.let {
                it.maybeShowResetPasswordDialog()
            }
        }
        super.onDismiss(dialog)
    }

    private fun updateView(binding: DialogResetPasswordLayoutBinding) {
        // Comparing with true sends any non-true answer to the dark icons.
        val isLight = ThemeUtils.isLightFamilyThemeActive() == true
        when (resetType) {
            2 -> {
                binding.resetStateImg.setImageResource(if (isLight) R.drawable.reset_appeal_fail_icon_light else R.drawable.reset_appeal_fail_icon_dark)
                binding.resetTitleTv.setText(R.string.Manual_Apl_Chk_1002)
                val remark = applyStatus?.remark ?: ""
                // An empty or missing remark falls back to the default description.
                binding.resetDescTv.setText(if (remark.isNotEmpty()) remark else getString(R.string.Manual_Apl_Chk_1006))
                binding.resetSubmitBtn.setText(R.string.Manual_Apl_Chk_1005)
            }
            1 -> {
                binding.resetStateImg.setImageResource(if (isLight) com.talvidor.resource.R.drawable.icon_success_img_light else com.talvidor.resource.R.drawable.icon_success_img_dark)
                binding.resetTitleTv.setText(R.string.Manual_Apl_Chk_1001)
                // A missing applyType counts as 0, which takes the else branch in both mappers
                // below.
                binding.resetDescTv.setText(getDescriptionRes(applyStatus?.applyType ?: 0))
                binding.resetSubmitBtn.setText(getButtonTextRes(applyStatus?.applyType ?: 0))
            }
            else -> {
                binding.resetStateImg.setImageResource(if (isLight) com.talvidor.commonmodule.R.drawable.reset_safe_guard_icon_light else com.talvidor.commonmodule.R.drawable.reset_safe_guard_icon_dark)
                binding.resetTitleTv.setText(R.string.Manual_Apl_Chk_1003)
                binding.resetDescTv.setText(R.string.Account_Third_Login_1015)
                binding.resetSubmitBtn.setText(R.string.Manual_Apl_Chk_1004)
            }
        }
    }

    /**
     * Types 1, 2, 4 and 5 each have their own text; any other type shares type 2's description.
     */
    private fun getDescriptionRes(applyType: Int): Int {
        return when (applyType) {
            1 -> R.string.Manual_Apl_Chk_1015
            2 -> R.string.Manual_Apl_Chk_1007
            4 -> R.string.Manual_Apl_Chk_1008
            5 -> R.string.Manual_Apl_Chk_1010
            else -> R.string.Manual_Apl_Chk_1007
        }
    }

    /**
     * Unknown types reuse type 1's text; type 4 picks a different string when the app reports the
     * AU or ZA region.
     */
    private fun getButtonTextRes(applyType: Int): Int {
        return when (applyType) {
            1 -> R.string.Manual_Apl_Chk_1023
            2 -> R.string.Account_Security_Finance_1001
            4 -> {
                if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) {
                    R.string.Auapp_Link_MobileNumber_0002
                } else {
                    R.string.Manual_Apl_Chk_1016
                }
            }
            5 -> R.string.Manual_Apl_Chk_1018
            else -> R.string.Manual_Apl_Chk_1023
        }
    }

    override fun getPeekHeight(): Int {
        return 0
    }

    /**
     * Nested rather than inner, so it holds no reference to the dialog that is being dismissed.
     */
    class ResetRequestCallback : NetworkCallback<RiskApplyStatusResponse>() {
        override fun onSuccess(call: Call<RiskApplyStatusResponse>?, response: RiskApplyStatusResponse?) {
            onApplyStatusLoaded(call, response)
        }

        override fun onFailure(error: NetworkError?) {
        }

        fun onApplyStatusLoaded(call: Call<RiskApplyStatusResponse>?, response: RiskApplyStatusResponse?) {
        }
    }
}
