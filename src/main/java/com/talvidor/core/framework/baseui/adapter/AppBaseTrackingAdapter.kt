package com.talvidor.core.framework.baseui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.ktx.cast.ifTrue
import com.talvidor.core.ktx.ui.view.recycler.findViewHolder

abstract class AppBaseTrackingAdapter<T, VH : BaseViewHolder>(data: MutableList<T>) :
    AppBaseAdapter<T, VH>(data) {

    /**
     * Gates only the onDismiss calls on attach; detach always calls onReset.
     */
    private var enabled = true

    val isEnabled: Boolean
        get() = enabled

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        enabled.ifTrue {
            (holder as? Dismissible)?.onDismiss()
            (holder.itemView as? Dismissible)?.onDismiss()

            // A header holder also dismisses each direct child of o(), and a footer holder each
            // child of t().
            if (holder.itemViewType == BaseQuickAdapter.HEADER_VIEW) {
                o()?.let { layout ->
                    val ct = layout.childCount
                    if (ct > 0) {
                        for (i in 0 until ct) {
                            val view = layout.getChildAt(i)
                            (view as? Dismissible)?.onDismiss()
                        }
                    }
                }
            } else if (holder.itemViewType == BaseQuickAdapter.FOOTER_VIEW) {
                t()?.let { layout ->
                    val ct = layout.childCount
                    if (ct > 0) {
                        for (i in 0 until ct) {
                            val view = layout.getChildAt(i)
                            (view as? Dismissible)?.onDismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors attach with onReset, but runs even while disabled, so views leaving the screen are
     * always reset.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        (holder as? Dismissible)?.onReset()
        (holder.itemView as? Dismissible)?.onReset()

        if (holder.itemViewType == BaseQuickAdapter.HEADER_VIEW) {
            o()?.let { layout ->
                val ct = layout.childCount
                if (ct > 0) {
                    for (i in 0 until ct) {
                        val view = layout.getChildAt(i)
                        (view as? Dismissible)?.onReset()
                    }
                }
            }
        } else if (holder.itemViewType == BaseQuickAdapter.FOOTER_VIEW) {
            t()?.let { layout ->
                val ct = layout.childCount
                if (ct > 0) {
                    for (i in 0 until ct) {
                        val view = layout.getChildAt(i)
                        (view as? Dismissible)?.onReset()
                    }
                }
            }
        }
    }

    /**
     * Applies the new state at once to children already in e(), not only to holders attached
     * later.
     */
    fun setEnabled(b: Boolean) {
        enabled = b
        updateChildrenState(b)
    }

    open fun updateChildrenState(b: Boolean) {
        e()?.let { layout ->
            val ct = layout.childCount
            if (ct > 0) {
                for (i in 0 until ct) {
                    layout.getChildAt(i)?.let { view ->
                        if (b) {
                            (view.findViewHolder() as? Dismissible)?.onDismiss()
                            (view as? Dismissible)?.onDismiss()
                        } else {
                            (view.findViewHolder() as? Dismissible)?.onReset()
                            (view as? Dismissible)?.onReset()
                        }

                        // When k() holds and this child is o() itself, o()'s children get the same
                        // call; q() and t() are handled the same way below. These inner loops
                        // shadow layout, ct and i from the outer loop, so keep them apart when
                        // editing.
                        if (k() && o() == view) {
                            o()?.let { layout ->
                                val ct = layout.childCount
                                if (ct > 0) {
                                    for (i in 0 until ct) {
                                        layout.getChildAt(i)?.let { v ->
                                            if (b) {
                                                (v as? Dismissible)?.onDismiss()
                                            } else {
                                                (v as? Dismissible)?.onReset()
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (q() && t() == view) {
                            t()?.let { layout ->
                                val ct = layout.childCount
                                if (ct > 0) {
                                    for (i in 0 until ct) {
                                        layout.getChildAt(i)?.let { v ->
                                            if (b) {
                                                (v as? Dismissible)?.onDismiss()
                                            } else {
                                                (v as? Dismissible)?.onReset()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
