package com.talvidor.commonmodule.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.io.File

/**
 * An image loader bound to a view, context, activity or fragment: starts requests for a model and
 * pauses or resumes the requests of its host.
 */
interface ImageRequestBuilder {
    fun load(url: String?): ImageRequestBuilder2<Drawable>
    fun load(uri: Uri?): ImageRequestBuilder2<Drawable>
    fun load(file: File?): ImageRequestBuilder2<Drawable>
    fun load(resId: Int): ImageRequestBuilder2<Drawable>
    fun load(any: Any?): ImageRequestBuilder2<Drawable>

    fun loadUrl(url: String?): ImageRequestBuilder2<Drawable> {
        return load(url)
    }

    fun pauseRequests(tag: Any)
    fun resumeRequests(tag: Any)

    /** Loads the image at imgUrl on the calling thread; null when it cannot be had. */
    fun downloadBitmap(imgUrl: String): Bitmap?

    fun loadInto(imgUrl: String, targetView: ImageView)
    fun loadInto(id: Int, targetView: ImageView)

    fun <T> asClass(clazz: Class<T>): ImageRequestBuilder2<T>
}
