/*
 * Download progress states: `Started`, then `Progress` percentages, ending in `Completed` with the
 * saved Uri or in `Failed` with a code.
 */
package com.talvidor.core.framework.baseui.model

import android.net.Uri

sealed class DownloadState {
    object Started : DownloadState()
    class Progress(private val total: Long, val progress: Int) : DownloadState()
    class Completed(val uri: Uri) : DownloadState()
    class Failed(private val code: Int, private val msg: String) : DownloadState()
}
