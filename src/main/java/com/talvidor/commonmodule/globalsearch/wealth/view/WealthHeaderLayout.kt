/*
 * Stacks the recommended, recent and hot sections vertically and hides itself when all three are
 * hidden. Each section reports its own changes through onVisibleChange, and updateVisibility then
 * recomputes this layout's visibility and height.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.databinding.LayoutWealthHeaderLayoutBinding
import com.talvidor.core.framework.bean.TickerQuote

class WealthHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding by lazy { LayoutWealthHeaderLayoutBinding.inflate(LayoutInflater.from(context), this) }

    init {
        orientation = LinearLayout.VERTICAL
        binding.wealthRecommentLayout.onVisibleChange = {
            updateVisibility()
        }
        binding.wealthRecentLayout.onVisibleChange = {
            updateVisibility()
        }
        binding.wealthHotLayout.onVisibleChange = {
            updateVisibility()
        }
    }

    /**
     * allData feeds only the recommended section; the recent and hot sections load their own
     * content.
     */
    fun bindData(allData: List<TickerQuote>) {
        binding.wealthRecommentLayout.bindData(allData)
        binding.wealthRecentLayout.loadRecentHistory()
        binding.wealthHotLayout.refresh()
    }

    private fun updateVisibility() {
        // Only GONE counts as hidden; an INVISIBLE section keeps this layout visible.
        val allGone = binding.wealthRecommentLayout.visibility == View.GONE
                && binding.wealthRecentLayout.visibility == View.GONE
                && binding.wealthHotLayout.visibility == View.GONE
        visibility = if (allGone) {
            GONE
        } else {
            VISIBLE
        }
        // Reassigning layoutParams requests a new layout, with the height following visibility:
        // WRAP_CONTENT when shown, 0 when gone.
        layoutParams = layoutParams.apply {
            height = if (visibility != GONE) {
                LayoutParams.WRAP_CONTENT
            } else {
                0
            }
        }
    }
}
