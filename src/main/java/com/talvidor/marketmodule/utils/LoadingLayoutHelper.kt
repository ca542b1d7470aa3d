/*
 * Sets a 32dp top margin on the empty view of either loading layout type, with one overload per
 * type doing the same steps.
 */
package com.talvidor.marketmodule.utils

import android.view.ViewGroup
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.dimen.dpToPx

object LoadingLayoutHelper {

    /**
     * Gives the empty view a 32dp top margin.
     */
    fun setEmptyViewTopMargin(loadingLayout: LoadingLayout) {
        val dp32 = 32.dpToPx()
        (loadingLayout.emptyView.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = dp32
            // Reassigning the layout params makes the view apply the changed margin; the cast
            // above throws if the params are not MarginLayoutParams.
            loadingLayout.emptyView.layoutParams = it
        }
    }

    fun setEmptyViewTopMargin(loadingLayout: LoadingLayoutV2) {
        val dp32 = 32.dpToPx()
        (loadingLayout.emptyView.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = dp32
            loadingLayout.emptyView.layoutParams = it
        }
    }
}
