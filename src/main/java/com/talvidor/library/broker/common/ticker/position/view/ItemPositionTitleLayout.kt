/*
 * Shows one account as "broker(account id)" and, when showSwitch is set, a switch icon and a click
 * on the row that opens a menu of accounts. The menu is built from cached broker permissions for
 * the ticker, mapped to local active accounts. Picking an account with a different broker hands it
 * to the lambda given to setListener. setData only forwards to bindData.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * Broker row above the ticker's positions: the account they belong to and, when more than one
 * active account may trade the ticker, a menu to switch to another of them.
 */
class ItemPositionTitleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface BrokerChangeListener {
        fun brokerChange(account: AccountInfo)
    }

    /**
     * Lazy, so each lookup runs after init has inflated the layout.
     */
    private val tvBrokerName by lazy { findViewById<TalvidorTextView>(R.id.tvBrokerName) }
    private val ivSwitch by lazy { findViewById<IconFontTextView>(R.id.ivSwitch) }
    private var account: AccountInfo? = null
    private var tickerId: String? = null
    private var listener: ((AccountInfo) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_position_title, this)
    }

    fun setListener(listener: (AccountInfo) -> Unit) {
        this.listener = listener
    }

    fun setData(account: AccountInfo?, tickerId: String?, showSwitch: Boolean) {
        bindData(account, tickerId, showSwitch)
    }

    fun bindData(account: AccountInfo?, tickerId: String?, showSwitch: Boolean) {
        this.account = account
        this.tickerId = tickerId
        // A null account clears the name.
        tvBrokerName.text = if (account == null) "" else "${account.brokerName}(${account.brokerAccountId})"
        ivSwitch.visibility = if (showSwitch) View.VISIBLE else View.GONE
        // Without the switch the row's click listener is removed, so taps open no menu.
        setOnClickListener(if (showSwitch) OnClickListener { showAccounts(it) } else null)
    }

    /**
     * The active accounts whose broker may trade the ticker; picking another one than the shown
     * account tells the listener.
     */
    private fun showAccounts(anchor: View) {
        // Only cached permission info is read. With no cache entry or no broker list, no menu
        // opens.
        val trades = BrokerPermissionManager.getInstance().getCachedInfo(tickerId)?.brokerEnableTrades ?: return
        // Brokers with no trade types, without a local account, or whose account is inactive are
        // left out.
        val accounts = trades.filter { !CollectionUtils.isEmpty(it.types) }
            .mapNotNull { TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId) }
            .filter { it.isActive }
        val menu = PopupMenu(context, anchor)
        // The item id is the index into accounts, which the click handler uses to find the account
        // again.
        accounts.forEachIndexed { index, item ->
            menu.menu.add(0, index, index, "${item.brokerName}(${item.brokerAccountId})")
        }
        menu.setOnMenuItemClickListener { menuItem ->
            val selected = accounts.getOrNull(menuItem.itemId)
            // Compared by broker id, so picking the account already shown, which is listed too,
            // reports nothing.
            if (selected != null && selected.brokerId != account?.brokerId) {
                // The row keeps showing the old account until bindData is called again.
                listener?.invoke(selected)
            }
            // Returning true marks the click as handled.
            true
        }
        menu.show()
    }
}
