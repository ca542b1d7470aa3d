/*
 * Routes a screener Rule to the handling for its kind. Each private helper first re-checks the
 * kind. It then finds the SelectedScreenerItem for the rule, which is either the one passed in or
 * the state item whose mId equals rule.id. It reads the current ruleMap, opens a dialog, and
 * forwards the user's choice to the matching select method on the view model. Normal rules open no
 * dialog: they apply a default only while the item is unselected. Custom rules add a second step
 * in which the dialog's dismissal starts a builder activity whose result is applied as JSON.
 */
package com.talvidor.marketmodule.screener.common

import android.content.Context
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.intent.toIntentKey
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.marketmodule.screener.common.builder.OptionScreenerBuilderViewModel
import com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleBuilderActivityLauncher
import com.talvidor.marketmodule.screener.common.dialog.custom.CustomRuleItem
import com.talvidor.marketmodule.screener.common.dialog.custom.ScreenerCustomRuleSelectDialogLauncher
import com.talvidor.marketmodule.screener.common.dialog.custom.toRuleString
import com.talvidor.marketmodule.screener.common.dialog.map.ScreenerMapSelectDialogLauncher
import com.talvidor.marketmodule.screener.common.dialog.multiple.ScreenerMultipleParams
import com.talvidor.marketmodule.screener.common.dialog.multiple.ScreenerMultipleSelectDialogLauncher
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeParams
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeSelectDialogLauncher
import com.talvidor.marketmodule.screener.common.dialog.simple.ScreenerSimpleSelectDialog
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.common.model2.OptionMapParams
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.networkapi.logging.CollectionUtils

// Nothing is shown when there is no view model
fun OptionScreenerBuilderViewModel?.showRuleDialog(
    context: Context,
    fragmentManager: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem? = null
) {
    val viewModel = this
    // Branches are tested in order and only the first true predicate runs, so a rule matching
    // several kinds gets the earliest handling. A rule of no listed kind does nothing.
    when {
        rule.isList() -> if (viewModel != null) showListRuleDialog(viewModel, fragmentManager, indexId, rule, typeViewModel)
        rule.isMultiple() -> if (viewModel != null) showMultipleRuleDialog(viewModel, fragmentManager, indexId, rule, typeViewModel)
        rule.isRange() -> if (viewModel != null) showRangeRuleDialog(viewModel, fragmentManager, indexId, rule, typeViewModel)
        rule.isNormal() -> if (viewModel != null) applyNormalRule(viewModel, rule, typeViewModel)
        rule.isMap() -> if (viewModel != null) showMapRuleDialog(viewModel, fragmentManager, indexId, rule, typeViewModel)
        rule.isCustomRule() -> if (viewModel != null) showCustomRuleDialog(viewModel, context, fragmentManager, indexId, rule, typeViewModel)
    }
}

private fun showCustomRuleDialog(
    viewModel: OptionScreenerBuilderViewModel?,
    context: Context,
    fm: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?
) {
    // Repeats the kind check so a direct call with another kind of rule returns without showing
    // anything.
    if (!rule.isCustomRule()) return
    val selectedItem = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    // Falls back to an empty map when the state or its ruleMap is null, so CustomRuleParams always
    // gets a map.
    val ruleMap = viewModel?.stateData?.value?.ruleMap.orElse(hashMapOf<String, ScreenerCondition>())
    if (selectedItem == null) return
    // Two callbacks are wired. onRuleSelected applies a picked ItemBean directly. onDismiss
    // registers a result handler and starts the builder with the dialog's customRuleParams;
    // nothing launches when no FragmentActivity is found for the context.
    ScreenerCustomRuleSelectDialogLauncher
        .newInstance(CustomRuleParams(indexId, rule, ruleMap))
        .also { dialog ->
            dialog.onDismiss = {
                context.findFragmentActivity()?.registerActivityResultAnywhere(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode != android.app.Activity.RESULT_OK) return@registerActivityResultAnywhere
                    // The builder returns the edited rules as a serializable list under "result"
                    val list =
                        result.data?.toIntentKey("result")?.let {
                            // The cast uses as?, so a missing or differently typed extra gives an
                            // empty list. selectCustomRule is then still called, with the JSON of
                            // an empty list as the value.
                            it.intent.getSerializableExtra(it.key) as? ArrayList<CustomRuleItem>
                        } ?: emptyList()
                    // Each CustomRuleItem becomes one rule string, and the whole list is
                    // serialized into a single JSON string for the bean's value.
                    val ruleList = list.map { it.toRuleString() }
                    val value = ruleList.toJson2()
                    val itemBean = ItemBean().apply {
                        type = "custom"
                        this.value = value
                    }
                    // Only reached for RESULT_OK. It uses the rule and selectedItem captured when
                    // the dialog was opened.
                    viewModel?.selectCustomRule(rule, selectedItem, itemBean)
                }?.launch(
                    CustomRuleBuilderActivityLauncher.getIntentFrom(context, dialog.customRuleParams)
                )
            }
            dialog.onRuleSelected = {
                viewModel?.selectCustomRule(rule, selectedItem, it)
            }
            dialog.show(fm)
        }
}

