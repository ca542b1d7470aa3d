package com.talvidor.postItem.video.manager

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.baseui.interfaces.Loadable

/**
 * Autoplay for a feed list: when the list stops scrolling, or its page becomes visible again, the
 * first row with a video (Loadable.isLoading) that shows at least half its height is loaded.
 * Rows leaving the screen are reset by the adapter itself.
 */
class VideoManager(private val adapter: AppBaseTrackingAdapter<*, *>) {

    private var recyclerView: RecyclerView? = null
    private var visible = true

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadVisibleVideo()
            }
        }
    }

    fun attachTo(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) return
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.post { loadVisibleVideo() }
    }

    fun updateChildrenState(visible: Boolean) {
        this.visible = visible
        if (visible) {
            recyclerView?.post { loadVisibleVideo() }
        }
    }

    private fun loadVisibleVideo() {
        val list = recyclerView ?: return
        if (!visible || !adapter.isEnabled || list.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val rect = Rect()
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i) ?: continue
            if (child !is Loadable || !child.isLoading()) continue
            if (child.height > 0 && child.getLocalVisibleRect(rect) && rect.height() * 2 >= child.height) {
                child.onLoad()
                return
            }
        }
    }
}
