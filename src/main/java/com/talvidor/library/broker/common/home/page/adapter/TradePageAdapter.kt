/*
 * Maps a list of integer page types to the trade home pager's fragments and titles. setPageTypes
 * fills pageTypes and notifies the pager, which then calls createItem, getPageTitle and
 * setPrimaryItem for each position. The fragment or title chosen depends on the page type, the
 * legacy-region flag from BaseApplication and broker checks on accountInfo. setPrimaryItem records
 * currentFragment and currentPosition for callers, and getPageIdAt finds created fragments again
 * through the fragment manager's tags.
 */
package com.talvidor.library.broker.common.home.page.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.jump.JumpRouteRegistry
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageFragmentPad
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.bank.BankingTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.document.DocumentTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersTradePageFragmentPad
import com.talvidor.library.broker.common.home.page.fragment.pl.PLTradePageFragment
import com.talvidor.library.broker.wbau.home.bank.WBAUBankingTradePageFragment
import com.talvidor.library.broker.wbau.statement.AUStatementPageFragment
import com.talvidor.library.broker.wbhk.home.WBHKDocumentTradePageFragment
import com.talvidor.library.broker.wbhk.home.bank.WBHKBankingTradePageFragment
import com.talvidor.library.broker.wbjp.home.bank.WBJPBankingTradePageFragment
import com.talvidor.library.broker.wbjp.statement.JPStatementPageFragment
import com.talvidor.library.broker.wbsg.home.bank.WBSGBankingTradePageFragment
import com.talvidor.library.broker.wbsg.statement.SGStatementPageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter

