/*
 * Adapts a Glide RequestBuilder to ImageRequestBuilder2 so callers can chain options and then
 * start a load. The wrapped builder is the only state. Each option replaces it with what Glide
 * returns and hands back this, so calls must be made on one instance in order, with options before
 * the terminal into, intoTarget or listener call that starts the request. A null builder, as
 * passed in when the loader had no RequestManager, turns every call into a no-op. The DataSource
 * of a finished load is reduced to an int code for ImageLoadCallback.
 */
package com.talvidor.commonmodule.imageloader.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talvidor.commonmodule.imageloader.ImageLoadCallback
import com.talvidor.commonmodule.imageloader.ImageRequestBuilder2
import com.talvidor.commonmodule.imageloader.ImageTransformation
import java.security.MessageDigest

class GlideRequestBuilder<T>(private var requestBuilder: RequestBuilder<T>?) : ImageRequestBuilder2<T> {

    override fun fitCenter(): ImageRequestBuilder2<T> {
        // Assigning the result back matters, because Glide option calls may return a different
        // builder instance, and dropping it would lose the option.
        this.requestBuilder = this.requestBuilder?.fitCenter()
        return this
    }

    override fun override(width: Int, height: Int): ImageRequestBuilder2<T> {
        return this.overrideSizeInternal(width, height)
    }

    override fun placeholderDrawable(placeholderDrawable: Drawable?): ImageRequestBuilder2<T> {
        return this.placeholderDrawableInternal(placeholderDrawable)
    }

    override fun transform(transformation: Transformation<Bitmap>): ImageRequestBuilder2<T> {
        return this.applyTransformation(transformation)
    }

    override fun applyOptions(transformation: ImageTransformation): ImageRequestBuilder2<T> {
        return this.applyWrappedTransformation(transformation)
    }

    override fun circleCrop(): ImageRequestBuilder2<T> {
        this.requestBuilder = this.requestBuilder?.circleCrop()
        return this
    }

    override fun errorDrawable(resourceDrawable: Drawable?): ImageRequestBuilder2<T> {
        return errorDrawable2(resourceDrawable)
    }

    override fun placeholder(resourceId: Int): ImageRequestBuilder2<T> {
        return this.placeholderId(resourceId)
    }

    override fun error(resId: Int): ImageRequestBuilder2<T> {
        this.requestBuilder = this.requestBuilder?.error(resId)
        return this
    }

    override fun dontAnimate(): ImageRequestBuilder2<T> {
        return this.noAnimation()
    }

    override fun timeout(resId: Int): ImageRequestBuilder2<T> {
        return this.fallbackId(resId)
    }

    override fun centerCrop(): ImageRequestBuilder2<T> {
        return this.centerCropOption()
    }

    override fun diskCacheOnly(): ImageRequestBuilder2<T> {
        return this.skipMemoryOption()
    }

    override fun preload(): ImageRequestBuilder2<T> {
        return this.copyOption()
    }

    override fun applyDefaults(): ImageRequestBuilder2<T> {
        // Fits the image within the view's bounds and turns off Glide's transition animation.
        this.requestBuilder = this.requestBuilder?.fitCenter()?.dontAnimate()
        return this
    }

    override fun applyNetworkOptions(): ImageRequestBuilder2<T> {
        // ALL keeps both the fetched source data and the decoded, transformed resource on disk.
        this.requestBuilder = this.requestBuilder?.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        return this
    }

    override fun applyLocalOptions(): ImageRequestBuilder2<T> {
        // NONE writes nothing to the disk cache for this request.
        this.requestBuilder = this.requestBuilder?.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
        return this
    }

    override fun loadUrl(url: String?): ImageRequestBuilder2<T> {
        this.requestBuilder = this.requestBuilder?.load(url)
        return this
    }

    override fun load(any: Any?): ImageRequestBuilder2<T> {
        this.requestBuilder = this.requestBuilder?.load(any)
        return this
    }

