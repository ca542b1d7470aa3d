/*
 * Binds the divider row type to its layout. convert is empty because the row shows nothing that
 * depends on the item, so every divider item looks the same no matter what fields it carries.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter.WefolioDetailItem

class DividerProvider : BaseItemProvider<WefolioDetailItem>() {
    override val itemViewType: Int
        get() = WefolioDetailAdapter.DIVIDER_TYPE

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_detail_ticker_divider

    override fun convert(helper: BaseViewHolder, item: WefolioDetailItem) {}
}
