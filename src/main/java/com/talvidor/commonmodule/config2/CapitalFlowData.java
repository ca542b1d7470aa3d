/*
 * Data classes for capital flow figures per exchange, with per-minute series that can be updated
 * in place. ExchangeDayInfo parses its last trade time on demand and caches the Date. Its
 * increment method merges a newer ExchangeDayInfo into this one by replacing the day fields and
 * splicing the incoming minute series onto the existing one at the first incoming time. Equality
 * and hash use only the exchange code, so a set or list lookup finds the existing entry for an
 * exchange, which can then be incremented.
 */
package com.talvidor.commonmodule.config2;

import android.os.Build;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CapitalFlowData implements Serializable {
    private String currency;
    private String dst;
    private String utcOffset;
    private List<ExchangeDayInfo> data;
    private List<DateRange> dates;
    public Boolean clear ;//true:需要清除
    public Long cleanTime ;
    public Integer cleanDuration ;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public List<ExchangeDayInfo> getData() {
        return data;
    }

    public void setData(List<ExchangeDayInfo> data) {
        this.data = data;
    }

    public List<DateRange> getDates() {
        return dates;
    }

    public void setDates(List<DateRange> dates) {
        this.dates = dates;
    }

    /**
     * Holds start, end and type as raw strings; nothing here parses or checks them.
     */
    public static class DateRange implements Serializable{
        private String end;
        private String start;
        private String type;

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class ExchangeDayInfo implements Serializable{

        private String currency;
        private String date;
        private String disExchangeCode;
        private String dst;
        private String exchangeCode;
        private String exchangeName;
        private String lastTradeTime;
        /**
         * Cache for getTradeTime; increment clears it whenever lastTradeTime is replaced.
         */
        private Date mLastTradeTimeDate;
        private Double totalTurnover;
        private String utcOffset;
        private List<MinuteCapital> minuteCapital;

        /**
         * Parses with the DateUtils2 format in the US locale on first use. A parse failure leaves
         * the cache null, so the next call tries again.
         */
        public Date getTradeDate(){
            if(mLastTradeTimeDate == null){
                try {
                    mLastTradeTimeDate = new java.text.SimpleDateFormat(DateUtils2.getDateFormat(), java.util.Locale.US).parse(lastTradeTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return mLastTradeTimeDate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDisExchangeCode() {
            return disExchangeCode;
        }

        public void setDisExchangeCode(String disExchangeCode) {
            this.disExchangeCode = disExchangeCode;
        }

        public String getDst() {
            return dst;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public String getExchangeName() {
            return exchangeName;
        }

        public void setExchangeName(String exchangeName) {
            this.exchangeName = exchangeName;
        }

        public String getLastTradeTime() {
            return lastTradeTime;
        }

        public void setLastTradeTime(String lastTradeTime) {
            this.lastTradeTime = lastTradeTime;
        }

        public double getTotalTurnover() {
            return totalTurnover;
        }

        public void setTotalTurnover(double totalTurnover) {
            this.totalTurnover = totalTurnover;
        }

        public String getUtcOffset() {
            return utcOffset;
        }

        public void setUtcOffset(String utcOffset) {
            this.utcOffset = utcOffset;
        }

        public List<MinuteCapital> getMinuteCapital() {
            return minuteCapital;
        }

        public void setMinuteCapital(List<MinuteCapital> minuteCapital) {
            this.minuteCapital = minuteCapital;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null){
                return false;
            }
            if(!(obj instanceof ExchangeDayInfo)){
                return false;
            }
            String oExchangeCode  = ((ExchangeDayInfo) obj).exchangeCode;
            if(oExchangeCode == null || !oExchangeCode.equals(this.exchangeCode)){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Objects.hash needs API 19. Older releases fall back to the exchange code's own hash.
            if (Build.VERSION.SDK_INT >= 19) {
                return Objects.hash(this.exchangeCode);
            } else {
                return this.exchangeCode == null ? 0 : this.exchangeCode.hashCode();
            }
        }

        //增量更新
        public void increment(ExchangeDayInfo exchangeDayInfo){
            this.date = exchangeDayInfo.date ;
            this.totalTurnover = exchangeDayInfo.totalTurnover ;
            this.lastTradeTime = exchangeDayInfo.lastTradeTime ;
            // The trade time string may have changed, so the cached Date is dropped and reparsed
            // on the next getTradeTime.
            mLastTradeTimeDate = null;
            if (CollectionUtils.isEmpty(this.minuteCapital)) {
                // With no existing minutes the incoming list itself is taken, so both objects then
                // refer to the same list.
                this.minuteCapital = exchangeDayInfo.minuteCapital;
            } else if (CollectionUtils.isEmpty(exchangeDayInfo.minuteCapital)) {
                //没有增量，直接返回
            } else {
                //本次需要合并的数据开始时间点
                MinuteCapital validSrcMinute = null;
                int validIndex = 0;
                // Skips leading incoming entries that are null or whose time cannot be parsed;
                // validIndex then marks where appending starts.
                for (;validIndex < exchangeDayInfo.minuteCapital.size(); validIndex++){
                    MinuteCapital cur = exchangeDayInfo.minuteCapital.get(validIndex);
                    if(cur != null && cur.getMoneyTradeTime() != null){
                        validSrcMinute = cur;
                        break;
                    }
                }
                if (validSrcMinute == null) {
                    //本次没有可以合并的数据
                    return;
                }
                long validSrcTime = validSrcMinute.getMoneyTradeTime().getTime();
                boolean needIncrement = false;
                int insertIndex = 0;
                // Scans from the end for the last existing minute at or before the first incoming
                // time, skipping entries without a time.
                for (int i = this.minuteCapital.size() - 1; i >= 0; i--) {
                    MinuteCapital itemCur = this.minuteCapital.get(i);
                    if (itemCur == null || itemCur.getMoneyTradeTime() == null) {
                        continue;
                    }
                    long curTime = itemCur.getMoneyTradeTime().getTime();
                    if (curTime <= validSrcTime) {
                        needIncrement = true;
                        insertIndex = i;
                        // An existing minute at exactly the incoming time is replaced, so
                        // insertIndex stays on it; an earlier one is kept and the cut starts just
                        // after it.
                        insertIndex += (curTime < validSrcTime ? 1 : 0);
                        break;
                    }
                }
                if (!needIncrement) {
                    //本次没有可以合并的数据
                    return;
                }
                // Removes from the tail down to insertIndex, so indices of entries not yet removed
                // stay valid; this needs a mutable list.
                for (int i = this.minuteCapital.size() - 1; i >= insertIndex; i--) {
                    this.minuteCapital.remove(i);
                }
                // Appends every remaining incoming entry, including any later null entries or
                // entries without a time.
                for (int i = validIndex; i < exchangeDayInfo.minuteCapital.size(); i++) {
                    this.minuteCapital.add(exchangeDayInfo.minuteCapital.get(i));
                }
            }
        }
    }
}
