/*
 * Input filter that blocks an edit when the newlines in the whole source plus the whole existing
 * text reach maxLines; edits with no newline always pass.
 */
package com.talvidor.postItem.view.post.child.vote

import android.text.InputFilter
import android.text.Spanned

class MaxLinesInputFilter constructor(private var maxLines: Int = 0) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val instertLines = countChar(source.toString(), '\n')
        val destLines = countChar(dest.toString(), '\n')
        // With maxLines 3 and 2 existing newlines, one more newline makes 3, so the empty result
        // drops the edit.
        return if ((destLines + instertLines < maxLines) || instertLines <= 0) {
            null
        } else ""
    }

    /**
     * @param s 查找的文本
     * @param c 查找的字符
     * @return 返回字符串出现的次数
     */
    private fun countChar(s: String, c: Char): Int {
        var count = 0
        for (i in s.indices) {
            if (s[i] == c) {
                count++
            }
        }
        return count
    }
}
