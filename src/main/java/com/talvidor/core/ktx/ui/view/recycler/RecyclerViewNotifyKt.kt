/*
 * Notify wrappers that, while the list is computing layout, schedule the same call again through
 * postAction with 500 ms and repeat until layout is finished. notifyItemChanged also ignores
 * positions outside the adapter's range.
 */
package com.talvidor.core.ktx.ui.view.recycler

import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.thread.postAction

fun RecyclerView.notifyItemChanged(pos: Int) {
    if (isComputingLayout) {
        // 布局计算中,延迟 500ms 后重试
        postAction(500L) {
            notifyItemChanged(pos)
        }
    } else {
        adapter?.run {
            // Inside run, this call resolves to the adapter's own method, not back to this
            // extension.
            if (pos in 0 until itemCount) notifyItemChanged(pos)
        }
    }
}

fun RecyclerView.notifyDataSetChanged() {
    if (isComputingLayout) {
        // 布局计算中,延迟 500ms 后重试
        postAction(500L) {
            notifyDataSetChanged()
        }
    } else {
        adapter?.notifyDataSetChanged()
    }
}
