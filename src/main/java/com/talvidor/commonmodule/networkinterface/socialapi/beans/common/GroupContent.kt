/*
 * Serializable group content with title, text and a default title image.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class GroupContent @JvmOverloads constructor(
    var title: String = "",
    var txt: String = "",
    var titleImage: GroupImageBean = GroupImageBean()
) : Serializable
