/*
 * Lists a fund's managers below a header row, showing each manager's name, tenure period, tenure
 * length in years and days, and return over the tenure. Position 0 gets the header layout, and
 * bindItem leaves it untouched. Every other position uses the list layout and is filled from its
 * FundManagerBean.
 */
package com.talvidor.ticker.detail.tab.funds.summary.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundManagerBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.ticker.R

class FundManagerAdapter(private val list: MutableList<FundManagerBean>) : AppBaseAdapter<FundManagerBean, BaseViewHolder>(list) {


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_manager_header))
            else -> BaseViewHolder(parent.inflateFromView(R.layout.item_fund_manager_list))
        }
    }

    /**
     * Each position becomes its own view type, so holders are not recycled between positions, and
     * only position 0 matches the header branch.
     */
    override fun getDefItemViewType(position: Int): Int {
        return position
    }

    override fun bindItem(holder: BaseViewHolder, item: FundManagerBean, position: Int) {
        if (position == 0) {
            return
        }
        holder.setText(R.id.tv_fund_manager_name, item.manager)
        val startDate = DateUtils2.formatDate(item.startDate)
        // With an end date the term reads "start <separator> end". Without one, the start date
        // alone is substituted into the R.string.Funds_Trd_Prf_1472 format.
        val term = when {
            !item.endDate.isNullOrEmpty() -> {
                "${startDate} ${getFormattedString(R.string.Funds_Trd_Prf_1055)} ${DateUtils2.formatDate(item.endDate)}"

            }
            else -> {
                getFormattedString(R.string.Funds_Trd_Prf_1472, startDate)
            }
        }
        holder.setText(R.id.tv_fund_manager_term, term)
        // termOfOffice is split into 365-day years and leftover days, with no leap-year
        // adjustment. E.g. 800 gives 2 years and 70 days, joined by the "and" string, with spaces
        // in non-Chinese locales and without them in Chinese. Zero or negative values leave
        // termDay empty, which hides the view.
        val year = item.termOfOffice / 365
        val day = item.termOfOffice % 365

        var termDay = ""
        if (year > 0) {
            termDay = if (DeviceUtils.isChinese()) {
                year.toString() + context.getString(R.string.Funds_Trd_Prf_1057_year)
            } else {
                "$year ${context.getString(R.string.Funds_Trd_Prf_1057_year)} "
            }

        }
        if (year > 0 && day > 0) {
            if (DeviceUtils.isChinese()) {
                termDay += context.getString(R.string.Funds_Trd_Prf_1057_and)
            } else {
                termDay += " ${context.getString(R.string.Funds_Trd_Prf_1057_and)} "
            }
        }

        if (day > 0) {
            if (DeviceUtils.isChinese()) {
                termDay += (day.toString() + context.getString(R.string.Funds_Trd_Prf_1057_day))
            } else {
                termDay += "$day ${context.getString(R.string.Funds_Trd_Prf_1057_day)}"
            }
        }
        holder.setVisible(R.id.tv_fund_manager_term_day, termDay.isNotEmpty())
        holder.setText(R.id.tv_fund_manager_term_day, termDay)


        // A non-numeric income string becomes null instead of throwing and is then shown like a
        // missing value.
        val incomeDouble = try {
          item.incomeOfTerm?.toDouble()
        }catch (e : NumberFormatException){
            null
        }

        // The ratio is scaled by 100 for display: 0.5 reaches NumberUtils.formatNumber as 50.0 and
        // gets a leading "+", a negative value keeps its own sign, and zero or null shows "--".
        val income = when {
            incomeDouble == null || incomeDouble == 0.0 -> {
                "--"
            }
            incomeDouble > 0.0->{
               "+${NumberUtils.formatNumber(incomeDouble * 100)}%"
            }else ->{
                "${NumberUtils.formatNumber(incomeDouble * 100)}%"
            }
        }
        holder.setText(R.id.tv_fund_manager_term_income, income )
        // Only a parsed value, zero included, sets the change color; when the income is null the
        // text color is not touched.
        if(incomeDouble != null){
            holder.getView<TextView>(R.id.tv_fund_manager_term_income).setTextColor(ColorUtils.getChangeColor(context,incomeDouble))
        }

    }


}