    override fun listener(callback: ImageLoadCallback) {
        // Glide's listener replaces any listener already set on this builder rather than adding
        // another one.
        this.requestBuilder = this.requestBuilder?.listener(object : RequestListener<T> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
                callback.onLoadFailed()
                // Returning false lets Glide carry on with its own handling, such as showing the
                // error drawable on a view target.
                return false
            }

            override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback.onLoadSuccess(sourceCode(dataSource))
                return false
            }
        })

        // preload starts the request into Glide's preload target, so the callback fires with no
        // view attached; the returned target is discarded.
        this.requestBuilder?.preload()
    }

    override fun into(targetView: ImageView) {
        this.requestBuilder?.into(targetView)
    }

    /**
     * Uses the same listener wiring as listener(), but the load goes into targetView, and a null
     * callback simply skips notification.
     */
    override fun into(targetView: ImageView, callback: ImageLoadCallback?) {
        this.requestBuilder = this.requestBuilder?.listener(object : RequestListener<T> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
                callback?.onLoadFailed()
                return false
            }

            override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback?.onLoadSuccess(sourceCode(dataSource))
                return false
            }
        })

        this.requestBuilder?.into(targetView)
    }

    override fun intoTarget(target: Target<T>) {
        this.requestBuilder?.into(target)
    }

    fun overrideSizeInternal(width: Int, height: Int): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.override(width, height)
        return this
    }

    fun placeholderDrawableInternal(placeholderDrawable: Drawable?): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.placeholder(placeholderDrawable)
        return this
    }

    fun applyWrappedTransformation(transformation: ImageTransformation): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.transform(object : BitmapTransformation() {
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                // The key string feeds the disk cache key, so ImageTransformation objects with
                // equal keys share cached output, and changing a key invalidates it.
                messageDigest.update(transformation.key().toByteArray(Charsets.UTF_8))
            }

            override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                // pool, outWidth and outHeight are ignored; the output size is whatever the
                // ImageTransformation returns.
                return transformation.transform(toTransform)
            }
        })
        return this
    }

    fun centerInsideOption(): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.centerInside()
        return this
    }

    fun placeholderId(resId: Int): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.placeholder(resId)
        return this
    }

    fun noAnimation(): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.dontAnimate()
        return this
    }

    fun applyTransformation(transformation: Transformation<Bitmap>): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.transform(transformation)
        return this
    }

    fun errorDrawable2(resourceDrawable: Drawable?): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.error(resourceDrawable)
        return this
    }

    fun centerCropOption(): GlideRequestBuilder<T> {
        this.requestBuilder = this.requestBuilder?.centerCrop()
        return this
    }

    fun skipMemoryOption(): GlideRequestBuilder<T> {
        // With the memory cache skipped, the result comes from the disk cache or is fetched again.
        this.requestBuilder = this.requestBuilder?.skipMemoryCache(true)
        return this
    }

    fun fallbackId(resId: Int): GlideRequestBuilder<T> {
        // Glide shows the fallback resource when the model passed to load is null, not when a load
        // fails.
        this.requestBuilder = this.requestBuilder?.fallback(resId)
        return this
    }

    fun dontCacheOption(): GlideRequestBuilder<T> {
        // Turns off both caches, so every run fetches and decodes the image afresh.
        this.requestBuilder = this.requestBuilder?.skipMemoryCache(true)?.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
        return this
    }

    fun copyOption(): GlideRequestBuilder<T> {
        // clone gives a separate builder, so options added after this call do not change the
        // builder that was held before.
        this.requestBuilder = this.requestBuilder?.clone()
        return this
    }

    // 0 = memory cache, 2 = remote, 1 = local, disk cache or unknown
    private fun sourceCode(dataSource: DataSource?): Int {
        // Trace: a network load reports REMOTE and yields 2, while a hit in the decoded-resource
        // disk cache reports RESOURCE_DISK_CACHE and yields 1, the same code as a local file.
        var data: Int = 1
        when (dataSource) {
            DataSource.LOCAL -> data = 1
            DataSource.REMOTE -> data = 2
            DataSource.DATA_DISK_CACHE -> data = 1
            DataSource.RESOURCE_DISK_CACHE -> data = 1
            DataSource.MEMORY_CACHE -> data = 0
            null -> data = 1
        }
        return data
    }
}
