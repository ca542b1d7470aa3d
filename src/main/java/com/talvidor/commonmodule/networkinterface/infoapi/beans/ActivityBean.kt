package com.talvidor.commonmodule.networkinterface.infoapi.beans

import com.talvidor.core.framework.service.services.operation.bean.SourceInfo
import java.io.Serializable

/**
 * A promotion shown in the menu: its title, picture (light and dark), the page it opens and where
 * it came from.
 */
data class ActivityBean(
    var title: String? = null,
    var imgUrl: String? = null,
    var imgUrlDark: String? = null,
    var linkUrl: String? = null,
    var sourceInfo: SourceInfo? = null
) : Serializable
