/*
 * Shows a draggable floating badge for an earnings call live stream and opens the live page when
 * it is tapped. Assigning liveData redraws the badge and fetches the live state through
 * EarningLiveStateModel. A lifecycle timer repeats that fetch; it is scheduled when the view is
 * attached to a window and paused when it is detached. Closing destroys the shared WebViewHolder
 * web view and clears the url and the data, which resets the badge to its empty state.
 */
package com.talvidor.postItem.view.post.child.earncall

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData
import com.talvidor.core.framework.handler.ActivityTracker as TopActivityManager
import com.talvidor.core.framework.baseui.activity.AppContainerActivity
import com.talvidor.core.framework.baseui.views.activity.ActivityInterceptor
import com.talvidor.core.framework.baseui.views.activity.ActivityTracker
import com.talvidor.core.framework.baseui.views.activity.getTracker
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFloatEarnCallLayoutBinding
import com.talvidor.views.FloatDragView

class EarnCallFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FloatDragView(context, attrs, defStyleAttr), ActivityInterceptor {
    /**
     * Inflated into this view on first use, which init triggers when it wires the click listeners.
     */
    private val binding by lazy { ViewFloatEarnCallLayoutBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Timer ticks pass force false, so a tick only sends a request while the view is in a window
     * and has a parent.
     */
    private val timer by lazy {
        LifecycleTimer(30f, findLifecycleOwner(this)) {
            // 定时更新直播状态
            applyLiveData(liveData, false)
        }
    }
    var liveUrl = ""
    /**
     * Every assignment, null included, redraws with force true, so a request is sent even before
     * the view is attached.
     */
    var liveData: EarningCallData? = null
        set(value) {
            field = value
            applyLiveData(value, true)
        }

    init {
        binding.closeIv.setOnClickListener {
            onCloseClicked(this, it)
        }
        // Removes this view from the tracker first, then fetches the live state again so the page
        // opens with the newest url instead of the cached one.
        binding.root.setOnClickNotDoubleListener { v ->
            getTracker().remove(this)
            // 点击本视图进入直播
            liveData?.let { data ->
                EarningLiveStateModel(data.earningReleaseId.toString(), data.tickerId, { state ->
                    v.isClickable = true
                    // A returned url replaces both the view's fallback url and the url cached on
                    // the data object.
                    state?.url?.let { url ->
                        liveUrl = url
                        // 刷新缓存url
                        data.liveUrl = liveUrl
                    }
                    // A missing state still opens the page with the cached url; only status 4
                    // shows the toast and closes the badge.
                    if (state == null || state.status != 4) {
                        TopActivityManager.getTopActivity()?.let { topActivity ->
                            FragmentJump.jumpToFragment(
                                topActivity,
                                null,
                                EarningLiveFragmentLauncher.newInstance(data.liveUrl, data)
                            )
                        }
                    } else {
                        ToastHelper.showToast(R.string.Community_Live_Stream_1003)
                        binding.closeIv.performClick()
                    }
                }, { code, msg ->
                    v.isClickable = true
                    // Errors only restore clickability and show the message; nothing here adds the
                    // view back to the tracker.
                    ToastHelper.showToast(msg)
                }).refresh()
            } ?: if (liveUrl.isNotEmpty()) {
                // Without data, a stored url still opens the page with null data; with neither,
                // the close path runs.
                TopActivityManager.getTopActivity()?.let { topActivity ->
                    FragmentJump.jumpToFragment(
                        topActivity,
                        null,
                        EarningLiveFragmentLauncher.newInstance(liveUrl, null)
                    )
                }
            } else {
                binding.closeIv.performClick()
            }
        }
    }

    /**
     * The state image is set before any request, so a detached view still shows the right icon
     * even when no request is sent.
     */
    private fun applyLiveData(value: EarningCallData?, force: Boolean) {
        val isRefresh = !isAttachedToWindow || parent == null
        if (value != null) {
            binding.stateImgView.setImageResource(R.drawable.earn_call_subscribe)
        } else {
            binding.stateImgView.setImageResource(R.drawable.earn_call_none)
        }
        if (value != null && (!isRefresh || force)) {
            // 已挂载到窗口或强制刷新时请求直播状态
            EarningLiveStateModel(value.earningReleaseId.toString(), value.tickerId, { launchData ->
                launchData?.let { data ->
                    // 刷新缓存url
                    value.liveUrl = data.url
                    // Status 1 shows only the state image; every other status shows the living
                    // layout instead.
                    binding.livingLayout.visibility =
                        if (data.status == 1) View.GONE else View.VISIBLE
                    binding.stateImgView.visibility =
                        if (data.status == 1) View.VISIBLE else View.GONE
                    binding.liveStateTv.text = when {
                        data.status == 1 -> {
                            getFormattedString(R.string.Community_Live_Stream_1106)
                        }
                        data.status == 3 -> {
                            getFormattedString(R.string.Community_Live_Stream_1101)
                        }
                        else -> {
                            getFormattedString(R.string.Community_Live_Stream_1111)
                        }
                    }
                    // Snaps the dragged child to the nearer side edge and keeps its vertical
                    // offset: with a 1080 px wide view and a 200 px child, an x offset of 700 is
                    // above 540 and becomes 880, while 300 becomes 0.
                    dragItemView.run {
                        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                            val left = if (offsetXY.first > this@EarnCallFloatView.measuredWidth / 2) {
                                this@EarnCallFloatView.measuredWidth - measuredWidth
                            } else {
                                0
                            }
                            //主动更新位置
                            offsetXY = left to offsetXY.second
                        } else {
                            // Before layout the widths are not final, so the same snap waits for
                            // the next layout pass through a listener that removes itself after
                            // one call.
                            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    view.removeOnLayoutChangeListener(this)
                                    val offsetX = if (offsetXY.first > this@EarnCallFloatView.measuredWidth / 2) {
                                        this@EarnCallFloatView.measuredWidth - dragItemView.measuredWidth
                                    } else {
                                        0
                                    }
                                    offsetXY = offsetX to offsetXY.second
                                }
                            })
                        }
                    }
                }
            }).refresh()
        } else if (value == null) {
            // 无直播数据时的默认状态
            binding.livingLayout.visibility = View.GONE
            binding.stateImgView.visibility = View.VISIBLE
            binding.liveStateTv.text = getFormattedString(R.string.Community_Live_Stream_1107)
        }
    }


    /**
     * For a 1080 by 1920 view with a 200 px child, this gives 880 across and 640 down: right edge,
     * a third of the way down.
     */
    override fun getDefaultOffset(): Pair<Int, Int> {
        return measuredWidth - dragItemView.measuredWidth to measuredHeight / 3
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 定时更新直播状态
        timer.schedule(15f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.pause()
    }

    /**
     * An AppContainerActivity defers to its fragment result, and the answer is true when that
     * result is not an interceptor.
     */
    override fun intercept(manager: ActivityTracker, activity: Activity): Boolean {
        return when (activity) {
            is ActivityInterceptor -> activity.intercept(manager, activity)
            is AppContainerActivity -> (activity.fragmentResult.getOrNull() as? ActivityInterceptor)?.intercept(manager, activity).orElse(true)
            else -> true
        }
    }

    companion object {
        /**
         * Setting liveData to null goes through the setter, which redraws the default empty state.
         */
        private fun onCloseClicked(earnCallView: EarnCallFloatView, closeView: View) {
            getTracker().remove(earnCallView)
            WebViewHolder.webView?.run {
                destroy()
            }
            WebViewHolder.webView = null
            earnCallView.liveUrl = ""
            earnCallView.liveData = null
        }
    }

}
