/*
 * Shows a card of fund orders for one account and ticker, backed by an activity-scoped
 * SgFundPoOrderViewModel. bindAccount stores both values, obtains the view model, subscribes
 * setOrderData to its order list and attaches the adapter. refreshOrders then starts a load whose
 * callback switches between the empty state and the list.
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
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.SgFundPoOrderViewModel
import com.talvidor.library.trade.databinding.UsFundPositionDetailOrderCardLayoutBinding
import com.talvidor.library.trade.fund.FundTradeListActivityLauncher
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class SgFundPositionOrderDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built on first access from accountInfo, which bindAccount assigns before it first touches
     * the adapter.
     */
    private val adapter by lazy { UsFundOrderAdapter(accountInfo) }

    /**
     * Inflated into this view on first use, which the init block forces during construction.
     */
    private val binding by lazy { UsFundPositionDetailOrderCardLayoutBinding.inflate(LayoutInflater.from(context), this) }

    private var viewModel: SgFundPoOrderViewModel? = null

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
        // Scoped to the hosting activity, so cards there share one instance; in any other context
        // viewModel stays null and refreshOrders only shows the loading text.
        if (context is AppCompatActivity) {
            viewModel = ViewModelProvider((context as AppCompatActivity)).get(SgFundPoOrderViewModel::class.java)
            observeViewModel(context as AppCompatActivity)
        }
        binding.loadingLayout.clearBackgrounds()
        binding.loadingLayout.showLoadingText()
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.adapter = adapter
    }

    fun refreshOrders(){
        binding.loadingLayout.showLoadingText()
        viewModel?.loadOrders(accountInfo, tickerId){ success, msg ->
            if (!success) {
                ToastHelper.showToast(msg)
            }
            // Checks what the adapter holds when the callback runs, that is, the last list the
            // observer delivered, not a value passed to the callback.
            if (adapter.data.isEmpty()) {
                showLoading()
            } else {
                showContent()
            }
        }
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner){
        viewModel?.data?.observe(lifecycleOwner){ data ->
            setOrderData(data)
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
