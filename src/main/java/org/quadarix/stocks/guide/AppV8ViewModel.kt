/*
 * Works out once, on the first read of enabled, whether this is the global build and the user's
 * region is in regionIds. The result is cached by lazy, so later changes to the region or to the
 * list are not seen.
 */
package org.quadarix.stocks.guide

import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel

class AppV8ViewModel : AppViewModel<Unit>() {

    val regionIds = arrayListOf(6, 13)

    private val enabledLazy = lazy {
        val regionId = UserRegionId.getInstance().getRegionId()
        val isGlobal = BaseApplication.instance.isGlobalRegion()
        if (isGlobal) {
            regionIds.contains(regionId)
        } else {
            false
        }
    }

    val enabled: Boolean
        get() = enabledLazy.value
}
