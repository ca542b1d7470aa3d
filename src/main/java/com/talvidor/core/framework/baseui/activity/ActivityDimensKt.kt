/*
 * Converts 540 dp to pixels once, on first use, and caches the result.
 */
@file:JvmName("ActivityDimensKt")

package com.talvidor.core.framework.baseui.activity

import com.talvidor.core.ktx.dimen.dpToPx

private val defaultDimenLazy = lazy {
    540.dpToPx()
}

fun getDefaultDimen(): Int {
    return defaultDimenLazy.value
}
