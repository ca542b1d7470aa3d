/*
 * Finds the NewsUploadViewModel of the FragmentActivity behind a context, or null when none is
 * found.
 */
package com.talvidor.ticker.news.viewmodel

import android.content.Context
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity

fun Context.getNewsUploadViewModel(): NewsUploadViewModel? {
    return findFragmentActivity()?.let { it.getViewModel(NewsUploadViewModel::class.java, "", null) }
}
