package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * What every wefolio request body carries: the id of the wefolio it acts on (none yet when one is
 * being created).
 */
open class BaseWefolioPostData(
    var wefolioId: String? = null
) : Serializable