private fun showMapRuleDialog(
    viewModel: OptionScreenerBuilderViewModel?,
    fm: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?,
) {
    if (!rule.isMap()) return
    val selectedItem = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    val ruleMap = viewModel?.stateData?.value?.ruleMap.orElse(hashMapOf<String, ScreenerCondition>())
    // Unlike the range and custom cases, the map dialog also receives the selected item in its
    // params, so the lookup must succeed before building them.
    selectedItem ?: return
    ScreenerMapSelectDialogLauncher
        .newInstance(OptionMapParams(indexId, rule, selectedItem, ruleMap))
        .apply {
            // Hands the dialog's selected values to the view model unchanged, tied to the rule and
            // item captured here.
            resultCallback = { selectedValues ->
                viewModel?.selectMapRule(rule, selectedItem, selectedValues)
            }
        }.show(fm)
}

private fun applyNormalRule(
    viewModel: OptionScreenerBuilderViewModel?,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?,
) {
    if (!rule.isNormal()) return
    val selectedItem = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    // An item that is already selected is left as it is, so tapping a normal rule again does not
    // reapply the default.
    if (selectedItem == null || selectedItem.mIsSelected) return
    viewModel?.selectDefaultRule(rule, selectedItem)
}

private fun showListRuleDialog(
    viewModel: OptionScreenerBuilderViewModel?,
    fm: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?,
) {
    if (!rule.isList()) return
    val ruleMap = viewModel?.stateData?.value?.ruleMap
    // Without linkFrom or linkValues, the rule's own values are used. Otherwise the condition
    // stored in ruleMap under linkFrom supplies listValue, which indexes linkValues. For example,
    // with linkFrom "A" and ruleMap["A"].listValue x, the values are linkValues[x]. They are null
    // when "A" has no condition yet.
    val values =
        if (TextUtils.isEmpty(rule.linkFrom) || CollectionUtils.isEmpty(rule.linkValues)) rule.values else ruleMap?.get(
            rule.linkFrom
        )
            ?.let { rule.linkValues[it.listValue] }
    // No dialog opens when there is nothing to choose, including when the linked rule is unset.
    // The values are only checked here: the dialog gets the rule and ruleMap through setRule.
    if (CollectionUtils.isEmpty(values)) return
    val item = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    item ?: return
    ScreenerSimpleSelectDialog().also {
        it.initConfManager(indexId)
        it.setRule(rule, item, ruleMap)
            .setItemClickListener { _, _, it ->
                viewModel?.selectListRule(rule, item, it)
            }.showDialog(fm)
    }
}

private fun showMultipleRuleDialog(
    viewModel: OptionScreenerBuilderViewModel?,
    fm: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?,
) {
    if (!rule.isMultiple()) return
    val ruleMap = viewModel?.stateData?.value?.ruleMap
    // Same linked-values lookup as for list rules: linkValues indexed by the listValue of the
    // condition under linkFrom.
    val values =
        if (TextUtils.isEmpty(rule.linkFrom) || CollectionUtils.isEmpty(rule.linkValues)) rule.values else ruleMap?.get(
            rule.linkFrom
        )
            ?.let { rule.linkValues[it.listValue] }
    if (CollectionUtils.isEmpty(values)) return
    val item = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    item ?: return
    ScreenerMultipleSelectDialogLauncher
        .newInstance(ScreenerMultipleParams(indexId, rule, item, ruleMap.orEmpty()))
        .also {
            it.setResultListener {
                // The result from the multiple-select dialog goes to selectMultipleRule with the
                // rule and item captured when the dialog opened.
                viewModel?.selectMultipleRule(rule, item, it)
            }
            it.showDialog(fm)
        }
}

private fun showRangeRuleDialog(
    viewModel: OptionScreenerBuilderViewModel?,
    fm: FragmentManager,
    indexId: Int,
    rule: Rule,
    typeViewModel: SelectedScreenerItem?,
) {
    if (!rule.isRange()) return
    val item = typeViewModel ?: viewModel?.findTypeViewModel(rule)
    val ruleMap = viewModel?.stateData?.value?.ruleMap.orElse(hashMapOf<String, ScreenerCondition>())
    item ?: return
    ScreenerRangeSelectDialogLauncher
        .newInstance(ScreenerRangeParams(indexId, rule, ruleMap))
        .also { dialog ->
            dialog.setOnCompleteListener { type, id, minValue, maxValue ->
                viewModel?.selectRangeRule(rule, item, type.orEmpty(), id.orEmpty(), minValue, maxValue)
            }
            dialog.show(fm)
        }
}

/**
 * Returns the first SelectedScreenerItem in the current state's items whose mId equals rule.id. It
 * returns null when the state, its items or a match is missing.
 */
private fun OptionScreenerBuilderViewModel.findTypeViewModel(rule: Rule): SelectedScreenerItem? {
    return stateData.value?.items?.find { it is SelectedScreenerItem && it.mId == rule.id } as? SelectedScreenerItem
}
