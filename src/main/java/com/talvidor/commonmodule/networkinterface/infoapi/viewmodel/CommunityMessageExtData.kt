/*
 * Extra display data for a community message; every field is nullable, and only userVo has a
 * default.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

data class CommunityMessageExtData(
    val userVo: CommunityUserVo? = null,
    val originalContent: String?, //被点赞、评论的原始内容，点赞列表展示使用
    val pureTitle: String?, //【XX邀请你加入「XX」小组】框内内容
    val titleFillFields: List<String>?, //【XX邀请你加入「XX」小组】内容中字段
    val urlLinkId: List<String>?, //点击跳转下钻字段信息（groupId）
)
