/*
 * Shows a two-button bottom dialog and reports how long it stayed visible. Tapping the upload view
 * dismisses it and runs the confirm callback, while any other click dismisses only. The time from
 * the latest `onResume` to `onDismiss` is sent under the "withdraw_step3" key.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.aml

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.databinding.DialogSingleCardAmlBinding

class SingleCardAmlRiskDialog : AppBottomWithTopDialogFragment<DialogSingleCardAmlBinding>(),
    View.OnClickListener {
    private var confirmCallback: (() -> Unit)? = null

    /**
     * 设置点击确定按钮的回调
     */
    fun setConfirmCallback(callback: (() -> Unit)?) {
        this.confirmCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvUpload?.setBold(true)
        binding?.tvCancel?.setOnClickListener(this)
        binding?.tvUpload?.setOnClickListener(this)
    }

    private var startTime: Long? = null
    override fun onResume() {
        super.onResume()
        // Reset on every resume, so the reported span starts at the last time the dialog came back
        // to the foreground, not the first.
        startTime = System.nanoTime()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the dialog is dismissed before it was ever resumed, nothing is reported.
        startTime?.let {
            TalvidorReportManager.reportPageResidenceWithInfo("withdraw_step3", it, null)
        }
    }

    override fun onClick(v: View?) {
        // Only the upload view confirms; the cancel view and any other source fall through to a
        // plain dismiss, which runs no callback.
        if (v == binding?.tvUpload) {
            dismissWithCancelable(false)
            confirmCallback?.invoke()
        } else {
            dismiss()
        }
    }
}
