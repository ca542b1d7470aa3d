/*
 * Edits which chart event indicators are selected, using two expandable lists: a top list with one
 * group holding the chosen indicators, and a bottom list of every available event sorted into
 * categories. The saved id list is read from the TcIndicatorSettings singleton on each resume, and
 * both lists are rebuilt from it. Toggles arrive through the SortItemCallback methods, which
 * update both lists in place, save the new id list at once, and post a removal event when
 * something is deselected. On pause, a single ChartLayoutFlag is posted if anything changed while
 * the screen was shown.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.commonmodule.ticker.chart.common.color.TcIndicatorSettings
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventDetailActivity
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setPaddingHorizontal
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentIndicatorSettingsLayoutBinding
import org.greenrobot.eventbus.EventBus

/**
 * Serves as the callback for both adapters, so every toggle and detail tap from either list comes
 * back through onItemChanged or onItemSelected.
 */
class UsChartTcIndicatorSettingsFragment : AppBaseFragment<FragmentIndicatorSettingsLayoutBinding, IndicatorViewModel>(), SortItemCallback {
    /**
     * Snapshot of the saved indicator ids. Each toggle saves a new list and then replaces this
     * reference, so it always matches what was last saved.
     */
    private var selectedIds: List<Int> = mutableListOf()
    /**
     * Read only when each lazy adapter is first created and when the add screen is opened.
     * Changing it after the adapters exist does not reach them.
     */
    private var isCrypto = false
    private var isLandscape = false

    /**
     * Bottom list contents: a header group at index 0, followed by the three category groups at
     * positions 1 to 3.
     */
    private val allList = mutableListOf<ExpandableIndicatorViewModel>()
    /**
     * Built when the fragment is constructed and reused on every rebuild. Only its children and
     * count are replaced each time.
     */
    private val selectOpenModel = ExpandableIndicatorViewModel(getFormattedString(R.string.GGXQ_Chart_311_1022), 15, -1)
    private val selectList = mutableListOf<ExpandableIndicatorViewModel>()

    /**
     * Header row of the bottom list. Its count is reset on each rebuild to the total number of
     * events across all categories.
     */
    private val allExpandableViewModel by lazy {
        ExpandableIndicatorViewModel(getFormattedString(R.string.Chart_Setting_Indctor_1001), 16, -1)
    }

    /**
     * The second argument is 0 for the top list and 1 for the bottom list.
     */
    private val selectAdapter by lazy { ChartSettingAdapter(isCrypto, 0) }
    private val allAdapter by lazy { ChartSettingAdapter(isCrypto, 1) }

