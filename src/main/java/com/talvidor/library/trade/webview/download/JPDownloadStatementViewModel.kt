/*
 * Downloads a statement through JpDownloadStatementModel and mirrors its DownloadState callbacks
 * as notifications and toasts. downloadStatement creates the model and calls load(). Started and
 * Progress update one progress notification, and Completed replaces it with a notification whose
 * tap opens the PDF. Other states cancel it. All of these share the file name's hash as the
 * notification id, so two downloads with the same name share one notification.
 */
package com.talvidor.library.trade.webview.download

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.talvidor.commonmodule.download.notification.NotificationHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.DownloadState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R

class JPDownloadStatementViewModel : BaseDownloadStatementViewModel() {
    override fun downloadStatement(
        saveUri: Uri,
        secAccountId: Long,
        path: String?,
        fileName: String?,
        fileSize: Long?
    ) {
        // The model needs a non-null name, so null becomes an empty string here; the notification
        // helpers still receive the original nullable value.
        JpDownloadStatementModel(secAccountId, path, fileName ?: "", fileSize, saveUri) {
            when (it) {
                is DownloadState.Started -> {
                    showProgressNotification(fileName, 0)
                }
                is DownloadState.Progress -> {
                    showProgressNotification(fileName, it.progress)
                }
                is DownloadState.Completed -> {
                    showCompleteNotification(fileName, it.uri)
                }
                else -> {
                    // Reached by any state other than Started, Progress or Completed; cancelling
                    // by the same id clears the progress notification before the toast.
                    NotificationHelper.cancelNotification(fileName?.hashCode() ?: 0)
                    ToastHelper.showToast(R.string.Download_State_Ment_1004, true)
                }
            }
        }.load()
    }

    private fun showCompleteNotification(fileName: String?, uri: Uri) {
        ToastHelper.showToast(R.string.Download_State_Ment_1006, true)
        val fileTitle = fileName ?: ""
        val content = getFormattedString(R.string.Download_State_Ment_1003)
        val context = BaseApplication.instance

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        NotificationHelper.showNotification(
            fileName?.hashCode() ?: 0,
            fileTitle,
            content,
            pendingIntent
        )
    }

    private fun showProgressNotification(title: String?, progress: Int) {
        // The start toast fires only for progress 0, which Started always passes; later Progress
        // values such as 40 just update the bar.
        if (progress == 0) {
            ToastHelper.showToast(R.string.Download_State_Ment_1001)
        }
        val content = getFormattedString(R.string.Download_State_Ment_1002)
        NotificationHelper.showProgressNotification(
            title?.hashCode() ?: 0,
            title ?: "",
            content,
            progress,
            false
        )
    }
}
