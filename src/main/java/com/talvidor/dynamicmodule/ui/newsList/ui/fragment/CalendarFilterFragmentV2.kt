/*
 * Builds a bottom dialog of toggle items that choose which calendar event kinds and which regions
 * are shown, and writes the choices back to AppWidgetConfig when the dialog closes after a change.
 * onCreate reads the stored filter JSON and the stored region id list, merges them with the
 * regions from NewsRegionLoader, and fills the shared items list that the adapter renders.
 * onViewCreated then wires the grid. Each click flips one item in that list in place and sets
 * filterChanged, but it refuses to turn off the last selected event kind or the last selected
 * region. onDismiss serializes the list only when filterChanged is set, then runs the callback
 * passed to show.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.StringUtils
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
 * 日历筛选
 */
class CalendarFilterFragmentV2 : AppBottomWithTopDialogFragment<FragmentCalendarFilterBinding>(),
    CalendarFilterAdapter.OnFilterClickListener {
    /**
     * Flat list backing the adapter, holding header rows and toggle rows in display order. The
     * adapter is given this same instance in onCreate, so clicks change it directly and
     * saveFilterSettings reads the final state from it.
     */
    private val items: MutableList<CalendarFilterItem> = ArrayList()
    /**
     * Regions from NewsRegionLoader, with isSelected already merged from the stored ids; a null
     * value stops item building.
     */
    private var regions: List<RegionItem>? = null

    /**
     * Parsed in loadFilterItems; its flags seed the event-kind items, and it is not read again
     * after that.
     */
    private var filterSettings: CalendarFilterSettings? = null
    /**
     * Set by the first accepted click. Saving and the callback run on dismiss only when it is
     * true, so closing without a change writes nothing.
     */
    private var filterChanged = false

    companion object {
        /**
         * Creates the dialog and stores the callback. It shows the dialog only when the context
         * resolves to a fragment activity, so a null context shows nothing.
         */
        fun show(context: Context?, onDismiss: (() -> Unit)?) {
            CalendarFilterFragmentV2().apply {
                setOnDismissCallback(onDismiss)
                context?.findFragmentActivity()?.let {
                    this.showByClassName(it.supportFragmentManager)
                }
            }
        }
    }

    /**
     * Invoked from onDismiss only after a change was saved, so callers can reload.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Lazy, so it is first built in onCreate, where items are assigned to it.
     */
    private val adapter by lazy {
        CalendarFilterAdapter(context)
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    /**
     * Three-column grid. Rows of view type 12 take one span, so three toggles sit in each row;
     * every other view type, such as the header rows, spans all three columns.
     */
    private fun initRecyclerView() {
        adapter.setListener(this)
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    12 -> 1
                    else -> gridLayoutManager.spanCount
                }
            }
        }
        // Nothing is wired when binding is null. Both decorations use color 0 and the dd10 size as
        // spacing, and only the first is built with includeEdge.
        this.binding?.let {
            it.calendarFilterRv.addItemDecoration(
                DividerItemDecoration.DividerBuilder(context)
                    .color(0)
                    .sizeRes(com.talvidor.resource.R.dimen.dd10)
                    .includeEdge()
                    .build()
            )
            it.calendarFilterRv.addItemDecoration(
                DividerDecoration.DividerBuilder(context)
                    .color(0)
                    .sizeRes(com.talvidor.resource.R.dimen.dd10)
                    .build()
            )
            it.calendarFilterRv.layoutManager = gridLayoutManager
            // 关闭条目变化动画
            (it.calendarFilterRv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            it.calendarFilterRv.adapter = adapter
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // The save runs after super.onDismiss and before the callback, so a listener that reloads
        // reads the new values.
        super.onDismiss(dialog)
        if (filterChanged) {
            saveFilterSettings()
            onDismissCallback?.invoke()
        }
    }

    /**
     * The guards run only when the tapped item is currently selected, that is, about to be turned
     * off. For example, with economy and IPO on, turning off economy finds a count of 2 and goes
     * ahead; turning off IPO afterwards finds a count of 1 and only shows the toast.
     */
    override fun onFilterClick(position: Int, model: CalendarFilterItem) {

        if (model.isSelected && model.type != CalendarFilterItem.TYPE_REGION) {
            if (countSelectedFilters() <= 1) {
                ToastHelper.showToast(resources.getString(R.string.Android_filter_need_one_str))
                return
            }
        }

        if (model.isSelected && model.type == CalendarFilterItem.TYPE_REGION) {
            if (countSelectedRegions() <= 1) {
                ToastHelper.showToast(resources.getString(R.string.Android_filter_need_one_region))
                return
            }
        }

        // position indexes into items; that entry is flipped and the whole list is rebound.
        if (!filterChanged) filterChanged = true
        items[position].isSelected = !items[position].isSelected
        adapter.notifyDataSetChanged()
    }

    /**
     * Skips writing when items is empty, as when loading stopped early. Selected region ids are
     * joined with commas, so ids 1 and 3 give "1,3". Each event-kind item writes its state into a
     * fresh settings object, which is stored as JSON under "filter". loadRegionSelection and
     * loadFilterItems read these same two keys back.
     */
    private fun saveFilterSettings() {
        if (!CollectionUtils.isEmpty(items)) {
            val regionSelected = ArrayList<String>()
            val filterSettings = CalendarFilterSettings()
            for (item in items) {
                if (item.type == CalendarFilterItem.TYPE_REGION && item.isSelected) {
                    regionSelected.add(item.regionId)
                } else if (item.type == CalendarFilterItem.TYPE_ECONOMY) {
                    filterSettings.economy = item.isSelected
                } else if (item.type == CalendarFilterItem.TYPE_EARNINGS) {
                    filterSettings.earnings = item.isSelected
                } else if (item.type == CalendarFilterItem.TYPE_DIVIDENT) {
                    filterSettings.ex_dividend = item.isSelected
                } else if (item.type == CalendarFilterItem.TYPE_HOLIDAY) {
                    filterSettings.holiday = item.isSelected
                } else if (item.type == CalendarFilterItem.TYPE_IPO) {
                    filterSettings.ipo = item.isSelected
                }
            }
            AppWidgetConfig.getInstance().putString("CalendarRegionId", TextUtils.join(",", regionSelected))
            AppWidgetConfig.getInstance().putString("filter", JsonUtils.toJson(filterSettings))
        }
    }

    /**
     * Counts selected rows among the five event-kind types, ignoring region and header rows.
     */
    private fun countSelectedFilters(): Int {
        return items.count {
            it.isSelected && (it.type == CalendarFilterItem.TYPE_ECONOMY || it.type == CalendarFilterItem.TYPE_EARNINGS || it.type == CalendarFilterItem.TYPE_DIVIDENT || it.type == CalendarFilterItem.TYPE_HOLIDAY || it.type == CalendarFilterItem.TYPE_IPO)
        }
    }

    private fun countSelectedRegions(): Int {
        return items.count {
            it.isSelected && it.type == CalendarFilterItem.TYPE_REGION
        }
    }

    /**
     * Items are built before any view exists, so the resources and context they use must be
     * available here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFilterItems()
        adapter.items = items
    }

    /**
     * Stops with an empty list when regions could not be loaded or the stored JSON does not parse.
     * With no stored "filter" key, the default JSON with all five kinds on is parsed, so the first
     * open shows every kind selected.
     */
    private fun loadFilterItems() {
        loadRegionSelection()
        if (regions == null) return

        val defaultSettings = CalendarFilterSettings()
        defaultSettings.economy = true
        defaultSettings.earnings = true
        defaultSettings.holiday = true
        defaultSettings.ex_dividend = true
        defaultSettings.ipo = true

        val settersStr = AppWidgetConfig.getInstance()
            .getString("filter", JsonUtils.toJson(defaultSettings))
        val s: CalendarFilterSettings = JsonUtils.fromJson(
            settersStr,
            CalendarFilterSettings::class.java
        ) ?: return

        filterSettings = s

        // Header row for the event kinds; no type is set on it.
        val itemFilterStrategy = CalendarFilterItem()
        itemFilterStrategy.categoryName = resources.getString(R.string.Per_Stock_Itrst_1004)
        itemFilterStrategy.viewType = 11
        items.add(itemFilterStrategy)

        val title = resources.getString(R.string.Android_economy)
        val itemFilterEconomy = CalendarFilterItem(title, filterSettings!!.economy)
        itemFilterEconomy.type = CalendarFilterItem.TYPE_ECONOMY
        itemFilterEconomy.viewType = 12
        items.add(itemFilterEconomy)

        val title2 = resources.getString(R.string.Android_earnings)
        val itemFilterEarning = CalendarFilterItem(title2, filterSettings!!.earnings)
        itemFilterEarning.type = CalendarFilterItem.TYPE_EARNINGS
        itemFilterEarning.viewType = 12
        items.add(itemFilterEarning)

        val title3 = resources.getString(R.string.Per_Stock_Itrst_1008)
        val itemFilterDividend = CalendarFilterItem(title3, filterSettings!!.ex_dividend)
        itemFilterDividend.type = CalendarFilterItem.TYPE_DIVIDENT
        itemFilterDividend.viewType = 12
        items.add(itemFilterDividend)

        val title4 = resources.getString(R.string.Android_holiday)
        val itemFilterHoliday = CalendarFilterItem(title4, filterSettings!!.holiday)
        itemFilterHoliday.type = CalendarFilterItem.TYPE_HOLIDAY
        itemFilterHoliday.viewType = 12
        items.add(itemFilterHoliday)

        val title5 = resources.getString(R.string.GRZX_Calendar_618_1027)
        val itemFilterIpo = CalendarFilterItem(title5, filterSettings!!.ipo)
        itemFilterIpo.type = CalendarFilterItem.TYPE_IPO
        itemFilterIpo.viewType = 12
        items.add(itemFilterIpo)

        // Header row for regions, followed by one toggle per loaded region in loader order.
        val region = CalendarFilterItem()
        region.categoryName = resources.getString(R.string.Per_Stock_Itrst_1002)
        region.viewType = 11
        items.add(region)

        for (item in regions!!) {
            val itemFilterRegion = CalendarFilterItem()
            itemFilterRegion.regionId = item.region.id
            itemFilterRegion.type = CalendarFilterItem.TYPE_REGION
            itemFilterRegion.isSelected = item.isSelected
            itemFilterRegion.viewType = 12
            itemFilterRegion.name = StringUtils.safeText(item.region.name)
            items.add(itemFilterRegion)
        }
    }

    /**
     * With no stored id list, the default selection is the user's region id plus "6", or just "6"
     * when the user's id is 6. For example, user region 3 gives ["3", "6"].
     */
    private fun loadRegionSelection() {
        val regionSelection = ArrayList<String>()
        val regionsStr = AppWidgetConfig.getInstance()
            .getString("CalendarRegionId", "")
        if (StringUtils.isEmpty(regionsStr)) {
            if (6 == UserRegionId.getInstance().getRegionId()) {
                regionSelection.add("6")
            } else {
                regionSelection.add("" + UserRegionId.getInstance().getRegionId())
                regionSelection.add("6")
            }
        } else {
            // Splits on the commas written by saveFilterSettings, so "3,6" gives ["3", "6"].
            val split = regionsStr.split(",".toRegex()).toTypedArray()
            for (item in split) {
                regionSelection.add(item)
            }
        }

        // A null result dismisses the dialog while still in onCreate, and loadFilterItems then
        // builds no items.
        regions = NewsRegionLoader.loadRegions(context)
        if (regions == null) {
            this.dismiss()
            return
        }

        // Marks a region selected when its id is in the selection. isSelected is never cleared
        // here, so a region the loader already flagged stays selected.
        for (item in regions!!) {
            if (regionSelection.size > 0) {
                if (item.region != null && regionSelection.contains(item.region.id)) {
                    item.isSelected = true
                }
            }
        }
    }

}
