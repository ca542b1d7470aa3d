/*
 * Renders a fund's profile as a list mixing a name header with an icon, label/value rows with and
 * without a divider, and description rows. Each ListItem reports its own viewType, which picks one
 * of three layouts when a holder is created. bindItem then casts the item to the matching view
 * model and fills the views. Label/value rows also reweight their title and value columns
 * depending on whether the device language is Chinese.
 */
package com.talvidor.ticker.detail.tab.funds.summary.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesDesViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesItemNoDivViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesItemViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesNameViewModel
import com.talvidor.ticker.icon.TickerIconLoader

class FundArchivesAdapter(private val list: MutableList<ListItem>) : AppBaseAdapter<ListItem, BaseViewHolder>(list) {

    override fun getDefItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Types 2 and 3 inflate the same layout, and the divider that tells them apart is hidden at
     * bind time through R.id.line. Any type other than 1, 2 or 3 falls back to the description
     * layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            1 -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_brief_archives_name))
            2 -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_brief_archives_item))
            3 -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_brief_archives_item))
            else -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_brief_archives_des))
        }


    override fun bindItem(holder: BaseViewHolder, item: ListItem, position: Int) {
        if (position == 1) {
            item as FundArchivesNameViewModel
            holder.setText(R.id.tv_fund_archives_name, item.name)
            // A non-empty image URL is loaded through the image loader, while a null or empty one
            // gets a generated ticker icon built from tickerId and name.
            if (!item.image.isNullOrEmpty()) {
                ImageLoader.withContext(context).load(item.image).into(holder.getView<ImageView>(R.id.iv_fund_archives_icon))
            } else {
                holder.getView<AppCompatImageView>(R.id.iv_fund_archives_icon).setImageDrawable(
                    TickerIconLoader.loadIcon(context, item.tickerId, item.name)
                )
            }
        } else if (position == 2) {
            item as FundArchivesItemViewModel
            holder.setText(R.id.ic_fund_archives_item, item.icon)
            holder.setText(R.id.iv_fund_archives_item_title, item.title)
            holder.setText(R.id.iv_fund_archives_item_value, item.value)
            val tvTitle = holder.getView<TextView>(R.id.iv_fund_archives_item_title)
            val tvValue = holder.getView<TextView>(R.id.iv_fund_archives_item_value)
            // Non-Chinese locales give the title nearly the value's width (0.9 : 1.0, so the title
            // takes about 47% of the weighted width), while Chinese gives the value three times
            // the title's share (1 : 3, so the title takes 25%). Both branches assign both
            // weights, so a recycled view never keeps weights from an earlier bind.
            if (!DeviceUtils.isChinese()) {
                (tvTitle.layoutParams as LinearLayout.LayoutParams).weight = 0.9f
                (tvValue.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
            } else {
                (tvTitle.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
                (tvValue.layoutParams as LinearLayout.LayoutParams).weight = 3.0f
            }
        } else if (position == 3) {
            item as FundArchivesItemNoDivViewModel
            holder.setText(R.id.ic_fund_archives_item, item.icon)
            holder.setText(R.id.iv_fund_archives_item_title, item.title)
            holder.setText(R.id.iv_fund_archives_item_value, item.value)
            // INVISIBLE rather than GONE keeps the divider's space, so these rows stay as tall as
            // the rows that show a divider.
            holder.getView<View>(R.id.line).visibility = View.INVISIBLE
            val tvTitle = holder.getView<TextView>(R.id.iv_fund_archives_item_title)
            val tvValue = holder.getView<TextView>(R.id.iv_fund_archives_item_value)
            // Same locale-dependent column weights as the divided row above.
            if (!DeviceUtils.isChinese()) {
                (tvTitle.layoutParams as LinearLayout.LayoutParams).weight = 0.9f
                (tvValue.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
            } else {
                (tvTitle.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
                (tvValue.layoutParams as LinearLayout.LayoutParams).weight = 3.0f
            }
        } else {
            // Every remaining item is cast to the description model, and an item of any other
            // class throws ClassCastException here.
            item as FundArchivesDesViewModel
            holder.setText(R.id.iv_fund_archives_des_title, item.title)
            holder.setText(R.id.iv_fund_archives_des_value, item.value)
        }
    }

    companion object
}
