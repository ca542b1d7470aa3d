/*
 * Answers orientation questions from the resources of the top tracked activity. System resources
 * are used when no activity is tracked. It also offers a flag read from BaseApplication and a
 * Google Play services availability check.
 */
@file:JvmName("OrientationKt")

package com.talvidor.core.ktx.resource

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse

/**
 * Resources.getSystem() carries the system configuration, so with no tracked activity the answer
 * reflects the device rather than any activity.
 */
fun isTopActivityLandscape() = ActivityTracker.getTopActivity()?.resources.orElse(Resources.getSystem()).isResourcesLandscape()

fun Resources.isResourcesLandscape() = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * The app is shown in landscape: the top activity's orientation.
 */
fun isLandscape() = isTopActivityLandscape()

fun Configuration.isConfigLandscape() = orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Portrait and landscape checks are not complements, because ORIENTATION_UNDEFINED makes both
 * return false.
 */
fun isTopActivityPortrait() = ActivityTracker.getTopActivity()?.resources.orElse(Resources.getSystem()).isResourcesPortrait()

fun Resources.isResourcesPortrait() = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * Returns false when BaseApplication.instance is null.
 */
fun isAppReady() = BaseApplication.instance?.isCnLegacy().orElse(false)

fun Context.isGooglePlayAvailable(): Boolean {
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
    // Any other status, including one that only needs an update, counts as unavailable.
    return status == ConnectionResult.SUCCESS
}
