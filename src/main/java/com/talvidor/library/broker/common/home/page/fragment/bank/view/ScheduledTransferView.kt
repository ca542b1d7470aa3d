/*
 * Shows a recurring-deposit card with a title chosen by account type and a more link to a web
 * list. An empty state's add buttons start the deposit link flow. setAccountInfo should run before
 * the first setData, because the lazy adapter is constructed with whatever accountInfo holds at
 * its first use and is attached to the list only in setAccountInfo. setData replaces the adapter's
 * items, leaving it empty for a null or empty list.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.bank.adapter.ScheduledTransferAdapter
import com.talvidor.library.trade.databinding.ScheduledTransferEmptyViewBinding
import com.talvidor.library.trade.databinding.ScheduledTransferViewBinding
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.resource.R

class ScheduledTransferView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : ConstraintLayout(context, attributeSet, style) {

    private val binding = ScheduledTransferViewBinding.inflate(LayoutInflater.from(context), this)
    private var accountInfo: AccountInfo? = null
    /**
     * Built on first use; the add buttons read accountInfo at tap time, do nothing while it is
     * null and log any exception from launching the deposit.
     */
    private val emptyView by lazy {
        // Inflated without a parent so its root can be handed to the adapter as the empty view.
        val emptyBinding = ScheduledTransferEmptyViewBinding.inflate(LayoutInflater.from(context))
        // One debounced listener serves both add views, so taps on either share the same debounce.
        val debouncedClickListener =
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    try {
                        accountInfo?.let {
                            DepositLauncher.launchLinkFlow(context, it)
                        }
                    } catch (e: Exception) {
                        Log.e("ScheduledTransferView", "launchLinkFlow failed", e)
                    }
                }
            }
        emptyBinding.iftvAdd.setOnClickListener(debouncedClickListener)
        emptyBinding.tvAdd.setOnClickListener(debouncedClickListener)
        emptyBinding.root
    }

    init {
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))
        FontUtils.appendIconFont(binding.viewMore, com.talvidor.core.R.string.icon_xiaojiantou)
    }

    /**
     * Built on first access from either setAccountInfo or setData, taking accountInfo as it is at
     * that moment. The empty view is attached once here.
     */
    private val mAdapter by lazy {
        ScheduledTransferAdapter(accountInfo).apply {
            setEmptyView(emptyView)
        }
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        // The title string depends on whether TradeHelper treats the account as an IRA customer.
        if (TradeHelper.isIraCustomer(accountInfo)) {
            binding.titleView.setText(com.talvidor.library.trade.R.string.Recurring_DPS_Pln_1069)
        } else {
            binding.titleView.setText(com.talvidor.library.trade.R.string.Recurring_DPS_Pln_1002)
        }
        // Each call sets a new LinearLayoutManager but reuses the same lazily built adapter.
        binding.continueRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.continueRecyclerView.adapter = mAdapter
        // Reads this.accountInfo at tap time, does nothing while it is null, and fills the URL
        // template with its securities account id.
        binding.viewMore.setOnClickListener {
            this.accountInfo?.let {
                val url = String.format(AccountWebUrl.CRYPTO_RECURRING_LIST.toUrl(), it.secAccountId)
                TalvidorTradeWebViewActivity.start(context, url, "", "", null, false)
            }
        }
    }

    fun setData(data: List<RecurringDeposit>?) {
        // Clears existing items first. For null or empty input only a full refresh is posted,
        // leaving the adapter empty. Otherwise setList installs a new list copied by toList().
        mAdapter.data.clear()
        if (data.orEmpty().toList().isEmpty()) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.setList(data.orEmpty().toList())
        }
    }
}
