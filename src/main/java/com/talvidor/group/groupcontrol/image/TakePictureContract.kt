/*
 * createIntent builds a camera capture request that writes into the input uri when one is given,
 * and parseResult reports success from the result code alone.
 */
package com.talvidor.group.groupcontrol.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Lets the camera write a photo to the given uri; the result says whether it was taken.
 */
class TakePictureContract : ActivityResultContract<Uri?, Boolean>() {

    override fun createIntent(context: Context, input: Uri?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("return-data", false)
        // Without a uri, no output location and no uri grants are added.
        if (input != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, input)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // The returned intent is ignored; only the result code counts.
        return resultCode == Activity.RESULT_OK
    }
}
