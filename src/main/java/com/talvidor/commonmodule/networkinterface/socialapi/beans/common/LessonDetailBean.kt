/*
 * Adds two links to BaseCourseDetailBean, and @JvmOverloads lets Java callers omit trailing ones,
 * which default to empty.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class LessonDetailBean @JvmOverloads constructor(val shortLink: String = "", val coursShortLink:String="") :
    BaseCourseDetailBean(), Serializable {
}
