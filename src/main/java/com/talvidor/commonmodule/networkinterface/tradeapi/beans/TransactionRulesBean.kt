/*
 * Carries the transaction rule fields for one ticker. Nearly all of them are nullable strings, so
 * amounts, fees, times and day values arrive as text and any conversion is left to the caller.
 * Every field defaults to null except two: buyContents, which defaults to an empty list, and
 * numberDecimalPlacesShares, the only numeric field.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * Extending ListItem lets this bean be used wherever the framework expects list entries.
 */
class TransactionRulesBean : ListItem() {
    val amtToAccountDay: String? = null
    val bizType: String? = null
    /**
     * Defaults to an empty list instead of null, so callers can iterate it directly.
     */
    val buyContents: List<TransactionRulesItem> = emptyList()
    val clientSubBeginCalProfit: String? = null
    val clientSubCanRedeemDay: String? = null
    val clientSubCutoffTime: String? = null
    val cmSubCalPLContent: String? = null
    val cmSubCalPLTime: String? = null
    val cmSubContent: String? = null
    val cmSubViewProfitContent: String? = null
    val cmSubViewProfitTime: String? = null
    val cmSubmitTime: String? = null
    val confirmPeriodRedemption: String? = null
    val confirmPeriodSubscription: String? = null
    val confirmSubDay: String? = null
    val confirmSubscriptionDay: String? = null
    val minContinueInvestAmt: String? = null
    val minHoldAmt: String? = null
    val minHoldShares: String? = null
    val minInitInvestAmt: String? = null
    /**
     * This is a nullable Int, so callers must choose a fallback when it is absent.
     */
    val numberDecimalPlacesShares: Int? = null
    val orderCutOffTime: String? = null
    val oriSubscriptionFee: String? = null
    val oriSubscriptionFeeType: String? = null
    val platformFee: String? = null
    val platformFeeType: String? = null
    val redemptionFee: String? = null
    val redemptionFeeType: String? = null
    val settlementPeriodRedemption: String? = null
    val settlementPeriodSubscription: String? = null
    val settlementRedemptionDay: String? = null
    val settlementSubscriptionDay: String? = null
    val subBeginCalProfit: String? = null
    val subCanRedeemDay: String? = null
    val subCutoffTime: String? = null
    val subscriptionFee: String? = null
    val subscriptionFeeType: String? = null
    val tickerId: String? = null
    val viewProfitDay: String? = null
    val whatDayOfConfirmSub: String? = null
    val whatDayOfSubBeginCalProfit: String? = null
    val whatDayOfSubCanRedeemDay: String? = null
    val whatDayOfSubCutoffTime: String? = null
    val whatDayOfView: String? = null
    val whatDayOfviewProfit: String? = null
}
