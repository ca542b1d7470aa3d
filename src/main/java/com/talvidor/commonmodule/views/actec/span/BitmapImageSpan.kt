package com.talvidor.commonmodule.views.actec.span

import android.graphics.Bitmap
import android.text.style.ImageSpan
import com.talvidor.commonmodule.views.actec.AztecElement

/**
 * An inline image of [com.talvidor.commonmodule.views.actec.AztecText]; [element] holds the
 * attributes (src ...) written out for it.
 */
class BitmapImageSpan(bitmap: Bitmap) : ImageSpan(bitmap) {
    var element: AztecElement? = null
}
