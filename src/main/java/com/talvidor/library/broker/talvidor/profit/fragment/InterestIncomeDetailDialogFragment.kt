/*
 * Shows a bottom-sheet filter with two rows of tabs, one for three type labels and one for date
 * periods, both built at runtime from lists. The chosen positions live in typeIndex and dateIndex,
 * and the date text lives in startDateText and endDateText. Callers can preset all of these, and
 * onFilterChanged, before the view is created. A date tap either computes a start date for a
 * preset period or, for value 7007, opens a range picker whose result arrives later through a
 * callback. Nothing is reported until Done is tapped, which passes the current indices, period
 * value and date strings to onFilterChanged.
 */
package com.talvidor.library.broker.talvidor.profit.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.PeriodOption
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutInterestIncomeFilterDialogBinding
import java.util.Date

class InterestIncomeDetailDialogFragment : AppBottomDialogFragment<LayoutInterestIncomeFilterDialogBinding>() {

    // 当前选中的 Type 下标
    var typeIndex = 0
    // 当前选中的时间类型下标
    var dateIndex = 0
    /**
     * Filled by a date-tab tap or a confirmed custom range. Otherwise they keep whatever the
     * caller set, and they are passed to onFilterChanged as they are.
     */
    var startDateText: String? = null
    var endDateText: String? = null
    /**
     * The last confirmed custom range, passed back to the picker so it opens on that range.
     */
    var fromDate: Date? = null
    var toDate: Date? = null
    /**
     * typeIndex is a position in this list, so its valid values are 0 to 2.
     */
    private var typeLabels: List<String>? = null
    // 缓存时间选项列表
    private var dateItems: List<PeriodOption>? = null

    // 确认按钮回调
    var onFilterChanged: ((typeIndex: Int, dateIndex: Int, selectType: Int, startDate: String?, endDate: String?) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTypeTabs()
        setupDateTabs()
        binding?.tvDone?.apply {
            applyDefaultStyle()
            setOnClickListener {
                // selectType is the periodValue of the selected date option. It falls back to 0
                // only when dateItems is null.
                onFilterChanged?.invoke(
                    typeIndex, dateIndex,
                    dateItems?.get(dateIndex)?.periodValue ?: 0, startDateText, endDateText
                )
            }
        }
    }

    // === Type Tab ===

