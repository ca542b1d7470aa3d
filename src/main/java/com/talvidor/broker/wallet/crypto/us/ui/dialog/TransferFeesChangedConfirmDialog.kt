/*
 * Shows a bottom dialog listing a transfer's quantity, the new network fee in coin units with a
 * fiat estimate, and the total, then reports continue or cancel through resultCallback. The caller
 * must fill coinName and feeData, including its new fee and rate, before the view is created.
 * Otherwise the dialog closes itself at once. Both buttons close the dialog first and then invoke
 * the callback, so the caller reacts after it is gone.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogTransferFeeChangeBinding

/**
 * 手续费变化确认弹窗
 *
 * 功能：展示最新网络手续费（以币种计价 + 法币估值），
 * 并提供“继续”和“取消”操作，通过回调回传用户的选择。
 */
class TransferFeesChangedConfirmDialog :
    AppBottomWithTopDialogFragment<DialogTransferFeeChangeBinding>() {
    companion object {
        /**
         * 工厂方法，创建弹窗实例。
         * @param coinName 展示用的币种符号（如 ETH）
         * @param data 手续费数据（含新手续费与汇率）
         * @param currencyId 法币 ID
         */
        fun create(coinName: String, data: CryptoTransferEstimate, currencyId: Int): TransferFeesChangedConfirmDialog =
            TransferFeesChangedConfirmDialogLauncher.newInstance(coinName, data, currencyId)
    }

    /**
     * Must be non-null by onViewCreated, because it is the unit suffix for every amount shown.
     */
    var coinName: String? = null

    var feeData: CryptoTransferEstimate? = null

    var currencyId: Int = CurrencyUtils.USD_ID

    /**
     * 结果回传：继续时为 (true, false)，取消时为 (false, true)。
     */
    var resultCallback: ((Boolean, Boolean) -> Unit)? = null

    /**
     * 视图创建后完成内容填充与交互绑定：
     * - 金额与手续费展示（币种数量与法币估值）；
     * - 继续按钮：关闭并回传 (true, false)；
     * - 取消按钮：关闭并回传 (false, true)。
     * 数据不完整时直接关闭弹窗。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coin = coinName
        val fee = feeData
        // This guard is what lets the later non-null assertions on newNetworkFee and newUsdRate
        // hold.
        if (coin == null || fee == null || fee.newNetworkFee == null || fee.newUsdRate == null) {
            // Closes without throwing even if the host's state has already been saved.
            dismissAllowingStateLoss()
            return
        }

        // 金额标签与数值
        binding?.quantityTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1052), ":")
        binding?.quantityTv?.text = CryptoAmountFormatter.formatAmountWithUnit(fee.quantity, coin)

        // 网络费标签（以币种数量 + 法币估值展示）
        binding?.nFeesTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1054), ":")
        // Joins the coin amount with a fiat estimate placed into a template string; for example, a
        // fee of 0.002 at a rate of 1500 multiplies to 3, which is formatted and inserted.
        binding?.nFeesTv?.text = String.format(
            "%s%s",
            CryptoAmountFormatter.formatAmountWithUnit(fee.newNetworkFee, coin),
            getFormattedString(
                R.string.Coin_Out_Field_1053,
                CryptoAmountFormatter.formatAmount(fee.newNetworkFee!!.multiply(fee.newUsdRate!!))
            )
        )

        // 总计与操作按钮
        binding?.totalTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1056), ":")
        binding?.totalTv?.text = CryptoAmountFormatter.formatAmountWithUnit(fee.totalQuantity, coin)
        binding?.continueBtn?.setOnClickNotDoubleListener {
            dismiss()
            resultCallback?.invoke(true, false)
        }
        binding?.cancelBtn?.setOnClickNotDoubleListener {
            dismiss()
            resultCallback?.invoke(false, true)
        }
    }
}
