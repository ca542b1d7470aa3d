/*
 * Fields sent to update a wefolio; the second constructor copies them from a
 * WefolioTickerListData, turning a null id or name into an empty string.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

class UpdateWefolioPostData : Serializable {
    var wefolioId: String = ""
    var folioName: String = ""
    var folioIdea: String? = null
    var isShare: Int = 0

    constructor() {}

    constructor(data: WefolioTickerListData) : this() {
        wefolioId = data.wefolioId ?: ""
        folioName = data.folioName ?: ""
        folioIdea = data.folioIdea
        isShare = data.isShare
    }
}
