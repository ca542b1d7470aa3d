/*
 * Stand-in for the CanHub Android Image Cropper (com.canhub.cropper), written from the app's
 * calls: the served com.vanniktech:android-image-cropper has no options { } builder and pulls
 * AndroidX that is too new here. It picks a picture from the gallery or the camera, lets the
 * user place a crop frame on it, and returns the cropped picture as a JPEG file.
 */
package com.canhub.cropper

import java.io.Serializable

/**
 * What to crop and how: the picture's source, the crop frame's aspect ratio, and the size and
 * JPEG quality of the result.
 */
class CropImageContractOptions : Serializable {
    internal var includeGallery = true
    internal var includeCamera = true
    internal var aspectRatioX = 1
    internal var aspectRatioY = 1
    internal var fixAspectRatio = false
    internal var compressQuality = 90
    internal var requestedWidth = 0
    internal var requestedHeight = 0

    /**
     * Fixes the crop frame to x:y, e.g. 1:1 for a square.
     */
    fun setAspectRatio(x: Int, y: Int) {
        aspectRatioX = x
        aspectRatioY = y
        fixAspectRatio = true
    }

    /**
     * JPEG quality of the result, 0 to 100.
     */
    fun setOutputCompressQuality(quality: Int) {
        compressQuality = quality
    }

    /**
     * The largest size of the result: a larger crop is scaled down to fit inside it.
     */
    fun setRequestedSize(width: Int, height: Int) {
        requestedWidth = width
        requestedHeight = height
    }

    /**
     * Where the picture comes from: the gallery, the camera, or a choice of both.
     */
    fun setImageSource(includeGallery: Boolean, includeCamera: Boolean) {
        this.includeGallery = includeGallery
        this.includeCamera = includeCamera
    }
}

/**
 * Builds the options of one crop.
 */
fun options(builder: CropImageContractOptions.() -> Unit): CropImageContractOptions =
    CropImageContractOptions().apply(builder)
