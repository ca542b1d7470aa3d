/*
 * Keeps a named string's current text, original text and translation state, and tells whether new
 * text is a real change.
 */
package com.talvidor.core.framework.resources.model

import java.io.Serializable

class ResString(
    val resName: String,
    var resString: String,
    var resOriginal: String,
    var stringFrom: ResTranslateState,
) : Serializable {
    /**
     * Returns true only for non-empty text that differs from both the original and the current
     * text.
     */
    fun checkChanged(newString: String): Boolean {
        if (newString.isEmpty()) {
            return false
        }
        //如果新的string比原始的string还是相同的，则不是改变的
        if (newString == resOriginal) {
            return false
        }
        //如果和老的一样，则不改变
        if (newString == resString) {
            return false
        }
        //既不是原始的，也不是上次改变的，则是改变的
        return true
    }
}
