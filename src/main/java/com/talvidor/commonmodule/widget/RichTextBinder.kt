/*
 * Binds raw post text to a CommunityRichTextView, swapping each token for its display text plus a
 * zero-width space and recording where that text landed so a link span can be laid over it. The
 * view's own token, display-text and jump-URL collections are cleared and refilled from the
 * arguments first, and the loop reads those copies rather than the parameters. The caller's
 * transform runs on the finished string before the link spans are applied.
 */
@file:JvmName("RichTextBinder")

package com.talvidor.commonmodule.widget

import android.text.SpannableString
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * 公用富文本显示
 */
fun CommunityRichTextView.bind(
    data: String,
    tokens: List<String>?,
    displayTexts: LinkedHashMap<String, String>?,
    jumpUrls: LinkedHashMap<String, String>?,
    transfromAccount: (SpannableString) -> SpannableString
) {
    var content = data
    this.content = data
    this.jumpUrls?.clear()
    this.displayTexts?.clear()
    this.tokens?.clear()
    if (tokens != null) {
        this.tokens?.addAll(tokens)
    }
    if (displayTexts != null) {
        this.displayTexts.putAll(displayTexts)
    }
    if (jumpUrls != null) {
        this.jumpUrls?.putAll(jumpUrls)
    }
    // Empty content skips all token work and shows an empty post.
    if (CollectionUtils.isEmpty(content)) {
        this.setPostText("")
    } else {
        // Token replacement only runs when both the display-text map and the token list hold
        // entries; otherwise the text is shown as given.
        if (this.displayTexts != null && this.displayTexts?.isNotEmpty() == true &&
            this.tokens != null && this.tokens?.isNotEmpty() == true
        ) {
            var start = 0
            val spanInfoList = ArrayList<CommunityRichTextView.RichLink>()
            val displayTextMap = this.displayTexts
            val tokenList = this.tokens
            for (i in 0 until tokenList!!.size) {
                val s = tokenList[i] ?: ""
                val displayText = displayTextMap?.get(s) ?: ""
                // 在显示文本后追加零宽空格
                content = content.replace(s, "$displayText\u200B")
                val spanInfo = this.RichLink()
                spanInfo.start = content.indexOf(displayText, start)
                // A display text that isn't found adds no span and leaves start unchanged.
                if (spanInfo.start < 0) continue
                spanInfo.end = spanInfo.start + displayText.length
                start = spanInfo.end
                spanInfo.url = this.jumpUrls[s] ?: ""
                spanInfo.text = s
                spanInfoList.add(spanInfo)
            }
            // Span offsets index into content, so they only line up if the transform keeps
            // character positions unchanged.
            val spanString = transfromAccount.invoke(SpannableString("$content\u200B"))
            for (spanInfo in spanInfoList) {
                this.applySpan(spanString, spanInfo)
            }
            this.setContent(spanString.toString())
            this.setPostText(spanString)
            this.applyMovementMethod()
        } else {
            // The transform's return value is what gets shown.
            val spanned = transfromAccount.invoke(SpannableString(content))
            this.setContent(spanned.toString())
            this.setPostText(spanned)
        }
    }
}
