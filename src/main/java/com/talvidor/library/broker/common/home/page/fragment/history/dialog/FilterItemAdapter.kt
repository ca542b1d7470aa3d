/*
 * Shows the condition items of one filter group as selectable chips in a list, and keeps the
 * selection in a map of group key to chosen conditions that the caller supplies through setData.
 * Tapping an ordinary item makes it the only selection for its group and redraws every row.
 * Tapping the item whose value is "custom" opens a date-range picker first; the selection is
 * stored only after a range is confirmed, and then the new start and end times are passed to
 * block. Call setData before the list is shown, because until then getItemCount is zero.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.CapitalDetails
import java.util.Calendar
import java.util.Date

class FilterItemAdapter(
    private val context: Context,
    var startTime: Long,
    var endTime: Long,
    val brokerId: Int,
    val block: (Long,Long)->Unit
) : RecyclerView.Adapter<CommonViewHolder>() {
    /**
     * The group whose items are the rows; null until setData is called.
     */
    private var group: CapitalDetails.ConditionGroup? = null
    /**
     * Holds the caller's map itself, so every click writes straight into that map.
     */
    private var selectMap: MutableMap<String, List<CapitalDetails.Condition>>? = null
    // Years from the broker's record year up to the current year, offered by the custom date picker
    private val yearSpan by lazy {
        Calendar.getInstance().run {
            time = Date()
            get(Calendar.YEAR) - TradeHelper.getBrokerRecordYear(brokerId)
        }
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val tvValue: TalvidorTextView = holder.findView(R.id.tvValue)
        // getOrNull makes a position outside the item list bind nothing.
        group?.items?.getOrNull(position)?.let { model ->
            val selects = selectMap?.get(model.groupKey)
            // A row is highlighted when the list stored under the item's own group key contains
            // it, which depends on how Condition equality is defined.
            if (selects != null && selects.contains(model)) {
                tvValue.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_select_2)
                tvValue.setBold(true)
                tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
            } else {
                tvValue.setBackgroundResource(com.talvidor.resource.R.drawable.shape_chart_unselect)
                tvValue.setBold(false)
                tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
            }
            tvValue.text = model.name.orEmpty()

            // The listener is set again on each bind, so it always holds the model for the row's
            // current position.
            holder.rootView.setOnClickListener {
                if ("custom" == model.value){
                    showCustomDatePicker(model)
                }else{
                    // The group's list is replaced with just this item, so each group has at most
                    // one selection.
                    group?.groupKey?.let {
                        selectMap?.put(it, listOf(model))
                    }
                    // Every row is redrawn so that the chip that was selected before loses its
                    // highlight.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(
            context,
            R.layout.item_filter_list,
            parent
        )
    }

    override fun getItemCount(): Int {
        return group?.items?.size ?: 0
    }

    fun setData(group: CapitalDetails.ConditionGroup?, selectMap: MutableMap<String, List<CapitalDetails.Condition>>) {
        this.group = group
        this.selectMap = selectMap
        notifyDataSetChanged()
    }

    /**
     * Fills the picker with the current start and end times when they are positive, and leaves the
     * picker empty otherwise.
     */
    private fun showCustomDatePicker(model: CapitalDetails.Condition) {
        val dialog = TradeTimeRangePickerDialogLauncher
            .newInstance(
                null,
                if (startTime > 0L) Date(startTime) else null,
                if (endTime > 0L) Date(endTime) else null,
                1,
                context.getString(R.string.History_Filter_CustomSubTitle_0001, "2"),
                yearSpan
            )
        dialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                startTime = fromDate.time
                endTime = toDate.time
                group?.groupKey?.let {
                    selectMap?.put(it, listOf(model))
                }
                notifyDataSetChanged()
                // Runs only after a custom range is chosen, with both times in epoch milliseconds;
                // a normal item click does not call block.
                block.invoke(startTime, endTime)
            }

            override fun onDialogDismissed() {
            }
        })
        // If the context is not inside a FragmentActivity, the picker is not shown and nothing
        // changes.
        context.findFragmentActivity()?.supportFragmentManager?.let {
            dialog.show(it)
        }
    }
}
