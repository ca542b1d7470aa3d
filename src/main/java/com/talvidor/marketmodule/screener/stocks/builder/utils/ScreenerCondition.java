/*
 * A Serializable holder for one screener condition's string fields, compared by value.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import java.io.Serializable;
import java.util.Objects;

public class ScreenerCondition implements Serializable {

    public String listValue;
    public String multipleValue;
    public String customRuleValue;
    public String mapValue;
    public String rangeValue;
    public String type;
    public String id;
    public String valueType;
    public String ruleType;

    /**
     * Two conditions are equal only when all nine fields match, with nulls compared through
     * Objects.equals, so duplicates can be found in sets or lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScreenerCondition)) return false;
        ScreenerCondition that = (ScreenerCondition) o;
        return Objects.equals(listValue, that.listValue)
                && Objects.equals(multipleValue, that.multipleValue)
                && Objects.equals(customRuleValue, that.customRuleValue)
                && Objects.equals(mapValue, that.mapValue)
                && Objects.equals(rangeValue, that.rangeValue)
                && Objects.equals(type, that.type)
                && Objects.equals(id, that.id)
                && Objects.equals(valueType, that.valueType)
                && Objects.equals(ruleType, that.ruleType);
    }

    /**
     * Hashes the same nine fields that equals compares, which keeps the equals and hashCode
     * contract. Changing a field after the object is put in a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(listValue, multipleValue, customRuleValue, mapValue, rangeValue, type, id, valueType, ruleType);
    }

    public ScreenerCondition() {
    }

    /**
     * Sets only the value type and rule type; every other field stays null.
     */
    public ScreenerCondition(String valueType, String ruleType) {
        this.valueType = valueType;
        this.ruleType = ruleType;
    }
}
