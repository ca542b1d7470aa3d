/*
 * Given an activity, attaches the video float first and then the message float to it.
 */
package com.talvidor.dynamicmodule.live.record

import android.app.Activity

/**
 * 为 Activity 挂载视频浮窗与弹幕浮窗
 */
internal object ActivityAttachAction : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        activity.attachVideoFloat()
        activity.attachMessageFloat()
    }
}
