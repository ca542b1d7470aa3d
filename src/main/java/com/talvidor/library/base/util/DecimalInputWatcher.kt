/*
 * TextWatcher that keeps a field to a decimal number with at most integerLimitCount integer digits
 * and decimalLimitCount decimal digits. beforeTextChanged and onTextChanged record the old text,
 * the new text, the change position and the first inserted or deleted character. afterTextChanged
 * then undoes or corrects the edit and calls onInputChanged when input is kept or fixed. The
 * watcher's own edits set selfEditing, so the nested afterTextChanged calls they cause return at
 * once. Subclasses implement onInputChanged and may override the two limit hooks.
 */
package com.talvidor.library.base.util

import android.text.Editable
import android.text.TextWatcher

abstract class DecimalInputWatcher(
    private val integerLimitCount: Int,
    private val decimalLimitCount: Int
) : TextWatcher {

    private var beforeText = ""

    private var currentText = ""

    private var insertedText = ""

    private var deletedText = ""

    private var changeStart = 0

    private var selfEditing = false

    private fun hasInsertedText(): Boolean {
        return insertedText.isNotEmpty()
    }

    private fun hasDeletedText(): Boolean {
        return deletedText.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        beforeText = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        currentText = s.toString()
        changeStart = start
        // Only the first character of a change is kept, so a paste is judged by its first
        // character. For example, typing 5 at index 2 of "12" gives insertedText "5".
        insertedText = if (count > 0) currentText.substring(start, start + 1) else ""
        deletedText = if (before > 0) beforeText.substring(start, start + 1) else ""
    }

    override fun afterTextChanged(editable: Editable) {
        if (selfEditing) return
        // A single non-dot character is accepted at once, such as the first digit typed into an
        // empty field.
        if (currentText.length==1 && currentText[0]!='.') {
            onInputChanged()
            return
        }
        // A dot typed at the start is removed. A 0 typed before existing text is also removed,
        // unless that text starts with a dot, so 0 before .5 gives 0.5.
        if (changeStart==0 && hasInsertedText()) { // insert text
            if ("."==insertedText) {
                deleteAt(editable)
                return
            } else if (beforeText.isNotEmpty() && "0"==insertedText && !beforeText.startsWith('.')) {
                deleteAt(editable)
                return
            }
        } else if (changeStart==0 && hasDeletedText()) { // delete text
            if (currentText.startsWith('.')) {
                insertAt(editable, "0", 0)
                onInputChanged()
                return
            } else if (currentText.startsWith('0') && trimLeadingZeros(editable)) {
                onInputChanged()
                return
            }
        } else if (beforeText.isNotEmpty()) {
            if (hasInsertedText()) {
                // A second dot is removed, and a 0 typed into a field holding just 0 is removed.
                if ("."==insertedText && beforeText.contains('.')) {
                    deleteAt(editable)
                    return
                } else if ("0"==insertedText && "0"==beforeText) {
                    deleteAt(editable)
                    return
                } else if (checkLimits(editable)) return
            } else if (hasDeletedText()) {
                // Deleting a dot from between characters puts it back at the same index, so
                // deleting it from 1.5 restores 1.5.
                if ("." == deletedText && changeStart != 0 && changeStart != beforeText.lastIndex) {
                    insertAt(editable, ".")
                    return
                }
            }
        }
        onInputChanged()
    }

    private fun deleteAt(editable: Editable, startIndex: Int=changeStart) {
        selfEditing = true
        // Removes one character at changeStart, which is the first character of the edit being
        // undone.
        editable.delete(startIndex, startIndex+1)
        selfEditing = false
    }

    private fun insertAt(editable: Editable, s: String, index: Int=changeStart) {
        selfEditing = true
        editable.insert(index, s)
        selfEditing = false
    }

    private fun trimLeadingZeros(editable: Editable): Boolean {
        // trim 0
        val firstNonZeroIndex = firstNonZeroIndex()
        val integerPartEnd = integerPartEnd()
        var result = false
        if (integerPartEnd == currentText.length) {
            // 没有小数点
            selfEditing = true
            // Without a dot, zeros are removed up to the first non-zero digit, and one is kept if
            // all are zeros: 007 becomes 7 and 000 becomes 0.
            editable.delete(0, if (firstNonZeroIndex == -1) editable.lastIndex else firstNonZeroIndex)
            result = true
            selfEditing = false
        } else {
            // Text already starting with 0. is left as it is, and false is returned.
            if (currentText.length > 1 && currentText[0] == '0' && currentText[1] == '.') {
                // 0. xxx 开头保留
            } else {
                selfEditing = true
                // When the integer part ends in 0, one zero is kept before the dot, so 00.5
                // becomes 0.5 while 05.5 becomes 5.5.
                editable.delete(
                    0,
                    if (currentText[integerPartEnd - 1] == '0') firstNonZeroIndex - 1 else firstNonZeroIndex
                )
                result = true
                selfEditing = false
            }
        }
        // True means the text was changed here, and callers then call onInputChanged themselves.
        return result
    }

    private fun firstNonZeroIndex(): Int {
        for (i in currentText.indices) {
            if (currentText[i] != '0') return i
        }
        return -1
    }

    private fun integerPartEnd(): Int {
        return if (currentText.contains('.')) currentText.indexOf('.') else currentText.length
    }

    private fun checkLimits(editable: Editable): Boolean {
        val integerPartLength = if (currentText.contains('.')) currentText.indexOf('.') else currentText.length
        // Counts the characters after the dot, so 12.345 gives 2 and 3. Without a dot the result
        // is -1, which never exceeds a non-negative limit.
        val decimalPartLength = currentText.lastIndex - integerPartLength
        // The matching hook runs first, then the offending character at changeStart is removed,
        // and onInputChanged still fires.
        if (integerPartLength > integerLimitCount) {
            onIntegerLimitExceeded()
            deleteAt(editable)
            onInputChanged()
            return true
        } else if (decimalPartLength > decimalLimitCount) {
            onDecimalLimitExceeded()
            deleteAt(editable)
            onInputChanged()
            return true
        }
        // Typing after a leading 0 also trims zeros, so typing 5 after 0 gives 05, which becomes
        // 5.
        if (beforeText.startsWith("0") && trimLeadingZeros(editable)) {
            onInputChanged()
            return true
        }
        return false
    }

    /**
     * Called for kept edits, for corrected edits and after over-limit removals, but not when a
     * rejected dot or zero is simply removed.
     */
    abstract fun onInputChanged()

    open fun onIntegerLimitExceeded() {}

    open fun onDecimalLimitExceeded() {}

}
