/*
 * Shows a card listing one account's fund orders for one ticker, fed by one of two activity-scoped
 * view models chosen by the account's broker. bindAccount must run first: it stores the account
 * and ticker, picks and observes the view model, and attaches the adapter. refreshOrders asks that
 * view model to load orders. The observer copies each delivered list into the adapter, and the
 * load callback then switches between the list and the empty state.
 */
package com.talvidor.library.broker.wbhk.fund.position.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.HkFundOrderAdapter
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.FundPoOrderViewModel
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.UsFundPoOrderViewModel
import com.talvidor.library.trade.databinding.FundPositionDetailOrderCardLayoutBinding
import com.talvidor.library.trade.fund.FundTradeListActivityLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.bean.FundOrderPage

class FundPositionOrderDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout to the card itself. The init block
     * below triggers the first inflation.
     */
    private val binding by lazy { FundPositionDetailOrderCardLayoutBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * Lazy because building the adapter reads accountInfo, which bindAccount sets before it first
     * touches the adapter.
     */
    private val adapter by lazy { HkFundOrderAdapter(accountInfo) }
    /**
     * Both lateinit fields throw if read before bindAccount, so refreshOrders and a tap on the
     * more row depend on it having run.
     */
    private lateinit var accountInfo: AccountInfo
    private lateinit var tickerId: String

    /**
     * bindAccount sets only the one matching the account's broker. Neither is set when the context
     * is not an AppCompatActivity or no broker check matches, and refreshOrders then only shows
     * the loading text.
     */
    private var fundViewModel: FundPoOrderViewModel? = null
    private var usFundViewModel: UsFundPoOrderViewModel? = null


    init {
        DensityUtils.setupRecyclerView(binding.recyclerView)
        binding.moreLayout.setOnClickListener { v: View? -> FundTradeListActivityLauncher.startActivity(context, tickerId, accountInfo) }
    }


    fun bindAccount(accountInfo: AccountInfo, tickerId: String) {
        this.tickerId = tickerId
        this.accountInfo = accountInfo
        // ViewModelProvider uses the activity as its store, so cards in the same activity share
        // one view model instance per class.
        if (context is AppCompatActivity) {
            val contextAppCompatActivity = context as AppCompatActivity
            // The view model depends on the broker of the account
            if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo)) {
                usFundViewModel = ViewModelProvider(contextAppCompatActivity).get(UsFundPoOrderViewModel::class.java)
            } else if (TradeHelper.isBroker9(accountInfo)) {
                fundViewModel = ViewModelProvider(contextAppCompatActivity).get(FundPoOrderViewModel::class.java)
            }
            observeOrders(contextAppCompatActivity)
        }

        binding.loadingLayout.clearBackgrounds()
        binding.loadingLayout.showLoadingText()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    fun refreshOrders(){
        binding.loadingLayout.showLoadingText()
        if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo)){
            // These checks repeat those in bindAccount, so the branch taken matches the view model
            // that was created.
            usFundViewModel?.loadOrders(accountInfo, tickerId){ result: Boolean, tip: String ->
                if (!result){
                    ToastHelper.showToast(tip)
                }
                // For a ticker with no orders, the adapter stays empty and the empty state
                // replaces the list. A toast for a failed load appears first.
                if (adapter.data.isEmpty()) {
                    showLoading()
                } else {
                    showContent()
                }
            }
        }else if (TradeHelper.isBroker9(accountInfo)){
            fundViewModel?.loadOrders(accountInfo, tickerId){ result: Boolean, tip: String ->
                if (!result){
                    ToastHelper.showToast(tip)
                }
                if (adapter.data.isEmpty()) {
                    showLoading()
                } else {
                    showContent()
                }
            }
        }
    }

    private fun observeOrders(owner: LifecycleOwner) {
        if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo)) {
            usFundViewModel?.data?.observe(owner) { items: List<FundOrderInfo> ->
                setOrderData(items)
            }
        } else if (TradeHelper.isBroker9(accountInfo)) {
            // This view model delivers a page, and only its item list is shown.
            fundViewModel?.data?.observe(owner) { items: FundOrderPage ->
                setOrderData(items.items)
            }
        }
    }

    private fun setOrderData(items: List<FundOrderInfo>) {
        // Replaces the whole list rather than appending, so each delivery mirrors the latest
        // result.
        adapter.data.clear()
        adapter.data.addAll(items)
        adapter.notifyDataSetChanged()
    }

    // Shows the empty state in place of the order list
    private fun showLoading() {
        binding.loadingLayout.showEmptyWithIcon(showIcon = true)
        binding.loadingLayout.visibility = VISIBLE
        binding.contentGourp.visibility = GONE
    }

    private fun showContent() {
        binding.loadingLayout.visibility = GONE
        binding.contentGourp.visibility = VISIBLE
    }
}
