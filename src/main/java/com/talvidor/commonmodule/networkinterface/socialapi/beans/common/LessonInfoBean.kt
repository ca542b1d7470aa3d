package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable
import java.util.Date

/**
 * @desc :  网校内容信息
 */
data class LessonInfoBean @JvmOverloads constructor(

    val comments: Long = 0L,

    val uuid: String = "",

    val operatorId: String = "",

    /**
     * 类型
     */
    val type: Int = 1,

    /**
     * 标题
     */
    val topic: String = "",

    /**
     * 描述
     */
    val description: String = "",

    /**
     * 完成状态
     */
    val completionStatus: Boolean = false,

    /**
     * 内容
     */
    val content: String = "",

    /**
     * 封面地址
     */
    val cardImg: String = "",

    val filekeys: String = "",

    val videos: String = "",

    /**
     * 访问量
     */
    val visits: String = "",

    val characters: String = "",

    /**
     * 状态
     */
    val status: Int = 0,

    /**
     * 删除
     */
    val del: Boolean = false,

    val failReason: String = "",

    val createTime: Date = Date(),

    val updateTime: Date = Date()

) : Serializable
