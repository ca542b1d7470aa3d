package com.talvidor.marketmodule.screener.stocks.builder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Group;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ScreenerConf;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds the rules picked on the screener builder, keyed by rule id, builds the list of groups and
 * rules from the screener conf, and asks for the number of matching stocks after each change.
 */
public class StockScreenerBuilderPresenter extends BasePresenter<StockScreenerBuilderPresenter.ScreenerBuilderView> {

    public interface ScreenerBuilderView extends ActivityCallbacks {
        void showItems(ArrayList<ScreenerItem> itemList, boolean showResult);

        void showTotalCount(long totalCount);

        void showSimpleSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions);

        void showMultipleSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions);

        void showRangeSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions);
    }

    private final StockScreenerConfManager confManager = StockScreenerConfManager.getInstance();
    private final LinkedHashMap<String, ScreenerCondition> selectedRules = new LinkedHashMap<>();
    // groups the user has opened; a group is closed at first
    private final Set<String> expandedGroups = new HashSet<>();
    private long totalCount = -1;

    /**
     * screenerJson is a saved screener's rule map; null or empty starts a new screener.
     */
    public StockScreenerBuilderPresenter(Context context, String screenerJson) {
        if (!TextUtils.isEmpty(screenerJson)) {
            LinkedHashMap<String, ScreenerCondition> saved = confManager.parseValueMap(screenerJson);
            if (saved != null) {
                selectedRules.putAll(saved);
            }
        }
    }

    public void load() {
        showItems();
        queryCount();
    }

    public void refresh() {
        load();
    }

    public LinkedHashMap<String, ScreenerCondition> getSelectedRules() {
        return selectedRules;
    }

    /**
     * A result can be browsed or saved once at least one rule is picked and some stocks match.
     */
    public boolean hasValidResult() {
        return !selectedRules.isEmpty() && totalCount > 0;
    }

    public void onCategoryExpandClick(CategoryItem item) {
        if (!expandedGroups.remove(item.mGroupId)) {
            expandedGroups.add(item.mGroupId);
        }
        showItems();
    }

    /**
     * Opens the selector that fits the rule's kind.
     */
    public void onOptionClick(int position, SelectedScreenerItem item) {
        ScreenerBuilderView view = getView();
        Rule rule = confManager.findRuleById(item.mId);
        if (view == null || rule == null) {
            return;
        }
        if (rule.isRange()) {
            view.showRangeSelector(rule, item, selectedRules);
        } else if (rule.isMultiple()) {
            view.showMultipleSelector(rule, item, selectedRules);
        } else {
            view.showSimpleSelector(rule, item, selectedRules);
        }
    }

    /**
     * Removes the rule and the rules linked to it.
     */
    public void onDeleteClick(int position, SelectedScreenerItem item) {
        clearRule(item.mId);
        showItems();
        queryCount();
    }

    public void selectValueItem(Rule rule, SelectedScreenerItem item, ValueItem valueItem) {
        if (valueItem == null) {
            return;
        }
        clearRule(rule.id);
        ScreenerCondition c = new ScreenerCondition(rule.valueType, rule.ruleType);
        c.listValue = valueItem.id;
        selectedRules.put(rule.id, c);
        showItems();
        queryCount();
    }

    /**
     * The picked ids are stored as a JSON array such as ["a","b"]; an empty pick clears the rule.
     */
    public void selectMultipleValues(Rule rule, SelectedScreenerItem item, List result) {
        clearRule(rule.id);
        if (!CollectionUtils.isEmpty(result)) {
            List<String> ids = new ArrayList<>();
            for (Object o : result) {
                ids.add(o instanceof ValueItem ? ((ValueItem) o).id : String.valueOf(o));
            }
            ScreenerCondition c = new ScreenerCondition(rule.valueType, rule.ruleType);
            c.multipleValue = JsonUtils.toJson(ids);
            selectedRules.put(rule.id, c);
        }
        showItems();
        queryCount();
    }

    /**
     * Bounds 10 and 50 are stored as "gte=10&lte=50"; one bound alone as "gte=10" or "lte=50";
     * no bound clears the rule.
     */
    public void selectRange(Rule rule, SelectedScreenerItem item, String lowValue, String upperValue) {
        clearRule(rule.id);
        String range = "";
        if (!TextUtils.isEmpty(lowValue) && !TextUtils.isEmpty(upperValue)) {
            range = "gte=" + lowValue + "&lte=" + upperValue;
        } else if (!TextUtils.isEmpty(lowValue)) {
            range = "gte=" + lowValue;
        } else if (!TextUtils.isEmpty(upperValue)) {
            range = "lte=" + upperValue;
        }
        if (!TextUtils.isEmpty(range)) {
            ScreenerCondition c = new ScreenerCondition(rule.valueType, rule.ruleType);
            c.rangeValue = range;
            selectedRules.put(rule.id, c);
        }
        showItems();
        queryCount();
    }

    // removes a rule and, depth first, the rules that link from it
    private void clearRule(String ruleId) {
        Rule rule = confManager.findRuleById(ruleId);
        if (rule != null && !CollectionUtils.isEmpty(rule.linkTo)) {
            for (String linked : rule.linkTo) {
                clearRule(linked);
            }
        }
        selectedRules.remove(ruleId);
    }

    /**
     * Each group is a category row; an opened group lists all its rules, a closed one only its
     * picked rules.
     */
    private void showItems() {
        ScreenerBuilderView view = getView();
        if (view == null) {
            return;
        }
        ArrayList<ScreenerItem> items = new ArrayList<>();
        ScreenerConf conf = confManager.getScreenerConf();
        if (conf != null && conf.groups != null) {
            for (Group group : conf.groups) {
                CategoryItem category = new CategoryItem(group.id, confManager.translateValue(group.id));
                category.mId = group.id;
                category.hasMore = group.editable;
                category.isExpand = expandedGroups.contains(group.id);
                items.add(category);
                for (Rule rule : group.rules) {
                    ScreenerCondition condition = selectedRules.get(rule.id);
                    if (condition == null && !category.isExpand) {
                        continue;
                    }
                    items.add(toItem(rule, condition));
                }
            }
        }
        view.showItems(items, !selectedRules.isEmpty());
    }

    private SelectedScreenerItem toItem(Rule rule, ScreenerCondition condition) {
        SelectedScreenerItem item = new SelectedScreenerItem();
        item.mId = rule.id;
        item.required = rule.required;
        item.mScreenerName = confManager.translateValue(rule.id);
        // a rule that links from another one can be picked once that one is picked
        item.mIsSelectable = TextUtils.isEmpty(rule.linkFrom) || selectedRules.containsKey(rule.linkFrom);
        item.mIsSelected = condition != null;
        if (condition != null) {
            item.mSelectedScreenerOptionValue = toRuleValue(rule.id, condition);
            item.mSelectedScreenerOptionDesc = confManager.formatRuleValue(rule, condition, selectedRules);
        }
        return item;
    }

    // the rule's value as the count request sends it (see translateValues)
    private String toRuleValue(String ruleId, ScreenerCondition c) {
        LinkedHashMap<String, ScreenerCondition> one = new LinkedHashMap<>();
        one.put(ruleId, c);
        String value = confManager.translateValues(one).get(ruleId);
        return value == null ? "" : value;
    }

    /**
     * Failures leave the last count in place.
     */
    private void queryCount() {
        confManager.queryCount(confManager.translateValues(selectedRules), result -> {
            totalCount = result.total;
            ScreenerBuilderView view = getView();
            if (view != null) {
                view.showTotalCount(totalCount);
            }
            return null;
        }, (code, msg) -> null);
    }
}
