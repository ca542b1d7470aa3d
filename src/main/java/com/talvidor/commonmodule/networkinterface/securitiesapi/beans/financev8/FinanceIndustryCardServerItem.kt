package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * One metric of the same-industry card: its name and label, the company's value and rank among
 * the industry, and what opens its detail (typeFactor, type, fiscal year and period, industry,
 * region).
 */
data class FinanceIndustryCardServerItem(
    var name: String? = null,
    var label: String? = null,
    var value: String? = null,
    var rank: String? = null,
    var typeFactor: String? = null,
    var type: String? = null,
    var fiscalYear: String? = null,
    var fiscalPeriod: String? = null,
    var industry: String? = null,
    var regionId: String? = null
) : Serializable
