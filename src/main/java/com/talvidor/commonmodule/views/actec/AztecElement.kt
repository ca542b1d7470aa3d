package com.talvidor.commonmodule.views.actec

import org.xml.sax.helpers.AttributesImpl

/**
 * The attributes of one element (an inline image) of [AztecText]; they are written out with it.
 */
class AztecElement : AttributesImpl() {

    fun setAttribute(name: String, value: String) {
        val index = getIndex(name)
        if (index >= 0) {
            setValue(index, value)
        } else {
            addAttribute("", name, name, "CDATA", value)
        }
    }

    fun removeAttribute(name: String) {
        val index = getIndex(name)
        if (index >= 0) {
            removeAttribute(index)
        }
    }
}
