/*
 * Creates an option order setting dialog, passes it the trade style, the UI-style flag and the
 * dismiss listener, and shows it through the activity's support fragment manager.
 */
package com.talvidor.library.broker.common.order.v2.setting

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showPlaceOptionOrderSettingDialog(
    tradeStyle: Int,
    uiStyleEnable: Boolean,
    listener: DialogInterface.OnDismissListener?
) {
    PlaceOptionOrderSettingDialog().apply {
        setTradeStyle(tradeStyle)
        setUiStyleEnabled(uiStyleEnable)
        setDismissListener(listener)
        show(supportFragmentManager, "PlaceOrderSettingDialog")
    }
}
