package com.talvidor.core.framework.baseui.views.activity

import android.app.Activity

/**
 * 用于拦截activity的限制
 */
interface ActivityInterceptor {
    /**
     * @return 返回true，表示需要拦截
     */
    fun intercept(tracker: ActivityTracker, activity: Activity): Boolean
}
