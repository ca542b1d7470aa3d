/*
 * Carries a created group's info as a serializable event payload.
 */
package com.talvidor.group.event

import com.talvidor.group.groupcontrol.data.GroupInfo
import java.io.Serializable

data class GroupCreateEvent(
    val groupInfo: GroupInfo
): Serializable
