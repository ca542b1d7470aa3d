/*
 * Starts the wefolio trade screen, choosing a for-result launch when the caller wants a callback
 * and a plain launch otherwise.
 */
package com.talvidor.trade.wefolio.us.ui.create

import android.app.Activity
import com.talvidor.wefolio.model.WefolioInfo

class WefolioTradeLauncher {
    companion object {
        fun launch(
            context: Activity,
            wefolioInfo: WefolioInfo,
            isTriggerCallback: Boolean = false,
            triggerRequestCode: Int = 308
        ) {
            // Only this branch passes triggerRequestCode, which defaults to 308.
            if (isTriggerCallback) {
                WefolioTradeActivityV2Launcher.startForResult(
                    context,
                    wefolioInfo,
                    isTriggerCallback,
                    triggerRequestCode
                )
            } else {
                WefolioTradeActivityV2Launcher.startActivity(context, wefolioInfo, isTriggerCallback)
            }
        }
    }
}
