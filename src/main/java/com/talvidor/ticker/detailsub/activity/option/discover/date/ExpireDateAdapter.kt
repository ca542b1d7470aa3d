/*
 * Binds each option expiration date bean to a list row showing the days remaining, formatted
 * through a string resource, beside the expiry date text.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.date

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.R

internal class ExpireDateAdapter : BaseQuickAdapter<OptionExpireDateBean, BaseViewHolder>(R.layout.item_option_expire_date) {

    override fun convert(holder: BaseViewHolder, item: OptionExpireDateBean) {
        // The day count becomes the format argument, and a null count goes through orElse instead
        // of being converted.
        holder.getView<TextView>(R.id.optionDiffDays).text = holder.itemView.resources.getString(R.string.OT_HQLB_1_1005,
           item.days?.toString().orElse("")
        )
        holder.getView<TextView>(R.id.optionExpireDate).text = item.expireDataStr
    }
}
