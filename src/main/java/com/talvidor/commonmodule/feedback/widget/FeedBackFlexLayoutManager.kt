package com.talvidor.commonmodule.feedback.widget

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Flex layout of the feedback form's chips and file cells. Rows inflated with another parent's
 * layout params get flex layout params, which the adapters cast to set each cell's grow.
 */
class FeedBackFlexLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Margins are kept when the given params have them.
        return if (lp is ViewGroup.MarginLayoutParams) LayoutParams(lp) else LayoutParams(lp)
    }
}
