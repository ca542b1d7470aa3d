/*
 * Hands out an ImageRequestBuilder backed by GlideImageLoader for a view, context, activity or
 * fragment, and adds two helpers: one that attaches an AllItemsAdapter scroll listener to a
 * RecyclerView, and one that appends a resize query to an image URL. The factories keep no state,
 * so every call starts a fresh builder.
 */
package com.talvidor.commonmodule.imageloader

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.imageloader.glide.GlideImageLoader
import com.talvidor.core.ktx.dimen.dpToPx

object ImageLoader {

    @JvmStatic
    fun withView(view: View): ImageRequestBuilder {
        return GlideImageLoader(view)
    }

    @JvmStatic
    fun withContext(context: Context): ImageRequestBuilder {
        return GlideImageLoader(context)
    }

    @JvmStatic
    fun withActivity(fragmentActivity: FragmentActivity): ImageRequestBuilder {
        return GlideImageLoader(fragmentActivity)
    }

    @JvmStatic
    fun withFragment(fragment: Fragment): ImageRequestBuilder {
        return GlideImageLoader(fragment)
    }

    /**
     * 将图片加载器绑定到RecyclerView的滚动事件上
     */
    @JvmStatic
    fun addScrollListener(view: RecyclerView?, listener: RecyclerView.OnScrollListener?) {
        // A null view makes this a no-op. The caller's listener, which may be null, is handed to
        // the adapter.
        view?.addOnScrollListener(
            AllItemsAdapter(
                false,
                true,
                listener
            )
        )
    }

    @JvmStatic
    fun addScrollListener(view: RecyclerView?) {
        addScrollListener(view, null)
    }

    @JvmStatic
    fun resizeUrl(url: String?): String? {
        return resizeUrl(url, 100)
    }

    @JvmStatic
    fun resizeUrl(url: String?, picSize: Int): String? {
        // A URL that already carries a resize instruction is returned unchanged, so calling this
        // twice never appends it twice.
        if (url != null && url.contains("x-oss-process=image/resize")) {
            return url
        }
        // A size of zero or less falls back to 100 dp.
        val finalSize = if(picSize <= 0) 100 else picSize
        val pixelSize = dpToPx(finalSize)
        // A null URL gives null. For example, "img.png" with size 50 becomes
        // "img.png?x-oss-process=image/resize,mfit,w_" plus dpToPx(50). If the URL already has a
        // '?', the parameter is joined with '&' instead.
        return if (url != null) "$url${if (url.contains('?')) "&" else "?"}x-oss-process=image/resize,mfit,w_$pixelSize" else null
    }

}
