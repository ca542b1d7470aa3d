package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's trade statistics for a day: average price, number of trades and volume, buy, sell and
 * neutral volume, the volume at each price (stats, maxT the largest), and the days that can be
 * picked (dates).
 */
public class TradeRadioDetail implements Serializable {
    private String avePrice;
    private int totalNum;
    private int totalVolume;
    private double buyVolume;
    private double sellVolume;
    private double nVolume;
    private double maxT;
    private List<StatsBean> stats;
    private List<DatesBean> dates;

    public String getAvePrice() {
        return avePrice;
    }

    public void setAvePrice(String avePrice) {
        this.avePrice = avePrice;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public double getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(double buyVolume) {
        this.buyVolume = buyVolume;
    }

    public double getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(double sellVolume) {
        this.sellVolume = sellVolume;
    }

    public double getNVolume() {
        return nVolume;
    }

    public void setNVolume(double nVolume) {
        this.nVolume = nVolume;
    }

    public double getMaxT() {
        return maxT;
    }

    public void setMaxT(double maxT) {
        this.maxT = maxT;
    }

    public List<StatsBean> getStats() {
        return stats;
    }

    public void setStats(List<StatsBean> stats) {
        this.stats = stats;
    }

    public List<DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<DatesBean> dates) {
        this.dates = dates;
    }

    /**
     * The volume traded at one price: bought (b), sold (s) and in all (t), and its share.
     */
    public static class StatsBean implements Serializable {
        private String price;
        private double b;
        private double s;
        private double t;
        private String ratio;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getB() {
            return b;
        }

        public void setB(double b) {
            this.b = b;
        }

        public double getS() {
            return s;
        }

        public void setS(double s) {
            this.s = s;
        }

        public double getT() {
            return t;
        }

        public void setT(double t) {
            this.t = t;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * A day the statistics can be shown for, and the type that requests it.
     */
    public static class DatesBean implements Serializable {
        private String date;
        private int type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
