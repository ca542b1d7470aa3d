/*
 * Read-only group summary in which only member count and uuid are non-null.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

interface IJoinGroupInfo {

    val identify: Int?
    val groupTitle: String?
    val groupMemberCount: Int
    val groupAvatar: String?
    val groupUuid: String
}
