/*
 * Mutable serializable prompt text and action; frequency starts at -1 until a value is assigned.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class PromptInfo() : Serializable {
    var title: String? = ""
    var subTitle: String = ""
    var content: String? = ""
    var action: String = ""
    var frequency: Int = -1
}
