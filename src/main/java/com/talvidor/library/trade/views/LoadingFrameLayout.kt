/*
 * Wraps its child views in a frame that can swap them for a loading animation. Construction
 * inflates the loading container into the frame first, and addView keeps every later child after
 * it. setLoading(true) picks an animation asset from a preference count, plays it and hides all
 * other children. setLoading(false) stops the animation and shows those children again.
 */
package com.talvidor.library.trade.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.library.trade.databinding.LayoutLoadingContainerBinding

/**
 * 参考 @com.talvidor.library.trade.databinding.LayoutLoadingContainerBinding
 *
 * */
class LoadingFrameLayout : FrameLayout {

    private lateinit var binding: LayoutLoadingContainerBinding

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun setLoading(isVisible: Boolean) {
        if (isVisible) {
            showLoading()
        } else {
            hideLoading()
        }
        this.loading = isVisible
    }

    private var loading = false

    private fun initView(context: Context) {
        // Inflating with this as the parent attaches the container at construction, before any
        // children declared in layout XML are added.
        binding = LayoutLoadingContainerBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        //子 View 始终追加到末尾
        super.addView(child, -1, params)
    }

    private fun showLoading() {
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        //colorCount==2：黑色主题
        //colorCount==1：白色主题
        //其他：暗黑主题
        val colorCount = preferenceService?.count ?: 1
        binding.apply {
            loadingView.visibility = View.VISIBLE
            when (colorCount) {
                1 -> {
                    loadingView.setAnimation("loading_data_light.json")
                }

                2 -> {
                    loadingView.setAnimation("loading_data_black.json")
                }

                else -> {
                    loadingView.setAnimation("loading_data_dark.json")
                }
            }
            loadingView.playAnimation()
            // Every child except loadingView is set to GONE, so only the animation takes space.
            // hideLoading reverses this by setting them all to VISIBLE, which also shows children
            // that were hidden before loading started.
            for (view in children.filter { it != loadingView }) {
                view.visibility = View.GONE
            }
        }
    }

    private fun hideLoading() {
        binding.apply {
            loadingView.cancelAnimation()
            loadingView.visibility = View.GONE
            for (view in children.filter { it != loadingView }) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
