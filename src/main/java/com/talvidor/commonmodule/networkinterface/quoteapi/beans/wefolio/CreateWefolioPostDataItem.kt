/*
 * One holding in a new wefolio: ticker id with optional weight and reason.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

class CreateWefolioPostDataItem : Serializable {
    var tickerId = ""
    var weight: String? = null
    var reason: String? = null
}
