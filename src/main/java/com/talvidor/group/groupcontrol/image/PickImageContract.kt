package com.talvidor.group.groupcontrol.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the gallery to pick one image; the result is its uri, or null when nothing was picked.
 */
class PickImageContract(private val context: Context) : ActivityResultContract<Void?, Uri?>() {

    override fun createIntent(context: Context, input: Void?): Intent {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Without a gallery the chooser offers any app that hands back an image.
        return if (intent.resolveActivity(this.context.packageManager) != null) intent
        else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.data
    }
}
