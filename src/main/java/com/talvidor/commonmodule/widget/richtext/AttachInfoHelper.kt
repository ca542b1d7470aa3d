/*
 * Reflection helpers that read the attach info of an SpXEditText: one swaps its handler for a
 * SafeHandler wrapping the original, the other reports whether attach info exists.
 */
package com.talvidor.commonmodule.widget.richtext

import android.os.Handler

fun SpXEditText.installSafeHandler() {
    try {
        // Before the view is attached there is no attach info, so nothing is installed.
        val attachInfo = com.talvidor.core.utils.ReflectionUtils.getField(this, "mAttachInfo") ?: return
        val originHandler = com.talvidor.core.utils.ReflectionUtils.getField(attachInfo, "mHandler") as? Handler ?: return
        // Skips an existing wrapper, so repeated attaches never nest SafeHandlers.
        if (originHandler is SafeHandler) return
        com.talvidor.core.utils.ReflectionUtils.setField(attachInfo, "mHandler", SafeHandler(originHandler))
    } catch (_: Throwable) {
        // 反射失败时忽略
    }
}

fun SpXEditText.hasAttachInfo(): Boolean =
    try {
        // Any reflection failure counts as not attached.
        com.talvidor.core.utils.ReflectionUtils.getField(this, "mAttachInfo") != null
    } catch (_: Throwable) {
        false
    }
