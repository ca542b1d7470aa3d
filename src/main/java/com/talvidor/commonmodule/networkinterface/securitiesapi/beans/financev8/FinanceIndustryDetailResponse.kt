/*
 * Wrapper holding the industry detail payload in data, which defaults to null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

class FinanceIndustryDetailResponse {
    var data: FinanceIndustryDetailResponseData? = null
}
