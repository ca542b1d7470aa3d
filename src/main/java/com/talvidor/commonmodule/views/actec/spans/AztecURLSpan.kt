/*
 * A link span that also holds a new-window flag, false by default.
 */
package com.talvidor.commonmodule.views.actec.spans

import android.text.style.URLSpan

/**
 * A link of [com.talvidor.commonmodule.views.actec.AztecText].
 */
class AztecURLSpan(url: String) : URLSpan(url) {
    var openInNewWindow = false
}
