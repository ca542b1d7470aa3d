/*
 * Wraps the shared loading dialog manager so that showing or hiding the loading indicator never
 * throws to the caller; any exception is printed as a stack trace and swallowed.
 */
package com.talvidor.group.actions

import android.content.Context
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager

/**
 * Shows and dismisses the loading dialog, ignoring failures.
 */
object DialogHelper {
    fun showProgress(context: Context) {
        try {
            LoadingDialogManager.showLoading(context, "")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun dismissProgress() {
        try {
            LoadingDialogManager.dismissLoading()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
