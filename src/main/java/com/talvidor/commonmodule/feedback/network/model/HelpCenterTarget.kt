package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * Where the help center lives: the page that the feedback entries open.
 */
class HelpCenterTarget : Serializable {
    var url: String? = null
}
