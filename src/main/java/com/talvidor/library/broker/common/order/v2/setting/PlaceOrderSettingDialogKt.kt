/*
 * Two activity extensions show the order setting dialog. The first builds it through the
 * launcher's factory from the trade style, the ticker and two style flags, then shows it. The
 * second shows it with the default flags and no dismiss listener.
 */
package com.talvidor.library.broker.common.order.v2.setting

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.talvidor.core.framework.bean.TickerBase

fun FragmentActivity.showPlaceOrderSettingDialog(
    tradeStyle: Int,
    tickerInfo: TickerBase?,
    uiStyleEnable: Boolean = true,
    buttonStyleEnabled: Boolean = false,
    listener: DialogInterface.OnDismissListener? = null
) {
    PlaceOrderSettingDialogLauncher.newInstance(
        tradeStyle,
        tickerInfo,
        uiStyleEnable,
        buttonStyleEnabled
    ).apply {
        setDismissListener(listener)
        show(supportFragmentManager, "PlaceOrderSettingDialog")
    }
}

fun FragmentActivity.showPlaceOrderSettingDialogDefault(
    tradeStyle: Int,
    tickerInfo: TickerBase?,
) {
    // Relies on the defaults: UI style on, button style off and no listener.
    showPlaceOrderSettingDialog(tradeStyle, tickerInfo)
}
