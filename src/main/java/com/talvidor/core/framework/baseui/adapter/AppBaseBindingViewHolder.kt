/*
 * View holder that binds a VB ViewBinding to itemView on construction and routes the untyped
 * vararg bindData to the typed single-argument bindData.
 */
package com.talvidor.core.framework.baseui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.ktx.resource.bindBinding
import com.talvidor.core.ktx.resource.inflateFromView

abstract class AppBaseBindingViewHolder<VB : ViewBinding, DATA>(v: View) : AppBaseViewHolder(v) {
    val binding = bindBinding<VB>(itemView)

    constructor(parent: ViewGroup, resId: Int) : this(parent.inflateFromView(resId))

    abstract fun bindData(data: DATA)

    override fun bindData(vararg data: Any?) {
        // Only the first argument is used; with no arguments or a null first one, nothing is
        // bound.
        data.firstOrNull()?.let {
            @Suppress("UNCHECKED_CAST")
            bindData(it as DATA)
        }
    }
}
