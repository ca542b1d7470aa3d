/*
 * Binds a year row in the user timeline list. It shows the year text, hides or shows the
 * connecting line above and below the dot, and shifts the dot's start margin for the edit page.
 * Items that are not UserTimelineYearViewModel leave the row unchanged.
 */
package com.talvidor.commonmodule.timeline

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.databinding.ViewUserTimelineYearItemBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineYearViewModel
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.resource.R

class TimelineYearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),BindableViewHolder {

    private val binding = ViewUserTimelineYearItemBinding.bind(itemView)

    private var yearModel: UserTimelineYearViewModel? = null


    /**
     * These colors depend only on the theme attribute, not on the item, so they are set once per
     * holder rather than on each bind.
     */
    init {
        binding.timeLineYearIcon.background = DrawableUtils.createColorDrawable(R.attr.cg006.resolveColor())
        binding.timeLineYearIconParent.background = DrawableUtils.createColorDrawable(R.attr.cg006.resolveColor(0.2f))
    }

    override fun bind(viewModel: ListItem, position: Int) {
        if (viewModel is UserTimelineYearViewModel) {
            yearModel = viewModel

            // Type 2 shows both lines, type 1 hides the top line, and any other value hides the
            // bottom line. INVISIBLE keeps the line's space, so the dot does not move.
            when (viewModel.verticalLineType) {
                2 -> {
                    binding.verticalLineTop.visibility = View.VISIBLE
                    binding.verticalLineBottom.visibility = View.VISIBLE
                }
                1 -> {
                    binding.verticalLineTop.visibility = View.INVISIBLE
                    binding.verticalLineBottom.visibility = View.VISIBLE
                }
                else -> {
                    binding.verticalLineTop.visibility = View.VISIBLE
                    binding.verticalLineBottom.visibility = View.INVISIBLE
                }
            }

            binding.tvTimeLineYear.text = viewModel.yearStr

            //修改位置
            if (binding.timeLineYearIconParent.layoutParams is ViewGroup.MarginLayoutParams) {
                // Both branches set the margin because holders are recycled. Without the else
                // branch, a row first bound on the edit page would keep 17dp in other lists.
                val initMargin = binding.timeLineYearIconParent.layoutParams as ViewGroup.MarginLayoutParams

                if (viewModel.fromPage == "timeline_edit") {
                    initMargin.marginStart = 17.dpToPx()
                } else {
                    initMargin.marginStart = 13.dpToPx()
                }
            }
        }
    }
}
