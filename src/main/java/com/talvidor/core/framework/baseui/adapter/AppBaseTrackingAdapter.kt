/*
 * Adapter base that drives Dismissible callbacks as rows enter and leave the window. Attaching a
 * holder calls onDismiss on the holder and on its itemView, and detaching calls onReset on both.
 * For header and footer holders, the same call also reaches each direct child of headerLayout or
 * footerLayout. The private enabled flag gates only the attach path, while detach always resets.
 * setEnabled stores the flag and then sweeps the RecyclerView's current children, so rows already
 * on screen change state along with the flag.
 */
package com.talvidor.core.framework.baseui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.ktx.cast.ifTrue
import com.talvidor.core.ktx.ui.view.recycler.findViewHolder

abstract class AppBaseTrackingAdapter<T, VH : BaseViewHolder>(data: MutableList<T>) :
    AppBaseAdapter<T, VH>(data) {

    /**
     * Read on each attach; it starts true, so attach-time onDismiss calls run until
     * setEnabled(false).
     */
    private var enabled = true

    val isEnabled: Boolean
        get() = enabled

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // While disabled, an attached holder gets neither onDismiss nor onReset, and it keeps
        // whatever state it had.
        enabled.ifTrue {
            (holder as? Dismissible)?.onDismiss()
            (holder.itemView as? Dismissible)?.onDismiss()

            // A header holder also dismisses each direct child of headerLayout, and a footer holder each
            // child of footerLayout.
            if (holder.itemViewType == BaseQuickAdapter.HEADER_VIEW) {
                headerLayout?.let { layout ->
                    val ct = layout.childCount
                    if (ct > 0) {
                        for (i in 0 until ct) {
                            val view = layout.getChildAt(i)
                            (view as? Dismissible)?.onDismiss()
                        }
                    }
                }
            } else if (holder.itemViewType == BaseQuickAdapter.FOOTER_VIEW) {
                footerLayout?.let { layout ->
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

    override fun onViewDetachedFromWindow(holder: VH) {
        // Runs regardless of enabled, so any row that leaves the window is reset even while the
        // adapter is disabled.
        super.onViewDetachedFromWindow(holder)
        (holder as? Dismissible)?.onReset()
        (holder.itemView as? Dismissible)?.onReset()

        // Mirrors the attach branch: a header holder resets headerLayout's direct children and a
        // footer holder resets footerLayout's. Deeper descendants get no call.
        if (holder.itemViewType == BaseQuickAdapter.HEADER_VIEW) {
            headerLayout?.let { layout ->
                val ct = layout.childCount
                if (ct > 0) {
                    for (i in 0 until ct) {
                        val view = layout.getChildAt(i)
                        (view as? Dismissible)?.onReset()
                    }
                }
            }
        } else if (holder.itemViewType == BaseQuickAdapter.FOOTER_VIEW) {
            footerLayout?.let { layout ->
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
     * Applies the new state at once to children already in recyclerViewOrNull, not only to holders attached
     * later.
     */
    fun setEnabled(b: Boolean) {
        // The flag is stored before the sweep, so holders attached afterwards read the new value
        // in onViewAttachedToWindow.
        enabled = b
        updateChildrenState(b)
    }

    /**
     * Open so subclasses can extend the sweep. With true, each visible child gets onDismiss, and
     * with false it gets onReset. The call goes both to the holder found through findViewHolder
     * and to the child view itself. Nothing happens when recyclerViewOrNull is null.
     */
    open fun updateChildrenState(b: Boolean) {
        recyclerViewOrNull?.let { layout ->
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

                        // When hasHeaderLayout() holds and this child is headerLayout itself, headerLayout's children get the same
                        // call; hasFooterLayout() and footerLayout are handled the same way below. These inner loops
                        // shadow layout, ct and i from the outer loop, so keep them apart when
                        // editing.
                        if (hasHeaderLayout() && headerLayout == view) {
                            // Example: suppose three children are visible, child 0 is headerLayout
                            // with two Dismissible children, and the sweep runs with false. Child
                            // 0's holder and view get onReset, then both header children do, then
                            // children 1 and 2 do.
                            headerLayout?.let { layout ->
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

                        if (hasFooterLayout() && footerLayout == view) {
                            footerLayout?.let { layout ->
                                val ct = layout.childCount
                                if (ct > 0) {
                                    for (i in 0 until ct) {
                                        // Only direct children of footerLayout are visited; nested
                                        // Dismissible views below them are skipped.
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
