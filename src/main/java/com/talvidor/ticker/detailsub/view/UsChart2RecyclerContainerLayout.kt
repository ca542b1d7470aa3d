/*
 * A relative layout that runs the normal layout and then trims the trade-info recycler view so its
 * bottom ends at the divider's top.
 */
package com.talvidor.ticker.detailsub.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.ticker.R
import kotlin.math.max

class UsChart2RecyclerContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * lazy caches the first lookup; if a view is missing, the cached null makes the trimming step
     * skip every later pass.
     */
    private val topWrapRecyclerView by lazy { findViewById<View>(R.id.rcvTradeinfo) }
    private val divider by lazy { findViewById<View>(R.id.divider) }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Keep the recycler view from extending below the top of the divider.
        ifBothNotNull(topWrapRecyclerView, divider) { (rcv, divider) ->
            val dividerTop = divider.top
            val recyclerTop = rcv.top
            // max stops the height from going negative; for example, recycler top 120 and divider
            // top 100 give bottom 120, a zero height.
            rcv.layout(rcv.left, recyclerTop, rcv.right, max(dividerTop, recyclerTop))
        }
    }
}
