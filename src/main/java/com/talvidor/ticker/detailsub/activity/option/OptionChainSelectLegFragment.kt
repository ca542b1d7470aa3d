/*
 * Lets the user pick a replacement option leg from an option chain for one leg of an existing
 * strategy, and passes the tapped legs to OptionChainSelectLegPresenter. initArguments reads the
 * ticker, position leg, strategy and optional position JSON written by newInstance, and builds the
 * CartViewModel from them. showExpireDialogInternal then builds the presenter from that view
 * model, so the arguments must be read before the presenter is created. The adapter shows the legs
 * the cart view model emits. After each vertical scroll, the presenter is told which tickers the
 * visible rows need.
 */
package com.talvidor.ticker.detailsub.activity.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.ticker.databinding.FragmentOptionChainSelectLegLayoutBinding
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter
import com.talvidor.ticker.detailsub.presenter.option.OptionChainSelectLegPresenter

open class OptionChainSelectLegFragment : BaseOptionChainFragment<OptionChainSelectLegPresenter>(), ViewBindingInflater<FragmentOptionChainSelectLegLayoutBinding>,
    OptionChainSelectLegPresenter.SelectLegView {
    companion object {
        /**
         * The two JSON strings are stored only when non-null, so initArguments reads them back as
         * null and leaves the matching cart view model fields unchanged. The broker id is stored
         * as a string, not an int.
         */
        fun newInstance(
            tickerText: String,
            brokerId: Int,
            positionLeg: OptionLeg,
            legInStrategy: LegInStrategyBean,
            stockPositionJson: String?,
            optionPositionJson: String?
        ): OptionChainSelectLegFragment {
            return OptionChainSelectLegFragment().apply {
                arguments = Bundle().apply {
                    putString("ticker", tickerText)
                    putString("broker_id", brokerId.toString())
                    putSerializable("key_position_leg", positionLeg)
                    putSerializable("key_strategy", legInStrategy)
                    if (stockPositionJson != null) {
                        putString("key_stock_position_json", stockPositionJson)
                    }
                    if (optionPositionJson != null) {
                        putString("key_option_position_json", optionPositionJson)
                    }
                }
            }
        }
    }

    /**
     * Assigned by inflateBinding; initView reads its child views, so inflation has to happen
     * first.
     */
    open lateinit var viewBinding: FragmentOptionChainSelectLegLayoutBinding
    /**
     * Assigned only when the ticker, position leg and strategy are all present in the arguments,
     * and read without a check by bindObservers, resetScroll and presenter creation.
     */
    lateinit var mCartViewModel: CartViewModel
    private var legInStrategy: LegInStrategyBean? = null

    // set while the table scrolls, cleared once it settles
    private var scrollPending = false

    /**
     * Delegates to inflateBinding, which also stores the result in viewBinding.
     */
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentOptionChainSelectLegLayoutBinding {
        return inflateBinding(inflater, container, attachToRoot)
    }

    override fun createPresenter(): OptionChainSelectLegPresenter {
        return showExpireDialogInternal()
    }

    open fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentOptionChainSelectLegLayoutBinding {
        viewBinding =
            FragmentOptionChainSelectLegLayoutBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    /**
     * Points the base class's shared view fields at this layout's views, so the common
     * option-chain code drives them.
     */
    override fun initView() {
        optionTable = viewBinding.talvidorOptionTableView
        derivativeLayout = viewBinding.llDelayLayout
        derivativeTipText = viewBinding.tvDelayHint
        tradeLayout = viewBinding.llOpenOptionLayout
        closeIcon = viewBinding.iconOpenOptionClose
        headerText = viewBinding.tvOpenOption
    }

    override fun initArguments() {
        super.initArguments()
        // Each as? cast gives null for a missing or wrong-typed argument instead of throwing.
        val positionLeg = arguments?.getSerializable("key_position_leg") as? OptionLeg
        legInStrategy = arguments?.getSerializable("key_strategy") as? LegInStrategyBean
        val stockPositionJson = arguments?.getString("key_stock_position_json")
        val optionPositionJson = arguments?.getString("key_option_position_json")
        // Local copies let the null checks below smart-cast the values for the view model factory.
        val ticker = ticker
        val strategy = legInStrategy
        if (ticker != null && positionLeg != null && strategy != null) {
            mCartViewModel = getViewModel(
                this, CartViewModel::class.java,
                ""
            ) { CartViewModel(ticker as Ticker, positionLeg, strategy, brokerId) }
            if (stockPositionJson != null) {
                mCartViewModel.legDescription = stockPositionJson
            }
            if (optionPositionJson != null) {
                mCartViewModel.legSummary = optionPositionJson
            }
        }
    }


    override fun bindClicks() {
        super.bindClicks()
        // Refreshing subscriptions is deferred until scrolling stops. onScrolled only raises the
        // flag on vertical movement. When the state returns to idle, the adapter's
        // preloadTickerIds are sent once and the flag is cleared. A fling sends a single update
        // when it settles, and a purely horizontal scroll (dy 0) sends none.
        optionTable.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollPending) {
                    adapter?.let {
                        (presenter as OptionChainSelectLegPresenter).onSubscribedTickersChanged(it.preloadTickerIds)
                    }
                    scrollPending = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    scrollPending = true
                }
            }
        })
    }

    override fun bindObservers() {
        super.bindObservers()
        activity?.let {
            // The title is the strategy's title, or empty when the strategy or its title is null.
            it.title = mCartViewModel.strategy?.title.orElse("")
        }
        // Each emission of cart data replaces the legs shown by the adapter.
        mCartViewModel.data.observeSafeOrNull(this) {
            adapter?.setLegs(it)
        }
    }

    /**
     * Builds the presenter only on the first call and returns the same one afterwards. The child
     * id is empty, and the direction comes from the strategy bean, so it is null when no strategy
     * was passed.
     */
    protected open fun showExpireDialogInternal(): OptionChainSelectLegPresenter {
        if (presenter == null) {
            viewModel = getViewModel(
                this, PhoneOptionViewModel::class.java,
                "", null
            )
            ticker?.let {
                val id = it.tickerId
                val type = it.type.toString()
                val childId = ""
                presenter =
                    OptionChainSelectLegPresenter(
                        id,
                        type,
                        childId,
                        viewModel,
                        mCartViewModel,
                        legInStrategy?.direction
                    )
            }

        }
        return presenter as OptionChainSelectLegPresenter
    }

    /**
     * The action, show type and group position are ignored; only the tapped legs reach the
     * presenter, and a null list does nothing.
     */
    override fun onOptionClick(
        optionAction: String,
        legs: MutableList<OptionLeg>?,
        showType: String,
        groupPos: Int
    ) {
        legs?.let {
            (presenter as OptionChainSelectLegPresenter).selectLegs(it)
        }
    }

    override fun resetScroll(groups: List<OptionExpireGroupViewModel>?) {
        //选项合约选择 日历策略  不需要 去选择 日历合约
        if (!OptionStrategyManager.isCalendarOrDiagonalName(mCartViewModel.legInStrategy.legInStrategy) && !mCartViewModel.positionLeg.isStock) {
            // The group index stays 0 when groups is null. With a list, it starts at -1 and takes
            // the index of the first group whose expiry equals the position leg's date. For
            // expiries [A, B, C] and a leg dated B the index is 1; with no match it stays -1, and
            // that value is still passed to the adapter.
            var groupPos = 0
            groups?.let {
                groupPos = -1
                for (i in it.indices) {
                    if (it[i].optionExpireDate == mCartViewModel.positionLeg.date) {
                        groupPos = i
                        break
                    }
                }
            }
            adapter?.expandGroup(groupPos)
            adapter?.scrollToGroup(groupPos)
        }
    }

    override fun showExpireInfo(
        optionAction: String,
        strategy: String,
        showType: String,
        groupPos: Int,
        isLeftTrade: Boolean
    ) {
        // The caller's show type is replaced with "page" before delegating.
        super.showExpireInfo(optionAction, strategy, "page", groupPos, isLeftTrade)
    }

    /**
     * Shows the message in a default alert with an empty title; nothing is shown once the fragment
     * is detached and context is null.
     */
    override fun showTip(msg: String) {
        context?.let {
            it.showAlertDialogWithDefaults("", msg)
        }
    }

    override fun createAdapter(
        ticker: String,
        optionAction: String,
        isLeftTrade: Boolean
    ): OptionChainAdapter {
        // Passes "page" where the ticker text would go. It forces rows to show and starts
        // collapsed; resetScroll later expands the group matching the position leg.
        val adapter = super.createAdapter("page", optionAction, isLeftTrade)
        adapter.setForceShow(true)
        adapter.setExpanded(false)
        return adapter
    }


}
