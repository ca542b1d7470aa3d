package com.talvidor.core.framework.baseui.views.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.handler.ActivityTracker as ActivityStack
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps floating views (a live-stream window, say) above whichever activity is in front: each
 * view moves to the content of every activity that resumes, unless the view, as an
 * [ActivityInterceptor], refuses that activity.
 */
class ActivityTracker private constructor() {
    private val floatViews = CopyOnWriteArrayList<View>()

    companion object {
        fun create(): ActivityTracker {
            val tracker = ActivityTracker()
            BaseApplication.instance?.registerActivityLifecycleCallbacks(ActivityLifecycleListener(onResumed = { tracker.attachAll(it) }))
            return tracker
        }
    }

    /**
     * Shows [view] floating above the front activity from now on.
     */
    fun addFloatView(view: View) {
        if (!floatViews.contains(view)) {
            floatViews.add(view)
        }
        ActivityStack.getTopActivity()?.let { attach(view, it) }
    }

    fun remove(view: View) {
        floatViews.remove(view)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun removeFloatViewsIf(condition: (View) -> Boolean) {
        floatViews.filter(condition).forEach { remove(it) }
    }

    private fun attachAll(activity: Activity) {
        floatViews.forEach { attach(it, activity) }
    }

    private fun attach(view: View, activity: Activity) {
        if ((view as? ActivityInterceptor)?.intercept(this, activity) == true) {
            (view.parent as? ViewGroup)?.removeView(view)
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (view.parent === content) return
        (view.parent as? ViewGroup)?.removeView(view)
        val params = view.layoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        content.addView(view, params)
    }
}
