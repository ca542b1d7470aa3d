/*
 * Shows an auto-scrolling banner on ViewPager2 that can loop. bindAdapter keeps one copy of the
 * adapter data in saveData, triples the data when there are at least two items, and positions the
 * pager. A LifecycleTimer is created lazily against the nearest lifecycle owner and advances one
 * page per tick, but only while the hosting activity is resumed. The page callback pauses the
 * timer during a drag, restarts it afterwards, and once idle posts loopIfNeeded, which adds
 * another copy of saveData at whichever end is near. Assigning timerSecond to itself is the
 * restart idiom used throughout.
 */
package com.talvidor.commonmodule.views.cycleView

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.shell.ErrorReporter
class ViewPager2BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val viewPager2 by lazy { ViewPager2(context) }
    private var scroller: PaintingLineStore? = null //swipe animation speed

    /**
     * Holds one undoubled copy of the data from the last bindAdapter call. loopIfNeeded inserts it
     * as a block, and a size above 1 is required for looping.
     */
    var saveData = arrayListOf<Any>()
    /**
     * A positive value creates a PaintingLineStore with the duration in milliseconds, so 0.5
     * becomes 500 ms. Zero or a negative value drops it, and ticks then fall back to
     * pager.setCurrentItem.
     */
    var smoothScrollTime = -1f
        set(value) {
            field = value
            scroller = if (value > 0) PaintingLineStore(viewPager2, (field * 1000).toLong()) else null
        }
    var isLooper = true
    /**
     * Turning this on reschedules only when the timer is paused, via the timerSecond setter;
     * turning it off pauses. The first read of timer here creates the lazy timer.
     */
    var timerAutoStart = true
        set(value) {
            field = value
            if (value) {
                if (timer.paused) {
                    timerSecond = timerSecond
                }
            } else {
                timer.pause()
            }
        }
    /**
     * Assigning a value applies it as the interval and schedules the timer if auto start is on;
     * zero or a negative value pauses it instead.
     */
    var timerSecond = 4F
        set(value) {
            field = value
            if (value > 0) {
                timer.intervalSecond = value
                if (timerAutoStart) {
                    timer.schedule(value)
                }
            } else {
                timer.pause()
            }
        }
    /**
     * The owner is looked up once, on first access. On the owner's resume or pause, the current
     * item is re-set without animation, and any throwable is reported.
     */
    val timer by lazy {
        val owner = findLifecycleOwner(this)
        owner?.observeStateChanges {
            if (it == Lifecycle.Event.ON_RESUME || it == Lifecycle.Event.ON_PAUSE) {
                try {
                    viewPager2.setCurrentItem(viewPager2.currentItem, false)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
            }
        }
        LifecycleTimer(timerSecond, lifecycleOwner = owner) {
            // A tick does nothing unless the activity is RESUMED. An empty adapter makes the timer
            // pause itself through it.
            if (context.findFragmentActivity()?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                viewPager2.let { pager ->
                    val itemCount = pager.adapter?.itemCount ?: 0
                    if (itemCount <= 0) {
                        it.pause()
                        return@let
                    }
                    // For example, on page 5 of 9 the tick moves to 6. With looping on, the last
                    // index does nothing here, and loopIfNeeded appends data once paging goes idle
                    // there.
                    val currentItem = pager.currentItem + 1
                    if (currentItem < itemCount) {
                        scroller?.scrollToItem(currentItem) ?: pager.setCurrentItem(currentItem)
                    } else if (!isLooper) {
                        // past the last page without looping: wrap to the start
                        scroller?.scrollToItem(currentItem % itemCount) ?: pager.setCurrentItem(
                            currentItem % itemCount
                        )
                    }
                }

            }
        }
    }
    var indicatorPageBack = arrayListOf<ViewPager2.OnPageChangeCallback>()

    init {
        addView(viewPager2, LayoutParams(-1, -1))
        // Orientation is read once, at construction, so the LinearLayout orientation from the XML
        // attrs decides the pager direction.
        viewPager2.orientation = if (orientation == VERTICAL) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
        viewPager2.registerOnPageChangeCallback(
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Dragging stops auto-scroll so the timer does not move pages under the user's
                // finger; every other state restarts a paused timer.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    timer.pause()
                } else {
                    if (timer.paused) {
                        timerSecond = timerSecond
                    }
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // loopIfNeeded runs 20 ms after the pager goes idle, because it may insert
                    // data and move the current item.
                    ThreadUtils.postAction(20) {
                        //刷新列表
                        loopIfNeeded()
                    }
                }
            }
        })
    }


    /**
     * Click positions are taken modulo the original list size, so callers get an index into their
     * own list. For example, position 7 in a 3-item list tripled to 9 reports 1.
     */
    fun setBannerData(
        list: List<String>, radius: Float, itemClick: (ypAdapter: RecyclerView.Adapter<*>, view: View, position: Int) -> Unit
    ) {
        val length = list.size
        val adapter = RoundImageBannerAdapter(list.toMutableList(), radius)
        adapter.setOnItemClickListener(OnItemClickListener { ypAdapter, view, position ->
            itemClick(ypAdapter, view, position % length)
        })
        bindAdapter(adapter)
    }

    fun <T : Any> bindAdapter(
        adapter: BaseQuickAdapter<T, out BaseViewHolder>
    ) {
        // An empty adapter hides the whole banner.
        visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        val length = adapter.data.size
        saveData.clear()
        saveData.addAll(adapter.data)
        // With fewer than two items there is no looping and no auto start, so nothing is
        // duplicated.
        if (length < 2) {
            isLooper = false
            timerAutoStart = false
        } else {
            isLooper = true
            timerAutoStart = true
        }
        if (length > 0 && isLooper) {
            // one extra copy on each side so the pager can scroll both ways
            adapter.data.addAll(0, adapter.data)
            adapter.data.addAll(adapter.data.take(length))
        }

        // The default is the first item of the middle copy. On a rebind with the pager already
        // past 0, the position is taken modulo length, so current 7 with length 3 gives 1. A
        // result of 0 skips the jump below.
        var index = length
        if (length > 0 && viewPager2.currentItem > 0) {
            index = viewPager2.currentItem % length
        }

        viewPager2.adapter = adapter
        adapter.notifyDataSetChanged()
        if (index > 0 && isLooper) {
            viewPager2.setCurrentItem(index, false)
        }
        // Restarts or pauses the timer to match the new timerAutoStart.
        timerSecond = timerSecond
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // On reattach with a paused timer, the page is re-set without animation and the timer
            // restarted; any throwable is ignored.
            if (timer.paused) {
                viewPager2.setCurrentItem(viewPager2.currentItem, false)
                timerSecond = timerSecond
            }
        } catch (e: Throwable) {

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticking while off screen.
        timer.pause()
    }

    /**
     * Acts only on a BaseQuickAdapter with more than one saved item and looping on. It appends a
     * copy of saveData on the last page and prepends one below index 2. Whole blocks of saveData
     * keep the position modulo length unchanged, so the clicked item maps the same way.
     */
    private fun loopIfNeeded() {
        if (saveData.size > 1 && isLooper) {
            viewPager2.adapter?.let {
                if (it is BaseQuickAdapter<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val data = (it as BaseQuickAdapter<Any, BaseViewHolder>).data
                    val dataSize = viewPager2.adapter?.itemCount ?: 0
                    // With 9 items this is true only at index 8, the last page.
                    if (viewPager2.currentItem > dataSize - 2) {
                        data.addAll(saveData)
                        it.notifyItemRangeInserted(
                            data.size - saveData.size + it.headerLayoutCount, saveData.size
                        )
                        it.notifyDataSetChanged()
                    } else if (viewPager2.currentItem < 2) {
                        //add data at top
                        data.addAll(0, saveData)
                        it.notifyItemRangeInserted(it.headerLayoutCount, saveData.size)
                        // This shifts by the inserted count so the same page stays visible. For
                        // example, 3 items tripled to 9, sitting at index 1, become 12 items at
                        // index 4.
                        viewPager2.setCurrentItem(viewPager2.currentItem + saveData.size, false)
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
