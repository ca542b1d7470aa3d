/*
 * Inflates the month calendar layout into itself and keeps its binding. It forwards the click
 * listener, a redraw of the current month and page changes to the calendar view mcvCalendar. Each
 * call does nothing when the binding or the calendar is absent.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talvidor.commonmodule.views.date.DatePickListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutPeriodicalPlTradeMonthBinding

class NewMonthLayout  : RelativeLayout{

    private var binding: LayoutPeriodicalPlTradeMonthBinding? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        binding = LayoutPeriodicalPlTradeMonthBinding.bind(LayoutInflater.from(context).inflate(
            R.layout.layout_periodical_pl_trade_month, this
        ))
    }

    fun setOnCalendarClickListener(onCalendarClickListener: DatePickListener) {
        binding?.mcvCalendar?.setOnCalendarClickListener(onCalendarClickListener)
    }

    fun invalidateMonthView() {
        binding?.mcvCalendar?.currentMonthView?.invalidate()
    }

    /**
     * Moves the calendar back by diff pages, or forward when diff is negative, without animation;
     * it returns before moving if there is no current item.
     */
    fun setDate(diff: Int) {
        val currentItem = binding?.mcvCalendar?.currentItem ?: return
        binding?.mcvCalendar?.setCurrentItem(currentItem - diff, false)
    }

    fun getNewMonthCalendarView(): NewMonthCalendarView?{
        return binding?.mcvCalendar
    }
}
