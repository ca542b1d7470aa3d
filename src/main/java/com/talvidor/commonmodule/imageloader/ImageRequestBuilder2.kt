package com.talvidor.commonmodule.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.target.Target

/**
 * Chainable image request. Configuration calls return the builder; the into overloads and listener
 * return nothing and so cannot be chained further.
 */
interface ImageRequestBuilder2<T> {
    fun load(model: Any?): ImageRequestBuilder2<T>
    fun loadUrl(url: String?): ImageRequestBuilder2<T>
    fun transform(transformation: Transformation<Bitmap>): ImageRequestBuilder2<T>

    /** Override the image to a square of the given size. */
    fun override(size: Int): ImageRequestBuilder2<T> {
        // Delegates with equal sides, so override(48) requests a 48 x 48 image.
        return override(size, size)
    }
    fun applyOptions(transformation: ImageTransformation): ImageRequestBuilder2<T>
    fun circleCrop(): ImageRequestBuilder2<T>
    fun centerCrop(): ImageRequestBuilder2<T>
    fun fitCenter(): ImageRequestBuilder2<T>
    fun dontAnimate(): ImageRequestBuilder2<T>
    fun override(width: Int, height: Int): ImageRequestBuilder2<T>
    fun placeholder(resourceId: Int): ImageRequestBuilder2<T>
    fun placeholderDrawable(placeholderDrawable: Drawable?): ImageRequestBuilder2<T>
    fun diskCacheOnly(): ImageRequestBuilder2<T>
    fun error(resourceId: Int): ImageRequestBuilder2<T>
    fun errorDrawable(errorDrawable: Drawable?): ImageRequestBuilder2<T>
    fun placeholder(placeholderDrawable: Drawable?): ImageRequestBuilder2<T> = placeholderDrawable(placeholderDrawable)
    fun error(errorDrawable: Drawable?): ImageRequestBuilder2<T> = errorDrawable(errorDrawable)
    fun timeout(resId: Int): ImageRequestBuilder2<T>
    fun into(imageView: ImageView)
    fun intoTarget(target: Target<T>)
    fun listener(callback: ImageLoadCallback)
    fun into(view: ImageView, callback: ImageLoadCallback?)
    fun preload(): ImageRequestBuilder2<T>

    /** The plain form of a load: the whole image fitted into the view, shown without animation. */
    fun applyDefaults(): ImageRequestBuilder2<T>

    /** For an image from the network: the original and the resized image are kept on disk. */
    fun applyNetworkOptions(): ImageRequestBuilder2<T>

    /** For an image from a local file or content uri: read again each time, nothing kept on disk. */
    fun applyLocalOptions(): ImageRequestBuilder2<T>
}
