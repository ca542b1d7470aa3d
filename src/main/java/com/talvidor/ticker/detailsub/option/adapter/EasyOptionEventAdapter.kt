/*
 * Shows a list of option expiry-date events and company events, followed by one fixed tip row at
 * the end. updateEvents replaces the backing list and refreshes every row. getItemViewType takes
 * each row's layout from the event's own type, and the extra last position yields the tip type.
 * Themed backgrounds and the click listener are applied once per holder in createItemView, while
 * bindItemView fills only per-position text and the click tag that routes expiry-row clicks to the
 * EventClickListener.
 */
package com.talvidor.ticker.detailsub.option.adapter

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.drawable.StrokeGradientDrawable
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.presenter.option.ExpireDateEventPresenter

class EasyOptionEventAdapter(private val listener: EventClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),View.OnClickListener {
    companion object {
        /**
         * Row type codes; an event's type field is returned unchanged as the view type, so its
         * values are compared directly with these.
         */
        private const val ITEM_TYPE_EXPIRE_EVENT = 0
        private const val ITEM_TYPE_COMPANY_EVENT = 1
        private const val ITEM_TYPE_TIP = 2
    }

    /**
     * Receives clicks on expiry-date rows only; company and tip rows get no click listener.
     */
    interface EventClickListener {
        fun onEventClick(item: ExpireDateEventPresenter.EventItem)
    }

    /**
     * Backing data for every row except the trailing tip; replaced as a whole by updateEvents.
     */
    private val events = mutableListOf<ExpireDateEventPresenter.EventItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder this adapter creates comes from createItemView,
        // which returns a SimpleViewHolder.
        bindItemView(holder as SimpleViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(parent,viewType)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            // Any view type other than the two event types, the tip type included, inflates the
            // tip layout.
            val layoutId = when {
                viewType == ITEM_TYPE_EXPIRE_EVENT -> R.layout.item_easy_option_expire_date
                viewType == ITEM_TYPE_COMPANY_EVENT -> R.layout.item_easy_option_company_event
                else -> R.layout.view_ticker_option_tips
            }
        return SimpleViewHolder.create(parent.context, layoutId, parent).apply {
            // Styling runs once per created holder rather than per bind, so recycled holders keep
            // their backgrounds and listener without redoing this work.
            styleItemView(this,viewType)
        }
    }

    /**
     * 设置item视图样式（背景、间距等属性）
     */
    private fun styleItemView(viewHolder: SimpleViewHolder, viewType: Int) {
        // A view type not listed here gets the tip layout from createItemView but no styling at
        // all.
        when (viewType) {
            ITEM_TYPE_EXPIRE_EVENT -> {
                viewHolder.itemView.let { itemView ->
                    itemView.setOnClickListener(this)

                    itemView.findViewById<View>(R.id.easyOptionEventContentContainer).background =
                        StrokeGradientDrawable(
                            itemView.resources.getDimension(com.talvidor.resource.R.dimen.dd15),
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.nc407),
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.nc408),
                            1f
                        )

                    // 设置圆点背景
                    itemView.findViewById<View>(R.id.easyOptionEventPoint).background =
                        DrawableUtils.shapeDrawable(
                            ThemeUtils.resolveThemeColor(
                                itemView.context,
                                com.talvidor.resource.R.attr.nc401
                            )
                        )
                }
            }

