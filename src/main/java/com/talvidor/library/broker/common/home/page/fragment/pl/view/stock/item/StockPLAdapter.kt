/*
 * Binds StockPLItemViewModel rows into item_stock_pl_trade cards that show a ticker icon, a name
 * and a value, and opens ProfitTickerDetailActivityV7 when a card is tapped. The single isRise
 * flag given at construction tints every value, so one adapter shows only one change color.
 * setAccountInfo must run before any card is tapped, because the click handler dereferences the
 * stored account with !!.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.ticker.icon.TickerIconLoader

class StockPLAdapter(context: Context, private val isRise: Boolean) : ListRecyclerAdapter<StockPLItemViewModel>(context) {

    /**
     * Null until setAccountInfo is called; it is read only inside the click listener.
     */
    private var accountInfo: AccountInfo? = null

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(context, R.layout.item_stock_pl_trade, parent)
    }

    override fun bindItem(holder: CommonViewHolder, position: Int) {
        super.bindItem(holder, position)
        val item = items[position] as StockPLItemViewModel
        // Each item needs a ticker; a null ticker throws here during binding.
        val ticker = item.ticker!!
        // Built from the ticker id and name, this drawable serves as both the placeholder and the
        // error image, so a failed logo load still shows it.
        val placeholderDrawable: Drawable =
            TickerIconLoader.loadIcon(context, ticker.tickerId, ticker.name)
        // Both branches pass the same drawables; only the enabled branch passes the item's logo
        // URL.
        if (QuotesFeatures.getInstance().isLogoEnabled) {
            ImageLoader.withContext(context).loadUrl(item.url).placeholderDrawable(placeholderDrawable)
                .errorDrawable(placeholderDrawable).into(holder.findView<View>(R.id.iv_img) as ImageView)
        } else {
            ImageLoader.withContext(context).loadUrl("").placeholderDrawable(placeholderDrawable)
                .errorDrawable(placeholderDrawable).into(holder.findView<View>(R.id.iv_img) as ImageView)
        }
        holder.setText3(R.id.tv_name, item.name)
        holder.setText3(R.id.tv_value, item.value)
        val colorInt = ColorUtils.getChangeColor(context, isRise, false)
        holder.setTextColor(R.id.tv_value, colorInt)

        // Both branches always set the margin, so a recycled holder never keeps an earlier
        // position's value. With three items, the left margins are 12, 6 and 6 dp and the right
        // margins are 0, 0 and 12 dp.
        if (position == 0) {
            val params =
                (holder.findView<View>(R.id.item_root_layout) as LinearLayout).layoutParams as LinearLayout.LayoutParams
            params.leftMargin = DensityUtils.dpToPx(context, 12.0f)
        } else {
            val params =
                (holder.findView<View>(R.id.item_root_layout) as LinearLayout).layoutParams as LinearLayout.LayoutParams
            params.leftMargin = DensityUtils.dpToPx(context, 6.0f)
        }

        if (position == itemCount - 1) {
            val params =
                (holder.findView<View>(R.id.item_root_layout) as LinearLayout).layoutParams as LinearLayout.LayoutParams
            params.rightMargin = DensityUtils.dpToPx(context, 12.0f)
        } else {
            val params =
                (holder.findView<View>(R.id.item_root_layout) as LinearLayout).layoutParams as LinearLayout.LayoutParams
            params.rightMargin = DensityUtils.dpToPx(context, 0.0f)
        }

        // The listener is reassigned on every bind, so it captures the item now at this position.
        holder.itemView.setOnClickListener {
            // 防止快速重复点击
            holder.itemView.isClickable = false
            holder.itemView.postDelayed(
                { enableItemClick(holder) },
                500
            ) // Re-enable click event after 500 milliseconds


            // The account id comes from setAccountInfo; a tap before that call throws.
            ProfitTickerDetailActivityV7.start(context, accountInfo!!.secAccountId, item.ticker)
        }
    }

    companion object {
        private fun enableItemClick(holder: CommonViewHolder) {
            holder.itemView.isClickable = true
        }
    }
}
