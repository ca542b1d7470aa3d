/*
 * Serializable, read-only holder of an exchange item's course details, with every field nullable.
 */
package com.talvidor.basicdata.course

import java.io.Serializable

data class ExchangeInfoBean(
    val introduction: String?,
    val pic: String?,
    val name: String?,
    val courseware: String?,
    val courseOfCourseware: String?,
    val course: String?,
    val icon: String?,
    val copyRight: String?
) : Serializable
