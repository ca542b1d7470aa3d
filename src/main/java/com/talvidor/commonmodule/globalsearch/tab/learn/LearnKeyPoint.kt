/*
 * Serializable key-point result holding only an identifier and a display name.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

open class LearnKeyPoint : Serializable {
    val uuid = ""
    val name = ""
}
