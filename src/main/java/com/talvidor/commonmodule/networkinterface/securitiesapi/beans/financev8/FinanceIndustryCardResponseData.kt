/*
 * Industry card payload of nullable strings and an item list; because it is Serializable, its item
 * elements must also be serializable when it is serialized.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

class FinanceIndustryCardResponseData : Serializable {
    var currencyId: String? = null
    var fiscalPeriod: String? = null
    var fiscalYear: String? = null
    var item: List<FinanceIndustryCardServerItem>? = null
    var total: String? = null

    var type: String? = null
    var industryName: String? = null
    var name: String? = null

}
