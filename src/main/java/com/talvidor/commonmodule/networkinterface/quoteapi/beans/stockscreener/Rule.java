/*
 * Describes one stock screener rule. Its ruleType string selects how it behaves, and it carries
 * value lists, item lists and string-keyed maps that refer to other ids. The is-predicates compare
 * ruleType case-insensitively against fixed names. isSupport accepts exactly six types:
 * customRule, range, map, list, normal and multiple. clone produces the deep copy that Group.clone
 * relies on, so a whole ScreenerConf can be copied and edited without touching the source.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Rule implements Serializable,Cloneable {
    public String groupId;
    public String id;
    public String i18nKey;
    public String ruleType;
    public String valueType;
    public String scale;
    public String linkFrom;
    public List<ValueItem> values;
    /**
     * Both lists start empty, not null. Unlike values, clone does not re-copy them, so a cloned
     * Rule shares these two lists with its source.
     */
    public @Nonnull List<ValueItem> conditions = new ArrayList<>();
    public @Nonnull List<ValueItem> operations = new ArrayList<>();
    public List<String> linkTo;
    public List<ItemBean> items;
    public int order;
    public boolean required;
    public int viewOrder;
    public boolean sortable;
    public boolean defaultView = true;
    public @Nullable List<String> unSupportRegions;
    public boolean colorable;
    public int precise;

    /**
     * Calling equalsIgnoreCase on the literal makes a null ruleType return false instead of
     * throwing; "LIST" matches as well.
     */
    public boolean isList() {
        return "list".equalsIgnoreCase(ruleType);
    }

    public boolean isMultiple() {
        return "multiple".equalsIgnoreCase(ruleType);
    }

    public boolean isRange() {
        return "range".equalsIgnoreCase(ruleType);
    }

    public boolean isCustomRule() {
        return "customRule".equalsIgnoreCase(ruleType);
    }


    public boolean isMap() {
        return "map".equalsIgnoreCase(ruleType);
    }

    /**
     * Returns false for a null or unrecognised ruleType; for example, "slider" fails all six
     * checks.
     */
    public boolean isSupport() {
        return isCustomRule() || isRange() || isMap() || isList() || isNormal() || isMultiple();
    }

    public boolean isNormal() {
        return "normal".equalsIgnoreCase(ruleType);
    }

    /**
     * String-keyed maps of item and value lists; clone rebuilds each of them key by key.
     */
    public Map<String, List<ItemBean>> linkItems;
    public Map<String, List<ValueItem>> linkValues;
    public @Nullable Map<String, List<ValueItem>> itemsMap;

    /**
     * Starts from a shallow super.clone, so scalars and any collection not handled below are
     * shared. Each non-empty collection is then replaced: linkTo and unSupportRegions get new
     * lists of the same strings, and values and items get clones of each element.
     */
    @Override
    public Rule clone() {
        try {
            Rule rule = (Rule) super.clone();
            if (!CollectionUtils.isEmpty(linkTo)) {
                rule.linkTo = new ArrayList<>(linkTo);
            }
            if (!CollectionUtils.isEmpty(values)) {
                rule.values = new ArrayList<>();
                for (ValueItem valueItem : values) {
                    rule.values.add(valueItem.clone());
                }
            }
            if (!CollectionUtils.isEmpty(items)) {
                rule.items = new ArrayList<>();
                for (ItemBean item : items) {
                    rule.items.add(item.clone());
                }
            }
            // Keys whose list is null or empty are dropped from the copy. For example, a source
            // map {"a": [], "b": [x]} yields {"b": [x']}.
            if (!CollectionUtils.isEmpty(linkItems)) {
                rule.linkItems = new HashMap<>();
                for (String s : linkItems.keySet()) {
                    List<ItemBean> itemBeans = linkItems.get(s);
                    if (CollectionUtils.isEmpty(itemBeans)) {
                        continue;
                    }
                    List<ItemBean> dest = new ArrayList<>();
                    for (ItemBean itemBean : itemBeans) {
                        dest.add(itemBean.clone());
                    }
                    rule.linkItems.put(s, dest);
                }
            }
            // Rebuilt like linkItems, with the same dropping of keys whose list is empty or null.
            if (!CollectionUtils.isEmpty(linkValues)) {
                rule.linkValues = new HashMap<>();
                for (String s : linkValues.keySet()) {
                    List<ValueItem> valueItems = linkValues.get(s);
                    if (CollectionUtils.isEmpty(valueItems)) {
                        continue;
                    }
                    List<ValueItem> dest = new ArrayList<>();
                    for (ValueItem valueItem : valueItems) {
                        dest.add(valueItem.clone());
                    }
                    rule.linkValues.put(s, dest);
                }
            }

            // Rebuilt the same way; the copy keeps only keys with at least one value.
            if (!CollectionUtils.isEmpty(itemsMap)) {
                rule.itemsMap = new HashMap<>();
                for (String s : itemsMap.keySet()) {
                    List<ValueItem> valueItems = itemsMap.get(s);
                    if (CollectionUtils.isEmpty(valueItems)) {
                        continue;
                    }
                    List<ValueItem> dest = new ArrayList<>();
                    for (ValueItem valueItem : valueItems) {
                        dest.add(valueItem.clone());
                    }
                    rule.itemsMap.put(s, dest);
                }
            }
            if (!CollectionUtils.isEmpty(unSupportRegions)) {
                rule.unSupportRegions = new ArrayList<>(unSupportRegions);
            }

            // An empty collection in the source stays as the reference shared through super.clone.
            return rule;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
