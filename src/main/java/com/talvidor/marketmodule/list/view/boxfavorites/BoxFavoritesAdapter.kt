/*
 * Renders a list of QuoteTickerViewModel entries as cells showing a name or symbol, the last price
 * and the change, and opens a ticker's detail page when its cell is tapped. The adapter is the one
 * click listener for all cells: bindTicker stores the position in the root view's tag, and onClick
 * reads it back to index into tickers.
 */
package com.talvidor.marketmodule.list.view.boxfavorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.setTextIfChanged
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.databinding.ItemBoxFavoritesBinding
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel

class BoxFavoritesAdapter(context: Context)
    : androidx.recyclerview.widget.RecyclerView.Adapter<BoxFavoritesAdapter.BoxFavoritesViewHolder>(),
        View.OnClickListener {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null means no rows; setting this triggers no refresh, so the owner must call a notify method
     * after replacing it.
     */
    var tickers: List<QuoteTickerViewModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoxFavoritesViewHolder {
        val binding = ItemBoxFavoritesBinding.inflate(inflater,parent,false)
        return BoxFavoritesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoxFavoritesViewHolder, position: Int) {
        val data = tickers?.get(position) ?: return
        holder.bindTicker(position, data)
    }

    override fun getItemCount(): Int {
        return tickers?.size.orElse(0)
    }

    inner class BoxFavoritesViewHolder(private val binding: ItemBoxFavoritesBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(this@BoxFavoritesAdapter)
            val mContext = binding.root.context
            // Gives the price view the colors ColorUtils returns for signs 1, -1 and 0, set once
            // per holder rather than on each bind.
            binding.priceTv.setChangeColors(ColorUtils.getColorBySign(mContext, 1), ColorUtils.getColorBySign(mContext, -1), ColorUtils.getColorBySign(mContext, 0))
        }

        fun bindTicker(position: Int, data: QuoteTickerViewModel) {
            // onClick reads this tag back to find this row's ticker.
            binding.root.tag = position
            // Tickers whose tickerType is 6 show their symbol; all others show their name.
            val symbolText = if (data.tickerType == 6) data.tickerSymbol else data.tickerName
            binding.symbolTv.setTextIfChanged(symbolText)
            binding.priceTv.setTextIfChanged(NumberUtils.formatNumber(data.lastTrade))
            val changeText = "${NumberUtils.formatChange(data.change)} ${NumberUtils.formatPercent(data.changeRatio)}"
            binding.changeTv.setTextIfChanged(changeText)
            // The color comes from both the ratio and the absolute change, and only the change
            // text is recolored here; the price view keeps the colors set in init.
            val status = ColorUtils.getChangeType(data.changeRatio, data.change)
            binding.changeTv.setTextColor(ColorUtils.getChangeColor(itemView.context, status, false))
        }
    }

    override fun onClick(v: View) {
        // A view without an Int tag, or a null list, ends the click with no action.
        val index: Int = v.tag as? Int ?: return
        val data: List<QuoteTickerViewModel> = tickers ?: return
        val currentTicker: QuoteTickerViewModel = data[index]
        // Every ticker entry in the list is saved with the tapped ticker's name before navigating,
        // not just the tapped one.
        val list = data.map { it.tickerEntry }
        TrackUtils.saveTickerList(list, currentTicker.tickerName)
        JumpRouter.jump(v, v.context, ActionCollection.getTickerDetailUrl(currentTicker.tickerEntry))
    }
}