    private fun setupTypeTabs() {
        typeLabels = arrayListOf(
            getFormattedString(R.string.App_Cash_0002),
            getFormattedString(R.string.App_Cash_0003),
            getFormattedString(R.string.App_Cash_0004)
        )
        binding?.llTypeContent?.apply {
            // Clearing first keeps child positions equal to list positions, which the click
            // handlers rely on when they call getChildAt(index).
            removeAllViews()
            typeLabels?.forEachIndexed { index, label ->
                addView(StateTextView(requireContext()).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    minWidth = dpToPx(94)
                    setGravity(Gravity.CENTER)
                    maxLines = 1
                    text = label
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        dpToPx(36)
                    ).apply { marginEnd = dpToPx(11) }
                    // The initial look comes from typeIndex, so a preset index opens with that tab
                    // highlighted.
                    isBold = typeIndex == index
                    setPadding(dpToPx(2), 0, dpToPx(2), 0)
                    setTextColor(ThemeUtils.resolveThemeColor(context, if (typeIndex == index) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
                    delegate.apply {
                        setBackgroundColor(ThemeUtils.resolveThemeColor(context, if (typeIndex == index) com.talvidor.resource.R.attr.transfer_icon_bg else com.talvidor.resource.R.attr.zx007))
                        setCornerRadius(dpToFloat(8))
                    }
                    setOnClickNotDoubleListener {
                        // Restyles the tapped tab as selected and the old one as unselected, then
                        // moves the index. For example, with typeIndex 0 and a tap on tab 2, child
                        // 2 turns bold and child 0 is reset, leaving typeIndex at 2. Tapping the
                        // tab that is already selected changes nothing.
                        if (typeIndex != index) {
                            (getChildAt(index) as StateTextView).apply {
                                delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.transfer_icon_bg))
                                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                                isBold = true
                                delegate.updateBackground()
                            }
                            (getChildAt(typeIndex) as StateTextView).apply {
                                delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007))
                                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                                isBold = false
                                delegate.updateBackground()
                            }
                            typeIndex = index
                        }
                    }
                })
            }
        }
    }

    // === Date Tab：遍历 PeriodOption，动态生成按钮，选自定义时间时弹出 DatePicker ===

    private fun setupDateTabs() {
        // dateIndex is a position in this list, and its periodValue is what Done reports as
        // selectType.
        dateItems = ProfitPeriodHelper.getPeriodOptions(true)
        binding?.llDateContent?.apply {
            removeAllViews()
            dateItems?.forEachIndexed { index, item ->
                addView(StateTextView(requireContext()).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    minWidth = dpToPx(94)
                    setGravity(Gravity.CENTER)
                    maxLines = 1
                    text = this@InterestIncomeDetailDialogFragment.getString(item.titleRes)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        dpToPx(36)
                    ).apply { marginEnd = dpToPx(11) }
                    isBold = dateIndex == index
                    setPadding(dpToPx(2), 0, dpToPx(2), 0)
                    setTextColor(ThemeUtils.resolveThemeColor(context, if (dateIndex == index) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
                    delegate.apply {
                        setBackgroundColor(ThemeUtils.resolveThemeColor(context, if (dateIndex == index) com.talvidor.resource.R.attr.transfer_icon_bg else com.talvidor.resource.R.attr.zx007))
                        setCornerRadius(dpToFloat(8))
                    }
                    setOnClickNotDoubleListener {
                        if (dateIndex != index) {
                            (getChildAt(index) as StateTextView).apply {
                                delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.transfer_icon_bg))
                                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                                isBold = true
                                delegate.updateBackground()
                            }
                            (getChildAt(dateIndex) as StateTextView).apply {
                                delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007))
                                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                                isBold = false
                                delegate.updateBackground()
                            }
                            // Only the position changes here. The date strings are handled by the
                            // check below.
                            dateIndex = index
                        }
                        // 7007：自定义时间范围
                        if (dateItems!![index].periodValue == 7007) {
                            // The picker result comes back asynchronously. If the picker is
                            // dismissed without a range, dateIndex still points at the custom tab
                            // while the date strings keep their earlier values.
                            showCustomDatePicker()
                        } else {
                            // For preset periods, the start comes from the helper for that period
                            // value and the end is always today's date from getTodayEst.
                            startDateText = ProfitPeriodHelper.getPeriodStartDate(dateItems!![index].periodValue)
                            endDateText = ProfitPeriodHelper.getTodayEst()
                        }
                    }
                })
            }
        }
        // The 50 ms delay lets the new children be laid out so that left and width are set. The
        // scroll target centres the selected tab: left + width/2 − viewport/2. For example, with
        // left 400, width 100 and a 360-wide scroll view, the target is 400 + 50 − 180 = 270.
        binding?.llDateContent?.postDelayed({
            val selectedView = binding?.llDateContent?.getChildAt(dateIndex) as? StateTextView
            selectedView?.let {
                binding?.llDateSrollView?.smoothScrollTo(
                    it.left + it.width / 2 - (binding?.llDateSrollView?.width).orElse(0) / 2, 0
                )
            }
        }, 50)
    }

    // === 自定义日期范围 Picker ===

    private fun showCustomDatePicker() {
        // The current fromDate and toDate are passed so the picker starts on the last confirmed
        // range, or with null if none has been confirmed.
        val dialog = TradeTimeRangePickerDialogLauncher.newInstance(
            null,
            fromDate,
            toDate,
            1,
            getString(R.string.History_Filter_CustomSubTitle_0001, "2")
        )
        dialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(newFromDate: Date, newToDate: Date) {
                // The choice is persisted through ProfitPeriodHelper as well as stored in the
                // fields below. These fields are what Done reports and what the next picker opens
                // with.
                ProfitPeriodHelper.saveSelectType(7007)
                ProfitPeriodHelper.saveDateRange(newFromDate, newToDate)
                startDateText = ProfitPeriodHelper.formatDateLocal(newFromDate)
                endDateText = ProfitPeriodHelper.formatDateLocal(newToDate)
                fromDate = newFromDate
                toDate = newToDate
            }

            // Dismissing the picker leaves every field unchanged.
            override fun onDialogDismissed() {}
        })
        dialog.show(childFragmentManager)
    }

}
