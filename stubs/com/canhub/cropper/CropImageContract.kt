/*
 * Stand-in for the CanHub Android Image Cropper (com.canhub.cropper), written from the app's
 * calls: the served com.vanniktech:android-image-cropper has no options { } builder and pulls
 * AndroidX that is too new here. It picks a picture from the gallery or the camera, lets the
 * user place a crop frame on it, and returns the cropped picture as a JPEG file.
 */
package com.canhub.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts [CropImageActivity] with the options and gives back its [CropImageView.CropResult].
 */
class CropImageContract : ActivityResultContract<CropImageContractOptions, CropImageView.CropResult>() {

    override fun createIntent(context: Context, input: CropImageContractOptions): Intent =
        Intent(context, CropImageActivity::class.java).putExtra(CropImageActivity.EXTRA_OPTIONS, input)

    override fun parseResult(resultCode: Int, intent: Intent?): CropImageView.CropResult {
        val uri = intent?.getParcelableExtra<Uri>(CropImageActivity.EXTRA_RESULT_URI)
        if (resultCode == Activity.RESULT_OK && uri != null) {
            return CropImageView.CropResult(uri, null)
        }
        // A cancel carries no error; a failed crop carries its reason.
        val error = intent?.getStringExtra(CropImageActivity.EXTRA_RESULT_ERROR)?.let { Exception(it) }
        return CropImageView.CropResult(null, error)
    }
}
