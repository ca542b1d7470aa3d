/*
 * Plain serializable class with the same fields as WbAssetsSummaryInfo plus the openOrders list.
 * Because it is not a data class, it has no generated equals or copy.
 */
package com.talvidor.library.tradenetwork.bean.account

import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips
import java.io.Serializable

class WbSimulatedAssetsSummaryInfo : Serializable {
    var capital : WbAssetsBean? = null
    var riskInfo : WbAssetsRiskInfo? = null
    var positions : List<PositionGroup>? = null
    /**
     * Open orders as full ComboOrder objects, alongside the separate openOrderQty count.
     */
    var openOrders : List<ComboOrder>? = null
    var openOrderQty : Int? = null
    var openIPOQty : Int? = null
    var edocDeliveryTips: EdocDeliveryTips? = null
}
