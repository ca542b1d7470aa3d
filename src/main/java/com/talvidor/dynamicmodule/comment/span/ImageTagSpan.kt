/*
 * Draws an emoji bitmap over a bracketed key in comment text, carrying the key in both a display
 * form and an upload form so it can be saved as a SpanModel and rebuilt.
 */
package com.talvidor.dynamicmodule.comment.span

import android.graphics.Bitmap
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.views.span.edit.model.SpannableProvider
import com.talvidor.views.text.span.image.CenteredDrawableSpan

class ImageTagSpan(
    private val displayText: String,
    private val uploadText: String,
    bitmap: Bitmap
) : CenteredDrawableSpan(bitmap), CommentSpan, SpannableProvider {

    /**
     * For key "smile", displayText is "[smile]" and uploadText is "<B|smile>".
     */
    constructor(imageKey: String, bitmap: Bitmap) : this(
        displayText = "[$imageKey]",
        uploadText = "<B|$imageKey>",
        bitmap
    )

    init {
        // Sets 3 dp of spacing, converted to pixels, on every instance.
        setSpacing(DensityUtils.dpToPx(3f))
    }

    override fun toSpanModel(editable: Editable): SpanModel {
        return CommentSpan.SpanConverter.createSpanModel(this@ImageTagSpan, editable)
    }

    override fun getUploadText(): String {
        return uploadText
    }

    override fun getDisplayText(): String {
        return displayText
    }

    override fun toSpannable(): Spannable {
        return toSpannableString()
    }

    override fun toSpannableString(): SpannableString {
        // The span covers every character of the bracketed key, so its saved start and end enclose
        // the whole key.
        val spannableString = SpannableString(getDisplayText())
        spannableString.setSpan(
            this,//set the ImageSpan to share space in the SpannableString
            0,
            getDisplayText().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }
}
