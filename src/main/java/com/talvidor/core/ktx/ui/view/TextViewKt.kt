/*
 * Null-tolerant TextView helpers that skip the view work when the receiver is null.
 * setClickableSpanText builds text from a string resource. When a second resource id is given, it
 * colors that substring and makes it clickable, enabling link movement first so that taps reach
 * the span.
 */
@file:JvmName("TextViewKt")

package com.talvidor.core.ktx.ui.view

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.widget.TextView
import androidx.annotation.StringRes
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getAppColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.resource.R

fun TextView?.setTextIfChanged(value: String?): TextView? = apply {
    val old = this?.text?.toString() ?: ""
    // This avoids resetting unchanged text; a null value never equals the old string, so it still
    // writes "" even when the view is already empty.
    if (old != value) {
        this?.text = value.orElse("")
    }
}

fun TextView?.enableLinkMovement(): TextView? {
    this?.movementMethod = LinkMovementMethod.getInstance()
    return this
}

@SuppressLint("ResourceType")
fun TextView?.setClickableSpanText(
    @StringRes txt: Int,
    @StringRes clickTxt: Int = -10086,
    linkColor: Int = R.attr.fz011.getAppColor(),
    click: () -> Unit = {}
) {
    // The default -10086 means there is no clickable part, and the plain resource text is set.
    if (clickTxt != -10086) {
        if (this != null) {
            enableLinkMovement()
            val span = context.getString(txt).toSpannable()
            val clickText = context.getString(clickTxt)

            val style: CharacterStyle = ColorClickableSpan(linkColor) { click.invoke() }
            // Only the first occurrence is linked; if clickTxt isn't found, the text is set with
            // no span.
            val index = span.toString().indexOf(clickText)
            if (index > -1) {
                listOf(style).forEach {
                    span.setSpan(it, index, index + clickText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            this.text = span
        }
    } else {
        this?.setText(txt)
    }
}
