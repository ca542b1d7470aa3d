/*
 * Hosts the technical-signal part of a stock alert editor: a switch, a list of up to six technical
 * alert items, an add button, a repeat-cycle picker and a link to message settings. The base
 * class's alertViewModel supplies the master switch and the ticker's alert data. The data is
 * copied into this page's own viewModel, whose LiveData fields drive the adapter, the switch and
 * the cycle label. When the master switch is off, the controls lose focus, taps only show a toast,
 * and the adapter is made non-editable. The fragment stays registered on EventBus from onCreate to
 * onDestroy and reports visibility and time on the page.
 */
package com.talvidor.accountmodule.alert.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.AlertTechnicalEditAdapter
import com.talvidor.accountmodule.alert.adapter.EditActionListener
import com.talvidor.accountmodule.alert.adapter.ItemSelectListener
import com.talvidor.accountmodule.alert.common.event.AlertEventMessage
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager
import com.talvidor.accountmodule.alert.viewmodel.StockAlertTechnicalViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertEditTechnicalBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.ObservableScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * onTouch is attached to the technical switch so that touches can be consumed while the master
 * switch is off.
 */
class AlertStockEditTechnicalFragment : AlertStockEditBaseFragment<FragmentStockAlertEditTechnicalBinding, StockAlertTechnicalViewModel>(),
    View.OnClickListener, View.OnTouchListener {
    /**
     * Passed, together with tickerId and tickerSymbol, into the intent that opens the add-item
     * screen; nothing else here reads them.
     */
    var launchPosition: Int = 0
    var tickerId: String = ""
    var tickerSymbol: String = ""
    /**
     * Built on first access, which happens in onViewCreated, from whatever list viewModel holds at
     * that moment, or an empty list if it holds none; later list changes reach the screen only
     * through the notify calls in this file.
     */
    val adapter: AlertTechnicalEditAdapter by lazy {
        AlertTechnicalEditAdapter(viewModel.alertList.value.orEmpty())
    }
    /**
     * Reset in onStart and sent in onStop, so each report covers one started-to-stopped span.
     */
    private var startTimeNanos: Long = System.nanoTime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are received across view
        // recreation while the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvList.layoutManager = ScrollLinearLayoutManager(context)
        binding.rvList.adapter = adapter
        // Tapping an item opens a remark dialog; the edited remark is written straight into that
        // AlertItem object.
        adapter.setListener(object : ItemSelectListener {
            override fun onAlertSelected(item: AlertItem, des: String) {
                val dialog = AlertRemarkDialogFragmentLauncher
                    .newInstance(des, item.remark)
                dialog.setListener(object : OnRemarkChangedListener {
                    override fun onRemarkChanged(remark: String) {
                        item.remark = remark
                    }
                })
                dialog.showByClassName(childFragmentManager)
            }
        })
        adapter.setActionListener(object : EditActionListener {
            override fun onDismiss() {
                clearListFocus()
            }
            override fun onViewClick(view: View) {
                scrollViewIntoView(view)
            }

            override fun onAlertChanged(templateId: String?, position: Long, price: Int, value: Int) {}
        })
        // With no indicator names available, the list and repeat rows are hidden because nothing
        // could be added.
        if (AlertEditStockFragment.getIndicatorNames().isEmpty()) {
            binding.llTechnicalList.isVisible = false
            binding.llTechnicalRepeat.isVisible = false
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Driven by the master switch; onTouch reads the switch's focusability, so turning focus off
     * is what makes the technical switch swallow touches.
     */
    private fun setFocusableEnabled(enabled: Boolean) {
        binding.switchTechnicalSignal.isFocusable = enabled
        binding.llAddList.isFocusable = enabled
        binding.rlTechnicalSetting.isFocusable = enabled
        binding.rlTechnicalRepeat.isFocusable = enabled
        adapter.setEditable(enabled)
    }

    override fun observePageState() {
        super.observePageState()
        // Without an alert view model, none of the observers below are registered.
        if (!hasAlertViewModel()) return
        //主开关
        alertViewModel.open.observeSafe(viewLifecycleOwner) { aBoolean ->
            setFocusableEnabled(aBoolean)
        }
        //后台数据
        alertViewModel.tickerInfo.observeSafe(viewLifecycleOwner) { alert ->
            viewModel.applyData(alert)
            // The ticker's data first goes through applyData, and then the switch and the signal
            // row are synced to the same alert.
            binding.switchTechnicalSignal.setCheckedImmediately(alert.isTechnical)
            binding.llTechnicalSignal.isVisible = alert.isEnableTechnical
        }
        viewModel.alertList.observeSafe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        //技术信号开关
        viewModel.isTechnical.observeSafe(viewLifecycleOwner) { aBoolean ->
            binding.switchTechnicalSignal.isChecked = aBoolean
        }

        val arrays = resources.getStringArray(com.talvidor.resource.R.array.GGXQ_Alert_List_1017_1018_1019)
        // Values outside the array leave the label unchanged; for example, with three entries, -1
        // or 3 are ignored.
        viewModel.typePos.observeSafe(viewLifecycleOwner) { aInt ->
            if (aInt < arrays.size && aInt >= 0)
                binding.tvAlertScheduledCycle.text = arrays[aInt]
        }
    }

    override fun initViews() {
        super.initViews()
        // Registered before the checked listener so touches can be intercepted while the master
        // switch is off.
        binding.switchTechnicalSignal.setOnTouchListener(this)
        binding.switchTechnicalSignal.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setTechnical(isChecked)
            clearListFocus()
            // Each toggle updates the view model, drops list focus and reports the new state as
            // open or close.
            TalvidorReportManager.reportPageWithExtra("Markets_stock_screeners_technical", "", ReportParams.from("technical",if(isChecked)"open" else "close"))
        }
        binding.llAddList.setOnClickListener {
            // A null master-switch value counts as off.
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }
            // A null list counts as zero items; with six items already present, the add screen is
            // not opened.
            if (viewModel.alertList.value?.size ?:0 >= 6) {
                ToastHelper.showToast(getString(R.string.Alert_TC_Perform_1020))
                return@setOnClickListener
            }
            hideKeyboard()
            launchAddTechnicalItem()
        }
        binding.rlTechnicalSetting.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            // The route receives the message type as a string extra in the map.
            map["key_message_type"] = "115"
            JumpRouter.jump(it, context, ActionCollection.messageSettingRoute, map)
        }
        binding.rlTechnicalRepeat.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }
            clearListFocus()
            showRepeatDialog()
        }
        // Any scroll drops focus in the list, which is why scrollViewIntoView briefly blocks that
        // clearing while its own scroll runs.
        binding.scrollAlertContentTechnical.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrollChanged(
                view: ObservableScrollView?,
                ifUserFlag: Boolean,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int,
            ) {
                clearListFocus()
            }

            override fun onScrollStateChanged(view: ObservableScrollView?, scrollState: Int) {

            }
        })
    }
    /**
     * Shared between scrollViewIntoView, which turns it off for 300 ms, and clearListFocus, which
     * does nothing while it is off.
     */
    private var focusClearAllowed = true
    /**
     * view低于半屏时把它滚动到屏幕中间，并在300ms内暂停清除列表焦点。
     */
    private fun scrollViewIntoView(v: View){
        // Without this pause, the scrollBy below would fire onScrollChanged and clear focus from
        // the item the user just tapped.
        focusClearAllowed = false
        ThreadUtils.postAction(300L) {
            focusClearAllowed = true
        }
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        //低于半屏时，把它滚动到屏幕中间
        if(location[1] > BaseApplication.instance.resources.displayMetrics.heightPixels / 2){
            binding.scrollAlertContentTechnical.post { binding.scrollAlertContentTechnical.scrollBy(0,
                location[1] - BaseApplication.instance.resources.displayMetrics.heightPixels/2
            )
            }
        }
    }
    /**
     * Clears focus from each child currently laid out in the list, which ends any editing inside
     * an item.
     */
    private fun clearListFocus() {
        if (!focusClearAllowed) return
        binding.rvList.children.forEach { v ->
            v.clearFocus()
        }
    }

    /**
     * Registers a result callback and then launches the add screen; if context or its activity is
     * null, nothing is launched.
     */
    private fun launchAddTechnicalItem() {
        val context = context
        val activity = context?.findFragmentActivity()
        val launcher: ActivityResultLauncher<Intent>? =
            if (context != null && activity != null) {
                activity.registerActivityResultAnywhere(
                    ActivityResultContracts.StartActivityForResult()
                ) { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        // Missing extras fall back to empty strings, except UNIT, which may stay
                        // null.
                        val indicators = data?.getStringExtra("INDICATORS") ?: ""
                        val signal = data?.getStringExtra("CYCLE")?: ""
                        val unit = data?.getStringExtra("UNIT")
                        val type = data?.getStringExtra("TYPE") ?: ""
                        viewModel.addAlert(indicators, type, signal, unit)
                        // After addAlert, an insertion is signalled at the last index of the list.
                        adapter.notifyItemInserted(viewModel.alertList.value!!.size -1)
                    }
                }
            } else {
                null
            }
        launcher?.launch(
            AlertAddTechnicalItemActivityLauncher.getIntentFrom(context, tickerId,tickerSymbol,
                launchPosition)
        )
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(
            activity?.window?.decorView?.windowToken, 0
        )
    }

    /**
     * Preselects the current cycle, defaulting to 0; a choice is written to typePos, whose
     * observer updates the cycle label.
     */
    private fun showRepeatDialog() {
        val dialog = RepeatAlertDialogFragmentLauncher
            .newInstance(viewModel.typePos.value?:0)
        dialog.setItemClickListener { _, which, _ ->
            viewModel.setTypePos(which)
        }
        dialog.show(childFragmentManager)
    }

    /**
     * EventBus delivers AlertEventMessage here; null events are ignored, and others pass their
     * value to the adapter.
     */
    @Subscribe
    fun onMessageEvent(event: AlertEventMessage?) {
        event?.let { adapter.setValue(it.value) }
    }

    /**
     * Returns false before the view model exists; otherwise the result is whether the view model
     * reports changes.
     */
    override fun isAlertValid(): Boolean {
        if (!isViewModelInitialized()) return false
        return viewModel.hasChanges()
    }

    /**
     * Only warns when the master switch is off; it does not stop any other click handling.
     */
    override fun onClick(v: View?) {
        if (alertViewModel.open.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
    }

    /**
     * The toast fires on ACTION_UP so each tap shows it once; returning true while the view is not
     * focusable consumes the touch, so the switch cannot toggle.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (alertViewModel.open.value != true && event.action == MotionEvent.ACTION_UP) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
        return v?.isFocusable != true
    }

    /**
     * On the first display, the flag under this preference key is set to false.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        // 首次显示
        put("alert_edit_stock_red_point", false)
    }

    override fun onStart() {
        super.onStart()
        startTimeNanos = System.nanoTime()
    }

    override fun onStop() {
        super.onStop()
        // Reports time since onStart along with whether the technical switch is on at the moment
        // of stopping.
        TalvidorReportManager.reportPageResidenceWithInfo("Markets_stock_screeners_technical", startTimeNanos, ReportParams.from("technical",if(binding.switchTechnicalSignal.isChecked)"open" else "close").create())
    }
    /**
     * The name under which this page is identified to the base class.
     */
    override fun getPageName(): String  = "Stock_alert_technical"
}
