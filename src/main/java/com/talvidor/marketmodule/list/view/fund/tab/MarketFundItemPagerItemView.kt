/*
 * Shows one tab page of a special fund list: it loads funds through its own FundSpecialListModel
 * and draws one row per fund. Rows open the fund's detail page when tapped. The model's load
 * result arrives in onLoadFinish, which either fills the list or shows an error whose text retries
 * with a refresh. Successful non-empty results are also passed to a listener under this page's
 * position, which is set through setPositionListener.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerType
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemMarketFundTabPagerItemBinding
import com.talvidor.marketmodule.list.view.fund.MarketFundListItemView

class MarketFundItemPagerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BaseModel.ModelListener {

    /**
     * Passing true attaches the inflated layout directly to this FrameLayout.
     */
    private val binding = ItemMarketFundTabPagerItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The model is registered in init, so every load it finishes calls back into onLoadFinish
     * here.
     */
    private val model = FundSpecialListModel()
    private var position = -1
    private var resultListener: FundTabDataListener? = null
    private var specialId: String? = null

    init {
        model.register(this)
    }

    fun setSpecialID(specialID: String) {
        this.specialId = specialID
        model.setSpecialId(specialID)
    }

    fun loadData() {
        model.load()
    }

    /**
     * The rows are rebuilt first, then the state layout either shows the empty view for no funds
     * or is hidden.
     */
    fun setData(list: List<FundListItemBean>) {
        setView(list)
        if (list.isEmpty()) {
            showEmptyState()
        } else {
            hideLoadingState()
        }
    }

    fun setView(list: List<FundListItemBean>) {
        binding.llMarketFundTabList.removeAllViews()
        list.forEachIndexed { index, fundListItemBean ->
            val view = MarketFundListItemView(context, null).apply {
                // The flag is true for all but the last row: with 3 funds the rows get true, true,
                // false.
                bindItem(fundListItemBean, index != list.size - 1)
                setOnClickListener {
                    openFundDetail(fundListItemBean)
                }
            }
            binding.llMarketFundTabList.addView(view)
        }
    }

    private fun openFundDetail(item: FundListItemBean) {
        // jump fund detail
        val tickerKey = TickerKey(item.fundId)
        tickerKey.name = item.fundName
        // The ticker key always uses the mutf_trade template, whatever the fund.
        tickerKey.template = TickerType.mutf_trade.name
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(tickerKey)))
    }

    fun showEmptyState() {
        binding.ldlMarketFundPagerItem.visibility = VISIBLE
        binding.ldlMarketFundPagerItem.showEmpty()
    }

    private fun hideLoadingState() {
        binding.ldlMarketFundPagerItem.visibility = GONE
    }

    private fun showErrorState() {
        binding.ldlMarketFundPagerItem.visibility = VISIBLE
        binding.ldlMarketFundPagerItem.showError()
        // Tapping the error text starts a refresh, which also switches the layout to its loading
        // state.
        binding.ldlMarketFundPagerItem.findViewById<View?>(R.id.load_state_tv)?.setOnClickListener {
            refreshData()
        }
    }

    private fun refreshData() {
        model.refresh()
        showLoadingState()
    }

    private fun showLoadingState() {
        binding.ldlMarketFundPagerItem.visibility = VISIBLE
        binding.ldlMarketFundPagerItem.showLoading()
    }


    /**
     * Until this is called, position stays -1 and load results are not forwarded.
     */
    fun setPositionListener(position: Int, listener: FundTabDataListener) {
        this.position = position
        this.resultListener = listener
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        errorCode: Int,
        msg: String?,
        empty: Boolean,
        firstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Callbacks from any other kind of model are ignored.
        if (model !is FundSpecialListModel) return
        // An errorCode of 1 is taken as success; every other code shows the error state.
        if (errorCode == 1) {
            setData(model.fundList)
            if (model.fundList.isNotEmpty() && position != -1) {
                resultListener?.setPageData(position, model.fundList)
            }
        } else {
            showErrorState()
        }
    }
}
