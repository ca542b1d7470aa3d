package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * The answer to creating a wefolio: the new wefolio's id when it was made.
 */
class CreateWefolioPostResult(
    var wefolioId: String? = null
) : BaseWefolioPostResult(), Serializable
