/*
 * Supplies the OpenSans semi-bold typeface from TypefaceCache as a no-argument function, so it can
 * serve as a lazy initializer.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.chart

import android.content.Context
import android.graphics.Typeface
import com.talvidor.financechats.util.TypefaceCache

internal class BoldFontLoader(private val context: Context) : () -> Typeface {
    override fun invoke(): Typeface {
        return TypefaceCache.loadTypeface("OpenSans-SemiBold.ttf", context)
    }

}
