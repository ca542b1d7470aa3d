/*
 * Turns counts into short strings such as 1.50k, 3.20M or 2.50B and writes them into a
 * TalvidorTextView through one string resource. The text is either plain or has the number and the
 * rest drawn in two theme colors.
 */
package com.talvidor.group.router

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import java.text.DecimalFormat

/**
 * 给数字添加特定格式
 */
object GroupCountFormatter {
    fun setCountText(textView: TalvidorTextView, count: Long) {
        val textCount = formatCount(count)
        val nums = "$textCount "
        textView.text = getFormattedString(R.string.Community_Group_Image_1004, nums)
    }

    fun setColoredCount(textView: TalvidorTextView, count: Long) {
        val textCount = formatCount(count)
        // A space is appended after the number, and the spans below assume the resource places the
        // number at the very start of the text.
        val text = getFormattedString(R.string.Community_Group_Image_1004, "$textCount ")
        val spanText = SpannableStringBuilder(text)
        spanText.setSpan(ForegroundColorSpan(com.talvidor.resource.R.attr.cg006.resolveColor()), 0, textCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Starting at textCount.length + 1 skips that space, so it gets neither color.
        spanText.setSpan(ForegroundColorSpan(com.talvidor.resource.R.attr.zx002.resolveColor()), textCount.length + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spanText
    }

    fun formatCount(count: Long): String {
        // 负数不显示
        if (count < 0) return ""
        return when (count) {
            in 0 until 1000 -> {
                "$count"
            }
            in 1000 until 1000_000 -> {
                val k = DecimalFormat("#.00").format(count / 1000f)
                // Values just under a million can round to 1000.00, for example 999,999 gives
                // 999.999, which formats as 1000.00. Such values are redone in millions, giving
                // 1.00M instead of 1000.00k.
                if (k.startsWith("1000")) DecimalFormat("#.00").format(count / 1000_000f) + "M" else k + "k"
            }
            in 1000_000 until 1000_000_000 -> {
                DecimalFormat("#.00").format(count / 1000_000f) + "M"
            }
            else -> {
                DecimalFormat("#.00").format(count / 1000_000_000f) + "B"
            }
        }
    }
}