class TradePageAdapter(
    private val context: Context?,
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val accountInfo: AccountInfo
) : LazyPagerAdapter(fragmentManager) {
    /**
     * Holds the page type for each position. createFragment and getPageTitle index it directly, so
     * they throw for a position outside the list.
     */
    private var pageTypes: ArrayList<Int> = ArrayList()
    var currentPosition = 0
        private set
    var currentFragment: BaseTradePageFragment<BaseViewModel>? = null
        private set
    /**
     * Set only on the pad assets branch, where one instance is reused every time page type 1 is
     * created.
     */
    private var padAssetsFragment: AssetsTradePageFragmentPad? = null

    override fun createItem(position: Int) = createFragment(position)

    fun setPageTypes(list: List<Int>?) {
        // A null or empty list is ignored, and the previous pages stay in place.
        if (list.isNullOrEmpty()) return
        this.pageTypes.clear()
        this.pageTypes.addAll(list)
        notifyDataSetChanged()
    }

    fun setAssetsListener(bean: AssetsTradeHomeBean) {
        // Reaches only the pad assets fragment. With the non-pad layout, or before that page
        // exists, the bean is dropped.
        padAssetsFragment?.onMessageReceived(bean)
    }

    protected fun createFragment(position: Int): Fragment {
        val pageType = pageTypes[position]
        // Types 1 to 6 and 8 have their own pages. Type 7 and any other value get a bare
        // BaseTradePageFragment.
        return when (pageType) {
            1 -> {
                val isPad = orElse(BaseApplication.instance?.isCnLegacy(), false)
                if (isPad) {
                    if (padAssetsFragment == null) {
                        padAssetsFragment = AssetsTradePageFragmentPad.newInstance(accountInfo)
                    }
                    padAssetsFragment!!
                } else {
                    AssetsTradePageFragment.newInstance(accountInfo)
                }
            }
            2 -> {
                val isPad = orElse(BaseApplication.instance?.isCnLegacy(), false)
                if (isPad) {
                    OrdersTradePageFragmentPad.newInstance(accountInfo)
                } else {
                    OrdersTradePageFragment.newInstance(accountInfo)
                }
            }
            3 -> PLTradePageFragment.newInstance(accountInfo, "", TradeHelper.isBroker9(accountInfo))
            4 -> {
                // The first matching broker check wins, so the order of these branches decides the
                // fragment for an account that matches more than one.
                when {
                    TradeHelper.isArmsBroker(accountInfo) -> BankingTradePageFragment.create(accountInfo)
                    TradeHelper.isSingaporeBroker(accountInfo) -> WBSGBankingTradePageFragment.newInstance(accountInfo)
                    TradeHelper.isBrokerGroup13(accountInfo) -> WBJPBankingTradePageFragment.newInstance(accountInfo)
                    TradeHelper.isAuBroker(accountInfo) -> WBAUBankingTradePageFragment.newInstance(accountInfo)
                    else -> WBHKBankingTradePageFragment.newInstance(accountInfo)
                }
            }
            5 -> {
                when {
                    TradeHelper.isBroker9(accountInfo) -> WBHKDocumentTradePageFragment.newInstance(accountInfo)
                    TradeHelper.isSingaporeBroker(accountInfo) -> SGStatementPageFragment.newInstance(accountInfo)
                    TradeHelper.isBrokerGroup13(accountInfo) -> JPStatementPageFragment.newInstance(accountInfo)
                    TradeHelper.isAuBroker(accountInfo) -> AUStatementPageFragment.newInstance(accountInfo)
                    else -> DocumentTradePageFragment.create(accountInfo)
                }
            }
            6 -> HistoryTradePageFragment.create(accountInfo)
            // Throws if no fragment is registered under this route.
            8 -> JumpRouteRegistry.findFragment("market.hk.ipo.center.fragment")!!
            else -> BaseTradePageFragment<BaseViewModel>()
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, fragment: Any) {
        super.setPrimaryItem(container, position, fragment)
        // A fragment of another type leaves currentFragment at its previous value while
        // currentPosition still moves, so the two can end up pointing at different pages.
        if (currentFragment !== fragment && fragment is BaseTradePageFragment<*>) {
            currentFragment = fragment as BaseTradePageFragment<BaseViewModel>
        }
        currentPosition = position
    }

    override fun getCount() = pageTypes?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence {
        val pageType = pageTypes[position]
        return when (pageType) {
            2 -> context?.getString(R.string.JY_ZHZB_ZH_2152) ?: ""
            3 -> context?.getString(R.string.JY_ZHZB_ZH_2151) ?: ""
            1 -> {
                // The pad title is chosen only when a context exists; without one the title is
                // empty anyway.
                val isPad = context?.let { orElse(BaseApplication.instance?.isCnLegacy(), false) } ?: false
                val resId = if (isPad) R.string.GGXQ_Profile_2101_1013 else R.string.JY_ZHZB_ZH_2150
                context?.getString(resId) ?: ""
            }
            4 -> context?.getString(R.string.JY_ZHZB_ZH_2153) ?: ""
            6 -> context?.getString(R.string.JY_ZHZB_ZH_2154) ?: ""
            5 -> {
                // Singapore accounts get their own title for type 5, although other brokers also
                // get their own fragments.
                val resId = if (TradeHelper.isSingaporeBroker(accountInfo)) R.string.Statement_Doc_Rec_1001 else R.string.JY_ZHZB_ZH_2155
                context?.getString(resId) ?: ""
            }
            8 -> context?.getString(R.string.JY_ZHZB_ZH_2174) ?: ""
            else -> ""
        }
    }

    /**
     * 获取指定页面item
     */
    fun getPageIdAt(position: Int): Int? {
        // Example: with pageTypes [1, 2], position 1 gives 2 and position 5 gives null. Position 0
        // gives 200 when its assets fragment reports a pending opening, and 1 otherwise.
        val currentId: Int? = pageTypes.getOrNull(position)
        if (currentId == null || currentId != 1) return currentId
        //如果当前页面是pending状态，则返回pending状态的id
        val fragment = fragmentManager.findFragmentByTag(LazyPagerAdapter.makeFragmentName(containerId, getItemId(position)))
        return if (fragment is AssetsTradePageFragment) {
            if (fragment.isOpenAccountPending()) 200 else pageTypes.getOrNull(position)
        } else {
            pageTypes.getOrNull(position)
        }
    }

    override fun saveState(): Parcelable? {
        // Returning null gives the pager no adapter state to restore.
        return null
    }
}
