/*
 * Edit text whose android:maxLength limit is enforced by weighted byte length, not by character
 * count. The constructor scales the text size, reads the limit and sets filters. setFilters swaps
 * a ByteLengthFilter into any list it receives, and limitByteLength trims existing text by the
 * same weights.
 */
package com.talvidor.group.groupdetail.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import com.talvidor.commonmodule.views.edittext.MaxLengthFilter
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import java.nio.charset.StandardCharsets

class GroupTalvidorEditText(context: Context, attrs: AttributeSet?) :
    TalvidorEditTextView(context, attrs) {

    /**
     * Nullable because setFilters can run from the superclass constructor before this initializer,
     * while the field still reads null. The filters then pass through unchanged.
     */
    var attrMaxLength: Int? = 0

    init {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            FontUtils.computeSize(
                textSize,
                FontUtils.DEFAULT_SCALE,
                FontUtils.DEFAULT_SCALE,
                Math.min(FontUtils.getSizeMode(), 3)
            )
        )

        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLength))
        // An absent attribute reads as 0, which leaves the filters untouched here and in
        // setFilters.
        attrMaxLength = ta.getInt(0, 0)
        attrMaxLength?.let {
            if (it > 0)
                filters = arrayOf<InputFilter>(MaxLengthFilter(it))
        }
        ta.recycle()
    }

    override fun setFilters(xFilters: Array<out InputFilter>?) {
        // With a positive limit and no LengthFilter present, a ByteLengthFilter is appended to the
        // given filters. If a LengthFilter is present, the whole list is replaced by a lone
        // ByteLengthFilter and the other filters are dropped.
        val filters = attrMaxLength?.let {
            if (it > 0) {
                val lengthFilters = xFilters?.filter { lf ->
                    lf is InputFilter.LengthFilter
                }.orEmpty()
                if (lengthFilters.isEmpty()) {
                    (xFilters?.toMutableList() ?: ArrayList<InputFilter>())
                        .apply {
                            add(ByteLengthFilter(it))
                        }
                        .toTypedArray()
                } else arrayOf(ByteLengthFilter(it))
            } else xFilters
        } ?: xFilters
        super.setFilters(filters)
    }

    /**
     * Cuts the text at the first code point that would exceed [attrMaxLength] and
     * returns the weighted length of the kept text.
     */
    fun limitByteLength(text: CharSequence?): Int {
        val charset = StandardCharsets.UTF_8
        var size = 0
        val chars = StringBuilder()
        var isOverLength = false
        if (text != null) {
            val str = text.toString()
            val count = str.codePointCount(0, text.length)
            var total = 0
            var start = 0
            for (index in 0..count) {
                val offset = str.offsetByCodePoints(0, index)
                val ca = text.subSequence(start, offset).toString()
                if (ca.isNotEmpty()) {
                    // 1-byte code point weighs 1, 3-byte weighs 2, any other weighs 4
                    total += when (ca.toByteArray(charset).size) {
                        1 -> 1
                        3 -> 2
                        else -> 4
                    }
                    // As in setFilters, a limit of 0 (no android:maxLength) cuts nothing.
                    if ((attrMaxLength ?: 0) > 0 && total > (attrMaxLength ?: 0)) {
                        isOverLength = true
                        break
                    }
                    chars.append(ca)
                    // size only advances for kept code points, so after a cut it is the weight of
                    // the shortened text. Example: with limit 5, two ASCII letters and two 3-byte
                    // characters weigh 1, 2, 4, 6. The last one breaks, so 4 is returned.
                    size = total
                }
                start = offset
            }
        }
        if (isOverLength) {
            setText(chars.toString())
        }
        return size
    }
}
