/*
 * Binds each Position to a combo row. The row shows a label chosen by account tax type, followed
 * by the position quantity, and a close button styled by direction. Clicks on that button go
 * through the adapter's child click handling with the holder's current adapter position.
 */
package com.talvidor.library.broker.common.position.adapter

import android.util.TypedValue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.R
import java.math.BigDecimal
import java.util.Locale

class ComboPositionAdapter : BaseQuickAdapter<Position, BaseViewHolder>(R.layout.combo_position_item) {
    override fun convert(holder: BaseViewHolder, item: Position) {
        // The tax type is uppercased, so "general" in any case matches. Every other tax type gets
        // the second label.
        val resultStr : String? = when (item.accountTaxType.uppercase(Locale.getDefault())) {
            "GENERAL" -> context.getString(R.string.RBWA_Asset_1015)
            else -> {
                context.getString(R.string.RBWA_Asset_1016)
            }
        }
        holder.setText(R.id.textView, "$resultStr:${item.position}")

        holder.getView<SubmitButton>(R.id.closeBtn).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12)
            val position = NumberUtils.parseBigDecimal(item.position).stripTrailingZeros()
            val zero: BigDecimal = BigDecimal.ZERO
            // A negative position gives "SHORT" and zero or positive gives "BUY". For example,
            // "-3" yields SHORT and "0" yields BUY.
            val action = if (zero.compareTo(position) > 0) {
                "SHORT"
            } else{
                "BUY"
            }
            // The crypto flag is derived from the row's ticker, so each row can be styled
            // differently.
            applyOrderStyle(action, ColorUtils.isCrypto(item.ticker))
            setOnClickListener {
                setOnItemChildClick(it,holder.absoluteAdapterPosition)
            }
        }
    }
}
