package com.talvidor.etf.network.pojo

import java.io.Serializable

/**
 * A learn entry for a tag code: its title, the help text and the link to the full lesson.
 */
class LearnCodeInfo : Serializable {
    var tagCode: String? = null
    var title: String? = null
    var description: String? = null
    var linkUrl: String? = null
}
