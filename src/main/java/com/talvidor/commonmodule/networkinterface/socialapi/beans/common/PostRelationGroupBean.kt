/*
 * Mutable serializable holder that pairs an optional type with an image list and an optional
 * component.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class PostRelationGroupBean(
    var type: String? = null,
    var imagePath: MutableList<ImageBean> = mutableListOf(),
    var componentBean: PostDetailBean.ComponentBean? = null
) : Serializable
