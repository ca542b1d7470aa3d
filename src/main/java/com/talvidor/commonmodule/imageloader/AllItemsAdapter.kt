package com.talvidor.commonmodule.imageloader

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Scroll listener that pauses the image requests of a list while it is dragged (pauseOnScroll) or
 * flung (pauseOnFling) and resumes them once it settles; customListener gets every event too.
 */
class AllItemsAdapter(
    private val pauseOnScroll: Boolean,
    private val pauseOnFling: Boolean,
    private val customListener: RecyclerView.OnScrollListener?
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val requests = try {
            Glide.with(recyclerView)
        } catch (e: IllegalArgumentException) {
            null
        }
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> requests?.resumeRequests()
            RecyclerView.SCROLL_STATE_DRAGGING -> if (pauseOnScroll) requests?.pauseRequests() else requests?.resumeRequests()
            RecyclerView.SCROLL_STATE_SETTLING -> if (pauseOnFling) requests?.pauseRequests() else requests?.resumeRequests()
        }
        customListener?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        customListener?.onScrolled(recyclerView, dx, dy)
    }
}
