/*
 * A bottom sheet that lets the user pick a date range, a transfer direction and a record status
 * for a crypto transfer history list, then returns the picks through one confirm callback. The
 * caller seeds the selection with the setters before the view is created. onViewCreated then
 * paints those seeded options and wires click listeners, each of which rewrites its key field and
 * restyles its whole group. A preset date turns into a start time with no end time, while the
 * custom picker stores both ends. Tapping done passes the date key, start, end, status key and
 * side key, in that order, to the listener.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import com.talvidor.broker.wallet.crypto.us.model.CoinoutRecordStatus
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup
import com.talvidor.library.trade.databinding.DialogCryptoTransferHistoryFilterBinding
import java.util.Date

class CryptoTransferHistoryFilterDialogFragment :
    AppBottomWithTopDialogFragment<DialogCryptoTransferHistoryFilterBinding>() {

    /**
     * Receives (date key, start millis, end millis, status key, side key) in the order used at the
     * done click; nothing here invokes it on dismissal.
     */
    private var onConfirmListener: ((String, Long, Long, String, String) -> Unit)? = null
    /**
     * In all three groups an empty key stands for the "All" option, which is matched explicitly in
     * each select method.
     */
    private var dateKey: String = ""
    private var statusKey: String = ""
    private var sideKey: String = ""
    /**
     * -1 means no bound; showCustomDatePicker treats any value not above zero as no preselected
     * date.
     */
    private var startTime: Long = -1L
    private var endTime: Long = -1L

    fun setDateKey(key: String) {
        dateKey = key
    }

    fun setStatusKey(key: String) {
        statusKey = key
    }

    fun setSideKey(key: String) {
        sideKey = key
    }

    /**
     * Times set here survive the first render only when the date key is "customize", because
     * selectDateOption recomputes both times for every other key.
     */
    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    fun setOnConfirmListener(listener: ((String, Long, Long, String, String) -> Unit)?) {
        onConfirmListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The seeded selection is painted before the listeners are attached, so the initial
        // styling comes only from the fields set by the caller.
        bindFilterViews()
        bindOptionListeners()
    }

    private fun bindFilterViews() {
        val binding = binding
        // If the binding is null the done button is never wired, and the listener can't fire.
        binding?.tvDone?.apply {
            applyDefaultStyle()
            setOnClickListener {
                onConfirmListener?.invoke(dateKey, startTime, endTime, statusKey, sideKey)
            }
        }
        // For a preset key this overwrites startTime from rangeToMillis and resets endTime to -1,
        // discarding any times the caller passed in.
        selectDateOption(dateKey)
        selectSideOption(sideKey)
        selectStatusOption(statusKey)
    }

    private fun bindOptionListeners() {
        val binding = binding ?: return

        // Index-aligned with the view list below: the view at position i selects dateOptions[i],
        // so both lists must be reordered together. "customize" is not in this list because it
        // goes through the picker instead.
        val dateOptions = listOf("", "to_day", "last_week", "last_month", "three_month")
        listOf(
            binding.tvPlaceAll,
            binding.tvPlaceToDay,
            binding.tvPlaceLastWeek,
            binding.tvPlaceLastMonth,
            binding.tvPlaceThreeMonth,
        ).forEachIndexed { index, view ->
            view.setOnClickListener {
                selectDateOption(dateOptions[index])
            }
        }
        binding.tvPlaceCustomize.setOnClickListener {
            showCustomDatePicker()
        }

        // The receive view maps to TransferDirection.In and the send view to
        // TransferDirection.Out, by position in the two lists.
        val sideOptions = listOf("", TransferDirection.In.value, TransferDirection.Out.value)
        listOf(
            binding.tvTransferSideAll,
            binding.tvReceive,
            binding.tvSend,
        ).forEachIndexed { index, view ->
            view.setOnClickListener {
                selectSideOption(sideOptions[index])
            }
        }

        // Same positional pairing as the other groups; the "processing" view selects the Pending
        // status value.
        val statusOptions = listOf(
            "",
            CoinoutRecordStatus.Pending.value,
            CoinoutRecordStatus.Completed.value,
            CoinoutRecordStatus.Rejected.value,
            CoinoutRecordStatus.Fail.value,
        )
        listOf(
            binding.tvStatusAll,
            binding.tvProcessing,
            binding.tvCompleted,
            binding.tvRejected,
            binding.tvFailed,
        ).forEachIndexed { index, view ->
            view.setOnClickListener {
                selectStatusOption(statusOptions[index])
            }
        }
    }

    private fun selectDateOption(key: String) {
        dateKey = key
        // "customize" keeps whatever start and end are already stored. For example, "last_week"
        // sets startTime = rangeToMillis("last_week") and endTime = -1.
        if (key != "customize") {
            startTime = OrderDateFilterPopup.rangeToMillis(dateKey)
            endTime = -1L
        }
        // Unlike the side and status methods, the key and times are updated even when the binding
        // is gone; only the restyling is skipped.
        val binding = binding ?: return

        // Reset every option to the unselected style
        binding.llPlaceDateContent.let {
            // Only StateFrameLayout children are reset. Resetting every option first leaves at
            // most one highlighted once the target is styled.
            it.children.filter { it is StateFrameLayout }.forEach {
                val frameLayout = it as StateFrameLayout
                frameLayout.delegate.apply {
                    setStrokeWidth(dpToFloat(0))
                    setStrokeColor(0)
                    setCornerRadius(dpToFloat(8))
                    setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx007))
                    this.updateBackground()
                }
                frameLayout.children.forEach {
                    if (it is TalvidorTextView) {
                        it.setBold(false)
                        it.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx001))
                    } else if (it is IconFontTextView) {
                        it.visibility = View.GONE
                    }
                }
            }
        }
        // An unrecognised key maps to a null pair, so every option keeps the reset style and
        // nothing is highlighted.
        val (tvPlaceTarget, ivPlaceTarget) = when (key) {
            "" -> binding.tvPlaceAll to binding.ivPlaceAll
            "to_day" -> binding.tvPlaceToDay to binding.ivPlaceToDay
            "last_week" -> binding.tvPlaceLastWeek to binding.ivPlaceLastWeek
            "last_month" -> binding.tvPlaceLastMonth to binding.ivPlaceLastMonth
            "three_month" -> binding.tvPlaceThreeMonth to binding.ivPlaceThreeMonth
            "customize" -> binding.tvPlaceCustomize to binding.ivPlaceCustomize
            else -> null to null
        }
        // Highlight the selected option
        (tvPlaceTarget?.parent as? StateFrameLayout)?.delegate?.apply {
            // The highlight relies on the text view's direct parent being a StateFrameLayout;
            // otherwise only the text colour and weight change.
            setCornerRadius(dpToFloat(8))
            setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.cg006_trans8))
            updateBackground()
        }
        tvPlaceTarget?.setTextColor(resolveColor(com.talvidor.resource.R.attr.cg006))
        tvPlaceTarget?.setBold(true)
        ivPlaceTarget?.visibility = View.GONE
    }

    private fun selectSideOption(key: String) {
        // Returns before storing the key, so a call without a binding leaves sideKey unchanged.
        val binding = binding ?: return
        sideKey = key

        // Reset every option to the unselected style
        binding.transferSideLayout.let {
            it.children.filter { it is StateFrameLayout }.forEach {
                val frameLayout = it as StateFrameLayout
                frameLayout.delegate.apply {
                    setStrokeWidth(dpToFloat(0))
                    setStrokeColor(0)
                    setCornerRadius(dpToFloat(8))
                    setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx007))
                    this.updateBackground()
                }
                frameLayout.children.forEach {
                    if (it is TalvidorTextView) {
                        it.setBold(false)
                        it.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx001))
                    } else if (it is IconFontTextView) {
                        it.visibility = View.GONE
                    }
                }
            }
        }
        // Keys are compared against the TransferDirection value strings, so the key passed in must
        // use those exact strings.
        val (tvTarget, ivTarget) = when (key) {
            "" -> binding.tvTransferSideAll to binding.ivTransferSideAll
            TransferDirection.In.value -> binding.tvReceive to binding.ivReceive
            TransferDirection.Out.value -> binding.tvSend to binding.ivSend
            else -> null to null
        }
        // Highlight the selected option
        (tvTarget?.parent as? StateFrameLayout)?.delegate?.apply {
            setCornerRadius(dpToFloat(8))
            setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.cg006_trans8))
            updateBackground()
        }
        tvTarget?.setTextColor(resolveColor(com.talvidor.resource.R.attr.cg006))
        tvTarget?.setBold(true)
        ivTarget?.visibility = View.GONE
    }

    private fun selectStatusOption(key: String) {
        // As with the side group, statusKey is left unchanged when there is no binding.
        val binding = binding ?: return
        statusKey = key

        // Reset every option to the unselected style
        binding.transferStatusLayout.let {
            it.children.filter { it is StateFrameLayout }.forEach {
                val frameLayout = it as StateFrameLayout
                frameLayout.delegate.apply {
                    setStrokeWidth(dpToFloat(0))
                    setStrokeColor(0)
                    setCornerRadius(dpToFloat(8))
                    setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx007))
                    this.updateBackground()
                }
                frameLayout.children.forEach {
                    if (it is TalvidorTextView) {
                        it.setBold(false)
                        it.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx001))
                    } else if (it is IconFontTextView) {
                        it.visibility = View.GONE
                    }
                }
            }
        }
        // Keys are matched against CoinoutRecordStatus value strings; Pending highlights the
        // "processing" option.
        val (tvTarget, ivTarget) = when (key) {
            "" -> binding.tvStatusAll to binding.ivStatusAll
            CoinoutRecordStatus.Pending.value -> binding.tvProcessing to binding.ivProcessing
            CoinoutRecordStatus.Completed.value -> binding.tvCompleted to binding.ivCompleted
            CoinoutRecordStatus.Rejected.value -> binding.tvRejected to binding.ivRejected
            CoinoutRecordStatus.Fail.value -> binding.tvFailed to binding.ivFailed
            else -> null to null
        }
        // Highlight the selected option
        (tvTarget?.parent as? StateFrameLayout)?.delegate?.apply {
            setCornerRadius(dpToFloat(8))
            setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.cg006_trans8))
            updateBackground()
        }
        tvTarget?.setTextColor(resolveColor(com.talvidor.resource.R.attr.cg006))
        tvTarget?.setBold(true)
        ivTarget?.visibility = View.GONE
    }

    /**
     * The picker is pre-filled only with positive stored times, so -1 opens it with no preset
     * dates.
     */
    private fun showCustomDatePicker() {
        val dialog = TradeTimeRangePickerDialogLauncher.newInstance(
            null,
            if (startTime > 0) Date(startTime) else null,
            if (endTime > 0) Date(endTime) else null,
        )
        dialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                setDateKey("customize")
                setStartTime(fromDate.time)
                setEndTime(toDate.time)
            }

            // Dismissing without a range keeps the "customize" highlight set below, along with
            // whatever start and end were stored before.
            override fun onDialogDismissed() {
            }
        })
        dialog.show(childFragmentManager, "TradeTimeRangePickerDialog")
        // Runs right after show, before the user picks anything. Because the key is "customize",
        // the stored times are left as they are.
        selectDateOption("customize")
    }
}
