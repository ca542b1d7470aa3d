/*
 * Caps text length like the platform length filter, but first tells an optional listener about any
 * edit whose result would exceed the cap. With ignoreFirstSet, the very first edit passes through
 * with no check at all.
 */
package com.talvidor.commonmodule.views.edittext

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(private val maxLength: Int, private val ignoreFirstSet: Boolean = false) : InputFilter.LengthFilter(maxLength) {
    private var firstInput = true
    private var listener: LengthListener? = null
    fun setListener(listener: LengthListener?) {
        this.listener = listener
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (ignoreFirstSet && firstInput) {
            firstInput = false
            return source
        }
        firstInput = false
        if (dest != null && source != null) {
            // Resulting length is the existing text minus the replaced range plus the incoming
            // source; for example, 8 chars replacing 2 with 5 gives 11.
            val differ = dest.length - (dend - dstart) + source.length
            if (differ > maxLength) {
                listener?.onLengthExceeded(maxLength, differ)
            }
        }
        return super.filter(source, start, end, dest, dstart, dend)
    }

}
