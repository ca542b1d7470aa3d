/*
 * Shows a flat list of filter rows in a RecyclerView: header rows and option rows that can be
 * tapped. setItems replaces the whole list. Each item's viewType picks the layout, and
 * onBindViewHolder styles the row by the model's runtime class. A tap flips isSelect on the model
 * object itself, restyles that row in place, then reports the id and the new state. Because the
 * state lives on the shared model, a later rebind shows the same selection.
 */
package com.talvidor.pad.market.item.stockscreen.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.query.DialogContentViewModel
import com.talvidor.pad.market.item.stockscreen.query.DialogTitleViewModel
import com.talvidor.resource.R as ResourceR

class FilterAdapter(val context: Context) :
    RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * Holds the adapter's own copy of the list, so later changes to the caller's list have no
     * effect here. The model objects inside are still shared, and clicks change them.
     */
    private val items: ArrayList<ListItem> = ArrayList()
    /**
     * This is read at click time, not at bind time, so swapping it also changes what rows already
     * on screen report.
     */
    private var selectListener: ((id: String, isSelect: Boolean) -> Unit)? = null

    /**
     * Built lazily, once per adapter, on first bind. Every row draws its own copy of these, and the
     * theme colour is read only at that first use.
     */
    private val unselectedBackground by lazy {
        DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx007),
            floatArrayOf(12f)
        )
    }
    private val disabledBackground by lazy {
        DrawableUtils.createRoundDrawable(
            DensityUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc123)),
            floatArrayOf(12f)
        )
    }
    private val selectedBackground by lazy {
        DrawableUtils.createRoundDrawable(
            DensityUtils.applyAlpha(
                when {
                    ThemeUtils.isLightFamilyThemeActive() -> 0.1f
                    ThemeUtils.isBlackThemeActive() -> 0.2f
                    else -> 0.16f
                },
                ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006)
            ),
            floatArrayOf(12f)
        )
    }

    /**
     * Gives each row its own mutable instance, so changing one row's background cannot affect the
     * cached drawable or other rows. If the drawable has no constant state, the same instance is
     * shared instead.
     */
    private fun copyOf(drawable: Drawable): Drawable =
        drawable.constantState?.newDrawable()?.mutate() ?: drawable

    fun setSelectListener(listener: ((id: String, isSelect: Boolean) -> Unit)?) {
        this.selectListener = listener
    }

    /**
     * Every change rebinds every visible row, because no diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<ListItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Only 1 gets the title layout. Any other value, including the -1 used for positions out
        // of range, gets the select layout.
        return when (viewType) {
            1 -> CommonViewHolder.create(context, R.layout.item_filter_title, parent)
            else -> CommonViewHolder.create(context, R.layout.item_filter_select, parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // For a position outside the list, the holder keeps whatever content it had before.
        val item = items.getOrNull(position) ?: return
        when (item) {
            is DialogTitleViewModel -> {
                val tvTitle = holder.findView<TextView>(R.id.tvTitle)
                tvTitle.text = item.name
                tvTitle.textSize = 13f
                tvTitle.setTextColor(
                    ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc302)
                )
            }
            is DialogContentViewModel -> {
                val tvContent = holder.findView<TextView>(R.id.tvContent)
                tvContent.text = item.name
                // This mirrors isEnable onto the row view, but the click handler below also checks
                // isEnable itself.
                holder.itemView.isEnabled = item.isEnable
                if (item.isEnable) {
                    tvContent.setTextColor(
                        if (item.isSelect) {
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc401)
                        } else {
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301)
                        }
                    )
                    tvContent.background =
                        copyOf(if (item.isSelect) selectedBackground else unselectedBackground)
                } else {
                    tvContent.setTextColor(
                        DensityUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301))
                    )
                    tvContent.background = copyOf(disabledBackground)
                }
                // A recycled holder is bound again with a new listener, so each click always acts
                // on the item it was last bound to.
                tvContent.setOnClickListener {
                    // A selected required item cannot be deselected; disabled items ignore clicks
                    if ((!item.isSelect || !item.required) && item.isEnable) {
                        item.isSelect = !item.isSelect
                        tvContent.background =
                            copyOf(if (item.isSelect) selectedBackground else unselectedBackground)
                        tvContent.setTextColor(
                            if (item.isSelect) {
                                ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc401)
                            } else {
                                ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc301)
                            }
                        )
                        // This fires after the model is changed, so the listener gets the new
                        // state: a tap on an unselected item sends true.
                        selectListener?.invoke(item.id, item.isSelect)
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Keeps a stale position from throwing, and the -1 falls through to the select layout.
        return items.getOrNull(position)?.viewType ?: -1
    }
}
