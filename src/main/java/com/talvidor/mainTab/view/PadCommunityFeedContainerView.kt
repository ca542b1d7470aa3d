/*
 * Fans calls made on one container out to its child views. Pull-refresh, load, data, style and
 * action-listener calls go to each child that implements the matching interface. onDismiss and
 * onReset do not reach children directly: they emit into a buffered flow tied to the nearest
 * lifecycle owner. The flow's handler then calls onDismiss or onReset on each Dismissible child,
 * and only when the value differs from the last one it applied.
 */
package com.talvidor.mainTab.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.interfaces.Loadable
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.ktx.throttle.flowBackpressureBuffer
class PadCommunityFeedContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0
) : StateConstraintLayout(context, attrs, defStyleAttr) , PullRefreshCallback, Loadable,
    ItemView<PositionItem>, Dismissible {
    /**
     * The last visibility value passed on to children. It starts false, so a first onReset
     * emission counts as no change and is ignored.
     */
    private var visible = false

    // Throttles visibility changes before forwarding them to the children
    private val visibleState by lazy {
        // This is computed once, on first access. If no lifecycle owner is found then, it stays
        // null and every later onDismiss or onReset emission is dropped by the safe calls.
        findLifecycleOwner(this)?.flowBackpressureBuffer<Boolean>(400){ visible ->
            if (visible != null && this.visible != visible) {
                this.visible = visible
                for (i in 0 until childCount) {
                    getChildAt(i).let {
                        if (it is Dismissible) {
                            // True becomes a child onDismiss and false a child onReset, matching
                            // what this view's own onDismiss and onReset emit.
                            if (visible) {
                                it.onDismiss()
                            } else {
                                it.onReset()
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Passes the same extra to every child that implements PullRefreshCallback and skips all other
     * children.
     */
    override fun pullRefresh(extra: Any?) {
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is PullRefreshCallback) {
                    it.pullRefresh(extra)
                }
            }
        }
    }

    override fun onDismiss() {
        visibleState?.tryEmit(true)
    }

    override fun onReset() {
        visibleState?.tryEmit(false)
    }
    override fun onLoad() {
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is Loadable) {
                    it.onLoad()
                }
            }
        }
    }

    override fun isLoading(): Boolean {
        // True if any Loadable child reports loading. False when there are no children or none is
        // Loadable.
        return children.any { it is Loadable && it.isLoading() }
    }

    override fun setData(item: PositionItem?) {
        for (i in 0 until childCount) {
            getChildAt(i).let {
                // The same item goes to every ItemView child, whatever item type the child
                // declares.
                if (it is ItemView<*>) {
                    (it as ItemView<ListItem>).setData(item)
                }
            }
        }
    }

    override fun setStyle(resId: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is ItemView<*>) {
                    it.setStyle(resId)
                }
            }
        }
    }

    override fun setActionListener(actionListener: ActionListener?) {
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is ItemView<*>) {
                    it.setActionListener(actionListener)
                }
            }
        }
    }
}
