/*
 * Shows a list of ticker items as rows with name, price, change and change ratio, and opens the
 * detail page of a row when it is tapped. The adapter owns the models list. Each view holder
 * writes its row position into the item view's tag during bind. The adapter, acting as the one
 * shared click listener, reads that tag back to find the tapped model. Before navigating, it saves
 * the whole list along with the tapped symbol through TrackUtils.
 */
package com.talvidor.marketmodule.list.view.simplelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.databinding.ItemViewMarketSimpleListBinding
import com.talvidor.marketmodule.list.view.commonrank.CommonRankSection.TickerItem

class MarketSimpleListAdapter(context: Context) : RecyclerView.Adapter<MarketSimpleListAdapter.ItemViewHolder>(),
    View.OnClickListener {

    /**
     * Assigned from outside with no setter logic, so the caller must notify the adapter after
     * replacing it. Null is treated as an empty list.
     */
    var models: List<TickerItem>? = null
    private val inflate = LayoutInflater.from(context)
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null list skips binding entirely and leaves the row as it was.
        val model = models?.get(position)
        if (model != null) {
            holder.bind(position, model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemViewMarketSimpleListBinding.inflate(inflate, parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Null models give a count of zero, so no rows are created.
        return models?.size.orElse(0)
    }

    override fun onClick(v: View) {
        // The tag is written in bind. A view without an Int tag makes the click do nothing.
        val position = v.tag as? Int ?: return
        val models = models ?: return
        val model = models[position]
        // Every item in the list is saved, not just the tapped one, and the tapped symbol is saved
        // with them, before the jump.
        val tickerData = models.map { TickerData(it.ticker) }
        TrackUtils.saveTickerList(tickerData, model.ticker.disSymbol)
        JumpRouter.jump(v, v.context, ActionCollection.tickerDetailUrl(TickerData(model.ticker)))
    }

    inner class ItemViewHolder(private val binding: ItemViewMarketSimpleListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // All rows share this one listener, the adapter, so rows are told apart only by their
            // tag.
            itemView.setOnClickListener(this@MarketSimpleListAdapter)
            // The three colors for signs 1, -1 and 0 are given to priceTv in that order, once per
            // holder rather than on every bind.
            val c = ColorUtils.getColorBySign(itemView.context, 1)
            val c1 = ColorUtils.getColorBySign(itemView.context, -1)
            val c2 = ColorUtils.getColorBySign(itemView.context, 0)
            binding.priceTv.setChangeColors(c, c1, c2)
        }

        fun bind(position: Int, model: TickerItem) {
            // onClick reads this tag back as the model index.
            itemView.tag = position
            binding.tickerNameView.setData(model.ticker)
            binding.priceTv.text = NumberUtils.formatPrice(model.ticker.price)
            // The type comes from both the ratio and the absolute change. The single color picked
            // from it is applied to both change texts.
            val type = ColorUtils.getChangeType(
                model.ticker.changeRatio,
                model.ticker.change
            )
            val color = ColorUtils.getChangeColor(itemView.context, type, false)
            binding.changeTv.setTextColor(color)
            binding.changeRatioTv.setTextColor(color)
            binding.changeTv.text = NumberUtils.formatChange(model.ticker.change)
            binding.changeRatioTv.text = NumberUtils.formatChangeRatio(model.ticker.changeRatio)
        }
    }
}
