/*
 * Lets the user choose which calendar event categories and regions to show. loadData builds one
 * flat list: a category header, five category toggles, a region header, then one toggle per loaded
 * region. It hands this list to the adapter, which shows it in a three-column grid. Clicks toggle
 * entries, but at least one category and one region must stay selected. The first accepted change
 * recolors the save action. Saving writes the selected region ids under "CalendarRegionId" and the
 * category flags as JSON under "filter" in AppWidgetConfig, then closes with RESULT_OK. The next
 * load restores the selection from those same keys.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentCalendarFilterBinding
import com.talvidor.dynamicmodule.ui.calendar.CalendarFilterAdapter
import com.talvidor.dynamicmodule.ui.calendar.CalendarFilterItem
import com.talvidor.dynamicmodule.ui.newsList.ui.region.RegionItem
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.AppWidgetConfig
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarFilterSettings
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.NewsRegionLoader
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils

/**
 * @description 筛选
 */
class CalendarFilterFragment :
    BaseViewBindingFragment<FragmentCalendarFilterBinding, Nothing>(),
    CalendarFilterAdapter.OnFilterClickListener {

    /**
     * Filled by restoreRegionSelection from NewsRegionLoader. It stays null when loading fails,
     * and the page is then finished.
     */
    private var regions: List<RegionItem>? = null

    /**
     * Parsed from the stored "filter" JSON. It is used only while building the category items.
     */
    private var filterSettings: CalendarFilterSettings? = null

    /**
     * Stays false until the first accepted toggle. While it is false, the save action does
     * nothing.
     */
    private var hasChanged = false
    /**
     * onFilterClick indexes this list by adapter position, so its order must match what the
     * adapter shows.
     */
    private val filterItems = mutableListOf<CalendarFilterItem>()
    /**
     * The adapter is built on first use, in initViews, with the fragment's context.
     */
    private val presenter by lazy { CalendarFilterAdapter(context) }

    override fun createViewBinding(
        inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean
    ): FragmentCalendarFilterBinding {
        return FragmentCalendarFilterBinding.inflate(inflater, parent, attachToRoot)
    }

    /**
     * There is no presenter here; the type parameter is Nothing.
     */
    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        presenter.setListener(this)
        val lm = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items with view type 12 (categories and regions) take one of the three spans;
                // headers fill the whole row. The five categories therefore lay out as a row of
                // three and a row of two.
                return if (presenter.getItemViewType(position) == 12) {
                    1
                } else {
                    lm.spanCount
                }
            }
        }
        // Two decorations of size dd10 and color 0 set the spacing between grid items.
        viewBinding.calendarFilterRv.addItemDecoration(
            DividerItemDecoration
                .DividerBuilder(context)
                .color(0)
                .sizeResId(com.talvidor.resource.R.dimen.dd10)
                .showLastDivider().build() as RecyclerView.ItemDecoration
        )
        viewBinding.calendarFilterRv.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .color(0)
                .sizeResId(com.talvidor.resource.R.dimen.dd10).build()
        )
        viewBinding.calendarFilterRv.setLayoutManager(lm)
        val animator = viewBinding.calendarFilterRv.getItemAnimator()
        // Change animations are turned off, because every toggle calls notifyDataSetChanged.
        if (animator is SimpleItemAnimator)
            animator.supportsChangeAnimations = false
        viewBinding.calendarFilterRv.setAdapter(presenter)

        actionBar.setR2Item(object : ActionBar.TextItem() {
            override fun performAction(v: View) {
                // Nothing is saved or closed until at least one toggle has been accepted. The page
                // then closes with RESULT_OK, through finishPage on isCnLegacy or through the
                // activity otherwise.
                if (!hasChanged) return
                saveFilters()
                if (BaseApplication.instance.isCnLegacy) {
                    setResultCode(Activity.RESULT_OK)
                    finishPage()
                } else {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
            }

            override fun getText(): String {
                return actionBar.context.getString(R.string.Operate_Button_Prs_1023)
            }
        })
        // The save text starts in zx001 and switches to cg006 on the first change. A null context
        // returns from initViews here.
        actionBar.r2TextView.setTextColor(
            ThemeUtils.resolveThemeColor(context ?: return, com.talvidor.resource.R.attr.zx001)
        )
    }

    override fun loadData() {
        super.loadData()
        // filterItems is never cleared, so each call appends another full set of items.
        loadFilterItems()

        presenter.setItems(filterItems)
    }

    override fun onFilterClick(position: Int, model: CalendarFilterItem) {
        // Only deselecting is guarded; selecting always passes. For example, if Economy is the
        // only selected category, tapping it gives a count of 1, so a toast is shown and nothing
        // toggles. Regions follow the same rule with their own count.
        if (model.isSelected && model.type != CalendarFilterItem.TYPE_REGION && countSelectedFilters() <= 1) {
            ToastHelper.showToast(resources.getString(R.string.Android_filter_need_one_str))
            return
        } else if (model.isSelected && model.type == CalendarFilterItem.TYPE_REGION && countSelectedRegions() <= 1) {
            ToastHelper.showToast(resources.getString(R.string.Android_filter_need_one_region))
            return
        }

        if (!hasChanged) {
            hasChanged = true
            // If the context is null, this returns before the toggle below, although hasChanged is
            // already true.
            actionBar.r2TextView.setTextColor(
                ThemeUtils.resolveThemeColor(context ?: return, com.talvidor.resource.R.attr.cg006)
            )
        }

        // The toggled item is looked up in filterItems by position, not taken from model.
        val item = filterItems[position]
        item.isSelected = !item.isSelected
        // The whole list is refreshed after each toggle.
        presenter.notifyDataSetChanged()
    }

    fun saveFilters() {
        // With an empty list, nothing is written and the old stored values remain.
        if (CollectionUtils.isEmpty(filterItems)) {
            return
        }
        val regionArray = mutableListOf<String>()
        val filters = CalendarFilterSettings()
        // Header items match no branch and are skipped. Category flags go into a fresh settings
        // object. Selected region ids are collected in list order, so selected regions "2" and "6"
        // are stored as "2,6".
        for (item in filterItems) {
            when {
                item.type == CalendarFilterItem.TYPE_REGION -> {
                    if (item.isSelected) {
                        regionArray.add(item.regionId)
                    }
                }

                item.type == CalendarFilterItem.TYPE_ECONOMY -> {
                    filters.economy = item.isSelected
                }

                item.type == CalendarFilterItem.TYPE_EARNINGS -> {
                    filters.earnings = item.isSelected
                }

                item.type == CalendarFilterItem.TYPE_DIVIDENT -> {
                    filters.ex_dividend = item.isSelected
                }

                item.type == CalendarFilterItem.TYPE_HOLIDAY -> {
                    filters.holiday = item.isSelected
                }

                item.type == CalendarFilterItem.TYPE_IPO -> {
                    filters.ipo = item.isSelected
                }
            }
        }
        // An empty region list would be stored as an empty string. restoreRegionSelection treats
        // that as unset and falls back to the defaults.
        AppWidgetConfig.getInstance().putString(
            "CalendarRegionId", TextUtils.join(",", regionArray)
        )
        AppWidgetConfig.getInstance()
            .putString("filter", JsonUtils.toJson(filters))
    }

    /**
     * Only the five category types are counted; region items and headers are excluded.
     */
    private fun countSelectedFilters(): Int {
        return filterItems.count {
            it.isSelected && (it.type == CalendarFilterItem.TYPE_ECONOMY ||
                    it.type == CalendarFilterItem.TYPE_EARNINGS ||
                    it.type == CalendarFilterItem.TYPE_DIVIDENT ||
                    it.type == CalendarFilterItem.TYPE_HOLIDAY ||
                    it.type == CalendarFilterItem.TYPE_IPO)
        }
    }

    private fun countSelectedRegions(): Int {
        return filterItems.count { it.isSelected && it.type == CalendarFilterItem.TYPE_REGION }
    }

    private fun loadFilterItems() {

        // This must run first. If region loading fails, regions stays null and the loop at the end
        // returns before adding any region items.
        restoreRegionSelection()

        // These all-true defaults apply only when no "filter" value is stored.
        val defaultFilters = CalendarFilterSettings().apply {
            this.economy = true
            this.earnings = true
            this.holiday = true
            this.ex_dividend = true
            this.ipo = true
        }

        // If parsing returns null, the method returns before adding anything, so the adapter gets
        // an empty list.
        filterSettings = JsonUtils.fromJson(
            AppWidgetConfig.getInstance()
                .getString("filter", JsonUtils.toJson(defaultFilters)),
            CalendarFilterSettings::class.java
        ) ?: return

        // Category
        val categoryItem = CalendarFilterItem()
        val category = resources.getString(R.string.Per_Stock_Itrst_1004)
        categoryItem.categoryName = category
        // View type 11 marks a header, which spans the full row.
        categoryItem.viewType = 11
        filterItems.add(categoryItem)

        // Economy
        val economy = resources.getString(R.string.Android_economy)
        val economyItem = CalendarFilterItem(economy, filterSettings!!.economy)
        economyItem.type = CalendarFilterItem.TYPE_ECONOMY
        economyItem.viewType = 12
        filterItems.add(economyItem)

        // Earning
        val earning = resources.getString(R.string.Android_earnings)
        val earningItem = CalendarFilterItem(earning, filterSettings!!.earnings)
        earningItem.type = CalendarFilterItem.TYPE_EARNINGS
        earningItem.viewType = 12
        filterItems.add(earningItem)

        // Dividend
        val dividend = resources.getString(R.string.Per_Stock_Itrst_1008)
        val divItem = CalendarFilterItem(dividend, filterSettings!!.ex_dividend)
        divItem.type = CalendarFilterItem.TYPE_DIVIDENT
        divItem.viewType = 12
        filterItems.add(divItem)

        // Holiday
        val holiday = resources.getString(R.string.Android_holiday)
        val holidayItem = CalendarFilterItem(holiday, filterSettings!!.holiday)
        holidayItem.type = CalendarFilterItem.TYPE_HOLIDAY
        holidayItem.viewType = 12
        filterItems.add(holidayItem)

        // IPO
        val ipo = resources.getString(R.string.GRZX_Calendar_618_1027)
        val ipoItem = CalendarFilterItem(ipo, filterSettings!!.ipo)
        ipoItem.type = CalendarFilterItem.TYPE_IPO
        ipoItem.viewType = 12
        filterItems.add(ipoItem)

        val regionCat = CalendarFilterItem()
        val cat = resources.getString(R.string.Per_Stock_Itrst_1002)
        regionCat.categoryName = cat
        regionCat.viewType = 11
        filterItems.add(regionCat)

        // Each region item takes its id, its name (through safeText) and the selection set by
        // restoreRegionSelection.
        for (r in regions ?: return) {
            val item = CalendarFilterItem()
            item.regionId = r.region.id
            item.type = CalendarFilterItem.TYPE_REGION
            item.isSelected = r.isSelected
            item.viewType = 12
            item.name = StringUtils.safeText(r.region.name)
            filterItems.add(item)
        }
    }

    /**
     * Stored ids take priority. Otherwise the default is the user's region plus "6": a user region
     * of 3 gives ["3", "6"], while a user region of 6 gives just ["6"], so there is no duplicate.
     */
    private fun restoreRegionSelection() {
        val selectedIds = mutableListOf<String>()
        val cfgRegionIds = AppWidgetConfig.getInstance()
            .getString("CalendarRegionId", "")
        if (!StringUtils.isEmpty(cfgRegionIds)) {
            // The stored string is split on commas, so "2,6" becomes ["2", "6"].
            for (id in cfgRegionIds.split(",".toRegex()).toTypedArray()) {
                selectedIds.add(id)
            }
        } else {
            val uId = UserRegionId.getInstance().getRegionId()
            if (6 == uId) {
                selectedIds.add("6")
            } else {
                selectedIds.add(uId.toString() + "")
                selectedIds.add("6")
            }
        }

        // A null result finishes the page and leaves regions null.
        regions = NewsRegionLoader.loadRegions(context) ?: run {
            finishPage()
            return
        }

        // Matching only sets isSelected to true; it never clears a flag. Stored ids with no loaded
        // region are ignored.
        for (r in regions!!) {
            if (selectedIds.size > 0 && r.region != null && selectedIds.contains(r.region.id)) {
                r.isSelected = true
            }
        }
    }
}
