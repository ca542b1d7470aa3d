/*
 * Holds one ActivityTracker, made by ActivityTracker.create() on the first getTracker() call.
 */
package com.talvidor.core.framework.baseui.views.activity

private val lazyTracker = lazy { ActivityTracker.create() }

fun getTracker() = lazyTracker.value
