/*
 * Pairs a type string with a display text; items are equal only when both fields match, and
 * hashCode combines the same two fields.
 */
package com.talvidor.library.broker.common.position.menu

data class CloseSelectItem(val type:String,val text:String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloseSelectItem) return false

        if (type != other.type) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }
}
