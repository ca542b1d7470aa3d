/*
 * Builds a RecyclerView list of mixed option rows: a header, option results, an unfold toggle, an
 * empty placeholder and a footer. setData replaces the rows and the createTime value, then
 * refreshes everything. Each row's viewType picks its layout in onCreateViewHolder.
 * onBindViewHolder then fills the row according to its Kotlin item class. Taps on option rows and
 * on the unfold row go to the listeners registered through the two setters. The constructor's
 * isBuy flag and the createTime value decide the prefix text and the percentage that each option
 * row shows.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * isBuy only affects option rows; the header takes its own isBuy from HeadViewModel.
 */
class OptionAdapter(private val isBuy: Boolean) : RecyclerView.Adapter<TableViewHolder>() {

    companion object

    /**
     * Owned by the adapter and replaced as a whole by setData; positions index straight into it.
     */
    private val items = mutableListOf<ListItem>()
    /**
     * Matched against "PRR_A"/"PRR_D" and "POR_A"/"POR_D" in bindOptionItem; null or any other
     * value selects the pop column.
     */
    private var createTime: String? = null

    // Top-to-bottom gradient background built from two nc121-based colors
    private val backgroundDrawable by lazy {
        // Built lazily on the first option bind, so the theme colors are resolved once from the
        // current context, and the same instance becomes the background of every option row.
        DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            floatArrayOf(4f),
            intArrayOf(
                DensityUtils.applyAlpha(
                    0.88f,
                    ThemeUtils.resolveThemeColor(
                        BaseApplication.instance.getCurrentContext(),
                        com.talvidor.resource.R.attr.nc121
                    )
                ),
                DensityUtils.applyAlpha(
                    0.68f,
                    ThemeUtils.resolveThemeColor(
                        BaseApplication.instance.getCurrentContext(),
                        com.talvidor.resource.R.attr.nc121
                    )
                )
            )
        )
    }

    /**
     * Both listeners are nullable and invoked with ?., so a tap with no listener set does nothing.
     */
    private var onItemClick: ((option: OptionResultBeanItem) -> Unit)? = null
    private var onUnfoldClick: ((Boolean) -> Unit)? = null

    fun setOnItemClickListener(listener: ((option: OptionResultBeanItem) -> Unit)?) {
        onItemClick = listener
    }

    fun setOnUnfoldClickListener(listener: ((Boolean) -> Unit)?) {
        onUnfoldClick = listener
    }

    /**
     * Layouts by viewType are 1 for the header, 17 for the footer, 16 for empty, 18 for unfold,
     * and 0 or any unknown value for an option result.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val holder = when (viewType) {
            1 -> TableViewHolder.inflate3(
                parent.context,
                R.layout.option_head_item_layout,
                parent
            )

            17 -> TableViewHolder.inflate3(
                parent.context,
                R.layout.option_foot_item_layout,
                parent
            )

            16 -> TableViewHolder.inflate3(
                parent.context,
                R.layout.option_empty_item_layout,
                parent
            )

            18 -> TableViewHolder.inflate3(
                parent.context,
                R.layout.option_unfold_item_layout,
                parent
            )

            0 -> TableViewHolder.inflate3(
                parent.context,
                R.layout.item_option_result_layout,
                parent
            )

            else -> TableViewHolder.inflate3(
                parent.context,
                R.layout.item_option_result_layout,
                parent
            )
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * createTime is stored before notifyDataSetChanged, so every rebind uses the new value; the
     * rows are copied into the adapter's own list.
     */
    fun setData(datas: List<ListItem>, createTime: String?) {
        this.createTime = createTime
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Unlike onBindViewHolder, this has no bounds guard and throws if the position is out of
     * range.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        // Out-of-range positions return without binding; FooterItem matches none of the branches
        // below, so its layout is left as inflated.
        val data = items.getOrNull(position) ?: return
        if (data is EmptyItem) {
            val loadingLayout = holder.findViewCached<LoadingLayout>(R.id.emptyLayout)
            loadingLayout.showEmpty()
        } else if (data is OptionItem) {
            bindOptionItem(holder, data.data)
        } else if (data is UnfoldItem) {
            // The listener is reattached on every bind, so it always captures the item currently
            // in this row.
            holder.findViewCached<View>(R.id.viewUnfold).setOnClickListener {
                onUnfoldItemClick(data, it)
            }
            val ivUnFold = holder.findViewCached<View>(R.id.ivUnFold)
            // When unfolded, the arrow turns 180 degrees and the label switches to the fold text;
            // when folded, it shows the unfold text.
            ivUnFold.rotation = if (data.unfold) 180f else 0f
            val tvFold: TextView = holder.findViewCached<TextView>(R.id.tvFold)
            tvFold.text = if (data.unfold) {
                holder.context.getString(R.string.Android_fold)
            } else {
                holder.context.getString(R.string.Android_unfold)
            }

        } else if (data is HeadViewModel) {
            val direction = holder.findViewCached<TextView>(R.id.tvDirection)
            val directionDes = holder.findViewCached<TextView>(R.id.tvDirectionDes)
            val direVal = if (data.isBuy) {
                direction.context.getString(R.string.ZX_MNCC_1121_1024)
            } else {
                direction.context.getString(R.string.ZX_MNCC_1121_1025)
            }
            // The match is exact and case-sensitive; any other direction takes the else branch,
            // whose description text is the same for both sides.
            if ("call" == data.direction) {
                direction.text =
                    direVal + direction.context.getString(R.string.Option_Simple_Trade_1018)
                if (data.isBuy) {
                    directionDes.text =
                        directionDes.context.getString(R.string.Option_Simple_Trade_1020)
                } else {
                    directionDes.text =
                        directionDes.context.getString(R.string.Option_Simple_Trade_1066)
                }
            } else {
                direction.text =
                    direVal + direction.context.getString(R.string.Option_Simple_Trade_1019)
                directionDes.text =
                    directionDes.context.getString(R.string.Option_Simple_Trade_1021)
            }
        }
    }

    /**
     * Flips the flag on the shared item, for example false to true, then reports true. No notify
     * happens here, so the arrow and label only update when the row is rebound.
     */
    private fun onUnfoldItemClick(data: ListItem, view: View) {
        (data as UnfoldItem).unfold = !data.unfold
        onUnfoldClick?.invoke(data.unfold)
    }

    @SuppressLint("SetTextI18n")
    private fun bindOptionItem(holder: TableViewHolder, item: OptionResultBeanItem) {
        val tvName = holder.findViewCached<TextView>(R.id.tvName)
        val tvProfit = holder.findViewCached<TextView>(R.id.tvProfit)
        val tvPrice = holder.findViewCached<TextView>(R.id.tvPrice)
        val tvProfitValue = holder.findViewCached<TextView>(R.id.tvProfitValue)
        // Uses the adapter's isBuy, not any header item's value.
        val direVal = if (isBuy) {
            tvName.context.getString(R.string.ZX_MNCC_1121_1024)
        } else {
            tvName.context.getString(R.string.ZX_MNCC_1121_1025)
        }
        tvName.text = direVal + " " + item.title + " " + item.resultSubTitle
        // Falls back to close when midPrice is null.
        val mv = item.midPrice ?: item.close
        // Shows the USD-formatted price, two spaces, then the change ratio; the color comes from
        // the parsed change value.
        tvPrice.text =
            NumberUtils.formatPrice(mv, CurrencyUtils.USD_ID) + "  " + NumberUtils.formatChangeRatio(item.changeRatio)
        tvPrice.setTextColor(
            ColorUtils.getChangeColor(
                tvPrice.context,
                NumberUtils.parseDouble(item.change)
            )
        )
        // For example, "POR_D" shows por with label 1016, while "POP_D" or null shows pop with
        // label 1015.
        if (createTime == "PRR_A" || createTime == "PRR_D") {
            tvProfitValue.text = NumberUtils.formatPercent(item.prr)
            tvProfit.text = tvName.context.getString(R.string.Option_Simple_Trade_1017)
        } else if (createTime == "POR_A" || createTime == "POR_D") {
            tvProfitValue.text = NumberUtils.formatPercent(item.por)
            tvProfit.text = tvName.context.getString(R.string.Option_Simple_Trade_1016)
        } else {
            tvProfitValue.text = NumberUtils.formatPercent(item.pop)
            tvProfit.text = tvName.context.getString(R.string.Option_Simple_Trade_1015)
        }
        // If rootView is null, neither the click listener nor the background is set.
        holder.rootView?.setOnClickListener {
            onOptionItemClick(item, it)
        }
        holder.rootView?.background = backgroundDrawable
    }

    private fun onOptionItemClick(itemData: OptionResultBeanItem, view: View) {
        onItemClick?.invoke(itemData)
    }
}
