/*
 * Edits the quote alerts for one stock: a list of price alerts, volume and turnover thresholds,
 * and switches for news, fast rise or fall, 52-week high or low, a scheduled price alert and
 * before/after-hours alerts. The host must set marketCode, alertSource and stockCategory before
 * onViewCreated, because that method reads them once to decide which rows are shown. Values flow
 * in from viewModel's LiveData through the observers in observePageState. User changes flow back
 * out through the listeners in initViews and the adapter callbacks. The shared alertViewModel's
 * open flag gates editing through focusability, onTouch and per-click toasts, while EventBus
 * messages push values into the list adapter.
 */
package com.talvidor.accountmodule.alert.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.children
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.AlertEditAdapter
import com.talvidor.accountmodule.alert.adapter.EditActionListener
import com.talvidor.accountmodule.alert.adapter.ItemSelectListener
import com.talvidor.accountmodule.alert.common.MarketWarningChecker
import com.talvidor.accountmodule.alert.common.event.AlertEventMessage
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager
import com.talvidor.accountmodule.alert.model.AlertTipsShowData
import com.talvidor.accountmodule.alert.viewmodel.StockAlertQuotesViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertEditQuotesBinding
import com.talvidor.commonmodule.support.ShowcaseHelper
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.DecimalInputFilter
import com.talvidor.commonmodule.views.ObservableScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.popup.ArrowPopupHelper
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlertStockEditQuotesFragment : AlertStockEditBaseFragment<FragmentStockAlertEditQuotesBinding, StockAlertQuotesViewModel>(),
    View.OnClickListener, View.OnTouchListener {

    /**
     * Only the value 6 is tested: with a US market code it hides the turnover row, and it is the
     * only source that keeps the before/after row.
     */
    var alertSource: Int = 0
    /**
     * Derived in onViewCreated as stockCategory == "1" and passed to MarketWarningChecker for
     * every optional row.
     */
    private var specialStock: Boolean = false
    /**
     * An empty code makes isAlertEnabled return false for every type, so all optional
     * price-movement and news rows end up hidden.
     */
    var marketCode: String = ""
    var stockCategory: String = ""
    /**
     * Set to false for 500 ms by scrollToView; while false, clearFocusedViews does nothing, so a
     * field that just gained focus keeps it while the page scrolls.
     */
    private var clickEnabled: Boolean = true

    /**
     * Parses the stored time strings from timeValueLive; a string not matching this pattern makes
     * parse throw ParseException inside the observers.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * Created on first access with the list held by alertListLive at that moment. Later list
     * changes reach the screen only through notifyDataSetChanged or notifyItemInserted, so they
     * show only if the view model changes that same list instance.
     */
    val listAdapter: AlertEditAdapter by lazy {
        AlertEditAdapter(viewModel.alertListLive.value.orEmpty() as MutableList<AlertItem>)
    }

    /**
     * Driven by alertViewModel.open. Focusability also decides whether onTouch consumes touches on
     * the switches, so a false value here blocks toggling as well as typing.
     */
    private fun setFieldsFocusable(focusable: Boolean) {
        binding.switchVolume.isFocusable = focusable
        binding.switchTurnover.isFocusable = focusable
        binding.switchNewsRemind.isFocusable = focusable
        binding.switchSharpRise.isFocusable = focusable
        binding.switchSharpFall.isFocusable = focusable
        binding.switch52WeekHigh.isFocusable = focusable
        binding.switch52WeekLow.isFocusable = focusable
        binding.switchScheduledPrice.isFocusable = focusable
        binding.switchBeforeAfter.isFocusable = focusable
        binding.etVolumeData.isFocusable = focusable
        binding.etVolumeData.isFocusableInTouchMode = focusable
        binding.etTurnoverData.isFocusable = focusable
        binding.etTurnoverData.isFocusableInTouchMode = focusable
        listAdapter.setEditable(focusable)
        binding.llAddList.isFocusable = focusable
        binding.rlAlertCycle.isFocusable = focusable
        binding.rlAlertTime.isFocusable = focusable
        binding.rlAlertRepeat.isFocusable = focusable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, not the view lifetime, so onMessageEvent can
        // reach listAdapter while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the isAlertEnabled calls below, which pass specialStock to the checker.
        specialStock = "1".equals(stockCategory)
        binding.rvList.layoutManager = ScrollLinearLayoutManager(context)
        binding.rvList.adapter = listAdapter
        // Opens the remark dialog for the tapped item and writes the edited remark straight onto
        // that AlertItem, without going through the view model.
        listAdapter.setActionListener(object : ItemSelectListener {
            override fun onAlertSelected(item: AlertItem, des: String) {
                val remarkFragment = AlertRemarkDialogFragmentLauncher.newInstance(des, item.remark)
                remarkFragment.setListener(object : OnRemarkChangedListener {
                    override fun onRemarkChanged(remark: String) {
                        item.remark = remark
                    }
                })
                remarkFragment.showByClassName(childFragmentManager)
            }
        })
        // Value edits inside a list row send tips data to the shared alert view model; dismiss and
        // click events reuse this fragment's focus and scroll handling.
        listAdapter.setSelectionListener(object : EditActionListener {
            override fun onAlertChanged(productId: String?, tickType: Long, index: Int, newValue: Int) {
                alertViewModel.setAlertTips(AlertTipsShowData(tickType, index, newValue, productId))
            }

            override fun onDismiss() {
                clearFocusedViews()
            }

            override fun onViewClick(view: View) {
                scrollToView(view)
            }
        })
        // The extra reminder row is shown only for US markets; for alert source 6 on a US market
        // the turnover row is removed as well.
        if (ColorUtils.isUsMarket(marketCode, 0)) {
            binding.llAlertDiscRemind.visibility = View.VISIBLE
            if (alertSource == 6) {
                binding.llTurnoverRemind.visibility = View.GONE
            }
        } else {
            binding.llAlertDiscRemind.visibility = View.GONE
        }

        if (isAlertEnabled("news")) {
            binding.llAlertNews.visibility = View.VISIBLE
        } else {
            binding.llAlertNews.visibility = View.GONE
        }

        // Each movement row is shown only when the checker enables its type key; the flags record
        // which rows survived, for the divider logic below.
        var rise = false
        if (isAlertEnabled("fastUp")) {
            binding.rlAlertRise.visibility = View.VISIBLE
            rise = true
        } else {
            binding.rlAlertRise.visibility = View.GONE
        }

        var fall = false
        if (isAlertEnabled("fastDown")) {
            binding.rlAlertFall.visibility = View.VISIBLE
            fall = true
        } else {
            binding.rlAlertFall.visibility = View.GONE
        }

        var high = false
        if (isAlertEnabled("week52Up")) {
            binding.rlAlertHigh.visibility = View.VISIBLE
            high = true
        } else {
            binding.rlAlertHigh.visibility = View.GONE
        }

        var low = false
        if (isAlertEnabled("week52Down")) {
            binding.rlAlertLow.visibility = View.VISIBLE
            low = true
        } else {
            binding.rlAlertLow.visibility = View.GONE
        }

        // With no movement row left, the whole group is hidden. Otherwise dividers are hidden row
        // by row: a missing rise or fall row hides lineAlertRise, a missing high row hides
        // lineAlertFall, and a missing low row hides lineAlertHigh.
        if (!rise && !fall && !high && !low) {
            binding.llAlertPriceMovement.visibility = View.GONE
        } else {
            if (binding.rlAlertRise.visibility != View.VISIBLE) {
                binding.lineAlertRise.visibility = View.GONE
            }
            if (binding.rlAlertFall.visibility != View.VISIBLE) {
                binding.lineAlertRise.visibility = View.GONE
            }
            if (binding.rlAlertHigh.visibility != View.VISIBLE) {
                binding.lineAlertFall.visibility = View.GONE
            }
            if (binding.rlAlertLow.visibility != View.VISIBLE) {
                binding.lineAlertHigh.visibility = View.GONE
            }
        }

        // Unless the source is 6 and the market is US, the before/after row and its divider are
        // hidden and the section title is replaced.
        if (alertSource != 6 || !ColorUtils.isUsMarket(marketCode, 0)) {
            binding.rlAlertBeforeAfter.visibility = View.GONE
            binding.vLineAlertBeforeAfter.visibility = View.GONE
            binding.tvTitleAlertBeforeAfter.text = getFormattedString(R.string.Alert_TC_Perform_1005)
        }

        // Placeholder showing the current time in the index-0 full-date form, until the time
        // observers supply a stored value.
        binding.tvAlertScheduledTime.text = formatAlertTime(
            Date(), 0
        )
    }

    /**
     * Statistics start and stop follow fragment visibility, so each visible period is measured
     * separately.
     */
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
     * Returns false for an empty market code without consulting the checker.
     */
    private fun isAlertEnabled(type: String): Boolean {
        if (marketCode.isEmpty()) {
            return false
        }
        return MarketWarningChecker.shouldShowWarning(type, marketCode, alertSource, specialStock)
    }

    override fun observePageState() {
        super.observePageState()
        // Without the shared alert view model this returns before any observer, including those on
        // viewModel, is registered.
        if (!hasAlertViewModel()) return
        alertViewModel.open.observeSafe(viewLifecycleOwner) { next ->
            setFieldsFocusable(next)
        }
        // Each ticker update reloads the settings into viewModel and sets the switches directly
        // from the ticker's flags.
        alertViewModel.tickerInfo.observeSafe(viewLifecycleOwner) { next ->
            viewModel.loadAlertSettings(next)
            binding.switchNewsRemind.setCheckedImmediately(next.isNewsRemind)
            binding.switchSharpRise.setCheckedImmediately(next.isRisingFast)
            binding.switchSharpFall.setCheckedImmediately(next.isFallingFast)
            binding.switch52WeekHigh.setCheckedImmediately(next.isWeekHigh)
            binding.switch52WeekLow.setCheckedImmediately(next.isWeekBelow)
            binding.switchBeforeAfter.setCheckedImmediately(next.isBeforeAndAfter)
        }
        // Any list emission refreshes the whole adapter. The guide check is then delayed by 100 ms
        // so the RecyclerView has time to lay out its first child.
        viewModel.alertListLive.observeSafe(viewLifecycleOwner) { next ->
            listAdapter.notifyDataSetChanged()
            ThreadUtils.postAction(100) {
                // Shows the edit guide on the first list item only once
                val guideShown = runBlocking<Boolean?> {
                    try {
                        val store = PreferenceStoreRegistry.getStore("appConfig")
                        store.get<Boolean>(
                            guide_stock_quotes,
                            Boolean::class.java,
                            false
                        ) { } ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                } ?: false

                // The flag is saved only when a first row exists and is a ViewGroup; if the list
                // is still empty, the guide is attempted again on the next emission.
                if (!guideShown && binding.rvList.childCount > 0) {
                    val itemView = binding.rvList.getChildAt(0)
                    if (itemView is ViewGroup){
                        val viewMore = itemView.findViewById<View>(R.id.ic_alert_edit_more)
                        showGuide(viewMore)
                        put(guide_stock_quotes, true)
                    }
                }
            }
        }
        // setText fires the TextWatcher, which writes the same value back through
        // updateVolumeAlertValue. clearFocus on a focused, now empty field fires the focus
        // listener, which unchecks the switch.
        viewModel.volumeAlertLive.observeSafe(viewLifecycleOwner) { next ->
            binding.etVolumeData.setText(next?.alertValue)
            binding.switchVolume.setCheckedImmediately(next?.active == true)
            binding.etVolumeData.clearFocus()
        }
        // Same sequence as the volume observer, using the turnover field, switch and deals alert.
        viewModel.dealsAlertLive.observeSafe(viewLifecycleOwner) { next ->
            binding.etTurnoverData.setText(next?.alertValue)
            binding.switchTurnover.setCheckedImmediately(next?.active == true)
            binding.etTurnoverData.clearFocus()
        }
        // Assigning isChecked fires the checked-change listener from initViews whenever the state
        // differs, which calls the matching setter again and clears focused fields.
        viewModel.newsRemindLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switchNewsRemind.isChecked = next
        }
        viewModel.fallingFastLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switchSharpFall.isChecked = next
        }
        viewModel.risingFastLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switchSharpRise.isChecked = next
        }
        viewModel.weekHighLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switch52WeekHigh.isChecked = next
        }
        viewModel.weekBelowLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switch52WeekLow.isChecked = next
        }
        // Indexed by alertTypeIndexLive; an index outside the array leaves the cycle text
        // unchanged.
        val cycleArray = resources.getStringArray(com.talvidor.resource.R.array.GGXQ_Alert_List_1035_1036_1037_1038)
        viewModel.timePriceAlertLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switchScheduledPrice.setCheckedImmediately(next?.active == true)
            // Shows the alert's raw valueStr; the timeValueLive observer overwrites it with the
            // formatted form when a non-empty time arrives.
            binding.tvAlertScheduledTime.text = next?.valueStr
        }
        // An empty string is skipped and keeps the previous text; a null cycle index formats as
        // index 0.
        viewModel.timeValueLive.observeSafe(viewLifecycleOwner) { next ->
            if (next.isNotEmpty()) {
                binding.tvAlertScheduledTime.text = formatAlertTime(
                    dateFormat.parse(next), viewModel.alertTypeIndexLive.value ?: 0
                )
            }
        }
        // A cycle change also re-formats the stored time, because formatAlertTime chooses its
        // pattern by index; for example, index 1 reduces the display to HH:mm.
        viewModel.alertTypeIndexLive.observeSafe(viewLifecycleOwner) { next ->
            if (next < cycleArray.size && next >= 0) {
                binding.tvAlertScheduledCycle.text = cycleArray[next]
                if (viewModel.timeValueLive.value.isNullOrEmpty()) return@observeSafe
                binding.tvAlertScheduledTime.text = formatAlertTime(
                    dateFormat.parse(viewModel.timeValueLive.value!!),
                    viewModel.alertTypeIndexLive.value ?: 0
                )
            }
        }
        viewModel.beforeAndAfterLive.observeSafe(viewLifecycleOwner) { next ->
            binding.switchBeforeAfter.setCheckedImmediately(next)
        }
        // Both remarkLive and warningModeLive write tvAlertRepeatText, so whichever emits last
        // decides the text.
        viewModel.remarkLive.observeSafe(viewLifecycleOwner) { next ->
            binding.tvAlertRepeatText.text = next
        }
        val modeArray = resources.getStringArray(com.talvidor.resource.R.array.GGXQ_Alert_List_1017_1018_1019)
        viewModel.warningModeLive.observeSafe(viewLifecycleOwner) { next ->
            if (next < modeArray.size && next >= 0) {
                binding.tvAlertRepeatText.text = modeArray[next]
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Every switch gets this fragment as touch listener so that onTouch can block toggling
        // while alerts are closed.
        binding.switchVolume.setOnTouchListener(this)
        binding.switchVolume.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                // Skips the update when the switch already matches the stored active flag, for
                // example when the change came from the volumeAlertLive observer; a missing alert
                // always triggers an update.
                if (viewModel.volumeAlertLive.value == null || viewModel.volumeAlertLive.value!!.active != isChecked) {
                    viewModel.updateVolumeAlertActive(isChecked)
                    if (!isChecked) {
                        binding.etVolumeData.clearFocus()
                    }
                }
            }
        }
        binding.switchTurnover.setOnTouchListener(this)
        binding.switchTurnover.setOnCheckedChangeListener { buttonView, isChecked ->
            if (viewModel.dealsAlertLive.value == null || viewModel.dealsAlertLive.value!!.active != isChecked) {
                viewModel.updateDealsAlertActive(isChecked)
                if (!isChecked) {
                    binding.etTurnoverData.clearFocus()
                }
            }
        }
        binding.switchNewsRemind.setOnTouchListener(this)
        binding.switchNewsRemind.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setNewsRemind(isChecked)
            clearFocusedViews()
        }
        binding.switchSharpRise.setOnTouchListener(this)
        binding.switchSharpRise.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setRisingFast(isChecked)
            clearFocusedViews()
        }
        binding.switchSharpFall.setOnTouchListener(this)
        binding.switchSharpFall.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setFallingFast(isChecked)
            clearFocusedViews()
        }
        binding.switch52WeekHigh.setOnTouchListener(this)
        binding.switch52WeekHigh.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setWeekHigh(isChecked)
            clearFocusedViews()
        }
        binding.switch52WeekLow.setOnTouchListener(this)
        binding.switch52WeekLow.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setWeekBelow(isChecked)
            clearFocusedViews()
        }
        binding.switchScheduledPrice.setOnTouchListener(this)
        binding.switchScheduledPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setTimePriceActive(isChecked)
            clearFocusedViews()
        }
        binding.switchBeforeAfter.setOnTouchListener(this)
        binding.switchBeforeAfter.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setBeforeAndAfter(isChecked)
            clearFocusedViews()
        }
        // Focusing the volume field turns its switch on, and leaving it with empty text turns the
        // switch off, so an active volume alert never sits without a value.
        binding.etVolumeData.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!binding.switchVolume.isChecked) {
                    binding.switchVolume.setCheckedImmediately(true)
                }
                scrollToView(v)
                v.requestFocus()
            } else {
                val volumeText = binding.etVolumeData.text ?: ""
                if (volumeText.toString().isEmpty()) {
                    binding.switchVolume.isChecked = false
                }
            }
        }
        // Only warns while the main alert switch is off; focusability already blocks the field
        // itself in that state.
        binding.etVolumeData.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }

            scrollToView(it)
        }

        binding.etVolumeData.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit pushes the full current text, empty included, into the view model.
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateVolumeAlertValue("$s")
            }
        })
        binding.etVolumeData.filters = arrayOf(
            DecimalInputFilter(8, 2)
        )
        // Same focus-and-switch coupling as the volume field, using the turnover switch.
        binding.etTurnoverData.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!binding.switchTurnover.isChecked) {
                    binding.switchTurnover.setCheckedImmediately(true)
                }
                scrollToView(v)
                v.requestFocus()
            } else {
                val turnoverText = binding.etTurnoverData.text ?: ""
                if (turnoverText.toString().isEmpty()) {
                    binding.switchTurnover.isChecked = false
                }
            }
        }
        binding.etTurnoverData.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateDealsAlertValue("$s")
            }
        })
        binding.etTurnoverData.filters = arrayOf(
            DecimalInputFilter(8, 2)
        )
        // New price alerts need the main switch on, and creation is refused once the list holds 6
        // or more items.
        binding.llAddList.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }

            val alertList = viewModel.alertListLive.value
            if (alertList != null && alertList.size >= 6) {
                ToastHelper.showToast(getString(R.string.Android_limit_alert_mount))
                return@setOnClickListener
            }
            viewModel.createPriceAlert()
            // The insert position is the list size read right after createPriceAlert, so this
            // expects the new item to be appended at the end before that call returns.
            val size = viewModel.alertListLive.value!!.size
            listAdapter.notifyItemInserted(size - 1)
            hideKeyboard()
        }
        binding.rlAlertCycle.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }

            clearFocusedViews()
            showCycleDialog()
        }
        binding.rlAlertTime.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }

            clearFocusedViews()
            showDatePickDialog()
        }
        binding.rlAlertRepeat.setOnClickListener {
            if (alertViewModel.open.value != true) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
                return@setOnClickListener
            }

            clearFocusedViews()
            showRepeatDialog()
        }
        // Any scroll drops focus from the inputs and sends empty tips data, which closes any tips
        // shown for the list.
        binding.scrollAlertContentStock.setOnScrollListener(object :
            ObservableScrollView.OnScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableScrollView?,
                isScrolled: Boolean,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                clearFocusedViews()
                alertViewModel.setAlertTips(AlertTipsShowData())
            }

            override fun onScrollStateChanged(scrollView: ObservableScrollView?, newState: Int) {}
        })
    }

    /**
     * Scrolls only when the view's top lies below mid-screen. For example, a 2000 px screen with
     * the view at y = 1400 scrolls by 1400 − 1000 = 400, bringing its top to the middle.
     */
    private fun scrollToView(view: View) {
        // Keeps focus from being cleared while the view is scrolled into place
        clickEnabled = false
        ThreadUtils.postAction(500) {
            resetClickEnabled()
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenHeight = BaseApplication.instance.resources.displayMetrics.heightPixels
        if (location[1] > screenHeight / 2) {
            binding.scrollAlertContentStock.smoothScrollBy(0, location[1] - screenHeight / 2)
        }
    }

    private fun resetClickEnabled() {
        clickEnabled = true
    }

    /**
     * Clears focus from both numeric fields and from every visible list row, except during the 500
     * ms window after scrollToView.
     */
    private fun clearFocusedViews() {
        if (!clickEnabled) return
        binding.etVolumeData.clearFocus()
        binding.etTurnoverData.clearFocus()
        for (view in binding.rvList.children) {
            view.clearFocus()
        }
    }

    /**
     * The dialog opens on the current cycle index (0 if unset), and the picked value goes to
     * setTimePriceType.
     */
    private fun showCycleDialog() {
        val cycleFragment = RegularCycleDialogFragmentLauncher.newInstance(
            viewModel.alertTypeIndexLive.value ?: 0
        )
        cycleFragment.setItemClickListener({ _, value, _ ->
            run {
                viewModel.setTimePriceType(value)
            }
        })
        cycleFragment.show(childFragmentManager)
    }

    /**
     * The dialog opens on the current warning mode (0 if unset), and the picked value goes to
     * setWarningMode.
     */
    private fun showRepeatDialog() {
        val cycleFragment = RepeatAlertDialogFragmentLauncher.newInstance(
            viewModel.warningModeLive.value ?: 0
        )
        cycleFragment.setItemClickListener({ _, value, _ ->
            run {
                viewModel.setWarningMode(value)
            }
        })
        cycleFragment.show(childFragmentManager)
    }

    /**
     * The picker receives the stored time string and the cycle index, so it can offer fields
     * fitting the cycle; the chosen string is saved as is.
     */
    private fun showDatePickDialog() {
        val datePickFragment = AlertDatePickDialogFragmentLauncher.newInstance(
            viewModel.timeValueLive.value ?: "",
            viewModel.alertTypeIndexLive.value ?: 0
        )
        datePickFragment.setOnCycleSelectListener(object : OnCycleSelectListener {
            override fun onCycleSelected(dateStr: String) {
                viewModel.setTimePriceValue(dateStr)
            }
        })
        datePickFragment.showByClassName(childFragmentManager)
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; null events are
     * ignored and the rest are forwarded to the adapter.
     */
    @Subscribe
    fun onMessageEvent(event: AlertEventMessage?) {
        if (event != null) {
            this.listAdapter.setValues(event.key, event.value, event.isCrypto)
        }
    }

    override fun getPageName(): String {
        return PAGE_NAME
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /**
     * Reports false until the view model exists; after that, valid means the view model reports
     * unsaved changes.
     */
    override fun isAlertValid(): Boolean {
        if (!isViewModelInitialized()) {
            return false
        }
        return viewModel.hasChanges()
    }

    /**
     * Picks the display pattern by cycle index: 0 and unknown indices show the full date, 1 shows
     * only time, 2 weekday and time, 3 day of month and time. For index 3 in English, day "21"
     * gives 21 % 10 = 1, so "21st 09:30"; days 11 to 13 always take "th", and a leading zero
     * stays, as in "01st".
     */
    private fun formatAlertTime(date: Date, alertTypeIndex: Int): String {
        return when (alertTypeIndex) {
            0 -> {
                if (DeviceUtils.isChinese()) {
                    DateUtils2.formatDate(date, "yyyy/MM/dd HH:mm")
                } else {
                    formatEnglishDate(date)
                }
            }

            3 -> {
                var dayOfMonth = DateUtils2.formatDate(date, "dd")
                var suffix: String
                if (DeviceUtils.isChinese()) {
                    suffix = "日"
                } else {
                    val day = dayOfMonth.toInt()
                    suffix = if (day in 11..13) "th" else when (day % 10) {
                        1 -> "st"
                        2 -> "nd"
                        3 -> "rd"
                        else -> "th"
                    }
                }
                dayOfMonth + suffix + " " + DateUtils2.formatDate(date, "HH:mm")
            }

            2 -> {
                if (DeviceUtils.isChinese()) {
                    DateUtils2.formatDate(date, "E HH:mm")
                } else {
                    DateUtils2.formatDate(date, "E HH:mm")
                }
            }

            1 -> {
                DateUtils2.formatDate(date, "HH:mm")
            }

            else -> {
                if (DeviceUtils.isChinese()) {
                    DateUtils2.formatDate(date, "yyyy/MM/dd HH:mm")
                } else {
                    formatEnglishDate(date)
                }
            }
        }
    }

    /**
     * Takes the digits between the first space and the comma of the "MMM d, yyyy HH:mm" output as
     * the day and swaps them for the day with its ordinal suffix. For example, a day of 22 gives
     * 22 % 10 = 2, so "22nd" replaces "22" and the rest of the string is unchanged.
     */
    private fun formatEnglishDate(date: Date): String {
        val format = DateUtils2.formatDate(date, "MMM d, yyyy HH:mm")
        val spaceIndex = format.indexOf(" ")
        val commaIndex = format.indexOf(",")
        val dayStr = format.substring(spaceIndex + 1, commaIndex)
        val day = dayStr.toInt()
        val suffix: String = if (day in 11..13) "${day}th" else when (day % 10) {
            1 -> "${day}st"
            2 -> "${day}nd"
            3 -> "${day}rd"
            else -> "${day}th"
        }
        return format.replaceRange(spaceIndex + 1, commaIndex, suffix)
    }

    /**
     * Japan region with the Japan theme uses a showcase that appears once under its own key;
     * otherwise a text bubble with a bottom arrow is shown on the anchor. The caller saves the
     * guide flag in both cases.
     */
    private fun showGuide(anchor: View) {
        if (BaseApplication.instance.isJpRegion() && ThemeUtils.isJapanThemeActive()) {
            ShowcaseHelper.showOnce(
                activity as Activity?,
                anchor,
                com.talvidor.commonmodule.R.layout.showcase_jp_right_top_layout_nomargin,
                R.string.Alert_Act_Chg_1001,
                "JP_ALERT_SHOWCASE"
            )
        } else {
            context?.let {
                val shapedPopupView = TextBubblePopup(it)
                shapedPopupView.setTextSize(56.dpToPx().toFloat())
                shapedPopupView.setBottomMargin(0)
                shapedPopupView.setArrowDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                    .setTextResource(R.string.Alert_Act_Chg_1001)
                    .showWithOptions(anchor)
            }
        }
    }

    /**
     * Only shows the warning while alerts are closed; it consumes nothing and changes no state.
     */
    override fun onClick(v: View?) {
        if (alertViewModel.open.value != true) {
            ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
        }
    }

    /**
     * Warns once per gesture, on ACTION_UP, while alerts are closed. It returns true, consuming
     * the touch so the switch cannot toggle, whenever the view is not focusable, which
     * setFieldsFocusable ties to the open flag.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (alertViewModel.open.value != true) {
            if(event.action == MotionEvent.ACTION_UP) {
                ToastHelper.showToast(getString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
        return v?.isFocusable != true
    }

    companion object {
        const val PAGE_NAME = "Stock_alert_quotes"
        /**
         * Key of the "appConfig" preference that records whether the list-edit guide has been
         * shown.
         */
        const val guide_stock_quotes = "alert_stock_edit_quotes_guide"
    }
}
