/*
 * Renders the colored header of a crypto transfer detail screen from one TransferRecord. setData
 * fills the title, direction and status texts, tints the header by status and loads the ticker
 * icon if the logo feature allows it. It then shows either the send block, with quantities and
 * fees, or the receive block, with just the quantity. getColorBgHeight and setContentAlpha let a
 * hosting screen read the colored area's size and fade its contents.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.talvidor.broker.wallet.crypto.us.model.CoinoutRecordStatus
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.ViewCryptoTransferDetailsHeaderBinding
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader

class CryptoTransferDetailsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout and are reached through this binding.
     */
    val binding =
        ViewCryptoTransferDetailsHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns 0 until the header has been laid out, so read it after a layout pass.
     */
    fun getColorBgHeight() = binding.headLayout.height

    /**
     * Fades only the direct children of headLayout, so the background color set in setData stays
     * opaque; View alpha runs from 0 (hidden) to 1 (opaque).
     */
    fun setContentAlpha(percent: Float) {
        binding.headLayout.children.forEach { it.alpha = percent }
    }

    fun setData(detail: TransferRecord) {
        // Null when the direction value matches no TransferDirection, which leaves the side label
        // empty.
        val directionText = TransferDirection.fromValue(detail.direction)?.desc?.getFormattedString()
        val tickerBase = detail.tickerBase
        binding.tvTitle.text = tickerBase?.displaySymbol
        binding.tvSubTitle.text = tickerBase?.name
        binding.tvSubTitle.setTextColor(ThemeUtils.applyAlphaRatio(0.5f, Color.WHITE))
        binding.tvSubTitle.visibility = View.VISIBLE
        val color = TradeOrderUtils.getStatusColor(context, detail.status)
        binding.transferSide.text = directionText
        // In dark theme the status color is mixed with a theme color at a 0.16 ratio instead of
        // being used as is.
        val finalColor = if (ThemeUtils.isDarkThemeActive()) {
            DensityUtils.blendColor(
                ThemeUtils.resolveThemeColor(context, R.attr.zx009),
                color,
                0.16f
            )
        } else {
            color
        }
        binding.headLayout.setBackgroundColor(finalColor)
        binding.tvHeadStatus.text = CoinoutRecordStatus.fromValue(detail.status)?.desc?.getFormattedString()
        binding.tvHeadStatus.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.dd18).toFloat())
        // 判断logo开关，开启才加载
        if (QuotesFeatures.getInstance().isLogoEnabled() && tickerBase != null) {
            val holderIconDrawable = TickerIconLoader.loadIcon(context, tickerBase)
            ImageLoader.withContext(context)
                .loadUrl(TickerIconLoader.getIconUrl(tickerBase.tickerId))
                // 填充图片
                .placeholderDrawable(holderIconDrawable)
                // 加载失败后的图片
                .errorDrawable(holderIconDrawable)
                .into(binding.ivTickerIcon)
        } else {
            binding.ivTickerIcon.visibility = View.GONE
        }
        val textColor = ThemeUtils.applyAlphaRatio(0.3f, ContextCompat.getColor(context, R.color.zx001_dark))
        binding.iconStatus.setTextColor(textColor)
        binding.tvHeadStatus.setTextColor(textColor)
        binding.tvSymbol.text = detail.tickerBase?.symbol.orElse("")
        // 发送
        if (TransferDirection.Out.value.equals(detail.direction,true)){
            binding.sendCryptoLayout.visibility = View.VISIBLE
            binding.receiveCryptoLayout.visibility = View.GONE
            // Quantity and coin unit are joined by a space, e.g. quantity 0.5 with unit ETH shows
            // "0.5 ETH".
            binding.tvSendQuantity.text = "${detail.quantity} ${detail.getCoinUnit()}"
            binding.tvTotalQuantity.text = "${detail.totalQuantity} ${detail.getCoinUnit()}"
            val talvidorFees = getFormattedString(com.talvidor.core.R.string.space_in, detail.networkFee, detail.getCoinUnit())
            // The formatted amount fee is added only when amountFee is non-empty and the ticker is
            // known, because the ticker's currencyId drives the two-decimal formatting.
            val networkFees =if (!TextUtils.isEmpty(detail.amountFee) && tickerBase != null){
                com.talvidor.library.trade.R.string.Coin_Out_Field_1053.getFormattedString(
                    NumberUtils.formatAmount(detail.amountFee,tickerBase.currencyId,2))
            } else ""
            binding.tvNetworkFees.text = talvidorFees+" "+networkFees
            val wbFeesText = "${detail.talvidorFee} ${detail.getCoinUnit()}"
            binding.tvTalvidorFees.text = wbFeesText
        } else {
            // 接收
            binding.receiveCryptoLayout.visibility = View.VISIBLE
            binding.sendCryptoLayout.visibility = View.GONE
            binding.tvReceiveQuantity.text = "${detail.quantity} ${detail.getCoinUnit()}"
        }
    }
}
