/*
 * Chooses and applies the navigation icon, close or back, for an activity's action bar and for
 * bars inside its fragments, and only in CN legacy mode. refreshBackImage sets the activity's own
 * bar first. If a close icon is needed, it then registers fragment lifecycle callbacks so each
 * fragment view created later gets the same icon. Close is chosen when this activity handles back
 * itself, the one below it in the ActivityTracker list does not, and the host has not turned it
 * off through ShowCloseHost.
 */
@file:JvmName("ActivityKt")

package com.talvidor.core.ktx.app.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.baseui.views.AppActionBar
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.resource.R

// 刷新返回图标
@JvmOverloads
fun SuperBaseActivity.refreshBackImage(showClose: Boolean = isTopActivityLandscape()) {
    // Outside legacy mode, or when there is no application instance, nothing is changed.
    if (!BaseApplication.instance?.isCnLegacy().orElse(false)) return
    applyBackImage(this, supportFragmentManager, showClose)
    if (needsCloseIcon(showClose)) {
        // Uses the callbacks held in ShowCloseViewModel data when present; otherwise it builds new
        // ones.
        val callbacks = getViewModel(
            ShowCloseViewModel::class.java,
            ""
        ) { ShowCloseViewModel() }.data.value.orElse(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                // Uses applyBackImage's default showClose, recomputed for each fragment view,
                // rather than the value passed to refreshBackImage.
                applyBackImage(this@refreshBackImage, fm)
            }
        })
        // Unregistering first stops the same callbacks object from being registered twice when
        // this runs again. Passing false limits it to this manager's own fragments, not nested
        // ones.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
    }
}

/**
 * 当前界面是否栈中最后一个界面
 */
@JvmOverloads
fun SuperBaseActivity.isLastInStack(showClose: Boolean = isTopActivityLandscape()): Boolean {
    if (!BaseApplication.instance?.isCnLegacy().orElse(false)) return false
    // 当前界面
    val current = isBackHandled(this, showClose)
    val list = ActivityTracker.getActivities()
    // With list [A, B] and this = B, i is 1 and A is the previous screen. If this is absent, i is
    // -1, getOrNull(-2) gives null, and the previous screen counts as not handling back.
    val i = list.indexOfLast { it == this }
    // 前一个界面
    val last = isBackHandled(ActivityTracker.getActivities().getOrNull(i - 1), showClose)
    return current && !last
}

fun SuperBaseActivity.needsCloseIcon(showClose: Boolean): Boolean {
    // An activity that is not a ShowCloseHost counts as wanting the close icon.
    val show = (this as? ShowCloseHost)?.isShowClose().orElse(true)
    return show && isLastInStack(showClose)
}

/**
 * 获取返回图标
 */
@JvmOverloads
fun SuperBaseActivity.getBackIconRes(showClose: Boolean = isTopActivityLandscape()): Int {
    return if (isLastInStack(showClose)) {
        R.drawable.ic_close2
    } else {
        R.drawable.ic_vector_nav_back
    }
}

/**
 * Null and any activity type not listed here count as not handling back.
 */
private fun isBackHandled(activity: Activity?, showClose: Boolean): Boolean {
    return when (activity) {
        is AppBaseActivity<*, *> -> activity.isRightPop(showClose)
        is BaseActivity -> activity.isLandscape()
        else -> false
    }
}

private fun applyBackImage(activity: SuperBaseActivity, fm: FragmentManager, showClose: Boolean = isTopActivityLandscape()) {
    val res = if (activity.needsCloseIcon(showClose)) R.drawable.ic_close2 else R.drawable.ic_vector_nav_back
    when (activity) {
        is AppBaseActivity<*, *> -> activity.actionBar.appBackImg.setImageResource(res)
        is BaseActivity -> activity.customActionBar?.setLeftItem(ActionBar.CallbackMenuItem(res) {
            activity.onBackPressed()
        })
    }
    // A bar counts as visible only when it is visible itself and no ancestor up the view tree is
    // GONE. An INVISIBLE ancestor does not end the walk.
    val visibleBar: (View) -> Boolean = { view ->
        if ((view is AppActionBar || view is ActionBar) && view.isVisible) {
            var parent = (view.parent as? ViewGroup)
            var invisible: ViewGroup? = null
            while (parent != null) {
                if (parent.isGone) {
                    invisible = parent
                    break
                }
                parent = parent.parent as? ViewGroup
            }
            // 所有父view都没有GONE时bar才算显示
            invisible == null
        } else {
            false
        }
    }
    // 第一个需要显示close且包含可见bar的Fragment
    val fragment = fm.fragments.find { f ->
        val fShowClose = (f as? ShowCloseHost)?.isShowClose().orElse(true)
        fShowClose && f.view?.let { it as? ViewGroup }?.descendants?.any(visibleBar).orElse(false)
    }
    // Repeats the search on the matched fragment to take its first visible bar. With no match, no
    // fragment bar is changed, though the activity's own bar was already set above.
    val bar = fragment?.let { it.view }?.let { it as? ViewGroup }?.descendants?.find(visibleBar)
    when (bar) {
        is AppActionBar -> bar.appBackImg.setImageResource(res)
        is ActionBar -> bar.setLeftItem(ActionBar.CallbackMenuItem(res) {
            activity.onBackPressed()
        })
    }
}
