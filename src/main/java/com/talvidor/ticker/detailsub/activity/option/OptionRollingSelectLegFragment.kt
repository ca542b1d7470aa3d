/*
 * Hosts an option chain for picking the new legs that roll an existing position. The position
 * legs, strategy and position id come from the fragment arguments. They are passed to a presenter
 * that is created on first use, and to the cart layout. The presenter's stream of selected legs
 * keeps the cart and the chain adapter in step. Chain clicks select or remove legs through the
 * presenter. The cart's next action opens the trade service's strategy order screen with a request
 * code, and a successful result for that code closes the host activity.
 */
package com.talvidor.ticker.detailsub.activity.option

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.OptionStrategyLabel
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.databinding.FragmentOptionRollingSelectLegLayoutBinding
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter2
import com.talvidor.ticker.detailsub.presenter.option.OptionChainSelectLegPresenter
import com.talvidor.ticker.detailsub.presenter.option.OptionRollingSelectLegPresenter
import com.talvidor.ticker.detailsub.view.option.OptionItemLegQuoteView

class OptionRollingSelectLegFragment : BaseOptionChainFragment<OptionRollingSelectLegPresenter>(), ActivityResultListener, ViewBindingInflater<FragmentOptionRollingSelectLegLayoutBinding>, OptionChainSelectLegPresenter.SelectLegView {

    /**
     * Assigned in inflateBinding; reading it before the view is inflated throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FragmentOptionRollingSelectLegLayoutBinding

    /**
     * Stays null when the argument is absent or its JSON cannot be parsed.
     */
    private var positionLegs: List<OptionLeg>? = null
    private var strategy: String? = null

    private var positionId: String? = null

    /**
     * Sent with the order screen request and matched again in onResult.
     */
    private val ROLLING_REQUEST_CODE = 10086
    /**
     * Set only by vertical movement and cleared after each refresh, so reaching the idle state
     * without a scroll, as after a tap, does not trigger a refresh.
     */
    private var hasScrolled = false

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentOptionRollingSelectLegLayoutBinding {
        return inflateBinding(inflater, container, attachToRoot)
    }

    /**
     * Delegates to getTopView, which builds the presenter only once.
     */
    override fun createPresenter(): OptionRollingSelectLegPresenter {
        return getTopView()
    }

    /**
     * Registers only when the host is a SuperBaseActivity; onDestroy unregisters the same way, so
     * onResult is not called after destruction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? SuperBaseActivity)?.removeActivityResultListener(this)
    }

    /**
     * Page shown and hidden reporting follows the resume and pause pair.
     */
    override fun onResume() {
        super.onResume()
        onPageShown()
    }

    override fun onPause() {
        super.onPause()
        onPageHidden()
    }

    override fun initArguments() {
        super.initArguments()
        arguments?.let {
            it.getString("positionLegs")?.let { legsStr ->
                positionLegs = kotlin.runCatching {
                    gsonFor(true)
                        .fromJson<List<OptionLeg>>(legsStr, object : TypeToken<List<OptionLeg>>() {}.type)
                }.getOrNull()
            }
            strategy = it.getString("strategy")
            positionId = it.getString("positionId")
        }
    }

