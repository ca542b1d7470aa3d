/*
 * App functions that the first commit places in androidx.core.text (core-ktx has no such
 * functions), written from their callers (FundPlaceOrderViewModel, FeedHeaderCardView).
 */
package androidx.core.text

import android.text.SpannableString
import android.text.SpannedString

/**
 * A [SpannableString] copy of this text, with its spans.
 */
fun CharSequence.toSpannableString(): SpannableString = SpannableString(this)

/**
 * An immutable [SpannedString] copy of this text, with its spans.
 */
fun CharSequence.toSpannedString(): SpannedString = SpannedString(this)
