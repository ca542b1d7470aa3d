/*
 * Runs the option order screen for a simulated (paper) account on top of the shared option order
 * fragment. On view creation it installs a description panel, asks the view model to load buying
 * power and positions, and refreshes that panel whenever bpLiveData emits. It also routes quote
 * header taps to ticker detail with the paper id attached, and shows an open-account banner chosen
 * by openAccountState. Quantity and action field changes update the header, and action changes
 * re-run the buying power and position refresh. Submitting, confirming and order detail go to
 * simulated counterparts, and the companion factories pack account JSON and mode flags into the
 * arguments.
 */
package com.talvidor.trade.simulated.option.order

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.library.broker.common.option.classic.OptionPlaceOrderFragment
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.tradenetwork.bean.AccountBalance
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.trade.simulated.option.order.confirm.SimulateOptionOrderConfirmDialogLauncher
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsActivity
import com.talvidor.trademodule.R

/**
 * desc：模拟交易期权下单
 */
class SimulatedOptionPlaceOrderFragment : OptionPlaceOrderFragment<SimulatedOptionPlaceOrderViewModel>() {

    /**
     * Built on first use, either by the content factory or by updateBpAndPosition, and it parses
     * "account_info" from the arguments again for itself. When that argument is missing or does
     * not parse, the broker id passed to loadDesc is -1.
     */
    private val descLayout by lazy { SimulateDescLayout(context).also {
        val info = arguments?.getString("account_info")?.let { json -> JsonUtils.fromJson2(json, AccountInfo::class.java) }
        it.loadDesc(true, info?.brokerId ?: -1)
    } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.descContentLayout.setChildContentFactory {
            descLayout
        }

        // Starts the load only; the result arrives later through onLoadFinish and bpLiveData,
        // which the next lines observe.
        viewModel.loadBpAndPosition()

        // The observer may receive null, and updateBpAndPosition returns early in that case,
        // leaving the panel unchanged.
        viewModel.bpLiveData.observeSafeOrNull(this){
            updateBpAndPosition(it)
        }

        // A missing flag reads as false. The editor is hidden only for a single-leg order that was
        // opened from the pad detail.
        val fromPadDetail = arguments?.getBoolean("is_from_pad_detail", false)
        val optionLegList = viewModel.optionLegs.value
        if( optionLegList?.size == 1 && fromPadDetail == true){
            binding.headView.hideEditor()
        }

        // The paper id goes on both the key and the data, so the detail page opens with the
        // simulated account's context rather than a real one.
        binding.stockQuoteView.setOnTickerRealTimeViewClickListener {
            val tickerKey = TickerKey(it)
            tickerKey.paperId = viewModel.accountInfo.paperId.toString()
            val tickerData = TickerData(tickerKey)
            tickerData.paperId = viewModel.accountInfo.paperId.toString()
            JumpRouter.jump(context, ActionCollection.tickerDetailUrl(tickerData))
        }

        updateOpenAccountView()
    }

