/*
 * Gives every comment tag two forms, the text shown in the editor and the text sent on upload, and
 * converts an attached tag back into a SpanModel by reading its range from the Editable.
 */
package com.talvidor.dynamicmodule.comment.span

import android.text.Editable
import android.text.Spannable

interface CommentSpan {
    fun toSpanModel(editable: Editable): SpanModel
    fun getDisplayText(): String
    fun getUploadText(): String
    fun toSpannable(): Spannable

    object SpanConverter {

        fun createSpanModel(span: CommentSpan, editable: Editable): SpanModel {
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            // Unknown implementations map to TYPE_DEFAULT, which SpanModel.toSpan turns back into
            // null.
            val type = when (span) {
                is ImageTagSpan -> SpanModel.TYPE_EMOJI
                is AtUserSpan -> SpanModel.TYPE_AT_USER
                is TopicSpan -> SpanModel.TYPE_TOPIC
                is TickerSpan -> SpanModel.TYPE_TICKER
                is SectorSpan -> SpanModel.TYPE_SECTOR
                else -> SpanModel.TYPE_DEFAULT
            }
            return SpanModel(start, end, span.getDisplayText(), span.getUploadText(), type)
        }
    }
}
