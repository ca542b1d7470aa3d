package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * The answer to a wefolio change: msgCode 0 means done, anything else comes with message.
 */
open class BaseWefolioPostResult(
    var message: String? = null,
    var msgCode: Int? = null
) : Serializable
