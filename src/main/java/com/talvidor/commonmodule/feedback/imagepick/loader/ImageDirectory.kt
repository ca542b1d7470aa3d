package com.talvidor.commonmodule.feedback.imagepick.loader

import com.talvidor.commonmodule.picker.ImageItem

/**
 * One folder of the device's media: its name and the images in it, newest first.
 */
class ImageDirectory(val name: String) {
    var images: MutableList<ImageItem>? = null
}
