/*
 * Binds the column-header row that setOrderList places above each group's ticker rows, and changes
 * only whether the header's cancel column is shown.
 */
package com.talvidor.trade.wefolio.us.ui.detail.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.trade.R
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter.WefolioDetailItem

class RowProvider : BaseItemProvider<WefolioDetailItem>() {
    override val itemViewType: Int
        get() = WefolioDetailAdapter.ROW_TYPE

    override val layoutId: Int
        get() = R.layout.adapter_wefolio_detail_ticker_row

    override fun convert(helper: BaseViewHolder, item: WefolioDetailItem) {
        // When showCancel is false, setGone removes cancelView from the layout. Failed and
        // cancelled groups always remove it, and the success group removes it only when none of
        // its orders can be cancelled.
        helper.setGone(R.id.cancelView, !item.showCancel)
    }
}
