/*
 * Shows an options discover tab for one ticker, where two tip icons open bottom info dialogs and
 * two rows open a goal page for "Income" or "Leverage". The ticker key is read from the "ticker"
 * argument, and inflate keeps the binding that initView and onClick later use, so inflate has to
 * run before them. Each time the tab becomes visible, it subscribes to realtime share data for the
 * ticker's id. It then copies any non-null close, change and changeRatio values onto the same
 * TickerKey object that openGoalPage later hands to the goal action.
 */
package com.talvidor.ticker.detailsub.activity.option.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.databus.TalvidorDataBus
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverHomeTabBinding
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData

open class OptionDiscoverHomeTabFragment: BaseViewPagerVisibleFragment<BasePresenter<*>>(), View. OnClickListener , ViewBindingInflater<FragmentOptionDiscoverHomeTabBinding>{

    /**
     * Stays null when the "ticker" argument is missing or is not a TickerKey; price updates are
     * then dropped and openGoalPage does nothing.
     */
    var tickerKey: TickerKey? = null
    lateinit var viewBinding: FragmentOptionDiscoverHomeTabBinding
    private var shareData: TickerRealTimeShareData? = null

    override fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentOptionDiscoverHomeTabBinding {
        viewBinding =
            FragmentOptionDiscoverHomeTabBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    override fun initArguments() {
        super.initArguments()
        // The safe cast gives null rather than throwing on a wrong type.
        tickerKey = arguments?.getSerializable("ticker") as? TickerKey
    }

    override fun initView() {
        viewBinding.apply {
            itvTips.setOnClickListener(this@OptionDiscoverHomeTabFragment)
            itvLeverageTips.setOnClickListener(this@OptionDiscoverHomeTabFragment)
            rlyIncome.setOnClickListener(this@OptionDiscoverHomeTabFragment)
            rlyLeverage.setOnClickListener(this@OptionDiscoverHomeTabFragment)
            // The disclaimer is two formatted strings joined by one space.
            tvDisclamer.text = "${getFormattedString(R.string.Option_Discover_1006)} ${getFormattedString(R.string.Option_Discover_1007)}"
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The subscription is started from visibility, not from view creation, so no quotes are
        // observed before the user sees the tab.
        observeShareData()
    }

    override fun onClick(v: View?) {
        // Views are matched against the binding's own views; a null view or any other view falls
        // through and nothing happens.
        when(v){
            viewBinding.itvTips->{
                showIncomeTips()
            }
            viewBinding.itvLeverageTips->{
                showLeverageTips()
            }
            viewBinding.rlyIncome ->{
                openGoalPage("Income")
            }
            viewBinding.rlyLeverage ->{
                openGoalPage("Leverage")
            }
        }
    }

    // Keeps the ticker key's price fields in step with the realtime quote
    private fun observeShareData() {
        // When the fragment has no activity, it returns without subscribing.
        val activity = this.activity ?: return
        shareData = TalvidorDataBus.getShareData(activity, TickerRealTimeShareData::class.java)
        // The fragment is the lifecycle owner of the observation; a null tickerKey passes a null
        // id to observeData.
        shareData?.observeData(tickerKey?.tickerId)?.observeSafe(this) { it ->
            try {
                // Only non-null fields overwrite the key, so a partial quote keeps the earlier
                // values for the missing fields.
                it.tickerRealtime.close?.let {
                    tickerKey?.close = it
                }
                it.tickerRealtime.change?.let {
                    tickerKey?.change = it
                }
                it.tickerRealtime.changeRatio?.let {
                    tickerKey?.changeRatio = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    protected fun openGoalPage(goal:String) {
        // Inside apply, the TickerKey itself is passed to the action builder, carrying whatever
        // prices the observer last copied.
        tickerKey?.apply {
            JumpRouter.jump(context,
                ActionCollection.buildOptionDiscoverGoalAction(goal, this))
        }
    }

    protected fun showIncomeTips(){
        // Both tip dialogs share the same title and differ only in the body string.
        val dialog = BottomInfoDialogLauncher.newInstance(getFormattedString(R.string.Option_Discover_1108), "${getFormattedString(R.string.Option_Discover_1008)}")
        dialog?.show(childFragmentManager)
    }

    protected fun showLeverageTips(){
        val dialog = BottomInfoDialogLauncher.newInstance(getFormattedString(R.string.Option_Discover_1108), "${getFormattedString(R.string.Option_Discover_1009)}")
        dialog?.show(childFragmentManager)
    }

    /**
     * The tab has no presenter.
     */
    override fun createPresenter(): BasePresenter<*>? = null
}
