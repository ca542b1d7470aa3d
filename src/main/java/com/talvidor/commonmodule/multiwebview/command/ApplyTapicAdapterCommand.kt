/*
 * Bridge command that vibrates once, briefly, when the page asks for it. The strength comes from
 * the "style" parameter on Android O and later. The handler skips the vibration when there is no
 * context or no vibrator, and any thrown exception goes to ErrorReporter instead of to the caller.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.ktx.shell.ErrorReporter

/**
 * 简单震动适配，通知当前触发震动
 */
class ApplyTapicAdapterCommand : CommandHandler {
    override fun getAction() = "applyTapicAdapter"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        runCatching {
            context?.let {
                val vibrator = ContextCompat.getSystemService(it, Vibrator::class.java)
                if (vibrator?.hasVibrator() == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val style = params?.get("style")?.toString() ?: ""
                        // Example: "heavy" maps to 255 and "light" to 80. A missing or unknown
                        // style falls back to the platform default amplitude.
                        val amplitude = when (style) {
                            "light"  -> 80
                            "heavy"  -> 255
                            else     -> VibrationEffect.DEFAULT_AMPLITUDE
                        }
                        // Each vibration lasts 20 ms. Before Android O there is no amplitude
                        // control, so the older call is used.
                        vibrator.vibrate(VibrationEffect.createOneShot(20, amplitude))
                    } else {
                        vibrator.vibrate(20)
                    }
                }
            }
            // This runs even with a null context or no vibrator, so the page sees success unless
            // something throws.
            resultBack?.onResult(true)
        }.onFailure { ErrorReporter.report(it) }
    }
}
