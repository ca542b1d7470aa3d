package com.talvidor.views.span.edit.model

import android.text.SpannableString

/**
 * A span that can give itself as text: its display text with the span set over it, ready to
 * insert into an editor.
 */
interface SpannableProvider {

    fun toSpannableString(): SpannableString
}
