/*
 * Shows a bottom-sheet warning about the crypto GTC execution time window and remembers, per
 * account key, whether it should appear again. Callers ask shouldShowWarning, which blocks on a
 * preference read that defaults to true, then build the dialog through create and set onConfirm.
 * When the view is created, the time text is filled in with fallbacks. The checkbox writes its
 * inverted state on every toggle, and confirming dismisses the dialog before running onConfirm.
 */
package com.talvidor.library.trade.order.common.confirm.waring

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.talvidor.crypto.GetCryptoTradeTimeModel
import com.talvidor.library.trade.ext.setTradeClick
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogCryptoGtcExecutionTimeLimitBinding
import com.talvidor.networkapi.logging.Logger
import kotlinx.coroutines.runBlocking

class CryptoGtcExecutionWaringDialog : AppBottomWithTopDialogFragment<DialogCryptoGtcExecutionTimeLimitBinding>() {

    /**
     * Runs after the confirm button dismisses the dialog; closing the dialog any other way does
     * not call it.
     */
    var onConfirm: (() -> Unit)? = null
    /**
     * Forms the preference key; a null id becomes an empty user part, so every null account shares
     * one flag.
     */
    var accountId: String? = null

    private var startTime: String? = null
    private var endTime: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val binding = binding ?: return
        binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(buttonView, isChecked) }
        binding.confirmBtn.applyEmptyStyle()
        binding.confirmBtn.setTradeClick("CryptoGtcExecutionWaringDialog user click confirm button.") {
            dismiss()
            onConfirm?.invoke()
        }
        showTimeLimitText()
    }

    private fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        "CryptoGtcExecutionWaringDialog user click checkbox $isChecked.".run {
            Logger.d("TradeViewTag", this)
        }
        // Fires on every toggle, so unchecking the box again stores true and brings the warning
        // back.
        CryptoGtcWaringCompanion.saveFlag(accountId,isChecked)
    }


    private fun showTimeLimitText() {
        startTime = GetCryptoTradeTimeModel.gtcStartTimeText
        endTime = GetCryptoTradeTimeModel.gtcEndTimeText
        val is24 = DeviceUtils.is24HourFormat()
        // Each bound falls back on its own: with an empty start and a set end on a 24-hour device,
        // the text shows 17:30 beside the model's end text.
        startTime = if (TextUtils.isEmpty(startTime)) {
            if (is24) "17:30" else "5:30 pm"
        } else {
            startTime
        }
        endTime = if (TextUtils.isEmpty(endTime)) {
            if (is24) "18:10" else "6:10 pm"
        } else {
            endTime
        }
        binding?.contentTv?.setText(getFormattedString(R.string.Order_Type_Dscpt_1063, startTime, endTime))
    }


    companion object CryptoGtcWaringCompanion {
        /**
         * Returns the default both when the store yields null and when the read throws, so a
         * failed read shows the warning.
         */
        private suspend fun fetchConfigFlag(flagKey: String, default: Boolean, configName: String): Boolean {
            return try {
                PreferenceStoreRegistry.getStore(configName)
                    .get(flagKey, Boolean::class.java, defaultValue = default, error = {}) ?: default
            } catch (e: Exception) {
                e.printStackTrace(); default
            }
        }

        // a checked box stores false, so the warning is not shown again
        private fun saveFlag(userId: String?, isEnable: Boolean) {
            put("need_show_crypto_gtc_execution_waring_dialog:{user:USER}".replace("USER", userId ?: "") , !isEnable)
        }

        @JvmStatic
        fun shouldShowWarning(userId: String?): Boolean {
            // runBlocking holds the calling thread until the suspend read completes.
            return runBlocking {
                fetchConfigFlag(
                    "need_show_crypto_gtc_execution_waring_dialog:{user:USER}".replace("USER", userId ?: ""),
                    true,
                    "appConfig"
                )
            }
        }

        /**
         * 创建对话框实例
         */
        @JvmStatic
        fun create(accountId:String?): CryptoGtcExecutionWaringDialog {
            return CryptoGtcExecutionWaringDialogLauncher.newInstance(accountId)
        }

    }
}
