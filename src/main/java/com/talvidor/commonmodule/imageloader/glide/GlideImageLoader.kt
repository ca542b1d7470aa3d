/*
 * Wraps Glide behind the ImageRequestBuilder interface. Each constructor binds one Glide
 * RequestManager to a view, context, activity or fragment, and that manager is shared by all later
 * calls. Each load call passes Glide's request on to a GlideRequestBuilder so callers can chain
 * further options. Construction swallows Glide's IllegalArgumentException, so the manager may be
 * null. Every method then goes through safe calls: loads yield a builder wrapping null whose
 * options do nothing, and downloadBitmap returns null.
 */
package com.talvidor.commonmodule.imageloader.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.talvidor.commonmodule.imageloader.ImageRequestBuilder
import com.talvidor.commonmodule.imageloader.ImageRequestBuilder2
import java.io.File
import java.util.concurrent.ExecutionException

class GlideImageLoader : ImageRequestBuilder {

    /**
     * Null when Glide.with rejected the host; it is set once in a constructor and never
     * reassigned.
     */
    private val requestManager: RequestManager?

    constructor(view: View) {
        var target: RequestManager? = null
        // Glide.with throws IllegalArgumentException for hosts it cannot serve, such as a
        // destroyed activity. Catching it means construction never fails and requestManager is
        // simply left null.
        try {
            target = Glide.with(view)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        this.requestManager = target
    }

    /**
     * Same catch-and-leave-null pattern as the view constructor, here for a plain Context.
     */
    constructor(context: Context) {
        var target: RequestManager? = null
        try {
            target = Glide.with(context)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        this.requestManager = target
    }

    constructor(fragmentActivity: FragmentActivity) {
        var target: RequestManager? = null
        try {
            target = Glide.with(fragmentActivity)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        this.requestManager = target
    }

    constructor(fragment: Fragment) {
        var target: RequestManager? = null
        try {
            target = Glide.with(fragment)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        this.requestManager = target
    }

    override fun load(url: String?): ImageRequestBuilder2<Drawable> {
        return GlideRequestBuilder(this.requestManager?.load(url))
    }

    override fun load(uri: Uri?): ImageRequestBuilder2<Drawable> {
        return GlideRequestBuilder(this.requestManager?.load(uri))
    }

    override fun load(file: File?): ImageRequestBuilder2<Drawable> {
        return GlideRequestBuilder(this.requestManager?.load(file))
    }

    override fun load(resId: Int): ImageRequestBuilder2<Drawable> {
        return GlideRequestBuilder(this.requestManager?.load(resId))
    }

    override fun load(any: Any?): ImageRequestBuilder2<Drawable> {
        return GlideRequestBuilder(this.requestManager?.load(any))
    }

    override fun pauseRequests(tag: Any) {
        this.requestManager?.pauseRequests()
    }

    override fun resumeRequests(tag: Any) {
        this.requestManager?.resumeRequests()
    }

    /**
     * Blocks the calling thread until Glide has fetched and decoded the URL, so it must run off
     * the main thread, where Glide's future refuses to wait. An interruption or a failed load is
     * printed and becomes a null result, as does a null manager.
     */
    override fun downloadBitmap(imgUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = this.requestManager?.asBitmap()?.load(imgUrl)?.submit()?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Starts the load at once with Glide's default options, without going through the
     * GlideRequestBuilder wrapper.
     */
    override fun loadInto(imgUrl: String, targetView: ImageView) {
        this.requestManager?.load(imgUrl)?.into(targetView)
    }

    override fun loadInto(id: Int, targetView: ImageView) {
        this.requestManager?.load(id)?.into(targetView)
    }

    /**
     * Lets callers choose the decoded resource type, for example Bitmap::class.java for a bitmap
     * request; as is backticked because it is a Kotlin keyword.
     */
    override fun <T> asClass(clazz: Class<T>): ImageRequestBuilder2<T> {
        return GlideRequestBuilder(this.requestManager?.`as`(clazz))
    }
}
