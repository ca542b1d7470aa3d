/*
 * Pixel sizes for the live adapters, each converted from dp once, on first read.
 */
package com.talvidor.dynamicmodule.live.adapter

import com.talvidor.core.ktx.dimen.dpToPx

val maxWidth by lazy {
    170.dpToPx()
}

val spacing by lazy {
    12.dpToPx()
}
