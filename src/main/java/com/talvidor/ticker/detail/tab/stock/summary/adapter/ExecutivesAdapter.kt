/*
 * Shows an executives table in two parts. The fixed columns hold each executive's name and
 * position, and the scrolling columns hold salary, gender, age, education and modification date,
 * all read from one list set through setExecutives. The table base class calls the create and bind
 * overrides, which pass the holders on to the row helpers cast as CommonViewHolder. The scroll
 * header view is kept in a field so that data updates can rewrite its salary label with the first
 * executive's currency, which works only if that header was created before the list arrives.
 */
package com.talvidor.ticker.detail.tab.stock.summary.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableAdapter

class ExecutivesAdapter(context: Context) : TableAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>(context) {
    /**
     * Set only by createScrollHeaderView and null until the table asks for that header; while it
     * is null, updateSalaryLabel does nothing.
     */
    private var headerView: View? = null
    /**
     * Shared data for both column groups; null gives a table with no rows.
     */
    private var executives: List<ExecutiveInfo>? = null
    private val emptyText: String = ""

    public override fun bindScrollItemView(itemHolder: RecyclerView.ViewHolder, position: Int) {
        bindScrollerRow(itemHolder as CommonViewHolder, position)
    }

    public override fun bindFixedItemView(itemHolder: RecyclerView.ViewHolder, position: Int) {
        bindFixRow(itemHolder as CommonViewHolder, position)
    }

    public override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createScrollerRowHolder(parent, viewType)
    }

    public override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFixRowHolder(parent, viewType)
    }

    fun getExecutives(): List<ExecutiveInfo>? {
        return executives
    }

    /**
     * Stores the list, refreshes the header's currency suffix, then redraws every row; passing
     * null empties the table.
     */
    fun setExecutives(executives: List<ExecutiveInfo>?) {
        this.executives = executives
        updateSalaryLabel()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return executives?.size.orElse(0)
    }

    override fun onHeaderBound(headerView: View?) {
        headerView?.setBackgroundColor(
            ThemeUtils.resolveThemeColor(headerView.context ?: return, com.talvidor.resource.R.attr.zx006)
        )
    }

    // Appends the first executive's salary currency to the header's salary label.
    private fun updateSalaryLabel() {
        // Exits without change when the header does not exist yet, or when the list is null, empty
        // or its first entry has no currency id; row 0's currency labels the whole salary column.
        val header = headerView ?: return
        val currencyId = executives?.firstOrNull()?.salaryCurrencyId ?: return
        val tvSalary: TextView = header.findViewById(R.id.tvSalaryLabel)
        // The text is the label resource followed by the symbol in parentheses, so label L and
        // symbol S give "L (S)".
        tvSalary.text =
            context.getString(R.string.App_Update_CEOinfo_0002) + " (" + CurrencyUtils.getCurrencySymbol(currencyId.toInt()) + ")"
    }

    /**
     * Builds a horizontal, vertically centred LinearLayout 166dp wide, used only as the parent
     * when inflating the fixed header; returns null when there is no context.
     */
    private fun createContainer(context: Context?): LinearLayout? {
        context ?: return null
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL
        container.layoutParams = ViewGroup.LayoutParams(166.dpToPx(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return container
    }

    public override fun hasHeader(): Boolean = true

    override fun createFixedHeaderView(context: Context): View {
        // Passing the container with attachToRoot false resolves the layout's root width and
        // height as LinearLayout params without adding the view to that container.
        return LayoutInflater.from(context).inflate(R.layout.executives_title_fix_view, createContainer(context), false)
    }

    override fun createScrollHeaderView(context: Context): View {
        // Inflated with no parent, so this XML's root layout attributes do not become layout
        // params; the reference is kept for updateSalaryLabel.
        headerView = LayoutInflater.from(context).inflate(R.layout.executives_title_scroller_view, null)
        return headerView!!
    }

    public override fun bindDividerView(item: View, position: Int) {}

    fun createFixRowHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(context, R.layout.executives_row_fix_view, parent)
    }

    fun createScrollerRowHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(context, R.layout.executives_row_scroller_view, parent)
    }

    fun bindFixRow(commonHolder: CommonViewHolder?, position: Int) {
        // Any exception while binding, such as a position past the end of the list, is caught and
        // dropped, and the row keeps whatever text was already set.
        kotlin.runCatching {
            commonHolder?.setText3(R.id.name, executives?.get(position)?.name)
            commonHolder?.setText3(R.id.position, executives?.get(position)?.position)
        }
    }

    fun bindScrollerRow(commonHolder: CommonViewHolder?, position: Int) {
        kotlin.runCatching {
            if (commonHolder != null) {
                val executive = executives?.get(position)
                commonHolder.setText3(R.id.tvSalary, NumberUtils.formatNumber(executive?.totalSalary))
                // Sex codes "1" and "2" each pick their own resource string; null or any other
                // code shows emptyText.
                commonHolder.setText3(
                    R.id.tvGender, when (executive?.sex) {
                        "1" -> context.getString(R.string.App_Update_CEOinfo_0007)
                        "2" -> context.getString(R.string.App_Update_CEOinfo_0008)
                        else -> emptyText
                    }
                )
                // A null age, education or date falls back to emptyText through orElse.
                commonHolder.setText3(R.id.tvAge, executive?.age.orElse(emptyText))
                commonHolder.setText3(R.id.tvEducation, executive?.education.orElse(emptyText))
                commonHolder.setText3(R.id.tvModDate, executive?.modDate.orElse(emptyText))
            }
        }
    }
}
