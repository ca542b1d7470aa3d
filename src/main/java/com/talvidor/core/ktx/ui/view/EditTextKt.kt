/*
 * Extension helpers for EditText: managing the InputFilter array, setting text with the cursor at
 * the end, keeping touch drags inside a scrolling parent, stepping to neighbouring EditTexts in a
 * view tree, and parsing or normalizing decimal input. formatDecimalInput uses
 * setTextAndMoveCursor for each rewrite it makes.
 */
@file:JvmName("EditTextKt")

package com.talvidor.core.ktx.ui.view

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.allViews
import com.talvidor.core.ktx.cast.decimalPlaces
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.StringFormatter
import java.math.BigDecimal

/**
 * 给 EditText 动态追加最大长度限制。
 */
fun EditText.addLengthFilter(length: Int) {
    val currentFilters = filters.toMutableList()
    // Removing any earlier LengthFilter first means repeated calls replace the limit instead of
    // stacking; the other filters keep their order.
    currentFilters.removeAll { it is InputFilter.LengthFilter }
    currentFilters.add(InputFilter.LengthFilter(length))
    filters = currentFilters.toTypedArray()
}

/**
 * Appends with no duplicate check, so adding the same filter twice runs it twice.
 */
fun EditText.addFilter(filter: InputFilter) {
    val currentFilters = filters.toMutableList()
    currentFilters.add(filter)
    filters = currentFilters.toTypedArray()
}

/**
 * 设置新文本后把光标移到末尾。
 */
fun EditText.setTextAndMoveCursor(newText: CharSequence) {
    setText(newText)
    // Length is read after setText, so it matches text that filters may have shortened.
    setSelection(text.toString().length)
}

/**
 * 让 EditText 在父滚动容器中仍可通过触摸拖动内部内容。
 */
@SuppressLint("ClickableViewAccessibility")
fun EditText.insideScrollView() {
    setOnTouchListener { view, event ->
        if (view == this) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        false
    }
}

/**
 * 在当前编辑框前一个输入框；未找到时返回 null。
 */
fun ViewGroup.findPreviousEditText(currentEt: EditText? = context.findActivity()?.window?.currentFocus as? EditText): EditText? {
    // allViews walks this group and its descendants depth-first, so the order follows the view
    // hierarchy.
    val editTexts = allViews.mapNotNull { it as? EditText }.toList()
    val currentIndex = currentEt?.let { editTexts.indexOf(it) } ?: -1
    // A missing or null current field gives index -1, so this returns null, as does the first
    // field (index 0 gives -1).
    return editTexts.getOrNull(currentIndex - 1)
}

/**
 * 在当前编辑框后一个输入框；未找到时返回 null。
 */
fun ViewGroup.findNextEditText(currentEt: EditText? = context.findActivity()?.window?.currentFocus as? EditText): EditText? {
    val editTexts = allViews.mapNotNull { it as? EditText }.toList()
    val currentIndex = currentEt?.let { editTexts.indexOf(it) } ?: -1
    // A missing or null current field gives index -1, so this returns the first EditText in the
    // tree; past the last one it returns null.
    return editTexts.getOrNull(currentIndex + 1)
}

fun EditText.parseDecimal(): BigDecimal? {
    val input = StringFormatter.textOrNull(text) ?: return null
    // Text that BigDecimal rejects, such as "1,000" with a grouping comma, gives null instead of
    // throwing.
    return runCatching { BigDecimal(input) }.getOrNull()
}

/**
 * 规范数字输入：限制最大值，大于 99 时格式化，去掉多余的前导 0，并在以小数点开头时补 0。
 */
fun EditText.formatDecimalInput(maxValue: BigDecimal? = null, clamp: Boolean = true) {
    val inputValue = text?.toString()?.replace(",", "")?.toBigDecimalOrNull()
    val dotIndex = (text?.toString() ?: "").decimalPlaces(0)
    // Empty or unparseable text leaves the field untouched.
    if (inputValue != null) {
        var input = text?.toString() ?: ""
        // For example, a max of 100 and text "150" makes input "100".
        if (maxValue != null && inputValue > maxValue) {
            input = maxValue.toString()
        }
        // The check uses the original parsed value, not the max-clamped input.
        if (clamp && inputValue > BigDecimal(99)) {
            val formatValue = StringFormatter.limitDecimals(input.replace(",", ""), dotIndex)
            if ((formatValue ?: "").replace(",", "").toBigDecimalOrNull() != null) {
                if (!(text?.toString() ?: "").startsWith(formatValue)) {
                    setTextAndMoveCursor(formatValue)
                    input = formatValue
                }
            }
        }
        if (input != (text?.toString() ?: "")) {
            setTextAndMoveCursor(input)
        }
        // This is the index of the first character that isn't the digit 0: "007" gives 2, "0.5"
        // gives 1 and "000" gives -1.
        val firstNotZero = text?.indexOfFirst { it.toString().toIntOrNull() != 0 }.orElse(-1)
        if (firstNotZero > 0) {
            // "0.5" has '.' at index 1, so its leading 0 is kept; "007" has its two zeros deleted
            // and becomes "7", and "00.5" becomes ".5".
            val firstIsPoint =text?.getOrNull(1) == '.'
            if (!firstIsPoint) {
                text?.delete(0, firstNotZero)
            }
        }
        // A run of only zeros, such as "000", collapses to "0".
        if (firstNotZero == -1 && (text?.toString() ?: "").length > 1) {
            setTextAndMoveCursor("0")
        }
        // ".5", including one left by the deletion above, becomes "0.5".
        if (text?.getOrNull(0) == '.') {
            text?.insert(0, "0")
        }
    }
}
