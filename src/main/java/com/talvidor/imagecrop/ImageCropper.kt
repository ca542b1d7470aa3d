/*
 * Launches the image-crop activity for a FragmentActivity, locked to a square output, and passes
 * back either the cropped image URI or an error message.
 */
package com.talvidor.imagecrop

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.options
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere

object ImageCropper {

    @JvmStatic
    fun FragmentActivity.startImageCrop(camera: Boolean, back: (uri: Uri?, error: String) -> Unit) {
        registerActivityResultAnywhere(
            CropImageContract()
        ) {
            if (it.isSuccessful) {
                back.invoke(it.uriContent, "")
            } else {
                // On failure the URI is null, and the message is empty when the error carries
                // none.
                back.invoke(null, it.error?.localizedMessage ?: "")
            }
        }?.launch(options {
            setAspectRatio(1, 1)
            setOutputCompressQuality(80)
            setRequestedSize(1080, 1080)
            // The first flag enables the gallery and the second the camera, so exactly one source
            // is offered.
            setImageSource(!camera, camera)
        })
    }

}
