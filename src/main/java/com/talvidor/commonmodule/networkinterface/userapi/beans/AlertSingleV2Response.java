/*
 * Carries one ticker's alert settings inside a response envelope, where code, msg and success sit
 * beside a DataBean. The DataBean holds the ticker's identity and display fields plus three alert
 * groups: a ticker warning and an indicator warning that both list AlertRulesBean rules, and an
 * event warning with its own string-valued RulesBean list. Every class is a plain mutable holder
 * with private fields, matching accessors and no logic, so values enter only through setters or a
 * deserializer that writes fields. Each level implements Serializable without declaring a
 * serialVersionUID. The JVM therefore derives one from each class's shape, and adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.List;

public class AlertSingleV2Response implements Serializable{

    /**
     * code, msg and success are independent fields. Nothing here derives one from another or
     * clears data when success is false, so callers check them separately.
     */
    private String code;
    /**
     * data stays null until setData is called or a payload supplies it, so check it before reading
     * the ticker fields.
     */
    private DataBean data;
    private String msg;
    /**
     * A primitive boolean defaults to false, so an envelope whose success was never set reads as a
     * failure.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * Being static and nested, it can be created and deserialized without an enclosing
     * AlertSingleV2Response instance; the same holds for the warning classes nested inside it.
     */
    public static class DataBean implements Serializable{

        /**
         * Primitive fields default to false or 0 when not set: this one, exchangeTrade,
         * enableTechnical, regionId, tickerId and tickerType. An unset value therefore cannot be
         * told apart from a real false or zero.
         */
        private boolean beforeAndAfter;
        private String disExchangeCode;
        private String disSymbol;
        private EventWarningBean eventWarning;
        private String exchangeCode;
        private boolean exchangeTrade;
        private IndicatorWarningBean indicatorWarning;
        /**
         * This is the only field with an initializer. Any instance made by the no-arg constructor
         * starts with open as true, so a payload that omits it reads as open. As a boxed Boolean,
         * it becomes null after setOpen(null).
         */
        private Boolean open = true;
        private int regionId;
        private String showCode;
        /**
         * tickerId is repeated in each warning bean. Nothing here keeps these copies equal, so
         * changing DataBean.tickerId does not reach the nested warnings.
         */
        private int tickerId;
        private String tickerName;
        private String tickerSymbol;
        private int tickerType;
        private TickerWarningBean tickerWarning;
        private String tinyName;
        private boolean enableTechnical;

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

        /**
         * Returns the boxed Boolean as is. Using it directly in a condition auto-unboxes it and
         * throws NullPointerException once open is null, for example after setOpen(null).
         */
        public Boolean isOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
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

        public boolean isBeforeAndAfter() {
            return beforeAndAfter;
        }

        public void setBeforeAndAfter(boolean beforeAndAfter) {
            this.beforeAndAfter = beforeAndAfter;
        }

        public boolean isEnableTechnical() {
            return enableTechnical;
        }

        public void setEnableTechnical(boolean enableTechnical) {
            this.enableTechnical = enableTechnical;
        }

        /**
         * Holds a ticker id, two int warning settings and a rule list; its rules use the same
         * AlertRulesBean type as TickerWarningBean.
         */
        public static class IndicatorWarningBean implements Serializable{

            private int tickerId;
            private int warningFrequency;
            private int warningInterval;
            /**
             * Java serialization of this bean succeeds only when the list object and each
             * AlertRulesBean inside it are serializable as well.
             */
            private List<AlertRulesBean> rules;

            public int getTickerId() {
                return tickerId;
            }

            public void setTickerId(int tickerId) {
                this.tickerId = tickerId;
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

            /**
             * Returns the stored list itself, not a copy, so changes made through the returned
             * list alter this bean.
             */
            public List<AlertRulesBean> getRules() {
                return rules;
            }

            public void setRules(List<AlertRulesBean> rules) {
                this.rules = rules;
            }

        }

        /**
         * Repeats most DataBean identity fields (exchange codes, symbols, names, region and type).
         * It adds its own timestamps, a delete flag, three int warning settings and a rule list.
         * None of these is synced with the DataBean values.
         */
        public static class TickerWarningBean implements Serializable{

            /**
             * The two time values have different types: bizTimestamp is a long and updateTime a
             * String, and no code here converts between them.
             */
            private long bizTimestamp;
            /**
             * del is a primitive flag, false unless set, and it is stored separately from
             * EventWarningBean.del.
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
            private String updateTime;
            private int warningFrequency;
            private int warningInterval;
            /**
             * warningMode exists only on this warning type; IndicatorWarningBean has a frequency
             * and an interval but no mode.
             */
            private int warningMode;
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
         * Event alert settings, keyed by a long id, userId and exchangeId alongside an int
         * tickerId and tickerType. Its rules use the nested RulesBean rather than AlertRulesBean.
         */
        public static class EventWarningBean implements Serializable{

            private boolean del;
            private long exchangeId;
            private long id;
            private int tickerId;
            private int tickerType;
            private long userId;
            private List<RulesBean> rules;

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }

            public long getExchangeId() {
                return exchangeId;
            }

            public void setExchangeId(long exchangeId) {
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

            /**
             * Returns the stored list reference, which is null until setRules or a deserializer
             * supplies one.
             */
            public List<RulesBean> getRules() {
                return rules;
            }

            public void setRules(List<RulesBean> rules) {
                this.rules = rules;
            }

            /**
             * Both rule attributes are Strings, active included, so callers compare text rather
             * than test a boolean, and either may be null.
             */
            public static class RulesBean implements Serializable{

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
    }
}
