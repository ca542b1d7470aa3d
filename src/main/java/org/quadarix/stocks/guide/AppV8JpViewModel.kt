/*
 * Reports whether this is the global build and the user's region id is one of the three listed
 * ids; the check runs again on every call.
 */
package org.quadarix.stocks.guide

import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel

class AppV8JpViewModel : AppViewModel<Unit>() {

    private val regionIds = arrayListOf(6, 13, 5)

    fun isSupportedRegion(): Boolean {
        // 是否国际版
        return if (BaseApplication.instance.isGlobalRegion()) {
            regionIds.any { it == UserRegionId.getInstance().getRegionId() }
        } else {
            false
        }

    }
}
