package com.talvidor.mainTab.fragment.subTab

import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.scollable.ScrollableViews

/**
 * A feed page that can bring its list back to the top.
 */
interface ScrollToTopSupport : ScrollableViews.Scrollable {
    fun scrollToTop() {
        (getScrollableView() as? RecyclerView)?.scrollToPosition(0)
    }
}
