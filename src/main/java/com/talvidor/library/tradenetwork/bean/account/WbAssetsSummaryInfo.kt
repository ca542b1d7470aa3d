/*
 * Serializable data class that groups capital, risk info, positions, open order and IPO counts,
 * and e-document delivery tips. Every parameter has a default, so a no-argument constructor also
 * exists.
 */
package com.talvidor.library.tradenetwork.bean.account

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips
import java.io.Serializable

data class WbAssetsSummaryInfo(
    var capital : WbAssetsBean?=null,
    var riskInfo : WbAssetsRiskInfo?=null,
    var positions : List<PositionGroup>?=null,
    var openOrderQty: Int? = null,
    var openIPOQty: Int? = null,
    var edocDeliveryTips: EdocDeliveryTips? = null
): Serializable
