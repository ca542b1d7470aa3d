/*
 * Holds a selected date plus a map of counts keyed by string.
 */
package com.talvidor.commonmodule.option.data

class OptionSelectionState {
    var date: String = ""
    val counts: MutableMap<String, Int> = mutableMapOf()
}
