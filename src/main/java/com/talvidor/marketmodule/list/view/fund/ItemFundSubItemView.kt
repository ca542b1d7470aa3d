/*
 * A market list card that shows a titled block above a vertical list of fund rows taken from a
 * FundSubItemData. setData fills the title and subtitle, preloads the card image, and then either
 * copies the rows into the list behind the adapter or switches to the empty state. A click on the
 * title opens a fund detail route built from the card's fields. A tap on a row opens that fund's
 * ticker detail. refresh10 opens the card's htmlUrl as a web page when one is set.
 */
package com.talvidor.marketmodule.list.view.fund

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.bean.TickerType
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ContextUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ViewMarketFundSubItemBinding
import com.talvidor.marketmodule.list.adapter.MarketTabFundListAdapter
import com.talvidor.marketmodule.list.callback.TopClickListener
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle

class ItemFundSubItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ItemBaseViewWithTitle(context, attrs),
    View.OnClickListener,
    OnItemClickListener,
    ItemView<FundSubItemData>{
    // Set in createContentView, which the base class calls while constructing
    private lateinit var viewBinding: ViewMarketFundSubItemBinding
    private var cardData: FundSubItemData? = null
    /**
     * Handed to the adapter in init, so setData clears and refills this same list in place and
     * then calls notifyDataSetChanged instead of assigning a new list.
     */
    private val fundItems = mutableListOf<FundListItemBean>()
    private val adapter: MarketTabFundListAdapter
    init {
        adapter = MarketTabFundListAdapter(fundItems)
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        viewBinding.recyclerViewMarketFundItem.layoutManager = manager
        viewBinding.recyclerViewMarketFundItem.adapter = adapter
        adapter.setOnItemClickListener(this)

        setEnableMore(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The title starts in its loading state, and setData hides it only when the card has a
        // non-empty htmlUrl.
        resetTitle()
        showTitleLoading()
        // Title taps are routed to onClick below.
        this.findViewById<View>(R.id.ll_title_layout).setOnClickListener(this)
    }

    override fun setActionListener(listener: ActionListener?) {}

    override fun setStyle(style: Int) {}


    override fun setOnTopClickListener(listener: TopClickListener?) {
    }

    override fun setData(data: FundSubItemData?) {
        setTitleWithSubtitle(data?.name, data?.description)
        this.cardData = data
        // Cards without a web link keep the title's loading indicator shown.
        if (data?.htmlUrl?.isNotEmpty() == true) {
            hideTitleLoading()
        }
        if (data?.imageUrl?.isNotEmpty() == true) {
            // Preload the card image at full screen width and 56% of it as height
            val height =  BaseApplication.instance.resources.displayMetrics.widthPixels * 0.56f
            context?.apply {
                val image = ImageView(this)
                ImageLoader.withContext(this).loadUrl(data.imageUrl)
                    .override(BaseApplication.instance.resources.displayMetrics.widthPixels, height.toInt())
                    .into(image)
            }
        }
        // Null data, a null list and an empty list all take the empty-state branch.
        if (data?.dataList.isNullOrEmpty()) {
            showEmpty()
        } else{
            fundItems.clear()
            // The !! cannot fail here because this branch is reached only when dataList is
            // non-null and non-empty.
            fundItems.addAll(data?.dataList!!)
            adapter.notifyDataSetChanged()
            initListeners()

        }
    }

    /**
     * Shows the fund list and hides ldlMarketFundItem; setData calls this only after the rows have
     * been refreshed.
     */
    private fun initListeners() {
        viewBinding.ldlMarketFundItem.visibility = GONE
        viewBinding.recyclerViewMarketFundItem.visibility = VISIBLE
    }

    /**
     * The reverse of initListeners, which also asks ldlMarketFundItem to draw its empty state.
     */
    private fun showEmpty() {
        viewBinding.ldlMarketFundItem.visibility = VISIBLE
        viewBinding.recyclerViewMarketFundItem.visibility = GONE
        viewBinding.ldlMarketFundItem.showEmpty()
    }


    fun onRecycle() {}

    override fun createContentView(parent: ViewGroup): View {
        viewBinding = ViewMarketFundSubItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return viewBinding.root
    }

    /**
     * Runs the base refresh first, then opens htmlUrl in a web page with an empty second argument,
     * and does nothing if no card or link is set.
     */
    override fun refresh10() {
        super.refresh10()
        if (cardData?.htmlUrl?.isNotEmpty() == true) {
            JumpRouter.jump(ContextUtils.getActivity(context), ActionCollection.webUrl(cardData?.htmlUrl, ""))
        }
    }

    /**
     * Does nothing until setData has stored a card, and then passes the card's name, description,
     * id and imageUrl to the fund detail route.
     */
    override fun onClick(v: View?) {
        cardData?.apply {
            JumpRouter.jump(ContextUtils.getActivity(context), ActionCollection.fundDetailUrl(name, description, id, imageUrl))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because the adapter is built over fundItems, which is a list of
        // FundListItemBean.
        with(adapter.getItem(position) as FundListItemBean){
            val tickerKey =TickerKey(fundId)
            tickerKey.name = fundName
            // Every row opens its ticker with the mutf_trade template, keyed by fundId and
            // labelled with fundName.
            tickerKey.template = TickerType.mutf_trade.name
             JumpRouter.jump(mContext,ActionCollection.tickerDetailUrl(TickerData(tickerKey)))
        }
    }
}
