/*
 * Opens an image picker or a system file chooser from a FragmentActivity and returns the chosen
 * items as Uri arrays. Both routes launch through a headless ResultCallbackFragment, which passes
 * the result code and data back to a lambda. The image route first requests permissions and builds
 * a picker intent from PreferenceService values. The file route picks a single or multiple
 * GetContent contract from the selection limit and parses the result with that same contract.
 */
@file:JvmName("ImageChooserKt")

package com.talvidor.commonmodule.utils

import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.ResultCallbackFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ImageFileUtils
import java.io.File

// Starts the intent through a result fragment and hands the result to function
private fun <T : FragmentActivity> T.jumpForResult(
    intent: Intent,
    function: T.(resultCode: Int, data: Intent?) -> Unit
): Int {
    // Returns the commit id; state loss is allowed, so the launch can still happen after the
    // activity has saved its state.
    return supportFragmentManager.beginTransaction()
        .add(
            ResultCallbackFragment<T>().register(this, function, intent),
            ResultCallbackFragment::class.java.simpleName.orEmpty()
        )
        .commitAllowingStateLoss()
}

fun FragmentActivity.openImageChooseUri(limitCount: Int, callback: (Array<Uri>?) -> Unit) {
    requestPermissions(ImagePermissions.permissions()) { results ->
        // Granted when every permission is; the rationale can still be shown while none is refused for good.
        val granted = results.all { it.second }
        val shouldShowRationale = results.all { it.third }
        if (granted) {
            // Without PreferenceService the request ends here and the callback is never called.
            val service = getService<PreferenceService>() ?: return@requestPermissions
            val pictureCount = service.count
            val accountName = service.accountName
            val intent = JumpRouter.buildIntent(
                ActionCollection.pickImageUrl(
                    pictureCount, accountName, true, limitCount, null
                ), this, -1
            )
            jumpForResult(intent) { _, data ->
                val serializableExtra = data?.getSerializableExtra("ResultPickImage")
                callback(
                    (serializableExtra as? ArrayList<*>)?.mapNotNull {
                        (it as? ImageItem)?.path?.let { path -> getUriFromPath(path) }
                    }?.toTypedArray()
                )
            }
        } else {
            // Callers receive null on denial before any dialog appears.
            callback(null)
            // The settings dialog appears only when the rationale cannot be shown for at least one
            // permission.
            if (!shouldShowRationale) {
                showAlertDialogWithDefaults(
                    title = "",
                    message = getString(R.string.Android_please_grant_read_permission),
                    okBack = {
                        AppSettingsUtils.openAppSettings(this)
                    }
                )
            }
        }
    }
}

fun FragmentActivity.openFileChooser(mimetype: String, maxSelectable: Int, callback: (Array<Uri>?) -> Unit) {
    // A limit of zero or less returns at once and never calls the callback.
    if (maxSelectable <= 0) return

    // With a limit of 1 the result parses to a single Uri; any larger limit gives a List, and the
    // count is not capped.
    val contract: ActivityResultContract<String, out Any?> =
        if (maxSelectable == 1) ActivityResultContracts.GetContent() else ActivityResultContracts.GetMultipleContents()
    this.jumpForResult(
        contract.createIntent(
            this,
            mimetype.ifBlank { null }.orElse("")
        )
    ) { resultCode, data ->
        when (val result: Any? = contract.parseResult(resultCode, data)) {
            is Uri -> callback(arrayOf(result))
            is List<*> -> callback((result as List<Uri>).toTypedArray())
            else -> {
                callback(null)
            }
        }
    }
}

fun FragmentActivity.getUriFromPath(path: String): Uri? =
    if (android.os.Build.VERSION.SDK_INT >= 29) {
        ImageFileUtils.queryImageUri(this, path)
    } else {
        Uri.fromFile(File(path))
    }