    private fun updateOpenAccountView() {
        // States 0 and 1 hide the banner, and 2 shows it with a click action. Any other value
        // leaves the visibility as the layout set it.
        when(viewModel.openAccountState) {
            0, 1 -> {
                binding.layoutOpenAccount.visibility = View.GONE
            }
            2 -> {
                binding.layoutOpenAccount.visibility = View.VISIBLE
                binding.tvOpenAccountDesc.text = getString(R.string.App_Updates_PaperTrading_0007)
                binding.layoutOpenAccount.setOnClickListener {
                    val tradeServices = getService(TradeService::class.java)
                    // The broker 8 action opens only after the trade token is verified. A failed
                    // verification does nothing. "8" is the same id that openAccountState looks up
                    // as a broker id.
                    TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
                        override fun onSuccess() {
                            tradeServices?.promptSymbolAction(context, "8")
                        }

                        override fun onFailure() {}
                    })
                }
            }
        }
    }

    /**
     * Buying power is always shown, and the price unit comes from the first position's
     * tickerPriceDefineList whatever the legs are. A position quantity is shown only for a
     * single-leg order: the first position whose tickerId matches an option leg. For example, with
     * one option leg of tickerId 100 and positions [50, 100 with quantity 3], the quantity "3" is
     * shown. Multi-leg orders clear the quantity with null.
     */
    private fun updateBpAndPosition(it: AccountBalance?){
        it ?: return
        descLayout.setOptionBp(it.buyingPower)
        binding.formFieldsLayout.setTickerPriceUnit(it.positionList?.firstOrNull()?.tickerPriceDefineList)
        if(viewModel.optionLegs.value?.size == 1){
            val find = it.positionList?.firstOrNull { position ->
                viewModel.optionLegs.value?.any {
                    it.isOption() && it.tickerId == position.tickerId
                }?: false
            }
            descLayout.setPositionQuantity(NumberUtils.toDecimal(find?.quantity)?.toPlainString())
        } else {
            descLayout.setPositionQuantity(null)
        }
    }

    /**
     * The helper is built with the view model's current accountInfo, so parseAccountInfo must have
     * run before this is called.
     */
    override fun createSubmitter(listener: OptionSubmitView): OptionOrderSubmitHelper = SimulatedOptionSubmit(context,viewModel.accountInfo,listener)

    /**
     * The two fixed arguments are passed as false and -1 on every simulated confirmation.
     */
    override fun createConfirmDialog(accountInfo: AccountInfo, data: TradeOrderRequest?, resultData: String?, userPrice: String?): OptionOrderConfirmDialogV2 = SimulateOptionOrderConfirmDialogLauncher.newInstance(accountInfo, data, resultData, false, -1, userPrice)

    override val isQuickOrderMode = false

    /**
     * QUANTITY copies the form's mQuantity into the header. ACTION re-applies the cached balance,
     * because the matching position depends on the legs, and reloads the strategy with the legs in
     * sorted order.
     */
    override fun onFieldChanged(type: OptionFormFieldsLayout.ChangeType?) {
        super.onFieldChanged(type)
        when(type){
            OptionFormFieldsLayout.ChangeType.QUANTITY -> {
                binding.headView.setQuantity(binding.formFieldsLayout.fieldsObj.mQuantity)
            }
            OptionFormFieldsLayout.ChangeType.ACTION -> {
                updateBpAndPosition(viewModel.bpLiveData.value)
                binding.headView.loadStrategy(viewModel.currentStrategyName, viewModel.optionLegs.value?.sortedWith(OptionLegComparator()),viewModel.stockId,viewModel.accountInfo.paperId)
            }
            else -> {}
        }

    }

    /**
     * compareValues on Boolean puts false before true, so legs that are not options come first.
     * sortedWith is stable, so legs inside each group keep their order.
     */
    private class OptionLegComparator: Comparator<OptionLeg> {
        override fun compare(o1: OptionLeg, o2: OptionLeg): Int {
            return compareValues(o1.isOption(), o2.isOption())
        }

    }

    override fun navigateToOrderDetail(orderId: String, action: String) {
        SimulatedOptionOrderDetailsActivity.launch(activity, viewModel.accountInfo, orderId)
    }

    override val isSimulatedTrade = true

    /**
     * Each factory stores the account as JSON under "account_info", the key that parseAccountInfo
     * and descLayout read. New orders pass their legs as JSON, while modify and close-position
     * orders pass their beans as Serializable along with a boolean flag.
     */
    companion object Factory {
        fun newInstance13(
            accountInfo: AccountInfo,
            stockId: String,
            strategy: String,
            optionLegs: ArrayList<OptionLeg>
        ): SimulatedOptionPlaceOrderFragment{
            val fragment = SimulatedOptionPlaceOrderFragment()
            val bundle = Bundle()
            bundle.putString("account_info", JsonUtils.toJson2(accountInfo))
            bundle.putString("ticker_id", stockId)
            bundle.putString("option_Strategy", strategy)
            bundle.putString("option_leg_list", JsonUtils.toJson2(optionLegs))
            fragment.arguments = bundle
            return fragment
        }

        fun newModifyInstance(
            accountInfo: AccountInfo,
            orderData: ComboOrder?
        ): SimulatedOptionPlaceOrderFragment{
            val fragment = SimulatedOptionPlaceOrderFragment()
            val bundle = Bundle()
            bundle.putString("account_info", JsonUtils.toJson2(accountInfo))
            bundle.putBoolean("order_is_modify", true)
            bundle.putSerializable("order_json_str", orderData)
            fragment.arguments = bundle
            return fragment
        }

        fun newClosePositionInstance(accountInfo: AccountInfo, detail: OptionPositionDetail?): SimulatedOptionPlaceOrderFragment{
            val fragment = SimulatedOptionPlaceOrderFragment()
            val bundle = Bundle()
            bundle.putString("account_info", JsonUtils.toJson2(accountInfo))
            bundle.putBoolean("order_is_close_position", true)
            bundle.putSerializable("close_position_json_str", detail)
            fragment.arguments = bundle
            return fragment
        }
    }


}
