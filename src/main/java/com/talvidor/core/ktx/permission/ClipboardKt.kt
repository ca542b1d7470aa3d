/*
 * Copies text, a Uri or an Intent to the system clipboard, using the top activity or else the
 * application as the Context.
 */
package com.talvidor.core.ktx.permission

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse

/**
 * 复制文本到系统粘贴板当中。
 *
 * @param any 要复制的内容，当前只支持复制[CharSequence]、[Intent]、[Uri]类型。
 * @param label 粘贴板内容的标签。
 */
fun copyToClipboard(any: Any?,label:String?=null) {
    runCatching {
        val context = ActivityTracker.getTopActivity().orElse(BaseApplication.instance)
        val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)

        // Any other type, null included, gives no clip, so nothing is copied; newUri uses the
        // content resolver to look up the Uri's MIME type.
        val clipData = when (any) {
            is CharSequence -> ClipData.newPlainText(label, any)
            is Uri -> ClipData.newUri(context.contentResolver, label, any)
            is Intent -> ClipData.newIntent(label, any)
            else -> null
        }
        if (clipData != null && clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData)
        }
    }.onFailure {
        it.printStackTrace()
    }
}
