/*
 * Shows one option ticker's deal list, deal statistics and money flow, building its view model
 * from the "ticker_id" argument. When the view is created it requests data at the largest page
 * size, loads money flow, and observes deals, volume and money flow into two adapters and a
 * money-flow view. A display count of 10, 20 or 40 is saved in AppSettings and applied to both
 * adapters. Push updates run between onResume and onPause, and a tapped row opens a detail
 * activity for logged-in users.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.broker.talvidor.option.detail.activity.OptionDealDetailActivity
import com.talvidor.library.broker.talvidor.option.detail.adapter.BidAskAdapter
import com.talvidor.library.broker.talvidor.option.detail.adapter.OptionDealStatisticsAdapter
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDealDetailsViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentOptionTransactionDetailsBinding
import com.talvidor.networkapi.logging.AppSettings
import java.io.Serializable

class OptionDealDetailsFragment :
    AppBaseFragment<FragmentOptionTransactionDetailsBinding, OptionDealDetailsViewModel>(),
    View.OnClickListener {
    private var tickerId: String? = null
    override fun getCustomViewModel(): OptionDealDetailsViewModel =
        this@OptionDealDetailsFragment.getViewModel(
            OptionDealDetailsViewModel::class.java,
            "",
        ) {
            // A missing argument gives the view model an empty ticker id instead of null.
            tickerId = arguments?.getString("ticker_id")
            OptionDealDetailsViewModel(tickerId ?: "")
        }
    /**
     * The popup and the switch view's tag store positions in this list, and last() (40) is the
     * page size used for every request.
     */
    private val dealNumberOptions: List<Int> by lazy { listOf(10, 20, 40) }
    private lateinit var mDealInfoAdapter: BidAskAdapter
    private lateinit var mDealStatisticAdapter: OptionDealStatisticsAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestDeals()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPush()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPush()
    }

    private fun requestDeals() {
        // Both page sizes are always the largest option, 40. The count the user picks is applied
        // separately through the adapters' setMaxCount in applyDealNumber.
        viewModel.setPageSize(dealNumberOptions.last())
        viewModel.setStatisticsPageSize(dealNumberOptions.last())
        viewModel.loadMoneyFlow()
    }


    /**
     * Order matters: setupRecyclerViews must create the lateinit adapters before
     * restoreDealInfoNumber calls applyDealNumber, or an UninitializedPropertyAccessException is
     * thrown.
     */
    override fun initViews() {
        setupRecyclerViews()
        restoreDealInfoNumber()
        bindClickListeners()
    }

    private fun setupRecyclerViews() {
        val binding = binding as FragmentOptionTransactionDetailsBinding

        with(binding.dealInfoRecycle) {
            addItemDecoration(
                DividerDecoration.DividerBuilder(context)
                    .setOrientation(0)
                    .setHeightRes(com.talvidor.resource.R.dimen.dd01)
                    .build()
            )
            isNestedScrollingEnabled = false
            // Keeps up to 200 recycled rows of view type 0, since the list is not nested-scrolled
            // and can grow with pushed deals.
            recycledViewPool.setMaxRecycledViews(0, 200)
            layoutManager = WrapContentLinearLayoutManager(context)
            mDealInfoAdapter = BidAskAdapter(this).apply {
                setHasStableIds(true)
                // Trade-info rows open the detail screen with is_trade_info true, and statistics
                // rows open it with false.
                setOnItemClickListener { _, _, _ -> openDetailActivity(true) }
            }
            adapter = mDealInfoAdapter
        }

        with(binding.dealStatisticRecycle) {
            isNestedScrollingEnabled = false
            recycledViewPool.setMaxRecycledViews(0, 200)
            layoutManager = WrapContentLinearLayoutManager(context)
            mDealStatisticAdapter = OptionDealStatisticsAdapter(this).apply {
                setHasStableIds(true)
                setOnItemClickListener { _, _, _ -> openDetailActivity(false) }
            }
            adapter = mDealStatisticAdapter
        }
    }

    private fun restoreDealInfoNumber() {
        // Nothing saved yet gives 20, which is index 1. A stored value such as 30 gives indexOf -1
        // and falls to index 2, which is 40.
        val saved = AppSettings.getInstance().getInt("key_deal_info_number", 20)
        // Falls back to the last option when the saved count is not offered
        val savedIndex = dealNumberOptions.indexOf(saved).takeIf { it != -1 } ?: (dealNumberOptions.size - 1)
        applyDealNumber(savedIndex)
    }

    private fun bindClickListeners() {
        val binding = binding as FragmentOptionTransactionDetailsBinding
        binding.tvTradeInfoTitle.setOnClickListener(this)
        binding.iconHelpTradeInfo.setOnClickListener(this)
        binding.tvSwitchLevel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The tag is the index written by applyDealNumber, so this cast relies on initViews
            // having run first.
            R.id.tv_switch_level -> showLevelPopup(v, v?.tag as Int)
            R.id.tv_trade_info_title, R.id.icon_help_trade_info -> {
                openFaq()
            }
        }
    }

    /**
     * The popup lists the three counts with the current index marked. Picking an entry passes its
     * index to applyDealNumber. It drops down shifted left by dd30 and up by dd25 from the anchor.
     */
    private fun showLevelPopup(v: View?, selectedIndex: Int) {
        v ?: return
        DealNumberPopup(context).apply {
            setItems(dealNumberOptions, selectedIndex).setItemClickListener { _, index, _ -> applyDealNumber(index) }
            setWidth(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80))
        }.showAsDropDown(
            v,
            -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),
            -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25)
        )
    }

    private fun openFaq() {
        val url = HelpFaqUrl.FAQ_TRADE_INFO.toUrl()
        JumpRouter.jump(ContextUtils.getActivity(context), ActionCollection.getWebViewAction(url, ""))
    }

    private fun openDetailActivity(isTradeInfo: Boolean) {
        if (AccountUtils.isLoggedIn()) {
            val intent = Intent(context, OptionDealDetailActivity::class.java)
            // Copies all fragment arguments, including the ticker id and both titles, so the
            // activity gets the same inputs. The trade-info flag is added on top of them.
            arguments?.let { intent.putExtras(it) }
            intent.putExtra("is_trade_info", isTradeInfo as Serializable)
            // When the user is not logged in, a tap does nothing.
            requireContext().startActivity(intent)
        }
    }

    private fun applyDealNumber(index: Int) {
        // The modulo wraps an out-of-range index, so index 4 becomes 4 % 3 = 1, which is 20. The
        // tag still keeps the raw index.
        val count = dealNumberOptions[index % dealNumberOptions.size]
        val binding = binding as FragmentOptionTransactionDetailsBinding
        binding.tvSwitchLevel.text = count.toString()
        binding.tvSwitchLevel.tag = index
        // The count, not the index, is saved, so restoreDealInfoNumber has to look the index up
        // again.
        AppSettings.getInstance().putInt("key_deal_info_number", count)
        mDealInfoAdapter.setMaxCount(count)
        mDealStatisticAdapter.setMaxCount(count)
    }

    private fun observeViewModel() {
        // The first callback replaces the whole list and hides the group when it is empty. The
        // second appends one pushed deal and always shows the group.
        viewModel.observeDeals(this, { deals ->
            (binding as FragmentOptionTransactionDetailsBinding).groupRvs.visibility =
                if (deals.isNotEmpty()) View.VISIBLE else View.GONE
            mDealInfoAdapter.setData2(deals)
            mDealInfoAdapter.notifyDataSetChanged()
        }, { newDeal ->
            mDealInfoAdapter.addItem(newDeal)
            (binding as FragmentOptionTransactionDetailsBinding).groupRvs.visibility = View.VISIBLE
        })

        viewModel.observeVolume(this) { volumeBean ->
            mDealStatisticAdapter.setVolumeBean(volumeBean)
        }

        viewModel.observeMoneyFlow(this) { moneyFlow ->
            (binding as FragmentOptionTransactionDetailsBinding).viewMoneyFlow.setData(moneyFlow)
        }
    }

    /**
     * Only asks the view model to refresh its data.
     */
    fun registerBackStackListener() {
        viewModel.refresh()
    }

    class DealNumberPopup(context: Context?) : SimpleListPopup<Int>(context) {
        /**
         * Supplies the item layout the popup uses for each count entry.
         */
        override fun registerWithModel(): Int =
            com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12
    }
    companion object {
        /**
         * Only ticker_id is read in this fragment. The main and sub titles reach the detail
         * activity through the argument copy in openDetailActivity.
         */
        fun newInstance(mTickerId: String, mMainTitle: String, mSubTitle: String): OptionDealDetailsFragment {
            val bundle = Bundle()
            bundle.putString("ticker_id", mTickerId)
            bundle.putString("main_title", mMainTitle)
            bundle.putString("sub_title", mSubTitle)
            return OptionDealDetailsFragment().apply { arguments = bundle }
        }
    }

}
