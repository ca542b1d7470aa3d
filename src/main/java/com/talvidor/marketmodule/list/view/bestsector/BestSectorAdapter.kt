/*
 * Renders a list of sector beans as clickable grid cells, each showing the sector name, its change
 * ratio coloured by direction, the first ticker's symbol and change, and an image. The adapter
 * keeps one click listener, itself, for every row. Binding stores the row position in the root
 * view's tag, and onClick reads that tag back to find the bean and open its sector page through
 * JumpRouter. setItems only swaps the list, so callers must notify the adapter afterwards.
 */
package com.talvidor.marketmodule.list.view.bestsector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.databinding.ItemBestSectorViewBinding
import com.talvidor.resource.R

class BestSectorAdapter(context: Context) :
    RecyclerView.Adapter<BestSectorAdapter.BestSectorViewHolder>(),
    View.OnClickListener {
    private val inflater = LayoutInflater.from(context)
    /**
     * Null means no data; getItemCount then reports 0 rows.
     */
    private var items: List<BestSectorModel.BestSectorBean>? = null

    /**
     * Does not notify observers; BestSectorView.setData calls notifyDataSetChanged right after
     * this.
     */
    fun setItems(items: List<BestSectorModel.BestSectorBean>?) {
        this.items = items
    }

    override fun getItemCount() = items?.size.orElse(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BestSectorViewHolder {
        return BestSectorViewHolder(
            ItemBestSectorViewBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BestSectorViewHolder, position: Int) {
        items?.get(position)?.let {
            holder.bind(position, it)
        }
    }

    /**
     * A tag that is missing or not an Int does nothing; the position is the one written by bind.
     */
    override fun onClick(view: View) {
        (view.tag as? Int)?.let { position ->
            items?.let {
                val sectorBean = it[position]
                JumpRouter.jump(
                    view, view.context, ActionCollection.buildSectorAction(
                        sectorBean.regionId.toString(),
                        sectorBean.id.toString(),
                        sectorBean.name,
                        null,
                        "source_normal",
                        false
                    )
                )
            }
        }
    }

    inner class BestSectorViewHolder(private val binding: ItemBestSectorViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Every holder registers the same adapter instance, so no listener is allocated per
            // row or per bind.
            binding.root.setOnClickListener(this@BestSectorAdapter)
        }

        fun bind(position: Int, bestSectorBean: BestSectorModel.BestSectorBean) {
            // onClick depends on this tag to map the clicked view back to its bean.
            binding.root.tag = position
            binding.sectorNameTv.text = bestSectorBean.name
            binding.sectorChangeRatioTv.text = NumberUtils.formatChangeRatio(bestSectorBean.changeRatio)
            binding.sectorChangeRatioTv.setTextColor(
                ColorUtils.getChangeColor(
                    binding.root.context,
                    ColorUtils.getChangeType(bestSectorBean.changeRatio),
                    false
                )
            )
            val ticker = bestSectorBean.tickers.firstOrNull()?.ticker
            // Both texts are cleared first because holders are recycled: a sector with no tickers
            // would otherwise keep the previous row's ticker text.
            binding.sectorHeadTickerNameTv.text = ""
            binding.sectorHeadTickerChangeTv.text = ""
            ticker?.let {
                binding.sectorHeadTickerNameTv.text = it.disSymbol
                // The change and the ratio are joined by one space in a single text.
                binding.sectorHeadTickerChangeTv.text = "${NumberUtils.formatChange(it.change)} ${
                    NumberUtils.formatChangeRatio(it.changeRatio)
                }"
                binding.sectorHeadTickerChangeTv.setTextColor(
                    ColorUtils.getChangeColor(
                        itemView.context,
                        ColorUtils.getChangeType(it.changeRatio, it.change),
                        false
                    )
                )
            }
            // The theme's default image is used for both a load timeout and a load error.
            val defaultIcon = ThemeUtils.resolveThemeResourceId(binding.root.context, R.attr.image_load_default_bg)
            ImageLoader.withView(binding.sectorCountryIv)
                .loadUrl(bestSectorBean.img)
                .timeout(defaultIcon)
                .error(defaultIcon)
                .into(binding.sectorCountryIv)
        }
    }
}
