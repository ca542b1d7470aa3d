/*
 * Base for the colored, clickable tags in comment text: each instance keeps a display string for
 * the editor and an upload string for sending, lays itself over the whole display string when
 * turned into a SpannableString, and passes clicks to an optional listener; the SpanModel
 * constructor rebuilds a tag from saved data.
 */
package com.talvidor.dynamicmodule.comment.span

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.talvidor.views.span.edit.model.SpannableProvider

abstract class ClickableTagSpan(
    private val displayText: String,
    private val uploadText: String,
    private val color: Int,
    private val listener: OnSpanClickListener?
) : ClickableSpan(), CommentSpan, SpannableProvider {

    constructor(
        spanModel: SpanModel,
        color: Int,
        listener: OnSpanClickListener?
    ) : this(spanModel.displayText, spanModel.uploadText, color, listener)

    override fun toSpanModel(editable: Editable): SpanModel {
        return CommentSpan.SpanConverter.createSpanModel(this@ClickableTagSpan, editable)
    }

    override fun toSpannable(): Spannable {
        return toSpannableString()
    }

    override fun toSpannableString(): SpannableString {
        val spannableString = SpannableString(getDisplayText())
        // EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after the tag from joining
        // it.
        spannableString.setSpan(
            this,
            0,
            getDisplayText().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun getUploadText(): String {
        return uploadText
    }

    override fun getDisplayText(): String {
        return displayText
    }

    override fun updateDrawState(ds: TextPaint) {
        // Color and underline are set after super, which would otherwise overwrite them with the
        // link defaults.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        listener?.onSpanClick(this)
    }

    fun getUploadValue(): String {
        // Strips the three-character prefix and the closing '>', so "<A|123>" yields "123"; upload
        // text shorter than four characters throws.
        return getUploadText().substring(3, getUploadText().length - 1)
    }


    interface OnSpanClickListener {

        fun onSpanClick(span: ClickableTagSpan)
    }
}
