/*
 * Input filter that accepts an edit only if the resulting text, with commas removed, matches up to
 * digitsBeforeZero digits, optionally followed by a dot and up to digitsAfterZero digits.
 */
package com.talvidor.core.ktx.ui.view.filter

import android.text.InputFilter
import android.text.Spanned

/**
 *
 * 构造函数,入参表示是整数位数和小数位数
 */
class DecimalInputFilter constructor(
    digitsBeforeZero: Int = 10,
    digitsAfterZero: Int = 2
) : InputFilter {
    private val pattern by lazy {
        String.format("[0-9]{0,%d}(\\.[0-9]{0,%d})?", digitsBeforeZero, digitsAfterZero).toRegex()
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        //输入框为空时输入 "." 则补全为 "0."
        if ("." == source && "" == dest.toString()) return "0."

        val builder = StringBuilder(dest)
        builder.replace(dstart, dend, source.subSequence(start, end).toString())
        val newString = builder.toString().replace(",", "")
        val matched = pattern.matches(newString)
        // Returning "" drops the typed text and null keeps it. With the defaults, "12.34" passes
        // and "12.345" is rejected.
        return if (!matched) "" else null
    }
}
