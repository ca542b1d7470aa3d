/*
 * Opens the send-coin dialog for a target at most once per 500 ms, and only inside jumpWithAuth's
 * block. The JvmName gives Java callers a SendCoinDialogs class.
 */
@file:JvmName("SendCoinDialogs")

package com.talvidor.dynamicmodule.live.dialog

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.core.framework.service.services.session.TextCallback
import com.talvidor.core.ktx.click.runIfNotThrottled

fun FragmentActivity.showSendCoinDialog(
    targetId: String,
    targetType: String = "live",
    listener: TextCallback? = null,
) {
    runIfNotThrottled(500, "SendCoinDialog") {
        jumpWithAuth(true) {
            // The listener reaches the dialog through setGiftService before it is shown.
            SendCoinDialogLauncher.newInstance(targetId, targetType)
                .setGiftService(listener)
                .show(this@showSendCoinDialog.supportFragmentManager, "SendCoinDialog")
        }
    }
}
