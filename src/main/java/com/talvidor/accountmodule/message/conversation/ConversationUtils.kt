/*
 * Provides a click setter that wraps the handler in OnSafeClickListener, and a check of a string
 * against four fixed codes.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(OnSafeClickListener { onSafeClick(it) })
}

fun String.isSpecialCode(): Boolean {
    return this == "900" || this == "904"
            || this == "905" || this == "64"
}
