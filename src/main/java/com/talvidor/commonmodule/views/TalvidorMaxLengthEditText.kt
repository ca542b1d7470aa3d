/*
 * Edit text that reads android:maxLength and a custom ignoreFirstSet flag, and installs a
 * MaxLengthFilter built from them. The setFilters override appends such a filter to any later
 * filter array that holds no InputFilter.LengthFilter. Zero or negative lengths disable both
 * paths.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.views.edittext.MaxLengthFilter
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView

class TalvidorMaxLengthEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TalvidorEditTextView(context, attrs) {
    /**
     * A value of 0 or less means this class adds no length filter.
     */
    var attrMaxLength: Int? = 0
    var ignoreFirstSet = false

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.maxLength, R.attr.ignoreFirstSet)
        )
        // Indexes 0 and 1 follow the order of the attribute array above.
        attrMaxLength = ta.getInt(0, 0)
        ignoreFirstSet = ta.getBoolean(1, false)
        val maxLength = attrMaxLength
        if (maxLength != null && maxLength > 0) {
            val maxLengthFilter: InputFilter = MaxLengthFilter(maxLength, ignoreFirstSet)
            // Example: maxLength 20 gives MaxLengthFilter(20, ignoreFirstSet) as the only filter,
            // replacing whatever array the superclass set up.
            filters = arrayOf(maxLengthFilter)
        }
        ta.recycle()
    }

    override fun setFilters(filters: Array<InputFilter>?) {
        var newFilters = filters
        // If setFilters is reached from the superclass constructor, this field still holds null
        // because Kotlin initializers run after super, so nothing is appended then.
        val maxLength = attrMaxLength
        if (maxLength != null && maxLength > 0) {
            // Counts only InputFilter.LengthFilter instances; a null array counts as 0.
            val currentMaxLengthFilterCount =
                filters?.filterIsInstance<InputFilter.LengthFilter>()?.size ?: 0
            if (currentMaxLengthFilterCount <= 0) {
                val filterList: MutableList<InputFilter> =
                    newFilters?.toMutableList() ?: mutableListOf()
                filterList.add(MaxLengthFilter(maxLength, ignoreFirstSet))
                newFilters = filterList.toTypedArray()
            }
        }
        super.setFilters(newFilters)
    }

}
