package com.talvidor.commonmodule.feedback.imagepick

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Bound by the post editor while it is open, so the pictures picked into [ImageDataManager] live
 * as long as the editor does; they are dropped once the last editor unbinds.
 */
class ImagePickService : Service() {

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        ImageDataManager.getInstance()?.clear()
        return super.onUnbind(intent)
    }
}
