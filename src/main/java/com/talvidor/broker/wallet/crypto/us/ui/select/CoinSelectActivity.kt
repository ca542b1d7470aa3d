/*
 * Shows the coins that can be moved in or out of an account and sends a tapped coin to the address
 * screen for incoming transfers or, after an authentication check, to the transfer screen for
 * outgoing ones. onCreate hands the account to CoinSelectModel, sets the title and list for the
 * direction, and then loads. Each load observes the model's LiveData and fills the adapter with
 * coins and tips, or shows an error with a retry. Pull-to-refresh and a successful trade login run
 * the same load again. The page stays registered on EventBus until onDestroy and closes itself
 * when a transfer success event arrives.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.receiver.CoinAddressActivity
import com.talvidor.broker.wallet.crypto.us.ui.select.adapter.CoinSelectAdapter
import com.talvidor.broker.wallet.crypto.us.ui.transfer.CoinTransferActivity
import com.talvidor.commonmodule.comment.event.CoinTransferSuccessEvent
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityCoinSelectBinding
import com.talvidor.library.trade.framework.ktx.TradeTokenListener
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class CoinSelectActivity : TradeBaseActivityV2<ActivityCoinSelectBinding, CoinSelectModel>(), TradeTokenListener {
    
    companion object {
        
        fun start(ctx: Context, direction: TransferDirection, accountInfo: AccountInfo?) {
            CoinSelectActivityLauncher.startActivity(ctx, direction, accountInfo)
        }
    }
    
    var direction: TransferDirection? = null
    
    var account: AccountInfo? = null
    
    private var coinInfo: HoldingItem? = null
    
    /**
     * Lazy, so direction is read when the adapter is first used; a null direction falls back to
     * In.
     */
    private val adapter by lazy { CoinSelectAdapter(direction ?: TransferDirection.In) }
    
    private val authGuard by lazy { TfaAuthGuard(activity) }
    
    override fun afterContentSet() {
        EventBus.getDefault().register(this)
        binding.refreshLayout.setOnRefreshListener { -> loadCoinList() }
        // The row at position is cast to CoinSelectAdapter.Item, and rows whose coinInfo is null
        // are ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val item = (adapter.data[position] as CoinSelectAdapter.Item).coinInfo
            if (item != null) {
                when (direction) {
                    TransferDirection.In -> {
                        CoinAddressActivity.start(activity, item, account)
                    }
                    TransferDirection.Out -> {
                        // 转出 - 需要二次验证
                        showLoading(showBottom = false)
                        // Each of the three callbacks hides the loading view first. The first
                        // opens the transfer screen, the second stores the tapped coin, and the
                        // third shows the message in a dialog only when it is not null.
                        authGuard.checkAuth({
                            hideLoading()
                            CoinTransferActivity.start(activity, item, account)
                        }, {
                            hideLoading()
                            this.coinInfo = item
                        }, {
                            hideLoading()
                            if (it != null) {
                                this@CoinSelectActivity.showAlertDialogWithDefaults(
                                    title = "",
                                    message = it,
                                    cancelTxt = ""
                                )
                            }
                        })
                    }
                    else -> {
                    }
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not stop this method. A null direction still reaches the view model and
        // setupViews, which returns before the list is set up.
        if (direction == null) {
            finish()
        }
        // This must run before the first request, because the model's repository captures account
        // when it is first used.
        viewModel.account = account
        setupViews()
        loadCoinList(true)
    }
    
    private fun setupViews() {
        val resId = when (direction) {
            TransferDirection.In -> R.string.Coin_In_Trade_1017
            TransferDirection.Out -> R.string.Coin_Out_Field_1003
            else -> return
        }
        setTitle(resId)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
    }
    
    private fun loadCoinList(showLoading: Boolean = false) {
        if (showLoading) {
            showLoading()
        }
        // Refresh stays disabled while a request is in flight so pulls cannot start overlapping
        // loads. The observer turns it back on.
        binding.refreshLayout.setEnableRefresh(false)
        // A null direction returns here without observing anything.
        viewModel.getCoinQuantityList(direction?.value ?: return).observe(activity) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.setEnableRefresh(true)
            if (it.isSuccess) {
                it.onSuccess {
                    hideLoading()
                    adapter.setItemsWithTips(it.supportCoin.orEmpty(), it.tips.orEmpty())
                }
            } else {
                // The retry runs a full load again with the loading view shown.
                showError(it.message) {
                    loadCoinList(true)
                }
            }
        }
    }
    
    /**
     * Runs on the main thread so finish() is called from the UI thread, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCoinTransferSuccess(unused: CoinTransferSuccessEvent) {
        finish()
    }
    
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    
    override fun getPageName(): String {
        return "Account_transfers_crypto_select"
    }
    
    override fun getReportTag(): String {
        return if (direction == null) {
            ""
        } else {
            // Locale.ROOT keeps the lowercased tag the same under any device locale.
            ReportParams.from("transfer_direction", direction?.value?.lowercase(Locale.ROOT)).create()
        }
    }
    
    /**
     * Reloads after login so the list reflects the new session.
     */
    override fun onTradeLoginSuccess(type: Int) {
        loadCoinList(true)
    }
    
    override fun onTradeTokenExpire(type: Int) {
    }
    
}
