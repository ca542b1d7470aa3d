/*
 * Shows a confirmation dialog that cannot be dismissed by touching outside it and reports the
 * user's choice through onResult. Continuing reports true, stores false in the start-check setting
 * and dismisses; closing or cancelling reports false.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.ktx.prefs.put
import com.talvidor.dynamicmodule.databinding.DialogLiveStartCheckLayoutBinding

class LiveStartCheckDialog : AppDialogFragment<DialogLiveStartCheckLayoutBinding>() {

    /**
     * Defaults to a no-op, so every result path can invoke it even when no caller assigned a
     * handler.
     */
    var onResult: (Boolean) -> Unit = {}

    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        // With outside touches disabled, the result comes only from the close button, the continue
        // button or a cancel such as the back key.
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onResult.invoke(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            dialogClose.setOnClickListener { onCloseClick(it) }
            liveStartContinueView.setOnClickListener { onContinueClick(it) }
        }
    }

    private fun onCloseClick(view: View) {
        // Dismissing does not go through onCancel, so a close click reports false only once.
        onResult.invoke(false)
        dismissAllowingStateLoss()
    }

    private fun onContinueClick(view: View) {
        onResult.invoke(true)
        // Store false in the start-check setting once the user continues
        liveStartCheckSetting.put(false)
        dismissAllowingStateLoss()
    }
}
