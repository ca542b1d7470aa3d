/*
 * createIntent turns the file into a uri the crop screen can open, takes a fresh output uri from
 * createCropOutput, keeps it and builds the request with buildCropIntent; parseResult hands back
 * the kept uri. Both uris use the constructor's context, not the one passed in.
 */
package com.talvidor.group.groupcontrol.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

/**
 * Crops an image file like CropUriContract; the file is shared through the app's file provider
 * from Android N on.
 */
class CropFileContract(private val context: Context) : ActivityResultContract<File, Uri?>() {

    /**
     * Replaced by each createIntent, so the result belongs to the latest crop started with this
     * instance.
     */
    private var outputUri: Uri? = null

    override fun createIntent(context: Context, input: File): Intent {
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this.context, "${this.context.packageName}.fileprovider", input)
        } else {
            Uri.fromFile(input)
        }
        val output = createCropOutput(this.context)
        outputUri = output
        return buildCropIntent(source, output)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // The returned intent is not read; only the result code decides.
        if (resultCode != Activity.RESULT_OK) return null
        return outputUri
    }
}
