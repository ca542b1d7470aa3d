/*
 * Binds a group heading: the title text and its color, a description and the dot drawable. Each
 * value is applied only when it is not null, so a title item built without one leaves that view as
 * a reused holder last showed it. setOrderList always supplies all four.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter.WefolioDetailItem

class TitleProvider : BaseItemProvider<WefolioDetailItem>() {
    override val itemViewType: Int
        get() = WefolioDetailAdapter.TITLE_TYPE

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_detail_ticker_title

    override fun convert(helper: BaseViewHolder, item: WefolioDetailItem) {
        item.title?.let {
            helper.setText(R.id.titleTv, it)
        }
        item.desc?.let {
            helper.setText(R.id.titleDescTv, it)
        }
        item.titleColor?.let {
            helper.setTextColor(R.id.titleTv, it)
        }
        item.dotRes?.let {
            // dotRes is a drawable resource id set as the dot's background; the adapter picks a
            // different drawable for the success, fail and cancelled groups.
            helper.getView<View>(R.id.dotV).setBackgroundResource(it)
        }
    }
}
