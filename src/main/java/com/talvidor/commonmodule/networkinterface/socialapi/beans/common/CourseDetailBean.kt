/*
 * Course detail adding a shortLink; base fields start as empty strings.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class CourseDetailBean(
    val shortLink: String = ""
) : BaseCourseDetailBean(), Serializable
