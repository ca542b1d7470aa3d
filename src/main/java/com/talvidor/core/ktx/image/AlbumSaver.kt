/*
 * Fetches the image that this string points to with Glide and writes it to the device album
 * through saveToGallery, then reports the outcome to back. The WRITE_EXTERNAL_STORAGE permission
 * matters only below API 30. It is checked once on the calling thread, where a missing grant
 * yields false at once, and again inside the background lambda. submit().get() blocks until the
 * bitmap is ready, so it sits in the first runAsync lambda, and the second lambda hands the result
 * on.
 */
package com.talvidor.core.ktx.image

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.runAsync
import com.talvidor.core.ktx.permission.hasPermissions

/**
 * Loads the image this string points to with Glide and saves it to the album off the main thread;
 * [back] receives whether saving succeeded.
 */
fun String.save2Album(
    dirName: String = "talvidor",
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100,
    back: ((Boolean) -> Unit) = {},
) {
    // From API 30 (R) on, no check is made; below it, the permission must already be held.
    val needPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
    val granted = !needPermission ||
            BaseApplication.instance.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    if (!granted) {
        back.invoke(false)
        return
    }

    runAsync({
        val havePermission = ActivityCompat.checkSelfPermission(
            BaseApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // The same rule is checked again in the task, so SDK 29 without the grant returns false.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || havePermission)) {
            return@runAsync false
        }
        try {
            // A null bitmap or a false save both make the comparison with true yield false.
            return@runAsync (Glide.with(BaseApplication.instance)
                .asBitmap()
                .load(this)
                .submit()
                .get()
                ?.saveToGallery(dirName, format, quality)) == true

        } catch (e: Exception) {
            e.printStackTrace()
        }
        false
    }, {
        // A null result from the task reaches back as false.
        back(it == true)
    })
}
