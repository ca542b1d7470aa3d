/*
 * Shows the coin-amount input dialog for a target, prefilled with preCoinNumber, with no throttle
 * or auth step.
 */
package com.talvidor.dynamicmodule.live.dialog

import androidx.fragment.app.FragmentActivity
import com.talvidor.core.framework.service.services.session.TextCallback

fun FragmentActivity.showSendCoinInputDialog(
    targetId: String,
    targetType: String,
    preCoinNumber: Int,
    listener: TextCallback?
) {
    SendCoinInputDialogLauncher.newInstance(targetId, targetType, preCoinNumber)
        .setGiftService(listener)
        .show(supportFragmentManager, "SendCoinInputDialog")
}