    /**
     * Set by every toggle and cleared on pause, so any number of edits in one visit produces a
     * single ChartLayoutFlag.
     */
    private var hasChanged = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        setupViews()
    }

    /**
     * Reloading here also picks up ids added on USChartKSettingAddActivity while this screen was
     * in the background.
     */
    override fun onResume() {
        super.onResume()
        selectedIds = TcIndicatorSettings.getInstance().indicatorIds.toList()
        rebuildLists()
    }

    override fun onPause() {
        super.onPause()
        if (hasChanged) {
            EventBus.getDefault().post(ChartLayoutFlag())
            hasChanged = false
        }
    }

    /**
     * Updates the padding on rotation without recreating the views: 24dp in landscape and 16dp in
     * portrait, the same values that setupViews uses.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.expendGroupRecyclerView.setPaddingHorizontal(if (isLandscape) 24.dpToPx() else 16.dpToPx())
        binding.expendTopRecyclerView.setPaddingHorizontal(if (isLandscape) 24.dpToPx() else 16.dpToPx())
    }

    /**
     * The adapters are created lazily here, so they exist before setupViews attaches them in
     * onViewCreated.
     */
    override fun initViews() {
        super.initViews()
        selectAdapter.setListener(this@UsChartTcIndicatorSettingsFragment)
        allAdapter.setListener(this@UsChartTcIndicatorSettingsFragment)
    }

    private fun setupViews() {
        appActionBar.appTitleTv.text = getFormattedString(R.string.Chart_Setting_Indctor_1010)

        appActionBar.appMenuIcon.apply {
            text = getFormattedString(com.talvidor.core.R.string.icon_bangzhu_24)
            visibility = View.VISIBLE
            // Opens the event detail screen with -1 as the event type, and only while the fragment
            // still has a context.
            setOnClickListener {
                val ctx = context
                if (ctx != null) {
                    TcEventDetailActivity.launch(ctx, -1)
                }
            }
        }

        appActionBar.appMenuIcon2.apply {
            text = getFormattedString(com.talvidor.core.R.string.icon_sousou)
            visibility = View.VISIBLE
            setOnClickListener {
                USChartKSettingAddActivity.start(context, this@UsChartTcIndicatorSettingsFragment.isCrypto, true)
            }
        }

        contentBinding.root.background = ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.zx008)

        // Both lists get the same vertical layout, no item animator, orientation-based padding and
        // a rounded background, so the two cards look alike.
        with(binding) {
            expendTopRecyclerView.apply {
                layoutManager = WrapContentLinearLayoutManager(this@UsChartTcIndicatorSettingsFragment.context, RecyclerView.VERTICAL, false)
                itemAnimator = null
                setPaddingHorizontal(if (isLandscape) 24.dpToPx() else 16.dpToPx())
                background = DrawableUtils.createRoundDrawable(resolveColor(com.talvidor.resource.R.attr.zx009), 12f)
                adapter = selectAdapter
            }
            expendGroupRecyclerView.apply {
                layoutManager = WrapContentLinearLayoutManager(this@UsChartTcIndicatorSettingsFragment.context, RecyclerView.VERTICAL, false)
                itemAnimator = null
                setPaddingHorizontal(if (isLandscape) 24.dpToPx() else 16.dpToPx())
                background = DrawableUtils.createRoundDrawable(resolveColor(com.talvidor.resource.R.attr.zx009), 12f)
                adapter = allAdapter
            }
        }
    }

    /**
     * Rebuilds both lists from selectedIds. The top group lists the ids in their saved order. A
     * child in the bottom list is marked selected when its event id appears in selectedIds.
     */
    private fun rebuildLists() {
        selectList.clear()

        // An id with no entry in eventTitleResIds still gets a row, but its title is empty.
        val openModels = selectedIds.map { indicatorType ->
            val titleResId = TcIndicatorSettings.eventTitleResIds[indicatorType]
            ExpandableIndicatorViewModel.ChildViewModel(
                titleResId?.let { BaseApplication.getFormattedString(it) } ?: "",
                18,
                indicatorType,
                true
            )
        }

        selectOpenModel.childViewModels = openModels
        selectList.add(selectOpenModel.setCount(openModels.size))
        selectAdapter.setViewModels(selectList)

        allList.clear()

        // A category counts as selected when none of its children is unselected. An empty category
        // therefore counts as selected, because none on an empty list is true.
        val patternModels = TcIndicatorSettings.getInstance().patternEvents.map { event ->
            val titleResId = TcIndicatorSettings.eventTitleResIds[event.eventId]
            ExpandableIndicatorViewModel.ChildViewModel(
                titleResId?.let { BaseApplication.getFormattedString(it) } ?: "",
                18,
                event.eventId,
                selectedIds.contains(event.eventId)
            )
        }
        allList.add(
            ExpandableIndicatorViewModel(
                getFormattedString(R.string.Pattern_Stock_Style_1001),
                17,
                patternModels
            ).setCount(patternModels.size)
                .setSelect(patternModels.none { !it.isSelect })
        )

        val indicatorModels = TcIndicatorSettings.getInstance().tcUpEvents.map { event ->
            val titleResId = TcIndicatorSettings.eventTitleResIds[event.eventId]
            ExpandableIndicatorViewModel.ChildViewModel(
                titleResId?.let { BaseApplication.getFormattedString(it) } ?: "",
                18,
                event.eventId,
                selectedIds.contains(event.eventId)
            )
        }
        allList.add(
            ExpandableIndicatorViewModel(
                getFormattedString(R.string.Pattern_Stock_Style_1002),
                17,
                indicatorModels
            ).setCount(indicatorModels.size)
                .setSelect(indicatorModels.none { !it.isSelect })
        )

        val reverseModels = TcIndicatorSettings.getInstance().reverseAndCandleEvents.map { event ->
            val titleResId = TcIndicatorSettings.eventTitleResIds[event.eventId]
            ExpandableIndicatorViewModel.ChildViewModel(
                titleResId?.let { BaseApplication.getFormattedString(it) } ?: "",
                18,
                event.eventId,
                selectedIds.contains(event.eventId)
            )
        }
        allList.add(
            ExpandableIndicatorViewModel(
                getFormattedString(R.string.Pattern_Stock_Style_1003),
                17,
                reverseModels
            ).setCount(reverseModels.size)
                .setSelect(reverseModels.none { !it.isSelect })
        )

        // The header is inserted at index 0 after the categories are added. Its count is their
        // total size: for example, 4 pattern, 5 up and 3 reverse events give 12.
        allList.add(
            0, allExpandableViewModel.setCount(
                patternModels.size + indicatorModels.size + reverseModels.size
            )
        )

        allAdapter.setViewModels(allList)
    }

    /**
     * Opens the detail screen for the tapped event, if the fragment is still attached.
     */
    override fun onItemSelected(eventType: Int) {
        val ctx = context
        if (ctx != null) {
            TcEventDetailActivity.launch(ctx, eventType)
        }
    }

    override fun onItemChanged(
        indicatorType: Int,
        groupModel: ExpandableIndicatorViewModel?,
        itemModel: ExpandableIndicatorViewModel.ChildViewModel?,
        groupPosition: Int,
        itemPosition: Int,
        selectType: Int
    ) {
        // selectType 3 toggles a whole group. Any other value toggles a single child. In both
        // cases wasSelected is read before anything is flipped, and the views are updated before
        // the ids are saved.
        when (selectType) {
            3 -> {
                groupModel?.let { group ->
                    val wasSelected = group.isSelect
                    updateChildrenForGroup(group, wasSelected, indicatorType, groupPosition, itemPosition, selectType)
                    updateSelectedGroup(group, wasSelected)
                    hasChanged = true
                    // The removal event carries the indicatorType argument and is posted only when
                    // the toggle turned something off.
                    if (wasSelected) EventBus.getDefault().post(UsChartTcSettingRemoveEvent(indicatorType))
                }
            }
            else -> {
                itemModel?.let { item ->
                    val wasSelected = item.isSelect
                    updateChild(item, wasSelected, indicatorType, groupPosition, itemPosition, selectType)
                    updateSelectedIndicator(indicatorType, wasSelected)
                    hasChanged = true
                    if (wasSelected) EventBus.getDefault().post(UsChartTcSettingRemoveEvent(indicatorType))
                }
            }
        }
    }

    /**
     * Flips only the children whose state matches the group's old state. Turning a group on adds
     * its unselected children, and turning it off removes its selected ones. Children that already
     * match the new state are left alone.
     */
    private fun updateChildrenForGroup(
        group: ExpandableIndicatorViewModel,
        wasSelected: Boolean,
        indicatorType: Int,
        groupPosition: Int,
        itemPosition: Int,
        selectType: Int
    ) {
        group.childViewModels.forEach {
            if (it.isSelect == wasSelected) {
                it.isSelect = !wasSelected
                if (!wasSelected) {
                    // New selections go to the front of the top group, one at a time, so the last
                    // child in the group ends up first.
                    selectList[0].childViewModels.add(0, it)
                    selectOpenModel.count += 1
                } else {
                    // Removes every top-list entry with this type and lowers the count once for
                    // each entry removed.
                    selectList[0].childViewModels.removeAll { model ->
                        val result = model.indicatorType == it.indicatorType
                        if (result) selectOpenModel.count -= 1
                        result
                    }
                }
            }
        }
        // The group flag is set only after its children change. Then both the group and the top
        // group at position 0 are redrawn.
        group.setSelect(!wasSelected)
        allAdapter.refreshGroup(groupPosition)
        selectAdapter.refreshGroup(0)
    }

    /**
     * Keeps the bottom list, the top list and the scroll offset in step after one child is
     * toggled. The saved id list is changed afterwards by updateSelectedIndicator.
     */
    private fun updateChild(
        model: ExpandableIndicatorViewModel.ChildViewModel,
        wasSelected: Boolean,
        indicatorType: Int,
        groupPosition: Int,
        itemPosition: Int,
        selectType: Int
    ) {
        model.isSelect = !wasSelected

        // 刷新列表
        if (selectType == 0) {
            // For selectType 0, the positions passed in are not used. Instead, the child with a
            // matching indicatorType is found by scanning the bottom groups in order, and the
            // first match wins. Children with type -1 are skipped.
            var groupPos = 0
            var childPos = 0
            var found = false
            for (g in allAdapter.getViewModels()) {
                childPos = 0
                for (c in g.childViewModels) {
                    if (c.indicatorType != -1 && indicatorType == c.indicatorType) {
                        c.isSelect = !wasSelected
                        c.count = if (!wasSelected) c.count + 1 else c.count - 1
                        found = true
                        break
                    }
                    childPos++
                }
                if (found) {
                    val wasGroupSelected = g.isSelect
                    val hasUnselected = g.childViewModels.firstOrNull { !it.isSelect } != null
                    // The group header is redrawn only when the group's all-selected state
                    // actually changed. For example, selecting the last unselected child of three
                    // turns the group on.
                    if (wasGroupSelected != !hasUnselected) {
                        g.isSelect = !hasUnselected
                        allAdapter.refreshGroupHeader(groupPos)
                    }
                    break
                }
                groupPos++
            }
            // no group holds the indicator: refresh relative to the first group
            if (!found) groupPos = 0
            allAdapter.notifyChildChanged(groupPos, childPos)
        } else {
            // Here the passed positions point straight at the bottom list. The group flag is
            // recomputed from its children each time, but its header is redrawn only when that
            // flag changes.
            allAdapter.notifyChildChanged(groupPosition, itemPosition)
            val wasGroupSelected = allAdapter.getViewModels()[groupPosition].isSelect
            val hasUnselected = allAdapter.getViewModels()[groupPosition].childViewModels.firstOrNull { !it.isSelect } != null
            allAdapter.getViewModels()[groupPosition].isSelect = !hasUnselected
            if (wasGroupSelected != !hasUnselected) {
                allAdapter.refreshGroupHeader(groupPosition)
            }
        }

        // When the child was deselected, the first non-empty top group holding that type loses the
        // entry at the index found. If no group holds it, nothing is removed.
        if (!model.isSelect) {
            var group: ExpandableIndicatorViewModel? = null
            var childIndex = 0
            for (g in selectList) {
                if (g.childViewModels.isEmpty()) continue
                var isFound = false
                var selectChild: ExpandableIndicatorViewModel.ChildViewModel? = null
                childIndex = 0
                for (c in g.childViewModels) {
                    if (c.indicatorType == -1 || indicatorType != c.indicatorType) {
                        childIndex++
                        continue
                    }
                    isFound = true
                    selectChild = c
                    break
                }
                if (!isFound && selectChild == null) continue
                group = g
                break
            }
            group?.let {
                it.count = it.count - 1
                it.childViewModels.removeAt(childIndex)
            }
            // When the top group is expanded, the scroll view moves by the dd56 dimension in the
            // same direction the top list changed size, either smaller or larger.
            if (selectAdapter.isGroupExpanded(0)) {
                binding.indicatorScrollView.scrollBy(0, -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
            }
        } else {
            // The new entry for the top list is built with the three-argument constructor and the
            // title from getTitleResId, or an empty title if none is found.
            val titleResId = TcIndicatorSettings.getInstance().getTitleResId(indicatorType)
            val title = if (titleResId != null) getString(titleResId) else ""
            val newModel = ExpandableIndicatorViewModel.ChildViewModel(title, indicatorType, true)

            if (selectList.size > 0 && selectList[0].childViewModels != null) {
                selectList[0].childViewModels.add(0, newModel)
                selectList[0].count++
            }
            if (selectAdapter.isGroupExpanded(0)) {
                binding.indicatorScrollView.scrollBy(0, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
            }
        }
        // Redraws the whole top list, because an entry may have been added at the front or removed
        // from the middle.
        selectAdapter.notifyDataSetChanged()
    }

    /**
     * Removes every copy of the id, or adds the id at the end, then saves the list before storing
     * it as the new snapshot.
     */
    private fun updateSelectedIndicator(indicatorType: Int, wasSelected: Boolean) {
        val ids = selectedIds.toMutableList()
        if (wasSelected) {
            ids.removeAll { it == indicatorType }
        } else {
            ids.add(indicatorType)
        }
        TcIndicatorSettings.getInstance().saveIndicatorIds(ids)
        selectedIds = ids
    }

    /**
     * Adds only the group ids that are not already saved, keeping the existing order. Removing
     * drops every saved id that belongs to the group.
     */
    private fun updateSelectedGroup(group: ExpandableIndicatorViewModel, wasSelected: Boolean) {
        val groupIds = group.childViewModels.map { it.indicatorType }
        val ids = selectedIds.toMutableList()
        if (wasSelected) {
            ids.removeAll { groupIds.contains(it) }
        } else {
            groupIds.forEach { id ->
                if (!ids.contains(id)) ids.add(id)
            }
        }
        TcIndicatorSettings.getInstance().saveIndicatorIds(ids)
        selectedIds = ids
    }
}
