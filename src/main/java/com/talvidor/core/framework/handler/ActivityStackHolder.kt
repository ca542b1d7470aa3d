/*
 * Holds one lazily created copy-on-write activity list; getActivityStack returns that same shared
 * instance.
 */
@file:JvmName("ActivityStackHolder")

package com.talvidor.core.framework.handler

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

private val activities: CopyOnWriteArrayList<Activity> by lazy {
    CopyOnWriteArrayList()
}

fun getActivityStack() = activities
