package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * A company's insider holdings detail: the overview as of updateTime (holders, shares held and
 * the part of the company owned, each with its change).
 */
class CompanyInsiderDetailData : Serializable {
    var updateTime: String? = null
    var shareHolder: String? = null
    var shareHolderChange: String? = null
    var shares: String? = null
    var sharesChange: Float? = null
    var owend: String? = null
    var owendChange: Float? = null
}
