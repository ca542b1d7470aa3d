/*
 * Request fields for creating a wefolio: name, optional config, idea, account and two integer
 * flags.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

class CreateWefolioPostData : Serializable {
    var folioName = ""
    var folioConfig: String? = null
    var folioIdea: String? = null
    var accountId: String? = null
    var isDown = 0
    var isShare = 0
}
