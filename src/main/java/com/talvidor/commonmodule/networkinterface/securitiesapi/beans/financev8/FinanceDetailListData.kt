/*
 * Holds one reporting period's income-statement figures, keyed by quoteId, as a plain mutable
 * record with no behaviour of its own.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

/**
 * Every amount, share count and date is a nullable String, so values stay as text and an absent
 * one is null. Only fiscalPeriod, fiscalYear and type have defaults, all 0. Every String field and
 * the nullable currencyId has no default, so callers must pass each one.
 */
data class FinanceDetailListData(
    var costofRevenueTotal: String?,
    var currencyId: Int?,
    var dilutedAdjustment: String?,
    var dilutedEPSExclExtraItems: String?,
    var dilutedEPSInclExtraItems: String?,
    var dilutedNetIncome: String?,
    var dilutedNormalizedEPS: String?,
    var dilutedWeightedAverageShares: String?,
    var dividendsperShare: String?,
    var endDate: String?,
    var fiscalPeriod: Int=0,
    var fiscalYear: Int=0,
    var grossProfit: String?,
    var incomeAvaitoComExclExtraOrd: String?,
    var incomeAvaitoComInclExtraOrd: String?,
    var incomeTax: String?,
    var interIncExpseNetNonOper: String?,
    var netIncome: String?,
    var netIncomeAfterTax: String?,
    var netIncomeBeforeExtra: String?,
    var netIncomeBeforeTax: String?,
    var operatingExpense: String?,
    var operatingIncome: String?,
    var otherNetIncome: String?,
    var publishDate: String?,
    var quoteId: String?,
    var researchDevelopment: String?,
    var revenue: String?,
    var sellGenAdminExpenses: String?,
    var totalExtraordinaryItems: String?,
    var totalRevenue: String?,
    var type:Int=0
)
