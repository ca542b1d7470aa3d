/*
 * Displays a titled card in which a magic indicator and a ViewPager together show one page of
 * funds per tab. The inflation step wires the navigator and pager adapter to the binding once.
 * setData then pushes a new model into the adapter, rebuilds the navigator's adapter and jumps to
 * the checked tab. Each page change is reported to the card tab click listener as the selected
 * tab.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.marketmodule.databinding.ViewMarketFundSubTabItemBinding
import com.talvidor.marketmodule.list.callback.CardTabClickListener
import com.talvidor.marketmodule.list.callback.CardTabClickable
import com.talvidor.marketmodule.list.callback.TopClickListener
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ItemFundSubTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ItemBaseViewWithTitle(context, attrs), ViewPager.OnPageChangeListener, ItemView<FundTabModel>, CardTabClickable {

    /**
     * This is assigned only in createContentView, and any access before that throws.
     */
    private lateinit var viewBinding: ViewMarketFundSubTabItemBinding
    private val navigator = CommonNavigator(context)
    private val pagerAdapter = FundTabPagerAdapter()
    private var onCardTabClickListener: CardTabClickListener? = null
    private lateinit var mModel: FundTabModel
    private var fundList: MutableList<FundListItemBean> = ArrayList()
    /**
     * The listeners dereference viewBinding, so createContentView must have run before this point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        resetTitle()
        initListeners()
        setEnableMore(false)
    }

    override fun setActionListener(actionListener: ActionListener?) {}

    override fun setStyle(i: Int) {}

    override fun setOnTopClickListener(topClickListener: TopClickListener?) {}
    fun initListeners() {
        setupMagicIndicator()
        setupPagerAdapter()
        viewBinding?.vpMarketFundListItem?.addOnPageChangeListener(this)
    }

    private fun setupMagicIndicator() {
        viewBinding?.magicIndicatorMarketFundListItem?.setNavigator(navigator)
        ViewPagerHelper.bind(
            viewBinding.magicIndicatorMarketFundListItem,
            viewBinding.vpMarketFundListItem
        )
    }

    private fun setupPagerAdapter() {
        viewBinding?.vpMarketFundListItem?.adapter = pagerAdapter
        // Pages up to three positions away from the current one stay alive, so flipping nearby
        // tabs does not recreate their lists.
        viewBinding?.vpMarketFundListItem?.offscreenPageLimit = 3
    }

    override fun setData(fundTabModel: FundTabModel?) {
        if (fundTabModel == null) return
        fundList.clear()
        setTitleWithSubtitle(fundTabModel.name, fundTabModel.description)
        // The title loading indicator is hidden only when the card has an htmlUrl.
        if (!fundTabModel.htmlUrl.isNullOrEmpty()) {
            hideTitleLoading()
        }
        mModel = fundTabModel
        pagerAdapter.updateModel(mModel)
        // The pager adapter receives the model first, so the new navigator adapter is built
        // against a pager that already holds the current tabs.
        navigator.adapter = FundTabNavigatorAdapter(viewBinding.vpMarketFundListItem)
        // The first checked tab wins. With tabs [A, B checked, C checked] the pager opens at 1,
        // and with none checked it opens at 0.
        var selectedIndex = 0
        for ((index, item) in mModel.tabList.withIndex()) {
            if (item.checked) {
                selectedIndex = index
                break
            }
        }
        viewBinding?.vpMarketFundListItem?.currentItem = selectedIndex
    }

    override fun createContentView(parent: ViewGroup): View {
        viewBinding = ViewMarketFundSubTabItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return viewBinding.root
    }

    override fun setOnCardTabClickListener(listener: CardTabClickListener?) {
        onCardTabClickListener = listener
    }

    /**
     * The position indexes tabList, so pager pages must line up with the tabs. This uses mModel,
     * which exists only after setData has run.
     */
    override fun onPageSelected(position: Int) {
        onCardTabClickListener?.onTabClick(
            "fund.special",
            MarketCommonTabBean(mModel.tabList[position].id, mModel.tabList[position].name, true)
        )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
