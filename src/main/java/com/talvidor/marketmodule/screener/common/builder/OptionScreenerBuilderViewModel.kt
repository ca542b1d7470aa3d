/*
 * Holds the state of a screener builder screen in one ScreenerBuilderStore, whose ruleMap maps
 * rule ids to selected ScreenerCondition values and whose items list holds category rows and rule
 * rows built from the conf. refresh runs pruneStaleRules, then loadGroups, then updateResultCount,
 * so rows are rebuilt only from rules still in the conf and the count uses the pruned map. Each
 * select method first calls deselectRule to clear the rule and its linkTo dependents. It then
 * writes a new condition, updates the matching SelectedScreenerItem and asks for a fresh result
 * count. The conf manager chosen by screenerType resolves rules by id, formats row descriptions
 * and runs the count query.
 */
package com.talvidor.marketmodule.screener.common.builder

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ScreenerConf
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.accountmodule.feature.UserFeatureManager
import com.talvidor.marketmodule.screener.common.home.group.RuleGroupStorage
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.reduce
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils

/**
 * updateJsonString seeds the initial store, and passing isRefreshNumber as false turns
 * updateResultCount into a no-op.
 */
class OptionScreenerBuilderViewModel(
    val screenerType: Int,
    val mScreenerId: String,
    updateJsonString: String,
    private val isRefreshNumber: Boolean = true,
) : AppViewModel<List<ScreenerItem>>() {
    /**
     * The store is created lazily, so updateJsonString is parsed on first access; every method
     * reads and changes the selection through this one store.
     */
    private val stateLiveData: MutableLiveData<ScreenerBuilderStore> by lazy { MutableLiveData(ScreenerBuilderStore(updateJsonString)) }
    val adapterData = AccumulatingLiveData<Any>()

    /**
     * A screenerType of 2 selects the option conf manager and any other value selects the stock
     * one; being lazy, the choice is fixed on first use.
     */
    val screenerConfManager by lazy {
        if (screenerType == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }

    val stateData get() = stateLiveData.asLiveData()
    val listData get() = adapterData.asLiveData()
    /**
     * Read from the current store on each access, and null when no store value exists.
     */
    val selectedMap: Map<String, ScreenerCondition>?
        get() = stateLiveData.value?.ruleMap

    /**
     * The order matters: stale rules are dropped before rows are built, and the count is queried
     * only after both steps.
     */
    fun refresh() {
        pruneStaleRules()
        loadGroups()
        updateResultCount()
    }

    /**
     * Does nothing unless the rule is a custom rule and bean is non-null. The condition copies
     * bean's type, id and value, and formatCustomRule builds the row description from it.
     */
    fun selectCustomRule(rule: Rule, viewModel: SelectedScreenerItem, bean: ItemBean?) {
        if (!rule.isCustomRule) return
        bean ?: return
        // With notifyUi left false this call sets no LiveData value, so the store is written only
        // through the reduce that follows.
        deselectRule(rule, viewModel)

        val action: ScreenerBuilderStore.() -> Unit = {
            val c = ScreenerCondition(rule.valueType, rule.ruleType).apply {
                type = bean.type
                id = bean.id
                customRuleValue = bean.value
            }
            ruleMap[rule.id] = c
            viewModel.mIsSelected = true
            viewModel.mSelectedScreenerOptionDesc = screenerConfManager.formatCustomRule(c, rule)
            viewModel.mSelectedScreenerOptionValue = bean.value
            viewModel.type = bean.type
            val index = items.indexOf(viewModel)
            if (index != -1) items[index] = viewModel
        }
        stateLiveData.reduce(action)
        updateResultCount()
        // The report event is sent for every accepted custom selection, after the count request
        // has been started.
        val reportParams = ReportParams.from("technical_singnals", viewModel.mScreenerName).create()
        TalvidorReportManager.reportPostShare("Markets_stock_screeners_technicalPop", SuperBaseActivity.lastPageName, "done", reportParams)
    }

    /**
     * Does nothing unless the rule is a list rule and item is non-null. item.id becomes listValue,
     * while the row shows the translated prettyId, or id when prettyId is empty.
     */
    fun selectListRule(rule: Rule, viewModel: SelectedScreenerItem, item: ValueItem?) {
        if (!rule.isList) return
        item ?: return
        deselectRule(rule, viewModel)
        stateLiveData.reduce {
            val c = ScreenerCondition(rule.valueType, rule.ruleType)
            c.listValue = item.id
            ruleMap[rule.id] = c
            viewModel.mIsSelected = true
            viewModel.mSelectedScreenerOptionDesc =
                screenerConfManager.translateValue(if (TextUtils
                        .isEmpty(item.prettyId)
                ) item.id else item.prettyId)
            viewModel.mSelectedScreenerOptionValue = item.id
            val index = items.indexOf(viewModel)
            if (index != -1) items[index] = viewModel

            // For each linkTo id whose rule has link values for the chosen item id, the first row
            // with that id becomes selectable. deselectRule has already made every linked row
            // unselectable, so linked rules without values for this item stay disabled.
            if (!CollectionUtils.isEmpty(rule.linkTo)) {
                for (relationId in rule.linkTo) {
                    val linkedRule = screenerConfManager.findRuleById(relationId)
                    if (linkedRule != null && !CollectionUtils.isEmpty(linkedRule.linkValues) && !CollectionUtils.isEmpty(linkedRule.linkValues[item.id])) {
                        for (other in items) {
                            if (other is SelectedScreenerItem) {
                                if (TextUtils.equals(relationId, other.mId)) {
                                    other.mIsSelectable = true
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // Choosing a region re-evaluates every other row: a row is selectable only when
            // isNotHkRegion holds for the new ruleMap and isRuleSupported accepts its rule. A row
            // whose id is not in the conf gets a null rule, which isRuleSupported counts as
            // supported.
            if ("wlas.screener.rule.region" == rule.id) {
                for (other in items) {
                    if (other is SelectedScreenerItem) {
                        if (other.mId != rule.id) {
                            val linkedRule = screenerConfManager.findRuleById(other.mId)
                            other.mIsSelectable = isNotHkRegion() && isRuleSupported(linkedRule)
                        }
                    }
                }
            }
        }
        updateResultCount()
    }

    /**
     * Stores the chosen ids as a JSON array and shows their translated labels joined by commas;
     * for example, ids a and b give ["a","b"] as the value and "A,B" as the description.
     */
    fun selectMultipleRule(
        rule: Rule,
        viewModel: SelectedScreenerItem,
        selectValueItemList: List<ValueItem>
    ) {
        if (!rule.isMultiple) return
        // An empty selection clears the rule with notifyUi true, so the cleared state is
        // published, and the method only refreshes the count.
        deselectRule(rule, viewModel, CollectionUtils.isEmpty(selectValueItemList))
        if (CollectionUtils.isEmpty(selectValueItemList)) {
            updateResultCount()
            return
        }

        stateLiveData.reduce {
            val c = ScreenerCondition(rule.valueType, rule.ruleType)
            val list = ArrayList<String>()
            val builder = StringBuilder()
            var index = 0
            for (item in selectValueItemList) {
                list.add(item.id)
                // A comma goes before every label except the first, so a single item gives a
                // description with no comma.
                if (index != 0) builder.append(",")
                index++
                builder.append(
                    screenerConfManager.translateValue(if (TextUtils
                            .isEmpty(item.prettyId)
                    ) item.id else item.prettyId)
                )
            }
            val json = JsonUtils.toJson(list)
            c.multipleValue = json
            ruleMap[rule.id] = c
            viewModel.mIsSelected = true
            viewModel.mSelectedScreenerOptionDesc = builder.toString()
            viewModel.mSelectedScreenerOptionValue = json
            val position = items.indexOf(viewModel)
            if (position != -1) items[position] = viewModel
            // A linked row is enabled when any of the selected items has link values for it; each
            // item is checked against every linkTo id.
            for (item in selectValueItemList) {
                if (!CollectionUtils.isEmpty(rule.linkTo)) {
                    for (relationId in rule.linkTo) {
                        val linkedRule = screenerConfManager.findRuleById(relationId)
                        if (linkedRule != null && !CollectionUtils.isEmpty(linkedRule.linkValues) && !CollectionUtils.isEmpty(linkedRule.linkValues[item.id])) {
                            for (other in items) {
                                if (other is SelectedScreenerItem) {
                                    if (TextUtils.equals(relationId, other.mId)) {
                                        other.mIsSelectable = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        updateResultCount()
    }

    /**
     * When both bounds are empty, the rule is cleared and the cleared state is published.
     * Otherwise a query string built from the bounds is stored with type and id.
     */
    fun selectRangeRule(
        rule: Rule,
        viewModel: SelectedScreenerItem,
        type: String,
        id: String,
        startValue: String,
        endValue: String,
    ) {
        if (!rule.isRange) return
        deselectRule(rule, viewModel, CollectionUtils.isEmpty(startValue) && CollectionUtils.isEmpty(endValue))
        if (CollectionUtils.isEmpty(startValue) && CollectionUtils.isEmpty(endValue)) {
            updateResultCount()
            return
        }
        stateLiveData.reduce {
            val c = ScreenerCondition(rule.valueType, rule.ruleType)
            var json = ""
            // Builds the range query. Start 10 and end 50 give "gte=10&lte=50", only start gives
            // "gte=10", and only end gives "lte=50".
            if (!CollectionUtils.isEmpty(startValue) && !CollectionUtils.isEmpty(endValue)) {
                json = "gte=" + startValue + "&lte=" + endValue
            } else {
                if (!CollectionUtils.isEmpty(startValue)) {
                    json = "gte=$startValue"
                }
                if (!CollectionUtils.isEmpty(endValue)) {
                    json = "lte=$endValue"
                }
            }
            c.type = type
            c.id = id
            c.rangeValue = json
            ruleMap[rule.id] = c
            viewModel.mIsSelected = true
            // The description comes from formatting the query string, not the raw bounds, so it
            // matches what is stored as rangeValue.
            viewModel.mSelectedScreenerOptionDesc = screenerConfManager.formatRange(json, rule)
            viewModel.mSelectedScreenerOptionValue = json
            viewModel.type = type
            val position = items.indexOf(viewModel)
            if (position != -1) items[position] = viewModel
        }
        updateResultCount()
    }

    /**
     * Serializes valueMap with toJson2 into mapValue, which feeds both formatTermSummary and the
     * row value. There is no empty check here, so an empty map still becomes a selected condition.
     */
    fun selectMapRule(
        rule: Rule,
        viewModel: SelectedScreenerItem,
        valueMap: Map<String, ArrayList<String>>
    ) {
        if (!rule.isMap) return
        deselectRule(rule, viewModel)
        val action: ScreenerBuilderStore.() -> Unit = {
            val c = ScreenerCondition(rule.valueType, rule.ruleType).apply {
                mapValue = valueMap.toJson2()
            }
            ruleMap[rule.id] = c
            viewModel.mIsSelected = true
            viewModel.mSelectedScreenerOptionDesc = screenerConfManager.formatTermSummary(c.mapValue, rule)
            viewModel.mSelectedScreenerOptionValue = c.mapValue
            val index = items.indexOf(viewModel)
            if (index != -1) items[index] = viewModel
        }
        stateLiveData.reduce(action)
        updateResultCount()
        val reportParams = ReportParams.from("technical_singnals", viewModel.mScreenerName).create()
        TalvidorReportManager.reportPostShare("Markets_stock_screeners_technicalPop", SuperBaseActivity.lastPageName, "done", reportParams)
    }

    /**
     * Takes the first entry of rule.values as listValue, without calling deselectRule first and
     * without setting the row description. Empty values or a null first entry leave ruleMap
     * unchanged.
     */
    fun selectDefaultRule(rule: Rule, viewModel: SelectedScreenerItem) {
        stateLiveData.reduce {
            if (!CollectionUtils.isEmpty(rule.values) && rule.values[0] != null) {
                val c = ScreenerCondition(rule.valueType, rule.ruleType)
                c.listValue = rule.values[0].id
                ruleMap[rule.id] = c
                viewModel.mIsSelected = true
                val index = items.indexOf(viewModel)
                if (index != -1) items[index] = viewModel
            }
            // The count request is started from inside the reduce block, even when nothing was
            // selected.
            updateResultCount()
        }
    }

    /**
     * Recursively clears every rule reachable through linkTo: each linked row is marked unselected
     * and unselectable, then its own rule is cleared the same way. Edits are made on the current
     * store in place, and stateLiveData is reassigned only when notifyUi is true. Returns early on
     * a null rule or when no store exists.
     */
    fun deselectRule(rule: Rule?, viewModel: SelectedScreenerItem, notifyUi: Boolean = false) {
        if (rule == null) return
        val state = stateLiveData.value ?: return
        with(state) {
            val size = items.size
            // Because of the break, only the first row matching each linkTo id is handled.
            if (rule.linkTo != null && rule.linkTo.size > 0) {
                for (relationId in rule.linkTo) {
                    for (i in 0 until size) {
                        val linked = items[i]
                        if (linked is SelectedScreenerItem) {
                            if (TextUtils.equals(linked.mId, relationId)) {
                                linked.mIsSelected = false
                                linked.mIsSelectable = false
                                val linkedRule = screenerConfManager.findRuleById(relationId)
                                // The recursive call keeps notifyUi false, so only the outermost
                                // call can publish.
                                deselectRule(linkedRule, linked)
                                break
                            }
                        }
                    }
                }
            }
            ruleMap.remove(rule.id)
            viewModel.mIsSelected = false
            viewModel.mSelectedScreenerOptionDesc = ""
            viewModel.mSelectedScreenerOptionValue = ""
            val index = items.indexOf(viewModel)
            if (index != -1) items[index] = viewModel
        }
        if (notifyUi) {
            // Assigning the same store object back lets observers see the in-place edits made
            // above.
            stateLiveData.value = state
        }
    }

    /**
     * Skips the query when isNotHkRegion is false, when isRefreshNumber is false, or when no store
     * exists. On success, result.total is written into the store's version inside runCatching, and
     * the error callback does nothing.
     */
    fun updateResultCount() {
        if (!isNotHkRegion()) return
        if (!isRefreshNumber) return
        val map = stateLiveData.value?.ruleMap ?: return

        screenerConfManager.queryCount(
            screenerConfManager.translateValues(map),
            { result ->
                stateLiveData.reduce { runCatching { version = result.total } }
            },
            { _, _ -> {} }
        )
    }

    /**
     * Null rules and rules without linkFrom count as supported. With a parent selected, a rule is
     * rejected when the parent's listValue is in unSupportRegions. Rules that are not list,
     * multiple or custom then pass. A list or multiple rule passes when linkValues has entries for
     * the parent's listValue or its own values are non-empty. A custom rule passes on linkItems
     * for that value or on its own items. For example, with parent value X a list rule passes if
     * linkValues[X] is non-empty. If the parent is not selected, those three kinds return false.
     */
    private fun isRuleSupported(rule: Rule?): Boolean {
        if (rule == null) return true
        val parent = rule.linkFrom
        if (!TextUtils.isEmpty(parent)) {
            // 父rule
            run {
                val pLHScreener = stateLiveData.value?.ruleMap?.get(parent) ?: return@run
                if (!pLHScreener.listValue.isNullOrEmpty() && rule.unSupportRegions?.contains(pLHScreener.listValue).orElse(false)) return false
            }

            if (!rule.isList && !rule.isMultiple && !rule.isCustomRule) { return true }
            run {
                val pLHScreener = stateLiveData.value?.ruleMap?.get(parent) ?: return@run
                if (rule.isList || rule.isMultiple) {
                    if (!pLHScreener.listValue.isNullOrEmpty() && (rule.linkValues?.isNotEmpty() == true && !CollectionUtils.isEmpty(rule
                            .linkValues[pLHScreener.listValue]) || !CollectionUtils.isEmpty(rule.values))
                    ) { return true}
                }
                if (rule.isCustomRule) {
                    if (!pLHScreener.listValue.isNullOrEmpty() && (rule.linkItems?.isNotEmpty() == true && !CollectionUtils.isEmpty(rule.linkItems[pLHScreener.listValue]) || !CollectionUtils.isEmpty(rule.items))
                    ) { return true
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * Returns true when the permission is held. Otherwise it is true unless the region rule's
     * listValue equals "securities.region.name.2"; with no store or no region rule, the null value
     * becomes an empty string and the result is true.
     */
    fun isNotHkRegion(): Boolean {
        if (hasHkPermission()) return true
        val map = stateLiveData.value?.ruleMap ?: emptyMap()
        val LHScreener = map["wlas.screener.rule.region"]
        val area = LHScreener?.listValue
        return area.orEmpty() != "securities.region.name.2"
    }

    /**
     * Looks the subscription service up in ServiceRegistry; when no service is found, the result
     * is false.
     */
    private fun hasHkPermission(): Boolean {
        val service = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java) as ISubscriptionService?
        return service?.hasHKLv1Permission() == true
    }

    /**
     * Without the HK permission, a region of "securities.region.name.2" keeps only the region rule.
     * Selected rules that are missing from the conf are removed.
     */
    private fun pruneStaleRules() {
        stateLiveData.reduce {
            if (!hasHkPermission() && ruleMap.containsKey("wlas.screener.rule.region")) {
                val select = ruleMap["wlas.screener.rule.region"]
                if (select != null && "securities.region.name.2" == select.listValue) {
                    ruleMap.clear()
                    ruleMap["wlas.screener.rule.region"] = select
                }
            }
            // Ids are collected first and removed afterwards, so ruleMap is not changed while its
            // keys are being iterated.
            val filterIds = ArrayList<String>()
            for (id in ruleMap.keys) {
                val rule = screenerConfManager.findRuleById(id)
                if (rule == null) filterIds.add(id)
            }
            for (id in filterIds) clearRuleById(id)
        }
    }

    /**
     * 移除对应的Rule也移除关联的Rule
     */
    private fun clearRuleById(ruleId: String) {
        // Clears each linkTo id recursively before removing this id; an id that has no rule in the
        // conf is just removed from ruleMap.
        stateLiveData.reduce {
            val rule = screenerConfManager.findRuleById(ruleId)
            if (rule != null && rule.linkTo != null && rule.linkTo.size > 0) {
                for (relationId in rule.linkTo) {
                    clearRuleById(relationId)
                }
            }
            ruleMap.remove(ruleId)
        }
    }

    /**
     * Rebuilds items from the conf: each group adds a collapsed CategoryItem, with hasMore taken
     * from editable, followed by its rule rows. An editable group with a stored rule list follows
     * the stored order, and any other group shows every supported rule in conf order. addRuleItem
     * may add default conditions for required rules to ruleMap while rows are built.
     */
    fun loadGroups() {
        stateLiveData.reduce {
            // 加载conf，构建列表
            val conf: ScreenerConf = screenerConfManager.getScreenerConf()
            // A missing or empty group list or missing i18n leaves the current items untouched.
            if (conf.groups?.isEmpty().orElse(true) || conf.i18n == null) return@reduce
            items.clear()
            for (cg in conf.groups) {
                val label = screenerConfManager.translateValue(cg.id)
                val cate = CategoryItem(cg.id, label)
                cate.hasMore = cg.editable
                cate.isExpand = false

                val userSelectRuleKeyList = RuleGroupStorage.loadRules(cg.id)
                items.add(cate)

                if (userSelectRuleKeyList.isNotEmpty() && cg.editable) {
                    for (cached in userSelectRuleKeyList) {
                        // lastOrNull picks the last rule with a matching id if the group repeats
                        // it. Stored ids missing from the group are skipped, and stored rules are
                        // added without an isSupport check.
                        cg.rules?.lastOrNull { it.id == cached }?.also {
                            addRuleItem(it, ruleMap, items)
                        }
                    }
                    // Selected supported rules missing from the stored list go at the end.
                    val removed = cg.rules?.toList()?.filter {
                            it.isSupport && ruleMap.containsKey(it.id) && !userSelectRuleKeyList.contains(
                                it.id
                            )
                        }
                    removed?.forEach {
                        addRuleItem(it, ruleMap, items)
                    }
                } else {
                    cg.rules?.toList()?.filter { it.isSupport }?.forEach {
                        addRuleItem(it, ruleMap, items)
                    }
                }
            }
        }
    }

    /**
     * Skips the "wlas.screener.rule.otc" rule when the user lacks the PINC feature. A required
     * rule with no condition yet gets a default built from the first value, which comes from
     * rule.values, or from linkValues for the parent's listValue when the rule has both linkFrom
     * and linkValues. Normal and list rules store that id as listValue and multiple rules store it
     * as a one-element JSON array; other kinds get no default. The row is then built, with its
     * description and value filled from the condition according to the rule kind.
     */
    private fun addRuleItem(
        rule: Rule,
        ruleKeyValues: HashMap<String, ScreenerCondition>,
        items: MutableList<ScreenerItem>
    ) {
        run {
            if ("wlas.screener.rule.otc" == rule.id && !UserFeatureManager.hasFeature("PINC")) { return@run}
            if (rule.required && !ruleKeyValues.containsKey(rule.id)) {
                val valueList = if (TextUtils.isEmpty(rule.linkFrom) || CollectionUtils.isEmpty(rule.linkValues)) rule.values else {
                    // If the parent rule has no condition, valueList is null and no default is
                    // added.
                    ruleKeyValues[rule.linkFrom]?.let { rule.linkValues[it.listValue]
                    }
                }
                valueList?.firstOrNull()?.run {
                    val c = ScreenerCondition(rule.valueType, rule.ruleType)
                    when {
                        rule.isNormal || rule.isList -> {
                            c.listValue = id
                            ruleKeyValues[rule.id] = c
                        }
                        rule.isMultiple -> {
                            val list = ArrayList<String>()
                            list.add(id)
                            c.multipleValue = JsonUtils.toJson(list)
                            ruleKeyValues[rule.id] = c
                        }
                    }
                }
            }

            val screenerItem = SelectedScreenerItem()
            screenerItem.required = rule.required
            screenerItem.mId = rule.id
            screenerItem.mScreenerName = screenerConfManager.translateValue(rule.id)
            // A row that has a condition is always selectable and selected, and the first matching
            // rule kind below decides which fields are filled.
            if (ruleKeyValues.containsKey(rule.id)) {
                screenerItem.mIsSelectable = true
                screenerItem.mIsSelected = true
                val c = ruleKeyValues[rule.id]
                if (c != null) {
                    when {
                        rule.isList -> {
                            screenerItem.mSelectedScreenerOptionDesc = screenerConfManager
                                .translateValue(c.listValue)
                            screenerItem.mSelectedScreenerOptionValue = c.listValue
                        }
                        rule.isMultiple -> {
                            screenerItem.mSelectedScreenerOptionDesc = screenerConfManager
                                .formatListValue(rule, c.multipleValue, ruleKeyValues)
                            screenerItem.mSelectedScreenerOptionValue = c.multipleValue
                        }
                        rule.isRange -> {
                            screenerItem.mSelectedScreenerOptionDesc = screenerConfManager
                                .formatRange(c.rangeValue, rule)
                            screenerItem.mSelectedScreenerOptionValue = c.rangeValue
                            screenerItem.type = c.type
                            screenerItem.predefineId = c.id
                        }
                        rule.isMap -> {
                            screenerItem.mSelectedScreenerOptionDesc = screenerConfManager
                                .formatTermSummary(c.mapValue, rule)
                            screenerItem.mSelectedScreenerOptionValue = c.mapValue
                            screenerItem.type = c.type
                        }
                        rule.isCustomRule -> {
                            screenerItem.mSelectedScreenerOptionDesc = screenerConfManager
                                .formatCustomRule(c, rule)
                            screenerItem.mSelectedScreenerOptionValue = c.customRuleValue
                            screenerItem.type = c.type
                            screenerItem.predefineId = c.id
                        }
                        else -> {}
                    }
                }
            } else {
                screenerItem.mIsSelected = false
                // isRuleSupported reads ruleMap from stateLiveData rather than from the
                // ruleKeyValues parameter, so parent conditions come from the current store.
                screenerItem.mIsSelectable = isNotHkRegion() && isRuleSupported(rule)
            }
            items.add(screenerItem)
        }
    }

}
