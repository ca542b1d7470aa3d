/*
 * Handles the play-video route. It takes a video URI from the url query parameter and starts a
 * view intent typed as video content.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.navigation.UrlPaths

class VideoPlayerJump : BaseJumpHandler() {
    override fun getRoutePath(): String {
        return UrlPaths.playVideoPath
    }

    override fun handleJump(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?,
        flag: Boolean,
        extra: String?
    ): Boolean {
        try {
            val videoSDPath = Uri.parse(url ?: "").getQueryParameter("url")
            val videoUri = Uri.parse(videoSDPath.orEmpty())
            val path: String = videoUri.path.orEmpty()
            if (path.isNotEmpty() && context != null) {
                val i = Intent(Intent.ACTION_VIEW)
                i.setDataAndType(videoUri, "video/*")
                // If no app handles the intent, startActivity throws, and the catch below logs it.
                context.startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true whether or not an activity was started.
        return true
    }

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?) = ""
}
