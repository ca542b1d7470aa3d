/*
 * Shows a title bar for IPO orders with a back button and the current broker account, and lets the
 * user switch to another account from a dropdown. updateAccount sets the display mode and the
 * current account, then rebuilds the list the dropdown offers. When all accounts are shown, or the
 * app runs in CN legacy mode, the list holds only the current account, so the arrow stays hidden
 * and the popup never opens. A pick from the popup updates the label and then tells the listener.
 */
package com.talvidor.library.broker.common.order.view.title

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.trade.databinding.LayoutIpoOrderActionBarBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class IPOOrderActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: LayoutIpoOrderActionBarBinding
    /**
     * Keeps the most recently created popup. A new one is built on each open.
     */
    private var accountPopup: BrokerSelectAdapter? = null
    private var currentAccount: AccountInfo? = null
    private val accountList = ArrayList<AccountInfo>()
    /**
     * When true, or in CN legacy mode, refreshAccountList offers only the current account.
     */
    private var showAllAccounts = false

    var listener: Listener? = null
        set(listener) {
            field = listener
        }

    interface Listener {
        fun onBackClicked()
        fun onAccountChanged(newAccountInfo: AccountInfo)
    }

    private fun setCurrentAccount(account: AccountInfo?) {
        // A null account leaves the broker label as it was but still clears currentAccount.
        account?.let {
            setBrokerInfo(it)
        }
        currentAccount = account
    }

    fun updateAccount(accountInfo: AccountInfo?, showAll: Boolean) {
        showAllAccounts = showAll
        // The current account must be set before refreshAccountList, whose else branch reads
        // currentAccount.
        setCurrentAccount(accountInfo)
        refreshAccountList()
    }

    private fun refreshAccountList() {
        accountList.clear()
        // The arrow is hidden first, so it is visible only when a branch finds more than one
        // account.
        binding.ivMoreBroker.visibility = View.GONE
        // isCnLegacy is read with false as its fallback, so a missing application instance counts
        // as not legacy.
        if (!showAllAccounts && !orElse(BaseApplication.instance?.isCnLegacy, false)) {
            val accounts =
                TradeAccountDataManager.getInstance().wbActiveList.filter { it.supportClickIPO }
            accountList.addAll(accounts)
            binding.ivMoreBroker.visibility =
                if (accountList.size > 1) View.VISIBLE else View.GONE
        } else {
            currentAccount?.let {
                accountList.add(it)
            }
            binding.ivMoreBroker.visibility =
                if (accountList.size > 1) View.VISIBLE else View.GONE
        }
    }

    private fun setBrokerInfo(account: AccountInfo) {
        // For example, brokerName "B" with brokerAccountId "42" gives "B (42)". With an empty id
        // it gives "B", and a null name becomes "".
        val brokerName = account.brokerName ?: ""
        binding.tvBrokerName.text =
            if (TextUtils.isEmpty(account.brokerAccountId))
                brokerName
            else
                String.format("%s (%s)", brokerName, account.brokerAccountId)
    }

    init {
        // Inflates the layout with this view as its parent, so the bar's children sit directly
        // inside it.
        binding = LayoutIpoOrderActionBarBinding.inflate(LayoutInflater.from(context), this)

        if (orElse(BaseApplication.instance?.isCnLegacy, false)) {
            binding.ivBack.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel)
        }
        binding.ivBack.setOnClickNotDoubleListener { listener?.onBackClicked() }
        binding.brokerLayout.setOnClickNotDoubleListener {
            showAccountPopup(binding.brokerLayout)
        }
    }

    private fun showAccountPopup(v: View?) {
        if (v == null) return

        // The popup needs at least two accounts, which matches the rule that shows the arrow.
        if (CollectionUtils.isEmpty(accountList) || accountList.size <= 1) return

        val popup =
            BrokerSelectAdapter(context, accountList, false, currentAccount, true).also {
                accountPopup = it
            }
        popup.setOnBrokerSelectListener(object : BrokerSelectAdapter.OnBrokerSelectListener {

            override fun onBrokerSelected(newAccount: AccountInfo) {
                // Picking an account from the current broker, compared by brokerId, changes
                // nothing and sends no event.
                if (currentAccount != null && newAccount.brokerId == currentAccount!!.brokerId) {
                    return
                }

                selectAccount(newAccount)
                listener?.onAccountChanged(newAccount)
            }

            override fun onAddBrokerClick() {
            }
        })
        popup.setOnDismissListener {
            binding.ivMoreBroker.rotation = 0f
        }
        // The arrow turns 180 degrees while the popup is open, and the dismiss listener above
        // turns it back.
        binding.ivMoreBroker.rotation = 180f
        // The popup is anchored below the broker name and shifted 18dp to the left.
        popup.showAsDropDown(binding.tvBrokerName, dpToPx(-18, context), 0)
    }

    /**
     * Updates the label and currentAccount only. It does not rebuild accountList or call the
     * listener.
     */
    fun selectAccount(account: AccountInfo) {
        setCurrentAccount(account)
    }
}
