/*
 * Renders one selectable timeline entry and flips its selection when the row is tapped. The
 * constructor looks up the views and styles the content panel once, while bind copies a
 * UserTimelineViewModel into the connector lines, date, title and selection icon. A tap toggles
 * isSelected on the model kept by the last bind, reports the adapter position to the listener,
 * then rebinds the same model so the icon updates without the adapter redrawing the row.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineViewModel
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import java.util.Date

class TimelineSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
    var selectListener: OnItemSelectListener? = null
    /**
     * Model from the latest bind; while it is null, a tap only calls the listener.
     */
    private var timelineModel: UserTimelineViewModel? = null
    private val selectIcon: IconFontTextView
    private val topLine: View
    private val bottomLine: View
    private val dateText: TextView
    private val contentText: TextView
    private val contentLayout: ViewGroup

    init {
        selectIcon = itemView.findViewById(R.id.icon_select_share)
        topLine = itemView.findViewById(R.id.vertical_line_top)
        bottomLine = itemView.findViewById(R.id.vertical_line_bottom)
        dateText = itemView.findViewById(R.id.tv_date_time)
        contentText = itemView.findViewById(R.id.tv_time_line_content)
        contentLayout = itemView.findViewById(R.id.right_content_layout)

        // The panel background is chosen once per holder, not on each bind, so a change to the
        // preference count only shows on holders created afterwards; if the service is missing,
        // the layout keeps its inflated background.
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        if (preferenceService != null) {
            when (preferenceService.count) {
                // Counts 1 and 3 get a left-to-right gradient from the zx008 theme colour to the
                // same colour at half alpha, with corner values 2, 6, 6, 6.
                1, 3 -> {
                    val radius = floatArrayOf(2f, 6f, 6f, 6f)
                    contentLayout.background = DrawableUtils.createGradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, radius, intArrayOf(
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx008),
                            ThemeUtils.resolveThemeColorAlphaRatio(
                                itemView.context,
                                com.talvidor.resource.R.attr.zx008,
                                0.5f
                            ),
                        )
                    )
                }

                else -> {
                    // Every other count gets a flat zx007 panel with the same 2, 6, 6, 6 corner
                    // values.
                    contentLayout.background = DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx007),
                        2f, 6f, 6f, 6f,
                    )
                }
            }
        }

        itemView.setOnClickListener {
            timelineModel?.let {
                // Toggling before the listener call lets the listener read the new state, for
                // example through the adapter's hasSelected.
                it.isSelected = !it.isSelected
            }
            selectListener?.onSelectionChanged(bindingAdapterPosition)
            timelineModel?.let {
                // Rebinding here refreshes only this row's icon and colour.
                bind(it, bindingAdapterPosition)
            }
        }
    }

    override fun bind(viewModel: ListItem, position: Int) {
        // Other item types are ignored, leaving the previous model and views in place.
        if (viewModel !is UserTimelineViewModel) return
        timelineModel = viewModel
        // Type 1 shows only the lower connector, type 2 shows both, and any other value shows only
        // the upper one; INVISIBLE keeps each line's space, so the layout does not shift.
        when (viewModel.verticalLineType) {
            1 -> {
                topLine.visibility = View.INVISIBLE
                bottomLine.visibility = View.VISIBLE
            }

            2 -> {
                topLine.visibility = View.VISIBLE
                bottomLine.visibility = View.VISIBLE
            }

            else -> {
                topLine.visibility = View.VISIBLE
                bottomLine.visibility = View.INVISIBLE
            }
        }
        // With no userTimelineVO, the date and title keep whatever a recycled row showed before.
        viewModel.userTimelineVO?.let {
            dateText.text = DateUtils2.formatDate(Date(it.time))
            contentText.text = it.title
        }
        // Both the icon glyph and its colour follow isSelected: cg006 when selected, zx003
        // otherwise.
        selectIcon.text = if (viewModel.isSelected) {
            itemView.resources.getString(com.talvidor.core.R.string.icon_xiaoxuanze_20)
        } else {
            itemView.resources.getString(com.talvidor.core.R.string.icon_xiaoxuanze2_20)
        }
        selectIcon.setTextColor(
            if (viewModel.isSelected) ThemeUtils.resolveThemeColor(
                itemView.context,
                com.talvidor.resource.R.attr.cg006
            ) else ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx003)
        )
    }
}
