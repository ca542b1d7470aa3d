/*
 * Shows a horizontally paged, snapping row of SingleBrokerAssetCardView cards, one per active
 * broker account that passes the per-broker display rules. Construction sets up the RecyclerView
 * and adapter first, then subscribes to account and A/B test callbacks, then builds the first
 * list. Each refresh filters the active broker list and moves the remembered selected account to
 * the front. Only when the brokerId or secAccountId order differs from what is shown does it diff
 * and replace the displayedAccounts list that the adapter reads. Card widths are derived from this
 * layout's width at bind time, so size changes rebind every card.
 */
package com.talvidor.library.broker.common.apphome

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.abtest.ABTestChangeListener
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.converter.TradeAccountSelectPrefs
import com.talvidor.library.trade.databinding.LayoutAppHomeAssetCardBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

class AssetCardLayout(context: Context) : FrameLayout(context, null), TradeStateListener, Dismissible, ABTestChangeListener {
    /**
     * Inflating attaches the binding to this layout; the lazy block first runs inside
     * setupRecyclerView.
     */
    private val viewBinding by lazy { LayoutAppHomeAssetCardBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Null when no FragmentActivity is found for the context; onDismiss and onReset then do
     * nothing.
     */
    private val viewModel by lazy { context.findFragmentActivity()?.run { getViewModel(AssetCardViewModel::class.java, "") { AssetCardViewModel() } } }
    /**
     * Assigned in setupRecyclerView, which must run before anything that notifies the adapter,
     * such as refreshAccountList or onSizeChanged.
     */
    lateinit var adapter: RecyclerView.Adapter<CommonViewHolder>

    /**
     * Backing list read by the adapter; it is replaced in place only after DiffUtil has compared
     * it with the new list.
     */
    private val displayedAccounts = ArrayList<AccountInfo>()

    init {
        // Must precede refreshAccountList, which dispatches updates to the lateinit adapter.
        setupRecyclerView()
        // After these registrations, the onFinished callback reruns refreshAccountList.
        TradeAccountDataManager.getInstance().addListener(this)
        BrokerABTestManager.getInstance().registerListener(this)
        refreshAccountList()
        if (BaseApplication.instance.isCnLegacy()) {
            viewBinding.root.updatePadding(bottom = 8.dpToPx())
        }
    }

    private fun setupRecyclerView() {
        val innerAdapter = object : RecyclerView.Adapter<CommonViewHolder>() {
            private fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
                return CommonViewHolder.wrap(context, SingleBrokerAssetCardView(context))
            }

            private fun bindItemView(holder: CommonViewHolder, position: Int) {
                val view = holder.itemView as SingleBrokerAssetCardView
                view.accountInfo = displayedAccounts[position]
                // With several cards the side gap is wider, so the next card shows at the edge.
                // For example, at 2x density a 400px layout gives 300px cards when there are two
                // or more accounts, and 376px for a single account.
                val contentWidth = if (itemCount > 1) {
                    width - 50.dpToPx()
                } else {
                    width - 12.dpToPx()
                }
                // Height -2 is WRAP_CONTENT. Existing params are reused and only their width is
                // updated, since the width changes with itemCount and with the layout width.
                view.layoutParams = (view.layoutParams ?: FrameLayout.LayoutParams(contentWidth, -2)).apply {
                    width = contentWidth
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
                return createItemViewHolder(parent, viewType)
            }

            override fun getItemCount(): Int {
                return displayedAccounts.size
            }

            override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
                bindItemView(holder, position)
            }
        }
        adapter = innerAdapter

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        @Suppress("UNCHECKED_CAST")
        viewBinding.recyclerView.adapter = innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Snaps scrolling so one card settles at a time.
        PagerSnapHelper().attachToRecyclerView(viewBinding.recyclerView)
        DensityUtils.setupRecyclerView(viewBinding.recyclerView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebinds every card so its width follows the new layout width.
        adapter.notifyDataSetChanged()
    }

    private fun shouldShowAccount(accountInfo: AccountInfo): Boolean {
        // Arms-type accounts depend on the APP_HOME_ASSET feature flag for that account. Broker9
        // accounts are shown when any account in wbActiveList passes this same check, or, when
        // that list is empty, by the app_home_show_asset_card switch, which defaults to true.
        // Every other broker is hidden.
        return if (TradeHelper.isArmsBroker(accountInfo)) {
            BrokerABTestManager.getInstance().isFeatureEnabled(accountInfo, "APP_HOME_ASSET")
        } else if (TradeHelper.isBroker9(accountInfo)) {
            val derivativeAccounts = TradeAccountDataManager.getInstance().wbActiveList
            if (CollectionUtils.isEmpty(derivativeAccounts)) {
                ABTestManager.getInstance().getBoolean("app_home_show_asset_card", true)
            } else {
                derivativeAccounts.any { derivativeAccount -> shouldShowAccount(derivativeAccount) }
            }
        } else {
            false
        }
    }

    private fun refreshAccountList() {
        val accountListSize = TradeAccountDataManager.getInstance().activeBrokerList
        Logger2.log("BrokerABTestManager111", "checkVisibleItem start, accountListSize: ${accountListSize.size}" )

        val tradeAccount = TradeAccountDataManager.getInstance()
                .activeBrokerList
                .filter { shouldShowAccount(it) }.toArrayList()
        Logger2.log("BrokerABTestManager111", "checkVisibleItem brokerList size:${tradeAccount.size}")

        // Visibility follows the filtered list, before the selected account is moved in.
        isVisible = tradeAccount.isNotEmpty()

        val showAccountId = TradeAccountSelectPrefs.getAccountSelectShow()
        val showedAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(showAccountId)
        // The remembered selected account goes first, replacing any entry with the same brokerId.
        // Being active is enough, so it is inserted even if the filter dropped it.
        if (showedAccount?.isActive == true) {
            tradeAccount.removeAll { it.brokerId == showedAccount.brokerId }
            tradeAccount.add(0, showedAccount)
        }
        val brokerList: MutableList<AccountInfo> = tradeAccount

        // Only identity and order matter here: a list with the same brokerId and secAccountId at
        // each position returns early without touching the adapter.
        val diff: Boolean = if (tradeAccount.size != displayedAccounts.size) {
            Logger2.log("BrokerABTestManager111", "size change")
            true
        } else {
            var changed = false
            brokerList.forEachIndexed { index, accountInfo ->
                val displayedAccount = displayedAccounts.getOrNull(index)
                if (!isItemMatch(accountInfo, displayedAccounts.getOrNull(index))) {
                    Logger2.log("BrokerABTestManager111", "isItemMatch false change, index:$index, oldAccountInfo -> ${accountInfo.secAccountId}, newAccountInfo->${displayedAccount?.secAccountId}")
                    changed = true
                }
            }
            changed
        }

        if (!diff) {
            Logger2.log("BrokerABTestManager111", "no change return")
            return
        }
        // Computed while displayedAccounts still holds the old items, because the callback reads
        // it as the old list.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = displayedAccounts.size
            override fun getNewListSize() = brokerList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = displayedAccounts.getOrNull(oldItemPosition)
                val newItem = brokerList.getOrNull(newItemPosition)
                return oldItem?.brokerId == newItem?.brokerId
                        && oldItem?.secAccountId == newItem?.secAccountId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Contents count as changed only when the list switches between one card and
                // several, because the bind-time width depends on itemCount > 1. For example,
                // going from size 1 to size 2 marks the matching item changed, so it rebinds at
                // the narrower width.
                return !((displayedAccounts.size > 1) xor (brokerList.size > 1))
            }
        })
        // Replaced before dispatching, so the adapter's item count matches the new list when the
        // notifications arrive.
        displayedAccounts.clear()
        displayedAccounts.addAll(brokerList)
        result.dispatchUpdatesTo(adapter)
        Logger2.log("BrokerABTestManager111", "updateList, size:${displayedAccounts.size}")
    }

    private fun isItemMatch(accountInfo: AccountInfo?, otherAccountInfo: AccountInfo?): Boolean {
        return accountInfo?.brokerId == otherAccountInfo?.brokerId
                && accountInfo?.secAccountId == otherAccountInfo?.secAccountId
    }

    override fun onDismiss() {
        // Writes the shared view model flag: dismissing sets visible to true, and onReset sets it
        // back to false.
        viewModel?.visible?.value = true
    }

    override fun onReset() {
        viewModel?.visible?.value = false
    }

    override fun onFeatureChanged2(key: String?) {

    }

    override fun onFinished() {
        refreshAccountList()
    }

    companion object
}
