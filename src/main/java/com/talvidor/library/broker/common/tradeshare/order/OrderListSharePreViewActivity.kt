/*
 * Presents a selectable list of orders as a share preview, on top of BaseListSharePreViewActivity.
 * A caller opens it through start, which puts the ShareOrder list into the intent. previewData
 * reads that list back lazily, and createAdapter feeds it into a SelectableItemAdapter. Each row's
 * ShareOrderViewHolder binds the order's logo, names, side, price and fill date and time. Logo
 * visibility and logo loading both follow the same QuotesFeatures flag.
 */
package com.talvidor.library.broker.common.tradeshare.order

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.tradeshare.position.BaseListSharePreViewActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.ticker.icon.TickerIconLoader

class OrderListSharePreViewActivity : BaseListSharePreViewActivity() {
    companion object {
        /**
         * Passes the list as a Serializable extra, so every ShareOrder in it must be serializable.
         * The key must match the one previewData reads, and the result returns to the caller under
         * requestCode.
         */
        fun start(context: Activity, dataList: ArrayList<ShareOrder>, requestCode: Int) {
            val intent = Intent(context, OrderListSharePreViewActivity::class.java)
            intent.putExtra("intent_key_pre_view_data", dataList)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Read on first access, which happens when createAdapter sets the items. It assumes the
     * activity was opened through start, so the extra is present and holds this list type.
     */
    val previewData: ArrayList<ShareOrder> by lazy {
        intent?.getSerializableExtra("intent_key_pre_view_data") as ArrayList<ShareOrder>
    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_012)
    }

    override fun getShareTitle() = getString(R.string.SQ_NRCJ_YKFX_029, "")

    override fun createContentView(): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_trade_share_order_list_center_view, null)
    }

    override fun createAdapter(): SelectableItemAdapter<*> {
        return object : SelectableItemAdapter<ShareOrder>() {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ShareOrder> {
                // The holder keeps this activity so that bind can use it as the scope for
                // ImageLoader.
                val holder = ShareOrderViewHolder(parent, this@OrderListSharePreViewActivity, R.layout.item_trade_share_order_list_pre_view)
                // The logo view is only shown when ticker logos are enabled
                holder.setVisible(R.id.iv_ticker_logo, QuotesFeatures.getInstance().isLogoEnabled())
                return holder
            }
        }.apply {
            setItems(previewData)
        }
    }

    override fun getMinCardRatio(): Float {
        return 0.6713427f
    }

    override fun getCacheFileName(): String {
        return "ORDER_HISTORY"
    }

    class ShareOrderViewHolder(parent: ViewGroup?, private val activity: OrderListSharePreViewActivity, resId: Int): BaseItemViewHolder<ShareOrder>(parent, resId) {
        override fun bind(data: ShareOrder) {
            val ivLogo = findView<AppCompatImageView>(R.id.iv_ticker_logo);
            if(QuotesFeatures.getInstance().isLogoEnabled()) {
                // No request is made when the order has no ticker. The icon from TickerIconLoader
                // is shown while the remote icon loads and again if that load fails.
                data.ticker?.let { ticker ->
                    val defaultLogo = TickerIconLoader.loadIcon(itemContext, ticker)
                    ImageLoader.withActivity(activity).load(TickerIconLoader.getIconUrl(ticker.tickerId))
                        .placeholderDrawable(defaultLogo)
                        .errorDrawable(defaultLogo).into(ivLogo)
                }
            }
            // Each auto-resizing text view gets a size cap in pixels: dd12 for the title and fill
            // date, and dd10 for the subtitle and fill time.
            val tvName = findView<TalvidorAutoResizeTextView>(R.id.tv_title)
            tvName.text = data.title
            tvName.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12))
            val tvTicker = findView<TalvidorAutoResizeTextView>(R.id.tv_sub_title)
            tvTicker.text = data.subTitle
            tvTicker.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10))

            val tvAction = findView<TextView>(R.id.tv_action)
            // Side text and colour both come from the order's action. The colour also depends on
            // whether ColorUtils treats the ticker as crypto.
            tvAction.setText(TradeOrderUtils.getSideText(itemContext, data.action))
            tvAction.setTextColor(TradeOrderUtils.getSideColor(itemContext, data.action, ColorUtils.isCrypto(data.ticker)))

            // filledPrice is already a string here. It is formatted with the currency id, which
            // the model sets to a default when the ticker is missing.
            setText(R.id.tv_filled_price, NumberUtils.formatWithCurrency(data.filledPrice, data.currencyId))
            setText(R.id.tv_filled_date, data.filledDate)
            val tvFilledDate = findView<TalvidorAutoResizeTextView>(R.id.tv_filled_date)
            tvFilledDate.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12))
            setText(R.id.tv_filled_time, data.filledTime)
            val tvFilledTime = findView<TalvidorAutoResizeTextView>(R.id.tv_filled_time)
            tvFilledTime.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10))
        }
    }
}
