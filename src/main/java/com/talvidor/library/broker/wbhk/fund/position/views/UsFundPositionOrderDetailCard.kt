/*
 * Shows a card of fund orders for one account and ticker, and picks its data source by broker:
 * UsFundPoOrderViewModel when TradeHelper.isArmsBroker holds, otherwise FundPoOrderViewModel when
 * isBroker9 holds. bindAccount stores the account and ticker, obtains the matching activity-scoped
 * view model, subscribes setOrderData to it and attaches the adapter. refreshOrders repeats the
 * same broker test to choose which view model loads. The arms check always comes first, so an
 * account that matches both takes the US path. An account that matches neither gets no view model
 * and stays on the loading text.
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
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.UsFundOrderAdapter
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.FundPoOrderViewModel
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.UsFundPoOrderViewModel
import com.talvidor.library.trade.databinding.UsFundPositionDetailOrderCardLayoutBinding
import com.talvidor.library.trade.fund.FundTradeListActivityLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class UsFundPositionOrderDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built on first access from accountInfo, which bindAccount assigns before it first touches
     * the adapter.
     */
    private val adapter by lazy { UsFundOrderAdapter(accountInfo) }

    private val binding by lazy { UsFundPositionDetailOrderCardLayoutBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Each bindAccount call assigns at most one of these two fields, the one that matches the
     * account's broker.
     */
    private var fundViewModel: FundPoOrderViewModel? = null

    private var usViewModel : UsFundPoOrderViewModel? = null

    private lateinit var tickerId: String
    private lateinit var accountInfo: AccountInfo
    init {
        DensityUtils.setupRecyclerView(binding.recyclerView)
        // Reads the ticker and account at tap time, so a tap before bindAccount throws
        // UninitializedPropertyAccessException.
        binding.moreLayout.setOnClickListener {
            FundTradeListActivityLauncher.startActivity(context, tickerId, accountInfo)
        }
    }

    fun bindAccount(accountInfo: AccountInfo, tickerId: String) {
        this.tickerId = tickerId
        this.accountInfo = accountInfo
        if (context is AppCompatActivity) {
            // accountInfo has to be assigned above before this test and before observeViewModel,
            // which repeats it.
            if(TradeHelper.isArmsBroker(this.accountInfo)){
                usViewModel = ViewModelProvider((context as AppCompatActivity)).get(UsFundPoOrderViewModel::class.java)
            } else if(TradeHelper.isBroker9(this.accountInfo)){
                fundViewModel = ViewModelProvider((context as AppCompatActivity)).get(FundPoOrderViewModel::class.java)
            }
            // Outside an AppCompatActivity no view model is obtained, so refreshOrders only shows
            // the loading text.
            observeViewModel(context as AppCompatActivity)
        }
        binding.loadingLayout.clearBackgrounds()
        binding.loadingLayout.showLoadingText()
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.adapter = adapter
    }

    fun refreshOrders(){
        binding.loadingLayout.showLoadingText()
        // This reads the lateinit accountInfo directly, so refreshOrders must follow bindAccount.
        if(TradeHelper.isArmsBroker(accountInfo)){
            usViewModel?.loadOrders(accountInfo, tickerId){ success, msg ->
                if (!success) {
                    ToastHelper.showToast(msg)
                }
                // Checks what the adapter holds when the callback runs, that is, the last list the
                // observer delivered.
                if (adapter.data.isEmpty()) {
                    showLoading()
                } else {
                    showContent()
                }
            }
        }else if(TradeHelper.isBroker9(accountInfo)){
            fundViewModel?.loadOrders(accountInfo, tickerId){ success, msg ->
                if (!success) {
                    ToastHelper.showToast(msg)
                }
                if (adapter.data.isEmpty()) {
                    showLoading()
                } else {
                    showContent()
                }
            }
        }
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner){
        if(TradeHelper.isArmsBroker(accountInfo)){
            usViewModel?.data?.observe(lifecycleOwner){ data ->
                setOrderData(data)
            }
        } else if(TradeHelper.isBroker9(accountInfo)){
            // This view model's data wraps the list, so its items are passed on; the US view model
            // emits the list directly.
            fundViewModel?.data?.observe(lifecycleOwner){ data ->
                setOrderData(data.items)
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    private fun setOrderData(list: List<FundOrderInfo>) {
        adapter.data.clear()
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the empty state with an icon rather than a spinner, and hides the list group.
     */
    private fun showLoading() {
        binding.loadingLayout.showEmptyWithIcon(
            skipClear = true
        )
        binding.loadingLayout.visibility = View.VISIBLE
        binding.contentGourp.visibility = View.GONE
    }

    private fun showContent() {
        binding.loadingLayout.visibility = View.GONE
        binding.contentGourp.visibility = View.VISIBLE
    }
}
