/*
 * Holds the state of a stock-screener condition builder: a map of selected conditions keyed by
 * rule id, a list of display items built from the screener configuration, and a LiveData that
 * publishes that list. restoreSelection must run first. It resets the map from JSON or from rule
 * defaults, drops ids the configuration no longer knows, rebuilds the items in configuration order
 * and posts them. Later calls mutate the same map and list in place, and most of them re-sort by
 * each item's order before posting. Whether an item is enabled depends on the selected region and
 * on the rule's linkFrom source being selected.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterChooseItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterRangeItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterSelectItem
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterTitleItem
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import kotlin.comparisons.compareValues

class PadFilterScreenerViewModel : ViewModel() {
    // 筛选列表状态
    private var expanded = false

    // 选中值的pair列表
    private var selectedRules = LinkedHashMap<String, ScreenerCondition>()

    // 条件列表
    private val screenItems: MutableList<ScreenerItem> = ArrayList()

    /**
     * Each post wraps the same screenItems instance, so observers receive a list that later calls
     * keep mutating.
     */
    private val itemsLiveData = MutableLiveData<BuilderState>()

    /**
     * Returns the live map rather than a copy, so caller edits change what later item builds and
     * link checks see.
     */
    fun getSelectedRules(): LinkedHashMap<String, ScreenerCondition> {
        return this.selectedRules
    }

    fun isExpanded(): Boolean {
        return this.expanded
    }

    fun getItemsLiveData(): LiveData<BuilderState> {
        return this.itemsLiveData
    }

    /**
     * With null JSON the map is cleared and defaults are applied to required rules; with JSON the
     * parsed map is kept as is and missing required rules stay unset. Malformed JSON makes Gson
     * throw, and a null parse result becomes an empty map.
     */
    fun restoreSelection(selectedRuleJson: String? = null) {
        expanded = false
        // 筛选条件
        if (selectedRuleJson != null) {
            selectedRules = Gson().fromJson(
                selectedRuleJson, object : TypeToken<LinkedHashMap<String, ScreenerCondition>>() {}.type
            ) as LinkedHashMap<String, ScreenerCondition>? ?: LinkedHashMap()
        } else {
            selectedRules.clear()
        }

        // Pruning runs before rebuilding, so no item is built for an id the configuration cannot
        // resolve.
        pruneUnknownRules()

        // Rebuilding also assigns the order values that every later sort in this class relies on.
        rebuildScreenItems(isNeedSetDefaultValue = selectedRuleJson == null)
        if (screenItems.size > 1) {
            screenItems.sortWith(ItemOrderComparator())
        }
        itemsLiveData.value = BuilderState.BuilderItems(screenItems)
    }

    /**
     * 设置条件选中状态
     */
    fun setRuleSelected(id: String, isSelected: Boolean, sort: Boolean = true) {
        // This group id is handled as a group toggle rather than a rule: isSelected becomes the
        // expanded flag, and the list is always sorted and posted.
        if (id == "wlas.screener.group.techtag") {
            setGroupExpanded(id, isSelected, true)
            return
        }
        val rule = StockScreenerConfManager.getInstance().findRuleById(id)
            ?: return
        // 设置默认值
        if (isSelected) {
            // applyDefaultValue may store nothing, for example when the rule has no options. List
            // items then get no value and are skipped below, while range items are still added
            // without a value.
            applyDefaultValue(rule)
        } else {
            selectedRules.remove(id)
        }
        val isRegionSupported = isRegionSupported()
        when {
            // Deselecting removes only the first item whose id matches.
            rule.isList || rule.isMultiple -> {
                if (!isSelected) {
                    // 移除条件
                    screenItems.firstOrNull() { it.mId == id }?.let {
                        screenItems.remove(it)
                    }
                } else {
                    // 复选框列表
                    val item = FilterChooseItem()
                    item.mId = rule.id
                    item.mScreenerName = StockScreenerConfManager.getInstance().translateValue(rule.id)
                    item.isSimpleSelect = rule.isList
                    item.isEnable = isRegionSupported && isLinkSatisfied(rule)
                    item.mSelectedRuleMap = selectedRules
                    selectedRules[rule.id]?.let {
                        if (rule.isList) {
                            // 简单列表: 值
                            item.mSelectedScreenerOptionDesc =
                                StockScreenerConfManager.getInstance().translateValue(it.listValue)
                            item.mSelectedScreenerOptionValue = it.listValue
                        } else if (rule.isMultiple) {
                            // 复选框列表 值
                            item.mSelectedScreenerOptionDesc = StockScreenerConfManager.getInstance()
                                .formatListValue(rule, it.multipleValue, selectedRules)
                            item.mSelectedScreenerOptionValue = it.multipleValue
                        }
                    }
                    item.order = rule.order
                    // A list or multiple item is shown only if a value was resolved, so a rule
                    // whose default could not be chosen adds no row.
                    if (!item.mSelectedScreenerOptionValue.isNullOrEmpty()) {
                        screenItems.add(item)
                    }
                }
            }
            rule.isRange -> {
                if (!isSelected) {
                    // 移除条件
                    screenItems.firstOrNull() { it.mId == id }?.let {
                        screenItems.remove(it)
                    }
                } else {
                    // 区间条件
                    val item = FilterRangeItem()
                    item.mId = rule.id
                    item.mScreenerName = StockScreenerConfManager.getInstance().translateValue(rule.id)
                    item.isEnable = isRegionSupported && isLinkSatisfied(rule)
                    item.mSelectedRuleMap = selectedRules
                    selectedRules[rule.id]?.let {
                        // 区间
                        item.mSelectedScreenerOptionDesc =
                            StockScreenerConfManager.getInstance().formatRange(it.rangeValue, rule)
                        item.mSelectedScreenerOptionValue = it.rangeValue
                    }
                    item.order = rule.order
                    screenItems.add(item)
                }
            }
        }
        // Passing sort = false lets selectListRuleValue apply several changes and post once at the
        // end.
        if (sort) {
            if (screenItems.size > 1) {
                screenItems.sortWith(RuleOrderComparator())
            }
            itemsLiveData.value = BuilderState.BuilderItems(screenItems)
        }
    }

    // 设置普通条件选中状态
    fun setNormalRuleChecked(viewModel: FilterSelectItem, select: Boolean) {
        // Only the selection map changes here; screenItems is not touched and nothing is posted.
        val rule = StockScreenerConfManager.getInstance().findRuleById(viewModel.mId) ?: return
        if (!rule.isNormal) {
            // 不是普通条件
            return
        }
        if (select) {
            // Selecting a rule with no options, or with a null first option, is ignored, so no
            // entry is created.
            if (CollectionUtils.isEmpty(rule.values) || rule.values.get(0) == null) {
                return
            }
            // 创建条件
            val screenerCondition = ScreenerCondition(rule.valueType, rule.ruleType)
            // A normal rule is stored like a list rule, with its first option's id as listValue.
            screenerCondition.listValue = rule.values[0]?.id
            selectedRules[rule.id] = screenerCondition
        } else {
            // 移除条件
            selectedRules.remove(rule.id)
        }
    }

    fun applyValueItems(rule: Rule, viewModel: FilterChooseItem, valueItems: List<ValueItem>) {

    }

    /**
     * 单选列表 选择值
     */
    fun selectListRuleValue(rule: Rule, viewModel: FilterChooseItem, selectValueItem: ValueItem) {
        // Only list rules are handled; any other rule returns without changes or a post.
        if (!rule.isList) {
            // 不是简单列表
            return
        }
        // Linked rows are removed depth-first and then re-selected in that order. If rule A links
        // to B and B links to C, the result is [B, C], so B gets its default before C looks up its
        // options, in case C's linkFrom is B.
        val needRemoveRules = removeLinkedRules(rule)
        var needNotify = needRemoveRules.isNotEmpty()
        needRemoveRules.forEach {
            setRuleSelected(it, true, sort = false)
        }
        // A region change can flip the enabled state of every other row, so each item is
        // re-evaluated, and a post is needed only if some flag actually changed.
        if ("wlas.screener.rule.region" == rule.id) {
            // 如果是地区切换, 查找所有条件, 看是否有逻辑更改
            for (screenItem in screenItems) {
                if (screenItem.mId == rule.id) {
                    // 规则自身
                    continue
                }
                val subRule = StockScreenerConfManager.getInstance().findRuleById(screenItem.mId) ?: continue
                val enable = isRegionSupported() && isLinkSatisfied(subRule)
                needNotify = needNotify || screenItem.isEnable != enable
                screenItem.isEnable = enable
            }
        }
        if (needNotify) {
            // 需要重新排序通知
            if (screenItems.size > 1) {
                screenItems.sortWith(RegionOrderComparator())
            }
            itemsLiveData.value = BuilderState.BuilderItems(screenItems)
        }
    }

    /**
     * 移除关联列表
     * @param removeRule
     */
    private fun removeLinkedRules(removeRule: Rule): List<String> {
        // Returns ids in removal order, each parent before its descendants.
        val removedRules = mutableListOf<String>()
        if (removeRule.linkTo != null && removeRule.linkTo.size > 0) {
            for (linkRuleId in removeRule.linkTo) {
                val iterator = screenItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Only the first item with the linked id is removed. A linked rule that has no
                    // row is skipped together with its own links, and its selection entry is kept.
                    if (TextUtils.equals(item.mId, linkRuleId)) {
                        // The row is removed before recursing, so a link chain that returns to
                        // this id finds no row on the second visit and stops there.
                        iterator.remove()
                        selectedRules.remove(linkRuleId)
                        removedRules.add(linkRuleId)
                        val linkRule = StockScreenerConfManager.getInstance().findRuleById(linkRuleId)
                        if (linkRule != null) {
                            removedRules.addAll(removeLinkedRules(linkRule))
                        }
                        break
                    }
                }
            }
        }
        return removedRules
    }

    /**
     * 移除配置中不存在的选中条件
     */
    private fun pruneUnknownRules() {
        if (!hasHkPermission() && selectedRules.containsKey("wlas.screener.rule.region")) {
            val region = selectedRules["wlas.screener.rule.region"]
            if (region != null && "securities.region.name.2" == region.listValue) {
                selectedRules["wlas.screener.rule.region"] = region
            }
        }
        // Ids are collected first because removing entries while iterating over keys would fail
        // with a ConcurrentModificationException.
        val unknownRuleIds = ArrayList<String>()
        for (selectedId in selectedRules.keys) {
            if (StockScreenerConfManager.getInstance().findRuleById(selectedId) == null) {
                unknownRuleIds.add(selectedId)
            }
        }
        for (ruleId in unknownRuleIds) {
            // These ids have no rule, so the call removes only their own entries.
            removeSelectedRuleWithLinks(ruleId)
        }
    }

    /**
     * 移除选中条件及其关联条件
     */
    private fun removeSelectedRuleWithLinks(ruleId: String) {
        // Linked entries are removed before the parent entry. An id with no rule removes only
        // itself.
        val rule = StockScreenerConfManager.getInstance().findRuleById(ruleId)
        if (rule?.linkTo != null && rule.linkTo.size > 0) {
            for (linkToRuleId in rule.linkTo) {
                removeSelectedRuleWithLinks(linkToRuleId)
            }
        }
        selectedRules.remove(ruleId)
    }

    /**
     * 刷新条件
     */
    private fun rebuildScreenItems(isNeedSetDefaultValue: Boolean) {
        // Groups and rules share one counter. For group G1 with rules r1 and r2 and group G2 with
        // r3, the orders are G1=0, r1=1, r2=2, G2=3, r3=4, so each group title sorts just before
        // its rules.
        var order = 0
        val isRegionSupported = isRegionSupported()
        // If the configuration has no groups, this returns before clearing, so the previous items
        // remain.
        val groups = StockScreenerConfManager.getInstance().screenerConf.groups ?: return

        screenItems.clear()

        for (group in groups) {
            group.order = order++
            val rules = group.rules
            if (rules == null) {
                continue
            }
            for (rule in rules) {
                // The order is written onto the shared Rule objects, and setRuleSelected later
                // copies it into new items.
                rule.order = order++
                if (rule.required
                    || "wlas.screener.rule.exchange" == rule.id
                    || "wlas.screener.rule.marketvalue" == rule.id
                    || "wlas.screener.rule.industry" == rule.id
                    || "wlas.screener.rule.eps" == rule.id
                ) {
                    // 需要设置默认值
                    if (!selectedRules.containsKey(rule.id) && isNeedSetDefaultValue) {
                        // 未找到选中条件, 设置默认值
                        applyDefaultValue(rule)
                    }
                }

                // Only rules with a selection get a row, so an unselected non-required rule is not
                // shown.
                if (rule.isList || rule.isMultiple) {
                    // 简单列表 或 多选列表
                    if (selectedRules.containsKey(rule.id)) {
                        val item = FilterChooseItem()
                        item.mId = rule.id
                        item.mScreenerName = StockScreenerConfManager.getInstance().translateValue(rule.id)
                        item.isSimpleSelect = rule.isList
                        item.isEnable = isRegionSupported && isLinkSatisfied(rule)
                        item.mSelectedRuleMap = selectedRules
                        selectedRules[rule.id]?.let {
                            if (rule.isList) {
                                // 简单列表: 值
                                item.mSelectedScreenerOptionDesc = StockScreenerConfManager.getInstance()
                                    .translateValue(it.listValue)
                                item.mSelectedScreenerOptionValue = it.listValue
                            } else if (rule.isMultiple) {
                                // 复选框列表 值
                                item.mSelectedScreenerOptionDesc = StockScreenerConfManager.getInstance()
                                    .formatListValue(rule, it.multipleValue, selectedRules)
                                item.mSelectedScreenerOptionValue = it.multipleValue
                            }
                        }
                        item.order = rule.order
                        screenItems.add(item)
                    }
                } else if (rule.isRange) {
                    // 区间过滤
                    if (selectedRules.containsKey(rule.id)) {
                        val item = FilterRangeItem()
                        item.mId = rule.id
                        item.mScreenerName = StockScreenerConfManager.getInstance().translateValue(rule.id)
                        item.isEnable = isRegionSupported && isLinkSatisfied(rule)
                        item.mSelectedRuleMap = selectedRules
                        selectedRules[rule.id]?.let {
                            // 区间
                            item.mSelectedScreenerOptionDesc =
                                StockScreenerConfManager.getInstance().formatRange(it.rangeValue, rule)
                            item.mSelectedScreenerOptionValue = it.rangeValue
                        }
                        item.order = rule.order
                        screenItems.add(item)
                    }
                } else if (rule.isNormal) {
                    // 普通条件
                    if (selectedRules.containsKey(rule.id)) {
                        // 设置选中
                        if (group.id == "wlas.screener.group.techtag" && expanded == false) {
                            // 展开科技标签分组
                            setGroupExpanded(group.id, true, false)
                        }

                        // Normal rules get no row of their own here. They only mark the row
                        // created by setGroupExpanded, so that row must already exist, which the
                        // expansion just above ensures for the tech-tag group.
                        screenItems.firstOrNull() { it.mId == rule.id }?.let {
                            if (it is FilterSelectItem) {
                                // 已选择
                                it.isSelect = true
                            }
                        }
                    }
                }
            }
            // The tech-tag group is expanded on every rebuild, without sorting or posting;
            // restoreSelection does both afterwards.
            if (group.id == "wlas.screener.group.techtag") {
                // 展开科技标签分组
                setGroupExpanded(group.id, true, false)
            }
        }
    }

    private fun setGroupExpanded(groupId: String, expanded: Boolean, sort: Boolean) {
        // The flag is written before the group lookup, so it changes even when the group id is
        // unknown.
        this.expanded = expanded
        val group = StockScreenerConfManager.getInstance().findGroupById(groupId) ?: return
        val groupName = StockScreenerConfManager.getInstance().translateValue(groupId)
        val groupTitle = FilterTitleItem()
        groupTitle.title = groupName
        groupTitle.mId = groupId
        // The title takes the group's order, which rebuildScreenItems set just below that of the
        // group's first rule.
        groupTitle.order = group.order
        val isRegionSupported = isRegionSupported()
        if (this.expanded) {
            // 展开组名
            if (!screenItems.contains(groupTitle)) {
                screenItems.add(groupTitle)
                // 展开所有筛选项(普通条件)
                for (rule in group.rules) {
                    // Every rule in the group gets a fresh, unselected row; rebuildScreenItems
                    // later sets isSelect on the rows whose rules are already selected.
                    val item = FilterSelectItem()
                    item.isEnable = isRegionSupported && isLinkSatisfied(rule)
                    item.mId = rule.id
                    item.mScreenerName = StockScreenerConfManager.getInstance().translateValue(rule.id)
                    item.isSelect = false
                    item.order = rule.order
                    screenItems.add(item)
                }
            }
        } else {
            // 收起组名
            screenItems.remove(groupTitle)
            // 移除所有筛选项(普通条件)
            for (rule in group.rules) {
                // Collapsing removes the first row for each rule of the group and also drops that
                // rule's selection, so hidden rules stop filtering.
                screenItems.firstOrNull { it.mId == rule.id }?.let {
                    screenItems.remove(it)
                    if (selectedRules.containsKey(it.mId)) {
                        selectedRules.remove(it.mId)
                    }
                }
            }
        }
        if (sort) {
            if (screenItems.size > 1) {
                screenItems.sortWith(GroupOrderComparator())
            }
            itemsLiveData.value = BuilderState.BuilderItems(screenItems)
        }
    }

    /**
     * 条件设置默认值
     */
    private fun applyDefaultValue(rule: Rule) {
        // Options come from rule.values when the rule has no linkFrom source or no linkValues.
        // Otherwise they come from linkValues, keyed by the source rule's selected listValue: a
        // source listValue v picks linkValues[v]. No source selection means no options.
        val optionalItems = if (TextUtils.isEmpty(rule.linkFrom) || CollectionUtils.isEmpty(rule.linkValues)) {
            rule.values
        } else {
            val condition = selectedRules.get(rule.linkFrom)
            if (condition == null) {
                null
            } else {
                rule.linkValues.get(condition.listValue)
            }
        }
        if (!CollectionUtils.isEmpty(optionalItems)) {
            // A null first option leaves the selection unchanged.
            if (optionalItems!!.get(0) == null) {
                return
            }
            // 创建条件
            val screenerCondition = ScreenerCondition(rule.valueType, rule.ruleType)
            if (rule.isNormal || rule.isList) {
                // 简单列表
                screenerCondition.listValue = optionalItems[0]!!.id

                // 选中对应条件
                selectedRules[rule.id] = screenerCondition
            } else if (rule.isMultiple) {
                // 复选列表
                val multiples = ArrayList<String>()
                // A multiple rule stores a JSON array holding only the first option id, such as
                // ["a"] when the first option's id is a.
                multiples.add(optionalItems[0]!!.id)
                screenerCondition.multipleValue = JsonUtils.toJson(multiples)
                // Any other rule kind with options gets no entry.
                selectedRules[rule.id] = screenerCondition
            } else if (rule.isRange) {
                // 选中对应条件
                selectedRules[rule.id] = screenerCondition
            }
        }
    }

    /**
     * 判断是否满足关联条件
     */
    private fun isLinkSatisfied(rule: Rule): Boolean {
        // A rule without linkFrom is always satisfied. A linked rule needs its source to be
        // selected with a listValue and a non-empty option list for that value.
        if (!TextUtils.isEmpty(rule.linkFrom)) {
            if (selectedRules.containsKey(rule.linkFrom)) {
                val selectedRule = selectedRules.get(rule.linkFrom)
                return selectedRule != null
                        && !CollectionUtils.isEmpty(selectedRule.listValue)
                        && !CollectionUtils.isEmpty(rule.linkValues)
                        && !CollectionUtils.isEmpty(rule.linkValues.get(selectedRule.listValue))
            } else {
                return false
            }
        }
        return true
    }

    /**
     * 地区命中关联条件
     */
    fun isRegionSupported(): Boolean {
        // A holder of the permission may use any region; without it, only the one listed region
        // value disables rows.
        if (hasHkPermission()) {
            return true
        }
        val region = selectedRules.get("wlas.screener.rule.region")
        // No region selection counts as supported.
        return if (region == null) {
            true
        } else {
            "securities.region.name.2" != region.listValue
        }
    }

    private fun hasHkPermission(): Boolean {
        val subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
        // An unregistered subscription service counts as no permission.
        return subscriptionService != null && subscriptionService.hasHKLv1Permission()
    }

    /**
     * Sorts items by ascending order. Kotlin's sortWith is stable, so items with equal order keep
     * their insertion order.
     */
    internal class ItemOrderComparator : Comparator<ScreenerItem> {
        override fun compare(o1: ScreenerItem, o2: ScreenerItem): Int = compareValues(o1.order, o2.order)
    }

    /**
     * Compares exactly as ItemOrderComparator does, by ascending order.
     */
    internal class GroupOrderComparator : Comparator<ScreenerItem> {
        override fun compare(o1: ScreenerItem, o2: ScreenerItem): Int = compareValues(o1.order, o2.order)
    }

    /**
     * Compares exactly as ItemOrderComparator does, by ascending order.
     */
    internal class RuleOrderComparator : Comparator<ScreenerItem> {
        override fun compare(o1: ScreenerItem, o2: ScreenerItem): Int = compareValues(o1.order, o2.order)
    }

    /**
     * Compares exactly as ItemOrderComparator does, by ascending order.
     */
    internal class RegionOrderComparator : Comparator<ScreenerItem> {
        override fun compare(o1: ScreenerItem, o2: ScreenerItem): Int = compareValues(o1.order, o2.order)
    }
}
