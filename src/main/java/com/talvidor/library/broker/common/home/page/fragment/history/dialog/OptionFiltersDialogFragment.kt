/*
 * Shows a bottom dialog where the user picks a date range and a record status, then hands the
 * choice back through a callback. The caller can preset dateRange, status, startTime and endTime
 * before the view is built, and onViewCreated highlights those presets. Each option click goes
 * through onClick, which updates the shared fields and restyles one of two option groups. Done
 * passes the fixed category and the current field values to listener.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.history.DateRangePicker
import com.talvidor.library.broker.talvidor.option.exercise.record.list.popup.DateFilterPopup
import com.talvidor.library.trade.databinding.LayoutOptionFilterDialogBinding
import com.talvidor.resource.R

/**
 * Date keys come from the companion constants, and status keys are the literal strings in onClick.
 * Both sets of keys are matched again inside the highlight methods, so any new key must be added
 * in both places.
 */
class OptionFiltersDialogFragment : AppBottomWithTopDialogFragment<LayoutOptionFilterDialogBinding>(),
    View.OnClickListener {
    companion object {
        private const val ALL = "all"
        private const val TO_DAY = "to_day"
        private const val LAST_WEEK = "last_week"
        private const val LAST_MONTH = "last_month"
        private const val THREE_MONTH = "three_month"
        private const val CUSTOMIZE = "customize"
    }

    // 回调中传出的记录类别
    private val category = "ORDER"
    /**
     * Receives category, the date range key, start and end millis, and the status key, in that
     * order. It is called only from onDoneClicked, and nothing happens if it is left null.
     */
    var listener: ((category: String, range: String, startTime: Long, endTime: Long, status: String) -> Unit)? = null
    /**
     * Set by the caller or by option clicks. An empty value is turned into ALL when the view is
     * created.
     */
    var dateRange = ""
    /**
     * Starts empty, so by default no status option is highlighted until the caller sets one or the
     * user taps one.
     */
    var status = ""
    /**
     * Both times start at -1. For a preset range they are replaced by onDateSelected, and for a
     * custom range by the picker callback.
     */
    var startTime = -1L
    var endTime = -1L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvAll?.setOnClickListener(this)
        binding?.tvToDay?.setOnClickListener(this)
        binding?.tvLastWeek?.setOnClickListener(this)
        binding?.tvLastMonth?.setOnClickListener(this)
        binding?.tvThreeMonth?.setOnClickListener(this)
        binding?.tvCustomize?.setOnClickListener(this)
        binding?.tvOrderAll?.setOnClickListener(this)
        binding?.tvExercise?.setOnClickListener(this)
        binding?.tvAssignment?.setOnClickListener(this)
        binding?.tvExpire?.setOnClickListener(this)
        binding?.tvDone?.applyDefaultStyle()
        binding?.tvDone?.setOnClickListener(::onDoneClicked)
        // The ALL default changes only the highlight and the range key. startTime and endTime keep
        // their current values, because onDateSelected is not called here.
        if (TextUtils.isEmpty(dateRange)) {
            dateRange = ALL
        }
        highlightDateOption(dateRange)
        highlightStatusOption(status)
    }

    // 完成按钮事件
    private fun onDoneClicked(view: View) {
        // Sends the state exactly as it stands, with no checks. For example, a custom pick that
        // the picker never confirmed is still reported as CUSTOMIZE with the earlier times.
        listener?.invoke(category, dateRange, startTime, endTime, status)
    }

    // 重置日期选项并高亮选中项
    private fun highlightDateOption(range: String) {
        // The field is written before any styling, so the stored key changes even when the binding
        // is null.
        dateRange = range
        binding?.llDateContent?.let {
            // Only TalvidorTextView and IconFontTextView children of direct FrameLayout children are
            // reset. Options nested any other way keep their old look.
            for (i in 0 until it.childCount) {
                val firView = it.getChildAt(i)
                if (firView is FrameLayout) {
                    for (j in 0 until firView.childCount) {
                        val secView = firView.getChildAt(j)
                        if (secView is TalvidorTextView) {
                            secView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001))
                            secView.setBackgroundResource(R.drawable.shape_chart_unselect)
                            secView.setBold(false)
                        } else if (secView is IconFontTextView) {
                            secView.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // This runs after every option in the group has been reset. An unknown key therefore
        // leaves no date option highlighted.
        when (range) {
            ALL -> {
                binding?.tvAll?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvAll?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvAll?.setBold(true)
            }
            TO_DAY -> {
                binding?.tvToDay?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvToDay?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvToDay?.setBold(true)
            }
            LAST_WEEK -> {
                binding?.tvLastWeek?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvLastWeek?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvLastWeek?.setBold(true)
            }
            LAST_MONTH -> {
                binding?.tvLastMonth?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvLastMonth?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvLastMonth?.setBold(true)
            }
            THREE_MONTH -> {
                binding?.tvThreeMonth?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvThreeMonth?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvThreeMonth?.setBold(true)
            }
            CUSTOMIZE -> {
                binding?.tvCustomize?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvCustomize?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvCustomize?.setBold(true)
            }
        }
    }

    override fun onClick(v: View?) {
        // If the binding is null, every branch below compares against null and none can match the
        // non-null view.
        if (v == null) return
        when (v) {
            binding?.tvAll -> {
                onDateSelected(ALL)
            }
            binding?.tvToDay -> {
                onDateSelected(TO_DAY)
            }
            binding?.tvLastWeek -> {
                onDateSelected(LAST_WEEK)
            }
            binding?.tvLastMonth -> {
                onDateSelected(LAST_MONTH)
            }
            binding?.tvThreeMonth -> {
                onDateSelected(THREE_MONTH)
            }
            binding?.tvCustomize -> {
                // The custom option opens the picker instead of taking a preset start time.
                showCustomDatePicker()
            }
            binding?.tvOrderAll -> {
                // The "all" status option stores the key "3", which must match the first branch in
                // highlightStatusOption.
                highlightStatusOption("3")
            }
            binding?.tvExercise -> {
                highlightStatusOption("EXERCISE")
            }
            binding?.tvAssignment -> {
                highlightStatusOption("ASSIGNMENT")
            }
            binding?.tvExpire -> {
                highlightStatusOption("EXPIRE")
            }
        }
    }

    private fun onDateSelected(range: String) {
        dateRange = range
        // The custom case is skipped because showCustomDatePicker calls this method with
        // CUSTOMIZE, and it must keep the times the picker supplies. Any other key gets its start
        // time from DateFilterPopup.rangeStartMillis, and endTime is reset to -1.
        if (range != CUSTOMIZE) {
            startTime = DateFilterPopup.rangeStartMillis(range)
            endTime = -1L
        }
        highlightDateOption(range)
    }

    private fun showCustomDatePicker() {
        // The current startTime and endTime are passed in as the picker's starting values.
        DateRangePicker.showDateRangePicker(
            context, startTime, endTime
        ) { firstCalendar, secondCalendar ->
            // 是否从日历中选择的日期段
            dateRange = CUSTOMIZE
            // The callback only stores the key and the two times. It does not restyle anything,
            // because the highlight was already applied by the call after the picker is shown.
            startTime = firstCalendar
            endTime = secondCalendar
        }
        // Runs right after the picker is shown, without waiting for its callback, so the custom
        // option is highlighted and dateRange is CUSTOMIZE at once. startTime and endTime keep
        // their previous values until the picker callback runs.
        onDateSelected(CUSTOMIZE)
    }

    // 重置状态选项并高亮选中项
    private fun highlightStatusOption(range: String) {
        // Despite its name, the parameter holds a status key such as "EXERCISE". It is stored as
        // the status before any styling.
        status = range
        // Uses the same reset pass as the date group: only styled text and icon views inside
        // direct FrameLayout children are reset, and icons are hidden.
        binding?.llStatusContent?.let {
            for (i in 0 until it.childCount) {
                val firView = it.getChildAt(i)
                if (firView is FrameLayout) {
                    for (j in 0 until firView.childCount) {
                        val secView = firView.getChildAt(j)
                        if (secView is TalvidorTextView) {
                            secView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001))
                            secView.setBackgroundResource(R.drawable.shape_chart_unselect)
                            secView.setBold(false)
                        } else if (secView is IconFontTextView) {
                            secView.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Only one option is highlighted, so status selection is single choice. A key outside
        // these four, such as the initial empty string, leaves every status option unhighlighted.
        when (range) {
            "3" -> {
                binding?.tvOrderAll?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvOrderAll?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvOrderAll?.setBold(true)
            }
            "EXERCISE" -> {
                binding?.tvExercise?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvExercise?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvExercise?.setBold(true)
            }
            "ASSIGNMENT" -> {
                binding?.tvAssignment?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvAssignment?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvAssignment?.setBold(true)
            }
            "EXPIRE" -> {
                binding?.tvExpire?.setBackgroundResource(R.drawable.shape_chart_select_2)
                binding?.tvExpire?.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                binding?.tvExpire?.setBold(true)
            }
        }
    }
}
