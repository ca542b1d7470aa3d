/*
 * Shows a position's dividend records in a list, or an empty state when there are none.
 * Construction inflates the layout and then wires the RecyclerView to a BonusRecordAdapter, so
 * setData can be called any time afterwards. setData copies each DividendItem entry into a new
 * DividendDetailBean for the adapter, then switches visibility between the list and the loading
 * layout. An empty or null record list never reaches the adapter; it only hides the list and asks
 * the loading layout for its empty view.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.library.broker.common.ticker.position.item.DividendItem
import com.talvidor.library.broker.talvidor.profit.adapter.BonusRecordAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.DividendDetailBean
import com.talvidor.networkapi.logging.CollectionUtils

class ItemPositionDividendLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var adapter: BonusRecordAdapter? = null
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val loadingLayout by lazy { findViewById<LoadingLayout>(R.id.loadingLayout) }

    init {
        inflate(context, R.layout.layout_ticker_bonus_dividend, this)
        // Must come after inflate, because the lazy view lookups used inside only find the
        // children once the layout has been added.
        setupRecyclerView()
    }

    fun setData(data: DividendItem) {
        if (CollectionUtils.isEmpty(data.data)) {
            showEmpty()
        } else {
            // adapter is created during init, so by the time setData runs the safe call only
            // satisfies the nullable type; every field is copied one for one into a fresh bean.
            adapter?.setRecords(data.data?.map {
                DividendDetailBean().apply {
                    currency = it.currency
                    amount = it.amount
                    totalAmount = it.totalAmount
                    paidDate = it.paidDate
                    quantity = it.quantity
                    remark = it.remark
                }
            })
            showContent()
        }
    }

    private fun setupRecyclerView(){
        // All durations are zeroed and change animations turned off, so refreshed records replace
        // old ones at once instead of fading or sliding.
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.addDuration = 0
        defaultItemAnimator.removeDuration = 0
        defaultItemAnimator.moveDuration = 0
        defaultItemAnimator.supportsChangeAnimations = false
        defaultItemAnimator.changeDuration = 0
        recyclerView.itemAnimator = defaultItemAnimator
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = BonusRecordAdapter(context)
        recyclerView.adapter = adapter
    }

    private fun showEmpty(){
        recyclerView.visibility = View.GONE
        loadingLayout.showEmpty()
    }

    private fun showContent(){
        recyclerView.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
    }
}
