/*
 * Fills a single-choice list dialog from a screener Rule. setRule picks the value list, drops null
 * entries, works out which item starts selected, and passes the list, position and title to
 * setData. bindItemText then shows each item's translated label. Both methods translate through
 * the ScreenerRuleCallback chosen by initConfManager; calling it before setRule picks the manager,
 * otherwise the stock manager is used.
 */
package com.talvidor.marketmodule.screener.common.dialog.simple;

import android.text.TextUtils;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.screener.common.ScreenerRuleCallback;
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager;
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenerSimpleSelectDialog extends TalvidorBaseSimpleSelectDialog<ValueItem> {
    private List<ValueItem> valueItems;
    private String title3; // 标题
    private ValueItem selectedItem;
    private Map<String, ScreenerCondition> ruleDataMap;
    private ScreenerRuleCallback screenerConf;


    /**
     * Mode 2 selects the option screener manager; every other value, including the 1 used by the
     * lazy calls below, selects the stock screener manager.
     */
    public void initConfManager(int mode) {
        if (mode == 2) {
            this.screenerConf = OptionScreenerConfManager.Companion.getInstance();
        }
        else {
            this.screenerConf = StockScreenerConfManager.getInstance();
        }
    }

    public ScreenerSimpleSelectDialog setRule(Rule rule, SelectedScreenerItem selectedScreenerItem, Map<String, ScreenerCondition> ruleDataMap) {
        if (screenerConf == null) {
            initConfManager(1);
        }
        this.ruleDataMap = ruleDataMap;
        this.title3 = screenerConf.translateValue(rule.id);
        valueItems = rule.values;

        // For a linked rule, the list comes from linkValues keyed by the linked rule's current
        // listValue in ruleDataMap. If the linked rule has no entry, the list ends up empty below.
        if (!TextUtils.isEmpty(rule.linkFrom) && !CollectionUtils.isEmpty(rule.linkValues)) {
            // 如果有联动关系
            ScreenerCondition dependencyRuleData = ruleDataMap.get(rule.linkFrom);
            valueItems = dependencyRuleData == null ? null : rule.linkValues.get(dependencyRuleData.listValue);
        }

        if (valueItems == null) {
            valueItems = new ArrayList<>();
        }

        // Walks backwards so a removal never shifts items not yet visited. When several items
        // match, the lowest index is assigned last and wins. Removal acts on the list object held
        // by the rule itself.
        int position = -1;
        for (int i = valueItems.size() - 1; i >= 0; i--) {
            ValueItem value = valueItems.get(i);
            if (value == null) { // Remove the null items
                valueItems.remove(i);
                position--;
            } else if (TextUtils.equals(selectedScreenerItem.mSelectedScreenerOptionValue, value.id)) {
                selectedItem = value;
            }
        }

        if (selectedItem == null && !CollectionUtils.isEmpty(valueItems)) {
            selectedItem = valueItems.get(0);
        }
        // With no match the first item is chosen. Only an empty list keeps the counter, e.g. a
        // list of two nulls leaves position at -3.
        position = selectedItem != null ? valueItems.indexOf(selectedItem) : position;
        setData(valueItems, position, title3);
        return this;
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int position, ValueItem data) {
        if (screenerConf == null) {
            initConfManager(1);
        }
        holder.setText3(position, StringUtils.safeText(screenerConf.translateValue(data.id)));
    }

}
