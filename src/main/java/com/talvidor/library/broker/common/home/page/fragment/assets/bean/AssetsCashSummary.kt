/*
 * Holds one account's cash figures as nullable strings together with their currency, and
 * implements Serializable so instances can be written with Java serialization.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.bean

import java.io.Serializable

class AssetsCashSummary(
        var totalCash:String?,//现金总额
        var totalExFrozen:String?,//无冻结总额
        var totalReserved:String?,//预留金额
        var totalPayment:String?,//应付总额
        var buyPower:String?,//购买力
        var unusableCash:String?,//不可用现金
        var totalWithdrawFrozen:String?,//提现冻结
        var currency:String?,//币种
): Serializable
