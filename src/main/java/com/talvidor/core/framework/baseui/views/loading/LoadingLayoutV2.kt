package com.talvidor.core.framework.baseui.views.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.views.LoadingLayout

/**
 * The loading/empty/error layer with Kotlin-friendly calls: optional texts, icons and a retry
 * action given as a function.
 */
open class LoadingLayoutV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LoadingLayout(context, attrs, defStyle) {

    /**
     * The state on show, read from the visible layer: NONE while the layer is hidden.
     */
    val loadingState: LoadingState
        get() = when {
            visibility != View.VISIBLE -> LoadingState.NONE
            errorView?.visibility == View.VISIBLE -> LoadingState.Error
            emptyView?.visibility == View.VISIBLE -> LoadingState.Empty
            else -> LoadingState.Loading
        }

    /**
     * Shows the empty state.
     *
     * @param emptyString the text; null or empty keeps the current one
     * @param icon a theme attribute of the icon; 0 keeps the current icon
     * @param showIcon false hides the icon
     * @param skipClear true keeps the state views' backgrounds, false clears them first
     */
    @JvmOverloads
    fun showEmptyWithIcon(emptyString: CharSequence? = null, icon: Int = 0, showIcon: Boolean = true, skipClear: Boolean = false) {
        if (!skipClear) {
            clearBackgrounds()
        }
        showEmptyWithIcon(emptyString, false, icon)
        emptyView.findViewById<View>(R.id.load_state_icon)?.visibility = if (showIcon) View.VISIBLE else View.GONE
    }

    /**
     * Shows the error state; a tap on retry runs [retry].
     *
     * @param emptyString the error text; null or empty keeps the current one
     * @param showIcon false hides the icon
     */
    @JvmOverloads
    fun showErrorWithRetry(emptyString: CharSequence? = null, showIcon: Boolean = true, retry: (() -> Unit)? = null) {
        if (retry != null) {
            setRetryClickListener { retry() }
        }
        showErrorMessage(emptyString?.toString())
        errorView.findViewById<View>(R.id.load_state_icon)?.visibility = if (showIcon) View.VISIBLE else View.GONE
    }

    /**
     * The loading state without a text.
     */
    fun showLoadingText() {
        showLoading()
    }

    /**
     * The loading state with [msg] under the animation; without a text, the plain loading state.
     */
    fun showLoadingText(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) {
            showLoading()
        } else {
            showLoadingText(msg.toString())
        }
    }

    /**
     * The skeleton state, drawn with the image [resId] when it is above 0.
     */
    fun showShimmer(resId: Int) {
        if (resId > 0) {
            setShimmerImageResId(resId)
        }
        showShimmer()
    }

    /**
     * Paints the layer and its state views in [color].
     */
    fun applyBackgroundColor(color: Int) {
        setBackgroundColor(color)
        listOf(emptyView, errorView).forEach { it.setBackgroundColor(color) }
    }
}