    override fun bindClicks() {
        super.bindClicks()
        // After a scroll stops, the presenter is sent the adapter's preload ticker ids.
        optionTable.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Refresh the subscribed tickers once a scroll has come to rest
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                    adapter?.let {
                        (presenter as OptionRollingSelectLegPresenter).onSubscribedTickersChanged(it.getPreloadTickerIds())
                    }
                    hasScrolled = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Horizontal movement (dx) is ignored.
                if (dy != 0) {
                    hasScrolled = true
                }
            }
        })
    }

    override fun bindObservers() {
        super.bindObservers()
        // Missing symbol or strategy become empty strings; when describe returns null, the
        // activity title is left unchanged.
        val title = OptionStrategyLabel.describe(ticker?.symbol ?: "", strategy ?: "", positionLegs ?: emptyList())
        if (title != null) {
            activity?.setTitle(title)
        }

        (presenter as OptionRollingSelectLegPresenter).subscribeTicker().observeSafe(this) { legs ->
            viewBinding.optionCartLayout.setOpenLegs(legs)
            adapter?.setLegs(legs)
        }
    }

    override fun showTip(msg: String) {
        context?.let {
            // Shows the message with an empty title and empty cancel text.
            it.showAlertDialogWithDefaults(title = "", message = msg, cancelTxt = "")
        }
    }

    override fun getPageName(): String {
        return "Option_rolling_contract_select"
    }

    override fun showExpireInfo(optionAction: String, strategy: String, showType: String, index: Int, forceRefresh: Boolean) {
        // Always forwards "page" as the show type, whatever value the caller passed.
        super.showExpireInfo(optionAction, strategy, "page", index, forceRefresh)
    }

    override fun createAdapter(tickerId: String, sId: String, forceRefresh: Boolean): OptionChainAdapter {
        return object : OptionChainAdapter2(context, sId, forceRefresh, paperId) {
            /**
             * Clicking a leg view asks the presenter to remove the first leg found in its list; it
             * returns true even when the view or its list is null.
             */
            override fun handleLegClick(optionItemLegQuoteView: OptionItemLegQuoteView?): Boolean {
                optionItemLegQuoteView?.optionLegList?.let {
                    (this@OptionRollingSelectLegFragment.presenter as OptionRollingSelectLegPresenter)
                        .removeLeg(LegUtils.findFirstOptionLeg(it))
                }
                return true
            }
        }.apply {
            // The adapter is forced visible and starts expanded.
            setForceShow(true)
            setExpanded(true)
        }
    }

    override fun initView() {
        // Points the base class fields at this layout's views before the base class uses them.
        optionTable = viewBinding.talvidorOptionTableView
        derivativeLayout = viewBinding.llDelayLayout
        derivativeTipText = viewBinding.tvDelayHint
        tradeLayout = viewBinding.llOpenOptionLayout
        closeIcon = viewBinding.iconOpenOptionClose
        headerText = viewBinding.tvOpenOption
        viewBinding.optionCartLayout.apply {
            // The cart's callbacks are wired only when position legs were parsed; without them,
            // next and remove do nothing here.
            positionLegs?.let {
                positionLegs = it
                // Reports the next action, then opens the order screen with the rolling legs and
                // the order legs.
                onNext = { rollingLegs, orderLegs ->
                    TalvidorReportManager.reportPostAction("Option_rolling_contract_select", SuperBaseActivity.lastPageName, "next", 2020, null)
                    openRollingOrder(rollingLegs, orderLegs)
                }
                // Pushes the remaining selection back into the adapter so the chain matches the
                // cart after a removal.
                onItemRemove = { selectLegs ->
                    adapter?.setLegs(selectLegs)
                }
            }
        }
    }

    override fun onOptionClick(optionAction: String, optionLegs: MutableList<OptionLeg>?, pageName: String, index: Int) {
        // A null list is ignored; the action, page name and index are not used in this selection.
        val legs = optionLegs ?: return
        (presenter as OptionRollingSelectLegPresenter)
            .selectLegs(legs)
    }

    override fun resetScroll(optionLegs: List<OptionExpireGroupViewModel>?) {
        // The presenter clears its ticker subscriptions and returns the group position, which is
        // then expanded and scrolled to.
        val expandPosition = (presenter as OptionRollingSelectLegPresenter).clearTickerSubscriptions()
        adapter?.expandGroup(expandPosition)
        adapter?.scrollToGroup(expandPosition)
    }

    /**
     * Builds the view model and presenter only while the presenter is null. The presenter takes
     * strategy and positionLegs at construction, so initArguments must run before the first call
     * for it to receive them.
     */
    protected fun getTopView(): OptionRollingSelectLegPresenter {
        if (presenter == null) {
            viewModel = this.getViewModel(PhoneOptionViewModel::class.java, "", null)
            ticker?.let {
                presenter = OptionRollingSelectLegPresenter(it.tickerId, it.type.toString(), paperId, viewModel, strategy, positionLegs)
            }
        }
        return presenter as OptionRollingSelectLegPresenter
    }

    /**
     * Keeps the binding in viewBinding before returning it, so initView and the observers can
     * reach the views.
     */
    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOptionRollingSelectLegLayoutBinding {
        viewBinding = FragmentOptionRollingSelectLegLayoutBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    private fun openRollingOrder(rollingLegs: List<OptionLeg>, orderLegs: List<OptionLeg>) {
        // Falls back to an empty ticker type when there is no view model.
        val tickerBaseType: String = if (viewModel != null) viewModel.tickerType2 else ""
        // Nothing opens if the ticker, trade service, option service or context is missing.
        ticker?.let { tickerBase ->
            getService(TradeService::class.java)?.getOptionServiceFor(tickerBase.tickerId)?.let {
                context?.let { it1 ->
                    it.openOptionStrategy(
                        it1,
                        brokerId,
                        tickerBase.tickerId,
                        tickerBase.type.toString(),
                        tickerBaseType,
                        strategy,
                        (presenter as OptionRollingSelectLegPresenter).subscribeTickerOptions(),
                        positionId,
                        orderLegs.toArrayList(),
                        rollingLegs.toArrayList(),
                        ROLLING_REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * Only RESULT_OK for the rolling request code closes the host activity and ends the flow; any
     * other result leaves this screen open.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && ROLLING_REQUEST_CODE == requestCode) {
            activity?.finish()
        }
    }
}
