/*
 * A gradient submit button whose layout is inflated by a lazy binding, so it exists only once
 * binding is first read: in init when XML attributes are given, otherwise on first use of text,
 * gsSelected, gsLoading, binding or setOnClickListener. gsSelected dims the gradient and the label
 * to 0.4 alpha and makes the inner shadow layout unclickable. gsLoading switches the loading view
 * between LOADING and NONE. Click listeners and interceptor strings are passed on to the inner
 * views.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ViewGradientShadowLayoutBinding
import com.talvidor.core.common.views.LoadingState
import com.talvidor.core.framework.resources.StringInterceptor
import com.talvidor.core.framework.resources.setStringState
import com.talvidor.core.ktx.cast.orElse

class GradientShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), StringInterceptor {
    private val bindingLazy = lazy { ViewGradientShadowLayoutBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * The first access sets the loading view to ignore disabled system animations; this happens
     * once.
     */
    private val submitLoadingViewLazy = lazy {
        binding.submitLoading.apply {
            setIgnoreDisabledSystemAnimations(true)
        }
    }

    /**
     * The empty default is never pushed to submitTv; only assignments reach the label.
     */
    var text: String = ""
        set(value) {
            field = value
            binding.submitTv.text = value
        }

    var gsSelected = true
        set(value) {
            field = value
            binding.submitShadowLayout.isClickable = value
            val alpha = if (value) 1f else 0.4f
            binding.submitBack.delegate.startColorAlpha = alpha
            binding.submitBack.delegate.endColorAlpha = alpha
            binding.submitBack.delegate.applyBackground()
            binding.submitTv.alpha = alpha

        }


    var gsLoading = false
        set(value) {
            field = value
            if (value) {
                submitLoadingView.setLoadingType(LoadingState.LOADING)
            } else {
                submitLoadingView.setLoadingType(LoadingState.NONE)
            }
        }
    val binding by bindingLazy
    val submitLoadingView by submitLoadingViewLazy

    init {
        attrs?.also {
            val styleable = context.obtainStyledAttributes(attrs, R.styleable.GradientShadowView)
            gsSelected = styleable.getBoolean(R.styleable.GradientShadowView_gs_isSelected, true)
            gsLoading = styleable.getBoolean(R.styleable.GradientShadowView_gs_loading, false)
            text = styleable.getString(R.styleable.GradientShadowView_gs_text)
                .orElse(context.getString(R.string.Client_Service_Fdbc_1018))
            // A value of -1 marks a missing gs_textSize; only a positive pixel size overrides the
            // layout's own text size.
            val textSize = styleable.getDimensionPixelSize(R.styleable.GradientShadowView_gs_textSize, -1)
            styleable.recycle()
            if (textSize > 0) {
                binding.submitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Clicks on the inner shadow layout reach the same listener, since gsSelected toggles that
        // layout's clickability.
        binding.submitShadowLayout.setOnClickListener(l)
    }

    override fun setStringInterceptor(parserXml: (value: String) -> Pair<String, String>?) {
        // Pair.second becomes the label and Pair.first goes to setStringState as the name; a null
        // result leaves the text as it is.
        parserXml("gs_text")?.run {
            text = second
            setStringState(name = first)
        }
    }
}
