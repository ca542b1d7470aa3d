/*
 * Lists feedback contacts, one row per contact, showing the broker name and phone joined by a
 * space.
 */
package com.talvidor.commonmodule.feedback.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.feedback.network.model.FeedbackContact

internal class PhoneItemAdapter(list: List<FeedbackContact>) :
    BaseQuickAdapter<FeedbackContact, BaseViewHolder>(R.layout.feed_back_selected_phone_item_layout, list.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: FeedbackContact) {
        holder.setText(R.id.phoneTv, "${item.brokerName} ${item.phone}" )
    }
}
