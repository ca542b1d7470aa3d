/*
 * A selectable expiry interval item identified solely by its item string. buildDesc fills both the
 * list text and the short text and returns the same instance for chaining.
 */
package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.commonmodule.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.view.select.OptionSelectItem

class OptionExpireDateIntervalData(val item: String) : OptionSelectItem() {

    constructor(item: String, desc: String) : this(item) {
        this.desc = desc
    }

    fun buildDesc(): OptionExpireDateIntervalData {
        // A non-numeric item counts as 0, so "2" gets the 1004 string while "1" or "x" gets the
        // 1003 string.
        if (item.toIntOrNull().orElse(0) > 1) {
            listDesc = "+" + item + " " + BaseApplication.getFormattedString(R.string.Options_Clnd_Str_1004)
        } else {
            listDesc = "+" + item + " " + BaseApplication.getFormattedString(R.string.Options_Clnd_Str_1003)
        }
        desc = "+" + item + " Exp"
        return this
    }

    /**
     * Equality and the hash code use only item, so two instances that differ only in their
     * descriptions compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionExpireDateIntervalData

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }
}
