package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One page of an account's cash history: its rows, the filter groups the server offers, and the
 * update time and currency of the page.
 */
public class CapitalDetails implements Serializable {
    private String updateTime;
    private int currencyId;
    private List<ConditionGroup> filterConditions;
    private List<Detail> items;

    public String getUpdateTime() {
        return updateTime;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public List<ConditionGroup> getFilterConditions() {
        return filterConditions;
    }

    public List<Detail> getItems() {
        return items;
    }

    /**
     * A filter group, for example a type or a time range; multiple tells whether more than one of
     * its conditions may be chosen.
     */
    public static class ConditionGroup implements Serializable {
        private String groupKey;
        private String groupName;
        private boolean multiple;
        private List<Condition> items;

        public String getGroupKey() {
            return groupKey;
        }

        public String getGroupName() {
            return groupName;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public List<Condition> getItems() {
            return items;
        }
    }

    /**
     * One choice of a filter group. Its group key and multiple flag are copied from the group
     * after loading; two conditions are equal when group key and value match.
     */
    public static class Condition implements Serializable {
        private String name;
        private String value;
        private String groupKey;
        private boolean multiple;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getGroupKey() {
            return groupKey;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public void setMultiple(boolean multiple) {
            this.multiple = multiple;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Condition)) return false;
            Condition that = (Condition) o;
            return Objects.equals(groupKey, that.groupKey) && Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupKey, value);
        }
    }

    /**
     * One row of the cash history. occurredTime holds date and time separated by a space.
     */
    public static class Detail implements Serializable {
        private String name;
        private String categoryName;
        private String description;
        private String status;
        private String amount;
        private String totalAmount;
        private String balance;
        private String currency;
        private String occurredTime;
        private String offset;
        private String sortNum;

        public String getName() {
            return name;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getBalance() {
            return balance;
        }

        public String getCurrency() {
            return currency;
        }

        public String getOccurredTime() {
            return occurredTime;
        }

        public String getOffset() {
            return offset;
        }

        public String getSortNum() {
            return sortNum;
        }
    }
}
