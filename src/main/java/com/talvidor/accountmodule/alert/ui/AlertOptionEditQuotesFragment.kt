/*
 * Drives the quotes part of an option alert editor: a volume field and an open-interest field,
 * each paired with a switch, a list of bid/ask alerts edited through BidAskAdapter, and a
 * repeat-frequency row. Values flow in from view model LiveData in observePageState. User edits
 * flow back to OptionAlertQuotesViewModel through text watchers, switch listeners and dialogs. The
 * shared OptionAlertViewModel's open state gates the page: when it is not true, editors lose
 * focusability and taps on gated controls show a toast instead. The focusClearAllowed flag stops
 * focus clearing triggered by scrolling from undoing a field that was just scrolled into view.
 */
package com.talvidor.accountmodule.alert.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.core.view.children
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.BidAskAdapter
import com.talvidor.accountmodule.alert.adapter.EditActionListener
import com.talvidor.accountmodule.alert.adapter.ItemSelectListener
import com.talvidor.accountmodule.alert.common.event.AlertEventMessage
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager
import com.talvidor.accountmodule.alert.viewmodel.OptionAlertQuotesViewModel
import com.talvidor.accountmodule.alert.viewmodel.OptionAlertViewModel
import com.talvidor.accountmodule.databinding.FragmentOptionAlertEditQuotesBinding
import com.talvidor.commonmodule.utils.DecimalInputFilter
import com.talvidor.commonmodule.views.ObservableScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ToastHelper
import com.talvidor.resource.R as ResR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Option alert editing page for quotes:
 * - Volume alert switch and value input
 * - Open interest alert switch and value input
 * - Editable alert list
 * - Repeat setting
 */
