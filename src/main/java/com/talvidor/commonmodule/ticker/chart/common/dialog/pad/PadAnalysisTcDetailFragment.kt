/*
 * Shows a docked side panel with either a technical event's detail or a support/resistance detail.
 * The companion launcher gets a view model scoped to the host activity, stores the callback on it,
 * and either reuses a panel that is already attached or attaches a new one sized by orientation.
 * It then pushes the event or detail into that model. The fragment resolves the same model and
 * observes its data, binding one view and hiding the other. While registered on the default
 * EventBus, a posted PadEventStub closes the panel.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentAnalysisTcDetailPadBinding
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.config.PadTickerConfig
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.PadAnalysisTcDetailModel
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcDetailListener
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2.PadEventStub
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadAnalysisSupportView
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadAnalysisTcDetailView
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadSupportExplainActivity
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadTcEventExplainActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.pad.sticky.addFragmentDestroyedListener
import com.talvidor.core.pad.sticky.attachStickyFragment
import com.talvidor.core.pad.sticky.clearStickyContainers
import com.talvidor.core.pad.sticky.getStickyChildFragmentManager
import com.talvidor.core.pad.sticky.getStickyFragments
import com.talvidor.financechats.uschart.data.model.SupportResistance
import com.talvidor.financechats.uschart.data.model.TcEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PadAnalysisTcDetailFragment : AppBaseFragment<FragmentAnalysisTcDetailPadBinding, PadAnalysisTcDetailModel>() {

    /**
     * The model is taken from the host activity rather than this fragment, so data the launcher
     * sets before attachment is what the fragment observes.
     */
    override fun getCustomViewModel(): PadAnalysisTcDetailModel? = findActivityModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard matters because onViewCreated can run again for a recreated view while the
        // fragment is still registered, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        observeData()
    }


    private fun observeData() {
        // An event takes priority when both are set; when both are null, neither view changes.
        viewModel.data.observe(viewLifecycleOwner) {
            if (it.event != null) {
                binding.tcSupportView.hide()
                binding.tcDetailView.bind(it.event)
                binding.tcDetailView.setOnDescClickListener(object : PadAnalysisTcDetailView.DescClickListener {
                    override fun onDescClick() {
                        // The listener is told to close before the explain screen starts; with no
                        // listener set, only the activity starts.
                        viewModel.listener?.onClose()
                        PadTcEventExplainActivity.start(context, it.event.tcEventType.eventId)
                    }
                })
            } else if (it.detail != null) {
                binding.tcDetailView.hide()
                binding.tcSupportView.bind(it.detail)
                binding.tcSupportView.setPadSupportCallback(object : PadAnalysisSupportView.SupportCallback {
                    override fun onQuestionClick() {
                        viewModel.listener?.onClose()
                        PadSupportExplainActivity.start(
                            context,
                            getString(R.string.Analysis_Tech_Wise_1301),
                            getString(R.string.Analysis_Tech_Wise_1305)
                        )
                    }

                })
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.ivClose.setOnClickListener {
            dismiss(context)
        }
    }


    /**
     * Uses the same empty key and factory as the launcher, so both reach one instance; it yields
     * null when there is no context or no FragmentActivity behind it.
     */
    fun findActivityModel(): PadAnalysisTcDetailModel? {
        return context?.findFragmentActivity()?.getViewModel(
            PadAnalysisTcDetailModel::class.java, ""
        ) {
            PadAnalysisTcDetailModel()
        }
    }

    /**
     * Any PadEventStub posted on the default bus clears every sticky container, not only this
     * panel.
     */
    @Subscribe
    fun tcEventCancelAdded(event: PadEventStub) {
        dismiss(context)
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Unregistering here rather than when the view is destroyed keeps the subscriber live in
        // between; dismiss needs only the context, not the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    companion object Launcher {
        fun showTcEvent(
            context: Context?,
            event: TcEvent?,
            callback: TcDetailListener
        ) {
            show(context, event, null, callback)
        }

        fun showSupport(
            context: Context?,
            detail: SupportResistance?,
            callback: TcDetailListener
        ) {
            show(context, null, detail, callback)
        }
        private fun show(
            context: Context?,
            event: TcEvent?,
            detail: SupportResistance?,
            callback: TcDetailListener
        ) {
            // A missing context or FragmentActivity makes the whole call a silent no-op.
            if (context == null) return
            val padTcDetailModel =
                context.findFragmentActivity()?.getViewModel(
                    PadAnalysisTcDetailModel::class.java, ""
                ) {
                    return@getViewModel PadAnalysisTcDetailModel()
                } ?: return
            padTcDetailModel.listener = callback
            // Once a PadAnalysisTcDetailFragment is destroyed, this callback receives the model's
            // detailType at that moment.
            context.addFragmentDestroyedListener {
                if (it is PadAnalysisTcDetailFragment) {
                    callback.onTypeChanged(padTcDetailModel.detailType)
                    return@addFragmentDestroyedListener true
                }
                return@addFragmentDestroyedListener false
            }
            val showExist = context.getStickyFragments().any {
                return@any it is PadAnalysisTcDetailFragment
            }

            // Reuse path: an extra back stack entry in the sticky child manager is popped, then
            // the callback hears of a kind switch, where 0 means event and 1 means support. For
            // example, with detailType 1 and showTcEvent called, 1 != 0, so onTypeChanged(1) fires
            // with the previous type, because the model is only updated below.
            if (showExist) {
                if ((context.getStickyChildFragmentManager()?.backStackEntryCount ?: 0) > 1) {
                    context.getStickyChildFragmentManager()?.popBackStack()
                }
                if (event != null) {
                    if (padTcDetailModel.detailType != 0) {
                        callback.onTypeChanged(padTcDetailModel.detailType)
                    }
                } else if (detail != null)
                    if (padTcDetailModel.detailType != 1) {
                        callback.onTypeChanged(padTcDetailModel.detailType)
                    }
            } else {
                // The panel width comes from PadTickerConfig and differs between landscape and
                // portrait.
                val containerId = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PadTickerConfig.getLandRightWidth(context)
                } else {
                    PadTickerConfig.getPortRightWidth(context)
                }
                context.attachStickyFragment(
                    PadAnalysisTcDetailFragment(),
                    width = containerId
                )
            }
            // This runs on both paths, so a reused panel gets new data through its existing
            // observer, and a new panel picks it up once its view observes.
            if (event != null) {
                padTcDetailModel.showTcEvent(event)
            } else if (detail != null) {
                padTcDetailModel.showSupport(detail)
            }

        }

        /**
         * Clears all sticky containers on the context, removing any other sticky fragments along
         * with this one.
         */
        fun dismiss(context: Context?) {
            if (context == null) return
            context.clearStickyContainers()
        }
    }

}
