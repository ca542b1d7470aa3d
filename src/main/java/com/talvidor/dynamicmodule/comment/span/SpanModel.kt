/*
 * Holds one tag as plain serializable data, its range, display and upload text and a type code,
 * and turns it back into the matching CommentSpan.
 */
package com.talvidor.dynamicmodule.comment.span

import com.talvidor.commonmodule.widget.emoji.EmojiManager
import java.io.Serializable

data class SpanModel(
    val start: Int,
    val end: Int,
    val displayText: String,//文本
    val uploadText: String,//发送数据
    val type: Int
) : Serializable {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_EMOJI = 1
        const val TYPE_AT_USER = 2
        const val TYPE_TOPIC = 3
        const val TYPE_TICKER = 4
        const val TYPE_SECTOR = 5
    }

    /**
     * Returns null for TYPE_DEFAULT, for unknown codes, and for emoji whose bitmap EmojiManager
     * can't find from the stored upload text, so callers must handle a missing span.
     */
    fun toSpan(color: Int, listener: ClickableTagSpan.OnSpanClickListener? = null): CommentSpan? {
        return when (type) {
            TYPE_EMOJI -> EmojiManager.getBitmap(uploadText)?.let {
                ImageTagSpan(
                    displayText,
                    uploadText,
                    it
                )
            }
            TYPE_AT_USER -> AtUserSpan(this, color, listener)
            TYPE_TOPIC -> TopicSpan(this, color, listener)
            TYPE_TICKER -> TickerSpan(this, color, listener)
            TYPE_SECTOR -> SectorSpan(this, color, listener)
            else -> null
        }
    }

}
