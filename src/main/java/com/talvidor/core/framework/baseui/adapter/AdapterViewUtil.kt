package com.talvidor.core.framework.baseui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.core.ktx.cast.orElse

/** Whether [v] is a child of the adapter's footer layout. */
fun BaseQuickAdapter<*, *>.containsView(v: View) =
    footerLayout?.let { layout ->
        layout.indexOfChild(v) != -1
    }.orElse(false)
