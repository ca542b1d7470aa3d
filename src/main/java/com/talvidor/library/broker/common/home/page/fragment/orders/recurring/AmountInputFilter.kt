/*
 * Checks the text the field would hold once an edit is applied, refusing the edit by returning an
 * empty string or accepting it by returning null.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.text.InputFilter
import android.text.Spanned

class AmountInputFilter: InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val str = StringBuilder(dest!!).replace(dstart, dend, source?.subSequence(start, end).toString()).toString()
        // Commas do not count, so "12,345" plus "6789" becomes "123456789", nine characters, and
        // is accepted.
        val temp = str.trim().toString().replace(",", "")
        // Whole amounts only: no "00" prefix, no decimal point, at most 9 characters
        when {
            temp.startsWith("00") -> return ""
            temp.contains(".") -> return ""
            temp.length > 9 -> return ""
        }
        return null
    }
}
