/*
 * A vertical LinearLayout that shows a DescribeInfo's text and an optional remote image. Both
 * constructors run initView, which inflates the layout and caches the text, Lottie and image views
 * that bindDescribe later uses. When imgPath is set, the old image is cleared and the Lottie
 * loading animation plays. ImageLoader's callback then stops and hides the animation, whether the
 * load succeeds or fails, and shows a toast on failure.
 */
package com.talvidor.commonmodule.option.strategy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.ImageLoadCallback
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo
import com.talvidor.core.common.views.LottieAnimationFixView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ToastHelper

class OptionDescribeInfoView : LinearLayout {
    private var contentText: TalvidorTextView? = null
    private var animationView: LottieAnimationFixView? = null
    private var imageView: AppCompatImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated with a null root and then added, so its own root layout_*
        // attributes are not applied and it gets LinearLayout's default params.
        val view: View = inflater.inflate(
            R.layout.view_option_strategy_describe_info,
            null
        )
        addView(view)
        contentText = view.findViewById(R.id.tvDescContent)
        animationView = view.findViewById(R.id.lottieView)
        imageView = view.findViewById(R.id.ivDescribe)
    }

    /**
     * A null describe leaves the view exactly as it was last bound.
     */
    fun bindDescribe(describe: DescribeInfo?) {
        describe?.let {
            contentText?.text = it.content
            if (it.imgPath.isNullOrBlank()) {
                animationView?.visibility = View.GONE
                imageView?.visibility = View.GONE
            } else {
                // Clearing the old bitmap first keeps a previous describe's image from showing
                // while the new one loads.
                imageView?.setImageBitmap(null)
                imageView?.visibility = View.VISIBLE
                // The loading animation runs until the image load completes or fails
                animationView?.visibility = View.VISIBLE
                animationView?.playAnimation()
                imageView?.apply {
                    ImageLoader.withContext(this@OptionDescribeInfoView.context)
                        .load(ImageLoader.resizeUrl(it.imgPath))
                        .centerCrop()
                        .placeholderDrawable(null)
                        .into(this, object : ImageLoadCallback {
                        override fun onLoadSuccess(loadedImage: Int) {
                            // INVISIBLE rather than GONE keeps the animation's space in the layout
                            // after loading.
                            animationView?.visibility = View.INVISIBLE
                            animationView?.cancelAnimation()
                        }

                        override fun onLoadFailed() {
                            animationView?.visibility = View.INVISIBLE
                            animationView?.cancelAnimation()
                            ToastHelper.showToast(R.string.JY_ZHZB_DDXQ_IPO_1042)
                        }

                    })
                }
            }
        }
    }
}
