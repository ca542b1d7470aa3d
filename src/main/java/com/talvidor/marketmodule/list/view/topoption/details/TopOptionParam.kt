/*
 * Holds detail-page launch arguments that MarketTopOptionParamLauncher fills from the Bundle
 * during init, with typed getters over stored strings.
 */
package com.talvidor.marketmodule.list.view.topoption.details

import android.os.Bundle
import com.talvidor.core.ktx.cast.orElse

class TopOptionParam(bundle: Bundle) {
    private var regionId: String = ""

    var exchangeCode: String = ""

    var sectorCode: String = ""

    var rankType: String = ""

    var sortField: String = ""

    private var fullList: String = "true"

    init {
        MarketTopOptionParamLauncher.bind(this, bundle)
    }

    fun setRegionId(regionId: String) {
        this.regionId = regionId
    }

    fun setFullList(fullList: String) {
        this.fullList = fullList
    }

    /**
     * A missing or non-numeric region id gives -1.
     */
    val regionIdNumber: Int
        get() = regionId.toIntOrNull().orElse(-1)

    /**
     * Only exactly "true" or "false" parse; anything else counts as true.
     */
    val isFullList: Boolean
        get() = fullList.toBooleanStrictOrNull().orElse(true)
}
