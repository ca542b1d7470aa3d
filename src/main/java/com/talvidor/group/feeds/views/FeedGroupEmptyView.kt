/*
 * A ConstraintLayout that holds an inflated empty state and an error state and switches between
 * them. The constructor pads the root, sets a themed icon and gives the empty text a rounded
 * background. It also wires two clicks: the text opens the group help page through JumpRouter, and
 * the retry button calls onRetryAgain. Callers switch state with showEmpty or showError and check
 * it with isEmptyShown.
 */
package com.talvidor.group.feeds.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setPaddingEnd
import com.talvidor.core.ktx.ui.view.setPaddingStart
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewGroupEmptyLayoutBinding

class FeedGroupEmptyView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    /**
     * Property initializers run before this body, so viewBinding's first read here inflates the
     * layout.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        viewBinding.root.setPaddingStart(120.dpToPx())
        viewBinding.root.setPaddingEnd(120.dpToPx())

        val loadIconId = choose(
            R.drawable.icon_group_empty_light,
            R.drawable.icon_group_empty_dark,
            R.drawable.icon_group_empty_black
        )
        viewBinding.loadStateIcon.setBackgroundResource(
            loadIconId
        )
        viewBinding.emptyText.background = DrawableUtils.createRoundDrawable(
            1,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609),
            floatArrayOf(4f)
        )

        viewBinding.emptyText.setOnClickNotDoubleListener {
            JumpRouter.jump(
                context,
                ActionCollection.groupHelpUrl(true)
            )
        }
        viewBinding.stateRetry.setOnClickNotDoubleListener {
            // Nothing happens on tap while no handler is set.
            onRetryAgain?.invoke()
        }
    }

    /**
     * Inflated with this view as the parent, so the layout's views are attached to it.
     */
    private val viewBinding: ViewGroupEmptyLayoutBinding by lazy {
        ViewGroupEmptyLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Invoked on each retry tap. While it is null, taps do nothing.
     */
    var onRetryAgain: (() -> Unit)? = null

    fun showEmpty() {
        viewBinding.emptyLayout.visibility = VISIBLE
        viewBinding.errorLayout.visibility = GONE
    }

    fun showError(errorMsg: String?) {
        // A null or empty message keeps whatever text the error label already shows.
        if (!errorMsg.isNullOrEmpty()) {
            viewBinding.loadStateTv.text = errorMsg
        }
        viewBinding.emptyLayout.visibility = GONE
        viewBinding.errorLayout.visibility = VISIBLE
    }

    /**
     * After either show method has run, this reflects the last call, because each one sets the two
     * layouts to opposite visibility.
     */
    fun isEmptyShown(): Boolean {
        return viewBinding.emptyLayout.isVisible
    }
}
