package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

interface IJoinGroupInfo {

    fun getIdentify(): Int?
    fun getGroupTitle(): String?
    fun getGroupMemberCount(): Int
    fun getGroupAvatar() :String?
    fun getGroupUuid() :String
}
