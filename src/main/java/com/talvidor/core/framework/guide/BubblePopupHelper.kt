/*
 * Shows guide bubbles one at a time per activity: a Boolean tag on the window's decor view marks a
 * bubble as showing, and each popup's dismiss listener resets it to false.
 */
package com.talvidor.core.framework.guide

import android.app.Activity
import android.view.View
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup

/**
 * 气泡控制辅助: 同一时间只显示一个气泡, 已有气泡显示时延迟重试
 */
fun Activity.showBubblePopup(pop: GuideBubblePopup, target: View, anyway: Boolean = false) {
    val key = R.id.bubble_popup_showing
    if (isFinishing || isDestroyed) {
        return
    }
    val decorView = window?.decorView ?: return
    val isShowing = decorView.getTag(key) as? Boolean
    if (isShowing != true) {
        pop.setOnDismissListener { clearShowingTag(this, key) }
        pop.showWithOptions(target)
        window?.decorView?.setTag(key, true)
    } else {
        // Polls every 300 ms until the dismiss listener clears the tag; once the activity is
        // finishing or destroyed, the retry returns without showing anything.
        decorView.postDelayed({ retryShowBubble(this, pop, target) }, 300L)
    }
}

private fun retryShowBubble(activity: Activity, pop: GuideBubblePopup, target: View) {
    activity.showBubblePopup(pop, target)
}

private fun clearShowingTag(activity: Activity, key: Int) {
    activity.window?.decorView?.setTag(key, false)
}
