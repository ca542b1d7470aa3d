/*
 * Fills each row of a quick adapter with one label/value string pair, putting the pair into the
 * row layout's label and value text views.
 */
package com.talvidor.ticker.detail.homepage.analysts

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.ticker.R

class QuantRatingDimensionAdapter : BaseQuickAdapter<Pair<String?, String?>, BaseViewHolder>(
    R.layout.item_quant_rating_dimension_detail
) {
    override fun convert(helper: BaseViewHolder, item: Pair<String?, String?>) {
        bindLabelValue(helper, item)
    }

    /**
     * The first part of the pair goes to the label and the second to the value; either part may be
     * null and is passed to its view unchanged.
     */
    protected fun bindLabelValue(helper: BaseViewHolder, item: Pair<String?, String?>) {
        helper.getView<TalvidorTextView>(R.id.tv_label).text = item.first
        helper.getView<TalvidorTextView>(R.id.tv_value).text = item.second
    }
}
