/*
 * Limits a field's text by weighted length: a code point counts 1 when it is one UTF-8 byte, 2
 * when three bytes, and 4 otherwise. The filter weighs the existing text outside the replaced
 * span, then adds inserted code points one by one and keeps the prefix that fits maxLength.
 */
package com.talvidor.group.groupdetail.views

import android.text.InputFilter
import android.text.Spanned
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class ByteLengthFilter(maxLength: Int) : InputFilter {
    private var maxLength = 0
    private val charset: Charset = StandardCharsets.UTF_8

    init {
        this.maxLength = maxLength
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // weighted length of the current text; source code points are added onto it below
        var destSize = 0
        // Dest is weighed, except the span dstart..dend that the source replaces.
        dest.toString().run {
            var begin = 0
            // Inclusive range: index 0 gives an empty substring, which is skipped below, and each
            // later index adds one code point.
            for (index in 0..codePointCount(0, this@run.length)) {
                val offset = offsetByCodePoints(0, index)
                val ca = substring(begin, offset)
                if (ca.isNotEmpty() && (begin < dstart || begin >= dend)) {
                    destSize += when (ca.toByteArray(charset).size) {
                        1 -> 1
                        3 -> 2
                        else -> 4
                    }
                }
                begin = offset
            }
        }
        val chars = StringBuilder()
        // Newlines are removed from the inserted text before it is weighed.
        source?.toString()?.replace("\n","").toString().run {
            var begin = 0
            for (index in 0..codePointCount(0, this@run.length)) {
                val offset = offsetByCodePoints(0, index)
                val ca = substring(begin, offset)
                if (ca.isNotEmpty()) {
                    destSize += when (ca.toByteArray(charset).size) {
                        1 -> 1
                        3 -> 2
                        else -> 4
                    }
                    // Example: with maxLength 10 and dest weighing 3, four inserted 3-byte
                    // characters bring the total to 5, 7, 9, 11. The fourth one breaks, so three
                    // are kept.
                    if (destSize > maxLength) {
                        break
                    }
                    chars.append(ca)
                }
                begin = offset
            }
        }
        return chars.toString()
    }
}
