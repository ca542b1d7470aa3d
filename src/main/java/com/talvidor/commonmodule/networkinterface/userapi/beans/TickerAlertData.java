/*
 * Holds a ticker-alert response as plain beans with no logic beyond accessors. A result envelope
 * with code, msg and success wraps a list of per-ticker DataBean rows. Each row can carry up to
 * three alert groups: EventWarningBean, TickerWarningBean and IndicatorWarningBean. No field
 * carries @Expose, unlike the request beans in this package, so a Gson instance built to require
 * that annotation would leave every field at its default. Every nested class implements
 * Serializable so the whole tree can pass through Java serialization, which also needs the
 * same-package AlertRulesBean to be serializable.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.List;

public class TickerAlertData implements Serializable {

    /**
     * Result code kept as a string; nothing in this class ties it to success, so a caller that
     * checks one learns nothing about the other.
     */
    private String code;
    /**
     * Free text from the response; it may be null when the source sends none, so guard it before
     * showing or comparing it.
     */
    private String msg;
    /**
     * Primitive, so a missing value reads as false rather than null, and an absent flag cannot be
     * told apart from an explicit false.
     */
    private boolean success;
    /**
     * Stays null unless it is set, so callers that iterate it must handle null as well as an empty
     * list.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ticker's row: identity and naming fields for the ticker plus three alert groups, each of
     * which stays null unless it is set, so callers must null-check a group before reading its
     * rules or settings.
     */
    public static class DataBean implements Serializable {

        /**
         * Stored beside exchangeCode and tickerSymbol as separate strings; nothing here derives
         * one from the other, so each must be filled on its own.
         */
        private String disExchangeCode;
        private String disSymbol;
        /**
         * Event alert group; its rules use the nested RulesBean type, not AlertRulesBean, so it
         * cannot share rule-handling code with the other two groups without conversion.
         */
        private EventWarningBean eventWarning;
        private String exchangeCode;
        /**
         * exchangeTrade and open are primitives, so missing values read as false.
         */
        private boolean exchangeTrade;
        private boolean open;
        /**
         * regionId, tickerId and tickerType are ints here, whereas TickerRemoteBean keeps
         * tickerType as a String and TickerWarningOperateData keeps its top-level tickerId as a
         * String. Moving values between these beans therefore needs a conversion, for example 913
         * here becoming "913" there.
         */
        private int regionId;
        private String showCode;
        /**
         * An unset value reads as 0, which is indistinguishable from an explicit 0.
         */
        private int tickerId;
        private String tickerName;
        private String tickerSymbol;
        private int tickerType;
        /**
         * Ticker-level alert group. Its fields repeat most of this row's ticker fields, so the two
         * copies are independent and nothing here keeps them equal.
         */
        private TickerWarningBean tickerWarning;
        private String tinyName;
        /**
         * Indicator alert group; its rules share the AlertRulesBean element type with
         * tickerWarning.
         */
        private IndicatorWarningBean indicatorWarning;

        public String getDisExchangeCode() {
            return disExchangeCode;
        }

        public void setDisExchangeCode(String disExchangeCode) {
            this.disExchangeCode = disExchangeCode;
        }

        public String getDisSymbol() {
            return disSymbol;
        }

        public void setDisSymbol(String disSymbol) {
            this.disSymbol = disSymbol;
        }

        public EventWarningBean getEventWarning() {
            return eventWarning;
        }

        public void setEventWarning(EventWarningBean eventWarning) {
            this.eventWarning = eventWarning;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public boolean isExchangeTrade() {
            return exchangeTrade;
        }

        public void setExchangeTrade(boolean exchangeTrade) {
            this.exchangeTrade = exchangeTrade;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getShowCode() {
            return showCode;
        }

        public void setShowCode(String showCode) {
            this.showCode = showCode;
        }

        public int getTickerId() {
            return tickerId;
        }

        public void setTickerId(int tickerId) {
            this.tickerId = tickerId;
        }

        public String getTickerName() {
            return tickerName;
        }

        public void setTickerName(String tickerName) {
            this.tickerName = tickerName;
        }

        public String getTickerSymbol() {
            return tickerSymbol;
        }

        public void setTickerSymbol(String tickerSymbol) {
            this.tickerSymbol = tickerSymbol;
        }

        public int getTickerType() {
            return tickerType;
        }

        public void setTickerType(int tickerType) {
            this.tickerType = tickerType;
        }

        public TickerWarningBean getTickerWarning() {
            return tickerWarning;
        }

        public void setTickerWarning(TickerWarningBean tickerWarning) {
            this.tickerWarning = tickerWarning;
        }

        public String getTinyName() {
            return tinyName;
        }

        public void setTinyName(String tinyName) {
            this.tinyName = tinyName;
        }

        public IndicatorWarningBean getIndicatorWarning() {
            return indicatorWarning;
        }

        public void setIndicatorWarning(IndicatorWarningBean indicatorWarning) {
            this.indicatorWarning = indicatorWarning;
        }

        /**
         * Event alert record for the ticker. It carries its own record id and owner id as longs,
         * ticker fields as ints, a del flag and a list of rules.
         */
        public static class EventWarningBean implements Serializable {

            /**
             * Primitive, so a record only reads as deleted if true was actually set; an absent
             * value gives false.
             */
            private boolean del;
            private int exchangeId;
            /**
             * id and userId are long, wider than the int tickerId and exchangeId. Copying either
             * one into an int would need a narrowing cast that drops the high bits.
             */
            private long id;
            private int tickerId;
            private int tickerType;
            private long userId;
            /**
             * May be null or empty; each entry pairs an active value with a type value, both
             * strings.
             */
            private List<RulesBean> rules;

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }

            public int getExchangeId() {
                return exchangeId;
            }

            public void setExchangeId(int exchangeId) {
                this.exchangeId = exchangeId;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getTickerId() {
                return tickerId;
            }

            public void setTickerId(int tickerId) {
                this.tickerId = tickerId;
            }

            public int getTickerType() {
                return tickerType;
            }

            public void setTickerType(int tickerType) {
                this.tickerType = tickerType;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public List<RulesBean> getRules() {
                return rules;
            }

            public void setRules(List<RulesBean> rules) {
                this.rules = rules;
            }

            /**
             * Rule entry made of two strings. Because active is a String and not a boolean, checks
             * on it must compare text, and a null active is possible.
             */
            public static class RulesBean implements Serializable {

                /**
                 * Null when unset; comparisons should be written so that a null value does not
                 * throw.
                 */
                private String active;
                private String type;

                public String getActive() {
                    return active;
                }

                public void setActive(String active) {
                    this.active = active;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Ticker-level alert configuration. It holds a full copy of the ticker's identity fields,
         * a del flag, two time fields, three timing ints and a list of AlertRulesBean rules.
         */
        public static class TickerWarningBean implements Serializable {

            /**
             * A long number, while updateTime is a string; the two are stored independently and
             * nothing here converts one to the other or checks that they agree.
             */
            private long bizTimestamp;
            /**
             * Primitive delete flag; absent input leaves it false.
             */
            private boolean del;
            private String disExchangeCode;
            private String disSymbol;
            private String exchangeCode;
            private boolean exchangeTrade;
            private int regionId;
            private String showCode;
            private int tickerId;
            private String tickerName;
            private String tickerSymbol;
            private int tickerType;
            private String tinyName;
            /**
             * Free-form string with no parsing here; its format is whatever the populating code
             * supplies.
             */
            private String updateTime;
            /**
             * warningFrequency, warningInterval and warningMode are plain ints with no range
             * checks; unset values read as 0, which looks the same as an explicit 0.
             */
            private int warningFrequency;
            private int warningInterval;
            private int warningMode;
            /**
             * Uses the same AlertRulesBean element type as IndicatorWarningBean.rules, so one
             * rule-handling path can serve both lists. It may be null.
             */
            private List<AlertRulesBean> rules;

            public long getBizTimestamp() {
                return bizTimestamp;
            }

            public void setBizTimestamp(long bizTimestamp) {
                this.bizTimestamp = bizTimestamp;
            }

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }

            public String getDisExchangeCode() {
                return disExchangeCode;
            }

            public void setDisExchangeCode(String disExchangeCode) {
                this.disExchangeCode = disExchangeCode;
            }

            public String getDisSymbol() {
                return disSymbol;
            }

            public void setDisSymbol(String disSymbol) {
                this.disSymbol = disSymbol;
            }

            public String getExchangeCode() {
                return exchangeCode;
            }

            public void setExchangeCode(String exchangeCode) {
                this.exchangeCode = exchangeCode;
            }

            public boolean isExchangeTrade() {
                return exchangeTrade;
            }

            public void setExchangeTrade(boolean exchangeTrade) {
                this.exchangeTrade = exchangeTrade;
            }

            public int getRegionId() {
                return regionId;
            }

            public void setRegionId(int regionId) {
                this.regionId = regionId;
            }

            public String getShowCode() {
                return showCode;
            }

            public void setShowCode(String showCode) {
                this.showCode = showCode;
            }

            public int getTickerId() {
                return tickerId;
            }

            public void setTickerId(int tickerId) {
                this.tickerId = tickerId;
            }

            public String getTickerName() {
                return tickerName;
            }

            public void setTickerName(String tickerName) {
                this.tickerName = tickerName;
            }

            public String getTickerSymbol() {
                return tickerSymbol;
            }

            public void setTickerSymbol(String tickerSymbol) {
                this.tickerSymbol = tickerSymbol;
            }

            public int getTickerType() {
                return tickerType;
            }

            public void setTickerType(int tickerType) {
                this.tickerType = tickerType;
            }

            public String getTinyName() {
                return tinyName;
            }

            public void setTinyName(String tinyName) {
                this.tinyName = tinyName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getWarningFrequency() {
                return warningFrequency;
            }

            public void setWarningFrequency(int warningFrequency) {
                this.warningFrequency = warningFrequency;
            }

            public int getWarningInterval() {
                return warningInterval;
            }

            public void setWarningInterval(int warningInterval) {
                this.warningInterval = warningInterval;
            }

            public int getWarningMode() {
                return warningMode;
            }

            public void setWarningMode(int warningMode) {
                this.warningMode = warningMode;
            }

            public List<AlertRulesBean> getRules() {
                return rules;
            }

            public void setRules(List<AlertRulesBean> rules) {
                this.rules = rules;
            }
        }

        /**
         * Indicator alert settings: ticker id and type, the same three timing ints as
         * TickerWarningBean, and an AlertRulesBean list. It has no ticker naming fields and no del
         * flag.
         */
        public static class IndicatorWarningBean implements Serializable {

            private int tickerId;
            private int tickerType;
            /**
             * Null until set; a null list and an empty list are separate states to any caller that
             * tests them.
             */
            private List<AlertRulesBean> rules;
            /**
             * Unset timing ints read as 0, as in TickerWarningBean.
             */
            private int warningMode;
            private int warningFrequency;
            private int warningInterval;

            public int getTickerId() {
                return tickerId;
            }

            public void setTickerId(int tickerId) {
                this.tickerId = tickerId;
            }

            public int getTickerType() {
                return tickerType;
            }

            public void setTickerType(int tickerType) {
                this.tickerType = tickerType;
            }

            public List<AlertRulesBean> getRules() {
                return rules;
            }

            public void setRules(List<AlertRulesBean> rules) {
                this.rules = rules;
            }

            public int getWarningMode() {
                return warningMode;
            }

            public void setWarningMode(int warningMode) {
                this.warningMode = warningMode;
            }

            public int getWarningFrequency() {
                return warningFrequency;
            }

            public void setWarningFrequency(int warningFrequency) {
                this.warningFrequency = warningFrequency;
            }

            public int getWarningInterval() {
                return warningInterval;
            }

            public void setWarningInterval(int warningInterval) {
                this.warningInterval = warningInterval;
            }
        }
    }
}
