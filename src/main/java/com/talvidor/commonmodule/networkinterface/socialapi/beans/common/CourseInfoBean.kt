/*
 * Models one course as serializable value objects: a follow flag, a list of courseware entries and
 * optional lesson details. The nested classes also implement Serializable, which Java
 * serialization of the outer object needs for its fields.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable
import java.util.Date

data class CourseInfoBean @JvmOverloads constructor(
    val follow: Boolean = false,
    var coursewareList: MutableList<CoursewareVo> = mutableListOf(),
    val courseVo: LessonInfo? = null
) : Serializable {

    /**
     * No field has a default, so all thirteen must be passed, possibly as null; counts and times
     * are kept as strings here.
     */
    data class CoursewareVo(
        val uuid: String?,
        val visits: String?,
        val characters: String?,
        val videoTime: String?,
        val completionStatus: Boolean?,
        val type: String?,
        val topic: String?,
        val description: String?,
        val cardImg: String?,
        val status: String?,
        val createTime: String?,
        val updateTime: String?,
        val shortLink: String?,
    ) : Serializable


    /**
     * Defaults yield empty strings, zeros and the construction instant for both dates rather than
     * null.
     */
    data class LessonInfo @JvmOverloads constructor(
        val uuid: String = "",
        val follow: Boolean = false,
        val operatorId: String = "",
        val authorName: String = "",
        val students: Int = 0,
        val completion: String = "",
        val lectures: Int = 0,
        val topic: String = "",
        val description: String = "",
        val cardImg: String = "",
        val type: Int = 0,
        val status: Int = 0,
        val visits: Long = 0,
        val del: Boolean = false,
        val createTime: Date = Date(),
        val updateTime: Date = Date(),
    ) : Serializable

}
