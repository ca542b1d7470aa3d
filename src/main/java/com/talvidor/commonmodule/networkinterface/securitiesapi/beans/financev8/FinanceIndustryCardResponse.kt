/*
 * Wrapper holding the industry card payload in data, which defaults to null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

class FinanceIndustryCardResponse {
    var data: FinanceIndustryCardResponseData? = null
}
