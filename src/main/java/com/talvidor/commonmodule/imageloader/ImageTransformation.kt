package com.talvidor.commonmodule.imageloader

import android.graphics.Bitmap

/**
 * A change applied to a loaded bitmap. key() names the change for the disk cache: two
 * transformations whose output differs must have different keys.
 */
interface ImageTransformation {
    fun key(): String

    fun transform(source: Bitmap): Bitmap
}