class AlertOptionEditQuotesFragment : 
    AppBaseVisibleFragment<FragmentOptionAlertEditQuotesBinding, OptionAlertQuotesViewModel>(),
    View.OnClickListener, 
    View.OnTouchListener {

    /**
     * Shared parent view model, assigned from outside this class; getReportExtra and
     * observePageState check isInitialized before touching it.
     */
    lateinit var optionViewModel: OptionAlertViewModel
    /**
     * Set to false for 500 ms by scrollViewIntoView; while it is false, clearAllFocus does
     * nothing.
     */
    private var focusClearAllowed: Boolean = true

    override fun getPageName(): String = "Stock_alert_quotes_option"
    
    override fun getReportExtra(): String {
        // Without the shared view model there is no ticker id to report, so the base extra is
        // used.
        if (!::optionViewModel.isInitialized) return super.getReportExtra()
        
        return ReportParams.from(
            "ticker_id",
            optionViewModel.tickerId
        ).create()
    }

    /**
     * Built lazily so viewModel exists first; it is seeded with the list value at first access, or
     * an empty list if that value is null, and later list updates only trigger notify calls on it.
     */
    val quotesAdapter by lazy { 
        BidAskAdapter(viewModel.getAlertListData().value.orEmpty()) 
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard stops EventBus from throwing on a second register when the view is recreated,
        // since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        binding.rvList.layoutManager = ScrollLinearLayoutManager(context)
        binding.rvList.adapter = quotesAdapter

        // Edit the selected item's remark in a dialog
        quotesAdapter.actionListener = object : ItemSelectListener {
            override fun onAlertSelected(item: AlertItem, des: String) {
                AlertRemarkDialogFragmentLauncher
                    .newInstance(des, item.remark)
                    .apply {
                        // The dialog's result is written straight onto the selected AlertItem
                        // object.
                        setListener(RemarkUpdater(item))
                    }
                    .showByClassName(childFragmentManager)
            }
        }
        
        // Dismissing clears focus from every editor and tapping a row scrolls it toward
        // mid-screen; alert changes reported by the adapter are ignored here.
        quotesAdapter.selectionListener =
            object : EditActionListener {
                override fun onDismiss() = clearAllFocus()
                override fun onAlertChanged(key: String?, offset: Long, type: Int, active: Int) = Unit
                
                override fun onViewClick(view: View) = scrollViewIntoView(view)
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

    override fun observePageState() {
        super.observePageState()

        // Without the shared view model no observer is attached, so nothing on the page is bound
        // to data.
        if (!this::optionViewModel.isInitialized) return
        
        // The main open state decides whether the switches, fields, list and rows can take focus.
        optionViewModel.openStateData.observeSafe(viewLifecycleOwner) { isOpen ->
            setEditorsFocusable(isOpen)
        }

        // Each alert from the parent view model is handed to this page's view model, which feeds
        // the volume, open-interest and list data observed below.
        optionViewModel.alertLiveData.observeSafe(viewLifecycleOwner) { item ->
            viewModel.applyWarningData(item)
        }

        viewModel.getAlertListData().observeSafe(viewLifecycleOwner) {
            quotesAdapter.notifyDataSetChanged()
        }

        // Only the integer part is shown, so an alertValue of "1500.00" appears as "1500" and
        // "200" stays as it is; setText fires the text watcher, which writes the shown text back
        // through setVolumeAlertValue.
        viewModel.getVolumeAlertData().observeSafe(viewLifecycleOwner) { item ->
            // Extract integer part if value contains decimal
            val index: Int = item.alertValue.indexOf(".")
            binding.etVolumeData.apply {
                if (index != -1) {
                    setText(item.alertValue.substring(0, index))
                } else {
                    binding.etVolumeData.setText(item.alertValue)
                }
            }
            // The change listener's equality guard sees this state already stored, so setting it
            // here does not write back to the view model.
            binding.switchVolume.setCheckedImmediately(item.active)
            binding.etVolumeData.clearFocus()
        }

        // Same truncation and write-back as the volume field, applied to open interest.
        viewModel.getOpenInterestAlertData().observeSafe(viewLifecycleOwner) { item ->
            val index: Int = item.alertValue.indexOf(".")
            binding.etOpenInt.apply {
                if (index != -1) {
                    setText(item.alertValue.substring(0, index))
                } else {
                    binding.etOpenInt.setText(item.alertValue)
                }
            }
            binding.switchOpenInt.setCheckedImmediately(item.active)
            binding.etOpenInt.clearFocus()
        }

        viewModel.getValueTextData().observeSafe(viewLifecycleOwner) { text ->
            binding.tvAlertRepeatText.text = text
        }

        // The frequency type is used as an index into this array.
        val frequencyArray: Array<String> = resources.getStringArray(ResR.array.GGXQ_Alert_List_1017_1018_1019)
        viewModel.getFrequencyTypeData().observeSafe(viewLifecycleOwner, back = RepeatTextUpdater(frequencyArray, this))
    }

    override fun initViews() {
        super.initViews()
        
        // onTouch shows the main-switch toast and consumes the touch while the switch is not
        // focusable, so a disabled switch cannot be toggled.
        binding.switchVolume.setOnTouchListener(this)
        binding.switchVolume.setOnCheckedChangeListener { v, checked ->
            onVolumeSwitchChanged(v, checked)
        }
        
        binding.switchOpenInt.setOnTouchListener(this)
        binding.switchOpenInt.setOnCheckedChangeListener { v, checked ->
            onOpenIntSwitchChanged(v, checked)
        }
        
        binding.etVolumeData.setOnFocusChangeListener { v, hasFocus -> 
            onVolumeFocusChanged(v, hasFocus) 
        }
        binding.etVolumeData.setOnClickListener { onMainSwitchDisabledClick(it) }
        // Every text change, including setText from the observers, is forwarded to the view model.
        binding.etVolumeData.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                viewModel.setVolumeAlertValue(s.toString())
            }
        })
        binding.etVolumeData.filters = arrayOf(DecimalInputFilter(6, 0))
        
        binding.etOpenInt.setOnFocusChangeListener { v, hasFocus -> 
            onOpenIntFocusChanged(v, hasFocus) 
        }
        binding.etOpenInt.setOnClickListener { onOpenIntDisabledClick(it) }
        binding.etOpenInt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                viewModel.setOpenInterestAlertValue(s.toString())
            }
        })
        binding.etOpenInt.filters = arrayOf(DecimalInputFilter(6, 0))
        
        binding.llAddList.setOnClickListener { onAddListClick(it) }
        binding.rlAlertRepeat.setOnClickListener { onRepeatClick(it) }
        // Any scroll clears focus from all editors, except during the window opened by
        // scrollViewIntoView.
        binding.scrollAlertContentOption.setOnScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableScrollView?, 
                isTouch: Boolean, 
                x: Int, 
                y: Int, 
                oldX: Int, 
                oldY: Int
            ) = clearAllFocus()

            override fun onScrollStateChanged(scrollView: ObservableScrollView?, state: Int) = Unit
        })
    }

    private fun onVolumeSwitchChanged(v: CompoundButton, checked: Boolean) {
        // Only changes that differ from the stored active state reach the view model, which
        // filters out programmatic setCheckedImmediately calls made by the observer.
        if (viewModel.getVolumeAlertData().value?.active == checked) return
        
        viewModel.setVolumeAlertActive(checked)
        if (!checked) {
            binding.etVolumeData.clearFocus()
        }
    }

    private fun onOpenIntSwitchChanged(v: CompoundButton, checked: Boolean) {
        if (viewModel.getOpenInterestAlertData().value?.active == checked) return
        viewModel.setOpenInterestAlertActive(checked)
        if (!checked) {
            binding.etOpenInt.clearFocus()
        }
    }

    /**
     * Focusing the field turns its switch on; leaving it with empty text turns the switch off, and
     * that change passes through onVolumeSwitchChanged to store active as false.
     */
    private fun onVolumeFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (!binding.switchVolume.isChecked) {
                binding.switchVolume.setCheckedImmediately(true)
            }
            scrollViewIntoView(v)
            v.requestFocus()
        } else if (binding.etVolumeData.text.orElse("").toString().isEmpty()) {
            binding.switchVolume.isChecked = false
        }
    }

    private fun onOpenIntFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (!binding.switchOpenInt.isChecked) {
                binding.switchOpenInt.setCheckedImmediately(true)
            }
            scrollViewIntoView(v)
            v.requestFocus()
        } else if (binding.etOpenInt.text.orElse("").toString().isEmpty()) {
            binding.switchOpenInt.isChecked = false
        }
    }

    private fun onMainSwitchDisabledClick(v: View) {
        // Only warns; blocking edits relies on the focusability set in setEditorsFocusable.
        if (optionViewModel.openStateData.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
    }

    private fun onOpenIntDisabledClick(v: View) {
        if (optionViewModel.openStateData.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
    }

    private fun onAddListClick(v: View) {
        if (optionViewModel.openStateData.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
            return
        }
        
        // At most six list alerts; at six or more a toast is shown and nothing is added.
        if ((viewModel.getAlertListData().value?.size ?: 0) >= 6) {
            ToastHelper.showToast(getString(R.string.Alert_Act_Chg_1016))
            return
        }
        
        viewModel.addBidAlert()
        // The inserted position is the last index, so addBidAlert must append exactly one item to
        // the end of the list.
        quotesAdapter.notifyItemInserted(
            viewModel.getAlertListData().value!!.size - 1
        )
        // Closes any open keyboard so it does not stay over the page after a row is added.
        hideKeyboard()
    }

    private fun onRepeatClick(v: View) {
        if (optionViewModel.openStateData.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
            return
        }
        clearAllFocus()
        showRepeatDialog()
    }

    /**
     * Returns false when the view model is not yet initialized, otherwise whether it reports
     * unsaved changes.
     */
    fun isInputValid(): Boolean {
        if (!isViewModelInitialized()) return false
        return viewModel.hasUnsavedChanges()
    }

    /**
     * With a screen height of 2000 and a view top at 1400, the page scrolls by 1400 - 1000 = 400,
     * so the view's top lands at mid-screen; views already in the upper half cause no scroll.
     */
    private fun scrollViewIntoView(view: View) {
        focusClearAllowed = false
        // The 500 ms window covers the smooth scroll, whose scroll callbacks would otherwise call
        // clearAllFocus on the field being revealed.
        ThreadUtils.postAction(500) {
            focusClearAllowed = true
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        if (location[1] > BaseApplication.instance.resources.displayMetrics.heightPixels / 2) {
            binding.scrollAlertContentOption.smoothScrollBy(
                0, 
                location[1] - BaseApplication.instance.resources.displayMetrics.heightPixels / 2
            )
        }
    }
    
    private fun clearAllFocus() {
        if (!focusClearAllowed) return
        
        binding.etVolumeData.clearFocus()
        binding.etOpenInt.clearFocus()

        // Only list rows currently attached as RecyclerView children are visited.
        binding.rvList.children.forEach {
            it.clearFocus()
        }
    }
    
    private fun showRepeatDialog() {
        val dialog = RepeatAlertDialogFragmentLauncher.newInstance(
            viewModel.getFrequencyTypeData().value ?: 0
        )
        // The chosen type goes to the view model, and the label updates through the frequency
        // observer.
        dialog.setItemClickListener { _, type, _ ->
            viewModel.setFrequencyType(type)
        }
        dialog.show(childFragmentManager)
    }
    
    private fun setEditorsFocusable(enabled: Boolean) {
        binding.switchVolume.isFocusable = enabled
        binding.switchOpenInt.isFocusable = enabled
        binding.etVolumeData.apply {
            isFocusable = enabled
            isFocusableInTouchMode = enabled
        }
        binding.etOpenInt.apply {
            isFocusable = enabled
            isFocusableInTouchMode = enabled
        }
        // The adapter's isEditable follows the main open state as well, so list rows are gated
        // together with the fields.
        quotesAdapter.isEditable = enabled
        binding.llAddList.isFocusable = enabled
        binding.rlAlertRepeat.isFocusable = enabled
    }
    
    private fun hideKeyboard() {
        // If the fragment is detached, activity is null and this is a no-op.
        val inputMethodManager = activity
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(
            activity?.window?.decorView?.windowToken,
            0
        )
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; a null event is
     * ignored, and otherwise the key and value go to the adapter.
     */
    @Subscribe
    fun onMessageEvent(event: AlertEventMessage?) {
        if (event == null) return
        quotesAdapter.setValues(event.key, event.value)
    }

    override fun onClick(v: View?) {
        if (optionViewModel.openStateData.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
    }

    /**
     * The toast appears only on ACTION_UP, so one gesture gives one toast; the touch is consumed
     * when the view is null or not focusable, and passed on otherwise.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (optionViewModel.openStateData.value != true && event.action == MotionEvent.ACTION_UP) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
        return v?.isFocusable != true
    }
}
