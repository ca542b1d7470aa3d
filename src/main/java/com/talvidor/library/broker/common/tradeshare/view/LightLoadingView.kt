/*
 * Lottie loading animation that starts playing as soon as it is constructed. It registers a
 * color-filter value callback on every key path, matched by the all-wildcard KeyPath. showLoading
 * makes the view visible and resumes the animation, while hideLoading removes it from layout with
 * GONE and cancels it.
 */
package com.talvidor.library.broker.common.tradeshare.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.talvidor.core.common.views.LottieAnimationFixView

class LightLoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LottieAnimationFixView(context, attributeSet) {

    init {
        playAnimation()
        val pattern = KeyPath("*", "*", "*")
        addValueCallback(pattern, LottieProperty.COLOR_FILTER, object : LottieValueCallback<Any>() {})
    }

    fun showLoading() {
        visibility = VISIBLE
        resumeAnimation()
    }

    fun hideLoading() {
        visibility = GONE
        cancelAnimation()
    }

}
