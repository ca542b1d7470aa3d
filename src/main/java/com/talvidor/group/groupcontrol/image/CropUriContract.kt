package com.talvidor.group.groupcontrol.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

/**
 * Crops an image to a square with the system crop screen; the result is the uri of the cropped
 * file, or null when the crop was cancelled.
 */
class CropUriContract(private val context: Context) : ActivityResultContract<Uri, Uri?>() {

    private var outputUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        val output = createCropOutput(this.context)
        outputUri = output
        return buildCropIntent(input, output)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) return null
        return outputUri
    }
}

/**
 * The crop screen writes to a new file in the cache folder, shared through the app's file
 * provider from Android N on.
 */
internal fun createCropOutput(context: Context): Uri {
    val file = File(context.externalCacheDir ?: context.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    } else {
        Uri.fromFile(file)
    }
}

internal fun buildCropIntent(source: Uri, output: Uri): Intent {
    val intent = Intent("com.android.camera.action.CROP")
    intent.setDataAndType(source, "image/*")
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.putExtra("crop", "true")
    // A square, like the group avatar it becomes.
    intent.putExtra("aspectX", 1)
    intent.putExtra("aspectY", 1)
    intent.putExtra("scale", true)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
    intent.putExtra("noFaceDetection", true)
    intent.putExtra("return-data", false)
    return intent
}
