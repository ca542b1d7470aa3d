/*
 * Provides two Glide extensions. loadImage turns an ImageView and a model into a Glide request: it
 * picks the decode type, resolves a string model to a URL, MediaStore uri, file or raw string,
 * then applies the placeholder, error image, transform and a caller hook before loading into the
 * view. withCallbacks attaches a RequestListener that passes both outcomes to a shared finish
 * callback before the specific success or failed handler.
 */
package com.talvidor.commonmodule.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.webkit.URLUtil
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ImageFileUtils
import com.talvidor.core.utils.isMediaStorePath
import java.io.File

fun ImageView.loadImage(
    data: Any?,
    placeholder: Any? = null,
    error: Any? = placeholder,
    transform: Transformation<Bitmap>? = null,
    isGif: Boolean = false,
    isBitmap: Boolean = false,
    moreAction: (RequestBuilder<out Drawable>.() -> RequestBuilder<out Drawable>) = { this }
) {
    // The load is skipped when the hosting activity is finishing or destroyed. If no activity is
    // found, both checks fall back to false and the load goes ahead.
    if (context?.findActivity()?.isFinishing.orElse(false)
        || context?.findActivity()?.isDestroyed.orElse(false)
    ) {
        Log.e("ImageView", "loadImage: 加载图片时，Activity已经销毁")
        return
    }
    // If isGif and isBitmap are both true, isGif wins.
    val glideBuilder = if (isGif) Glide.with(this).asGif()
    else if (isBitmap) Glide.with(this).asBitmap()
    else Glide.with(this).asDrawable()
    val request =
        if (data is String) {
            // The order matters. A network URL is tried first, then a MediaStore path, which is
            // resolved to a uri only on Android Q and later. Next comes a path to an existing
            // file. Any other string is passed to Glide as is, and non-string models go straight
            // to Glide.
            if (URLUtil.isNetworkUrl(data)) glideBuilder.load(data)
            else if (data.isMediaStorePath && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) glideBuilder.load(
                ImageFileUtils.instance.queryImageUri(context, data)
            )
            else if (File(data).exists()) glideBuilder.load(File(data))
            else glideBuilder.load(data)
        } else glideBuilder.load(data)

    // Only an Int resource id or a Drawable is applied as the placeholder; any other type is
    // silently ignored.
    val withPlaceholder = if (placeholder != null) if (placeholder is Int) request.placeholder(placeholder)
    else if (placeholder is Drawable) request.placeholder(placeholder)
    else request else request

    // The error image follows the same rules and defaults to the placeholder.
    val withError = if (error != null) if (error is Int) withPlaceholder.error(error)
    else if (error is Drawable) withPlaceholder.error(error)
    else withPlaceholder else withPlaceholder

    val transformation = if (transform != null) withError.transform(transform) else withError

    // moreAction only applies when the request is a RequestBuilder; otherwise the request is used as is
    (transformation as? RequestBuilder<out Drawable>)?.moreAction().orElse(transformation).into(this)
}

fun <T> RequestBuilder<T>.withCallbacks(
    success: (resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean) -> Boolean = { _, _, _, _, _ -> false },
    failed: (e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean) -> Boolean = { _, _, _, _ -> false },
    finish: (res: T?) -> Unit = {},
): RequestBuilder<T> {
    // Glide's listener() replaces any listener set earlier on this builder rather than adding to
    // it.
    return this.listener(object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean,
        ): Boolean {
            // finish runs first with null, so it sees every outcome. If failed returns true, Glide
            // does not put the error image on the target.
            finish(null)
            return failed(e, model, target, isFirstResource)
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            // finish gets the loaded resource. If success returns true, Glide does not set the
            // resource on the target itself.
            finish(resource)
            return success(resource, model, target, dataSource, isFirstResource)
        }
    })
}
