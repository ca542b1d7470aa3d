/*
 * Serializable course result with identifier, name, icon, description, default background color
 * and read-only visit count.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

open class LearnCourse : Serializable {
    val uuid = ""
    val name = ""
    val icon: String = ""
    val desc: String = ""
    val bgColor: String = "#DAF2FC"
    var visits: Int = 0
        private set
}
