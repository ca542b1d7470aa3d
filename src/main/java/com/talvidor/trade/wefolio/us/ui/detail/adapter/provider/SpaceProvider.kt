/*
 * Binds the space row type to its layout. convert is empty because the row is fixed spacing
 * between a divider and a group title, and it reads no item fields.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter.WefolioDetailItem

class SpaceProvider : BaseItemProvider<WefolioDetailItem>() {
    override val itemViewType: Int
        get() = WefolioDetailAdapter.SPACE_TYPE

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_detail_ticker_space

    override fun convert(helper: BaseViewHolder, item: WefolioDetailItem) {}
}