            ITEM_TYPE_COMPANY_EVENT -> {
                viewHolder.itemView.apply {
                    // 设置圆点背景
                    findViewById<View>(R.id.easyOptionEventPoint).background =
                        DrawableUtils.createHollowPointDrawable(
                            resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01),
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302)
                        )
                }
            }

            // Tip row content is set entirely here, because bindItemView returns before binding
            // the tip position.
            ITEM_TYPE_TIP -> {
                viewHolder.itemView.let { itemView ->
                    // 设置背景（渐变边框）
                    itemView.background =
                        DrawableUtils.createGradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.nc624_tran24),
                            0.5f,
                            floatArrayOf(8f),
                            intArrayOf(
                                ThemeUtils.resolveThemeColor(
                                    itemView.context,
                                    com.talvidor.resource.R.attr.nc407_tran8
                                ),
                                ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.nc408_tran8)
                            )
                        )

                    // 设置外边距
                    val layoutParams =
                        itemView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd22)
                    layoutParams.leftMargin =
                        itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd20)
                    // The right margin mirrors the left so the tip row is horizontally symmetric.
                    layoutParams.rightMargin = layoutParams.leftMargin
                    layoutParams.bottomMargin =
                        itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10)
                    // Reassigning the params makes the view pick up the changed margins.
                    itemView.layoutParams = layoutParams

                    // 设置提示内容
                    itemView.findViewById<TextView>(R.id.easyOptionTipsContent).text =
                        itemView.resources.getString(R.string.Option_Simple_Trade_1010)
                }
            }
        }
    }

    fun bindItemView(holder: SimpleViewHolder, position: Int) {
        // For the tip position, which is index events.size, getOrNull yields null and binding
        // stops here; with 3 events, position 3 is the tip.
        val event = events.getOrNull(position) ?: return
        val viewType = getItemViewType(position)
        when (viewType) {
            // Expiry rows require expireDateEvent to be non-null; the !! throws otherwise.
            ITEM_TYPE_EXPIRE_EVENT -> {
                holder.findView<TextView>(R.id.easyOptionEventDiffDays).text =
                    holder.itemView.resources.getString(R.string.Option_Simple_Trade_1009, event.expireDateEvent!!.days)
                holder.findView<TextView>(R.id.easyOptionEventDate).text = event.date
                // The tag links the recycled view to its current event for onClick.
                holder.itemView.tag = event
            }

            else -> {
                // Every non-expiry event is bound as a company event and requires companyEvent to
                // be non-null.
                holder.findView<TextView>(R.id.easyOptionCompanyEventDate).text = event.date
                holder.findView<TextView>(R.id.easyOptionCompanyEventContent).text =
                    getEventTypeText(
                        event.companyEvent!!.changeEventType,
                        holder.itemView.resources
                    )
            }
        }
    }

    /**
     * 根据事件类型获取对应的文本
     * @param type 事件类型
     * @param resources 资源对象
     * @return 事件类型对应的文本
     */
    private fun getEventTypeText(type: Int, resources: Resources): String {
        // Types 1, 201 and 202 each map to their own string; any other value falls back to one
        // shared default string.
        val string1 = when (type) {
            1 -> resources.getString(R.string.Option_Simple_Trade_1052)
            201 -> resources.getString(R.string.Option_Simple_Trade_1053)
            202 -> resources.getString(R.string.Option_Simple_Trade_1054)
            else -> resources.getString(R.string.ZX_MNCC_1121_1052)
        }
        return string1
    }

    override fun getItemCount(): Int {
        // One extra row for the tip, so an empty list still shows the tip alone.
        return events.size + 1
    }

    /**
     * 根据位置获取事件类型
     * @param position 位置索引
     * @return 事件类型（到期事件、公司事件或提示）
     */
    override fun getItemViewType(position: Int): Int {
        // Returns the event's own type, or the tip type for the extra last position.
        return events.getOrNull(position)?.type ?: ITEM_TYPE_TIP
    }

    override fun onClick(v: View?) {
        val event =v?.tag
        // Views without an event tag, or a null view, are ignored.
        if(event is ExpireDateEventPresenter.EventItem) {
            listener.onEventClick(event)
        }
    }

    /**
     * 更新事件列表
     * @param newEvents 新的事件列表
     */
    fun updateEvents(newEvents: List<ExpireDateEventPresenter.EventItem>) {
        events.clear()
        events.addAll(newEvents)
        // Refreshes every row rather than computing a diff, so all visible rows are rebound.
        notifyDataSetChanged()
    }
}
