/*
 * Turns text that marks phrases with a named tag, such as <plus>…</plus>, into a Spannable with
 * the tags removed and each enclosed phrase drawn in the theme colour cg006. format resolves the
 * colour and hands off to buildHighlightedText. That method walks the regex matches from left to
 * right, appending plain and highlighted pieces to one builder.
 */
package com.talvidor.ticker.detail.tab.stock.finance.a

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import java.util.regex.Pattern

class HighlightTextFormatter {
    companion object {
        fun format(context: Context, contentText: String, handleTag: String): Spannable {
            return buildHighlightedText(
                context,
                contentText,
                handleTag,
                ThemeUtils.resolveThemeColor(context, R.attr.cg006)
            )
        }

        /**
         * 将
         * "三季报中公司的<plus>投资活动现金流转为正值</plus>，为15.48亿美元，去年同期为-12.18亿美元。这一变化主要得益于<plus>其他投资活动现金流上幅度的增加</plus>，
         * 从一年前的-15.65亿美元上升至-5.09亿美元。这两项因素的综合作用表明，公司在投资和其他投资活动中有效的现金流管理，为投资活动创造了能力。"
         * handle成一个富文本
         */
        private fun buildHighlightedText(
            context: Context,
            contentText: String,
            handleTag: String,
            highlightColor: Int
        ): Spannable {
            val builder = SpannableStringBuilder()
            // Blank input returns an empty Spannable.
            if (contentText.isNotBlank()) {
                // The lazy group matches the shortest non-empty run, so a tag pair with nothing
                // inside stays as literal text. Because . does not match line breaks, a tagged
                // phrase that spans a newline is also left untouched.
                val patternStr = "<${handleTag}>(.+?)</${handleTag}>"
                val pattern = Pattern.compile(patternStr)
                val matcher = pattern.matcher(contentText)
                var lastTextStartIndex = 0
                while (matcher.find()) {
                    if (matcher.start() > 0 && matcher.start() > lastTextStartIndex) {
                        val part = contentText.substring(lastTextStartIndex, matcher.start())
                        builder.append(part)
                        lastTextStartIndex = matcher.end()
                    } else if (matcher.start() == lastTextStartIndex) {
                        // 如果"<xxx>"符号在字符串最前面或紧接上一个标签
                        lastTextStartIndex = matcher.end()
                    }
                    if (matcher.groupCount() > 0) {
                        val highlightText = matcher.group(1)
                        builder.append(highlightText).apply {
                            // The span covers only the phrase just appended, from the builder
                            // length minus the phrase length up to the end.
                            setSpan(
                                ForegroundColorSpan(highlightColor),
                                length - highlightText.length,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                // Example: "a<plus>b</plus>c" yields plain "a" and highlighted "b", and then this
                // step appends the trailing "c", giving "abc".
                if (lastTextStartIndex < contentText.length) {
                    builder.append(contentText.substring(lastTextStartIndex, contentText.length))
                }
            }
            return builder
        }
    }
}
