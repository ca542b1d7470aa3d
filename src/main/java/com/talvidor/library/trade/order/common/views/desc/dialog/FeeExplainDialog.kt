/*
 * A bottom dialog that lists the fee items parsed from feesJson under a title and a description.
 * The public properties are read in onViewCreated, so they must be assigned before the view is
 * created. The lazy adapter captures currency on its first access, which happens in onViewCreated.
 * A non-empty explicit title wins. Otherwise the Singapore broker check on commissionMode may set
 * a fixed commission title, and if neither applies the layout's own title stays.
 */
package com.talvidor.library.trade.order.common.views.desc.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.trade.model.OrderFeeDetail
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.JpFeeExplainDialogBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.JsonUtils

class FeeExplainDialog : AppBottomWithTopDialogFragment<JpFeeExplainDialogBinding>() {

    var feesJson: String? = null
    var description: String? = null
    var title: String? = null
    /**
     * Default currency id used when the caller never sets one. It affects only the adapter built
     * after it is read.
     */
    var currency: Int = CurrencyUtils.USD_ID
    /**
     * -1 is the default value handed to TradeHelper.isSingaporeBrokerId when no mode is assigned.
     */
    var commissionMode: Int = -1

    /**
     * Because the adapter is created lazily, changing currency after the first access has no
     * effect on formatting.
     */
    private val adapter: FeeExplainAdapter by lazy {
        FeeExplainAdapter(currency)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            setLayoutManager(LinearLayoutManager(context))
            setAdapter(this@FeeExplainDialog.adapter)
        }
        if (title.isNullOrEmpty().not()) {
            binding?.titleView?.text = title
        } else if (TradeHelper.isSingaporeBrokerId(commissionMode)) {
            binding?.titleView?.text = context?.getString(R.string.App_Commission_0001) ?: ""
        }
        binding?.desc?.text = description ?: ""
        // Any parse result other than a valid object is handled by the null-safe chains below,
        // which then add nothing.
        val orderFees = JsonUtils.fromJson(feesJson, OrderFeeDetail::class.java)
        val localData = ArrayList<OrderFeeDetail.FeeItem>()
        // Talvidor fees are listed before partner fees. Null or empty lists add no rows, and a null
        // parse result leaves the list empty.
        orderFees?.talvidorFees?.takeIf { it.isNotEmpty() }
            ?.let { localData.addAll(it) }
        orderFees?.talvidorPartnerFees?.takeIf { it.isNotEmpty() }
            ?.let { localData.addAll(it) }
        // Clearing before adding means a repeated onViewCreated replaces the rows instead of
        // appending duplicates.
        adapter.data.clear()
        adapter.data.addAll(localData)
        adapter.notifyDataSetChanged()
        // When there are no fee rows, the list is hidden, leaving only the title and description
        // visible.
        binding?.recyclerView?.visibility = if (adapter.data.isEmpty()) View.GONE else View.VISIBLE
    }
}
