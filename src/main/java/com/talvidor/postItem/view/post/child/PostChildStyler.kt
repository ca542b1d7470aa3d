/*
 * Styles post child views: padding, margins, corner radii, a themed gradient background with a
 * stroke, and image loading, with smaller values for view types 4 and 5. applyPadding also calls
 * applyGradientStyle, which takes its radius from getOuterRadius. getInnerRadius gives the smaller
 * radius for content inside that outline. loadImage moves a RoundedImageView from a centred
 * placeholder look to a cropped, bordered look through Glide callbacks.
 */
package com.talvidor.postItem.view.post.child

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.RequestBuilder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.imageloader.withCallbacks
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.framework.baseui.views.gradient.GradientRelativeLayout
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.resource.R

/**
 * Shared styling utilities for post child views.
 */
object PostChildStyler {

    // Scenes 4 and 5 use a more compact style than the others.
    fun applyPadding(root: View, viewType: Int, hasExtraHeader: Boolean = false) {
        // Types 4 and 5 get 10dp on every side. Other types use 12dp horizontally, and 16dp
        // vertically only when hasExtraHeader is set, so type 1 with a header gets 12dp left and
        // right and 16dp top and bottom.
        val (hPadding, vPadding) = when (viewType) {
            4, 5 -> Pair(10.dpToPx(), 10.dpToPx())
            else -> when {
                hasExtraHeader -> Pair(12.dpToPx(), 16.dpToPx())
                else -> Pair(12.dpToPx(), 12.dpToPx())
            }
        }
        root.setPadding(hPadding, vPadding, hPadding, vPadding)
        applyGradientStyle(root, viewType)
    }

    fun applyGradientStyle(root: View, viewType: Int) {
        // The gradient layouts supply their own delegate. Any other view gets a new
        // GradientBackgroundDelegate on each call.
        val delegate = when (root) {
            is GradientFrameLayout -> root.delegate
            is GradientLinearLayout -> root.delegate
            is GradientRelativeLayout -> root.delegate
            is GradientConstraintLayout -> root.delegate
            else -> GradientBackgroundDelegate(root.context, root, null)
        }
        delegate.startColor = R.attr.zx009.resolveColor()
        delegate.strokeStartColor = R.attr.zx006.resolveColor()
        val strokeWidth = when (viewType) {
            4, 5 -> 0.5f
            else -> 1f
        }
        delegate.strokeWidth = strokeWidth.dpToFloat()
        delegate.radius = getOuterRadius(viewType)
        delegate.applyBackground()
    }

    /**
     * The inner radius is smaller than getOuterRadius for the same type: 6dp against 8dp for types
     * 4 and 5, and 8dp against 12dp otherwise.
     */
    fun getInnerRadius(viewType: Int) = when (viewType) {
        4, 5 -> 6.dpToFloat()
        else -> 8.dpToFloat()
    }

    fun getOuterRadius(viewType: Int) = when (viewType) {
        4, 5 -> 8.dpToFloat()
        else -> 12.dpToFloat()
    }

    /**
     * 加载帖子图片：加载中居中显示占位图，加载成功后改为裁剪填充并显示细边框。
     *
     * @param imgView     目标图片控件
     * @param url         图片 URL
     * @param moreAction  对 Glide 请求的额外配置
     * @param errorHolder 加载失败时显示的矢量图资源，-1 表示不设置
     */
    @JvmOverloads
    fun loadImage(
        imgView: RoundedImageView,
        url: String?,
        moreAction: (RequestBuilder<out Drawable>.() -> RequestBuilder<out Drawable>)? = { this },
        errorHolder: Int = -1
    ) {
        // This resets the loading look before each request, because a reused view may still be
        // CENTER_CROP with a border from an earlier success.
        imgView.scaleType = ImageView.ScaleType.CENTER
        imgView.setBackgroundColor(R.attr.zx015.resolveColor())
        imgView.setBorderEnabled(true)
        imgView.setBorderWidth(0f)
        // The caller's moreAction runs first, and orElse keeps the original builder when it is
        // null. The error drawable and the placeholder are added afterwards, so they replace any
        // that moreAction set.
        imgView.loadImage(url, moreAction = {
            var request = moreAction?.invoke(this).orElse(this)
            if (errorHolder != -1) {
                val context = imgView.context
                // create may return null, in which case no tint is applied and error receives
                // null.
                val holder = VectorDrawableCompat.create(context.resources, errorHolder, context.theme)
                holder?.setTint(R.attr.cg006.resolveColor())
                request = request.error(holder)
            }
            request = request.placeholder(com.talvidor.commonmodule.R.drawable.ic_loading_placeholder)
            request.withCallbacks(
                { _, _, _, _, _ ->
                    imgView.background = null
                    // On a finished load this clears the background colour, crops the image to
                    // fill and shows a 0.5dp border.
                    imgView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imgView.setBorderWidth(0.5f.dpToFloat())
                    false
                },
                { _, _, _, _ ->
                    if (errorHolder != -1) {
                        // On failure the background is tinted only when an error icon was
                        // requested, using the icon's colour attribute with 0.08f passed to
                        // resolveColor.
                        imgView.setBackgroundColor(R.attr.cg006.resolveColor(0.08f))
                    }
                    false
                }
            )
        })
    }

    fun resolveMarginParams(childView: PostChildView?, viewType: Int): ViewGroup.MarginLayoutParams {
        // The child's own createLayoutParams is used first. A null child, or a null result from
        // it, falls back to the defaults below.
        return childView?.createLayoutParams(viewType) ?: createLayoutParams(viewType)
    }

    fun createLayoutParams(viewType: Int): ViewGroup.MarginLayoutParams {
        val marginParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Type 2 also gets 12dp left and right margins, so it ends up with 12dp top, left and
        // right.
        marginParams.topMargin = when (viewType) {
            4, 5 -> 10.dpToPx()
            else -> 12.dpToPx()
        }
        if (viewType == 2) {
            marginParams.leftMargin = 12.dpToPx()
            marginParams.rightMargin = 12.dpToPx()
        }
        return marginParams
    }

}
