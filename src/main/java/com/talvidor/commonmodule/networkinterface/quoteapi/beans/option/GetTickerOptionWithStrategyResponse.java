package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The option chain of an underlying with its strategy groups (api/quote/option/strategy/list):
 * the strategy names, the underlying's quote, the strike the list centres on, and one entry per
 * expiration holding its strike groups, its contracts' quotes and its strikes.
 * initTickerOptionMap indexes the contracts by ticker id and the expirations that came with data
 * by their key.
 */
public class GetTickerOptionWithStrategyResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> name;
    private TickerQuote tickerRealtimeV2;
    private int strikePoint;
    private List<ExpireDateOptionGroup> expireDateList;
    /** The underlying's one-year volatility, as text. */
    private String vol1y;
    /** The underlying's ticker type. */
    private String tickerType;

    private HashMap<String, TickerOptionBean> tickerOptionMap = new HashMap<>();
    private HashMap<String, ExpireDateOptionGroup> hasDataExpireDateMap = new HashMap<>();

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public TickerQuote getTickerRealtimeV2() {
        return tickerRealtimeV2;
    }

    public void setTickerRealtimeV2(TickerQuote tickerRealtimeV2) {
        this.tickerRealtimeV2 = tickerRealtimeV2;
    }

    public int getStrikePoint() {
        return strikePoint;
    }

    public String getVol1y() {
        return vol1y;
    }

    public void setVol1y(String vol1y) {
        this.vol1y = vol1y;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public void setStrikePoint(int strikePoint) {
        this.strikePoint = strikePoint;
    }

    public List<ExpireDateOptionGroup> getExpireDateList() {
        return expireDateList;
    }

    public void setExpireDateList(List<ExpireDateOptionGroup> expireDateList) {
        this.expireDateList = expireDateList;
    }

    public HashMap<String, TickerOptionBean> getTickerOptionMap() {
        return tickerOptionMap;
    }

    public HashMap<String, ExpireDateOptionGroup> getHasDataExpireDateMap() {
        return hasDataExpireDateMap;
    }

    /**
     * Rebuilds both indexes from expireDateList: every contract quote by its ticker id, and every
     * expiration that has strike groups by its key.
     */
    public void initTickerOptionMap() {
        tickerOptionMap = new HashMap<>();
        hasDataExpireDateMap = new HashMap<>();
        if (CollectionUtils.isEmpty(expireDateList)) {
            return;
        }
        for (ExpireDateOptionGroup group : expireDateList) {
            if (group == null) {
                continue;
            }
            if (!CollectionUtils.isEmpty(group.getData())) {
                for (TickerOptionBean bean : group.getData()) {
                    if (bean != null && bean.getTickerId() != null) {
                        tickerOptionMap.put(bean.getTickerId(), bean);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(group.getGroups())) {
                hasDataExpireDateMap.put(group.getExpireDataKey(), group);
            }
        }
    }

    /**
     * One expiration (from; calendar and diagonal entries pair it with a later one, to) with its
     * strike groups, its contracts' quotes (data) and its strikes.
     */
    public static class ExpireDateOptionGroup implements Serializable {
        private static final long serialVersionUID = 1L;

        private TickerOptionExpireDateBean from;
        private TickerOptionExpireDateBean to;
        private List<TickerStrategyGroupBean> groups;
        private List<TickerOptionBean> data;
        private List<String> strikesSet;

        public TickerOptionExpireDateBean getFrom() {
            return from;
        }

        public void setFrom(TickerOptionExpireDateBean from) {
            this.from = from;
        }

        public TickerOptionExpireDateBean getTo() {
            return to;
        }

        public void setTo(TickerOptionExpireDateBean to) {
            this.to = to;
        }

        public List<TickerStrategyGroupBean> getGroups() {
            return groups;
        }

        public void setGroups(List<TickerStrategyGroupBean> groups) {
            this.groups = groups;
        }

        public List<TickerOptionBean> getData() {
            return data;
        }

        public void setData(List<TickerOptionBean> data) {
            this.data = data;
        }

        public List<String> getStrikesSet() {
            return strikesSet;
        }

        public void setStrikesSet(List<String> strikesSet) {
            this.strikesSet = strikesSet;
        }

        /**
         * Adds the strikes not yet listed, keeping the order they come in.
         */
        public void addStrikesSet(List<String> strikes) {
            if (CollectionUtils.isEmpty(strikes)) {
                return;
            }
            if (strikesSet == null) {
                strikesSet = new ArrayList<>();
            }
            for (String strike : strikes) {
                if (!strikesSet.contains(strike)) {
                    strikesSet.add(strike);
                }
            }
        }

        /**
         * The front expiration's type as a number ("1" AM-settled); 0 when unknown.
         */
        public int getExpirationType() {
            if (from == null || from.getExpirationType() == null) {
                return 0;
            }
            try {
                return Integer.parseInt(from.getExpirationType().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getUnSymbol() {
            return from != null ? from.getUnSymbol() : null;
        }

        /**
         * The key the chain's entries are matched by, the same as the pair bean's.
         */
        public String getExpireDataKey() {
            return new TickerOptionExpireDatePairBean(from, to).getKey();
        }

        public String getExpireDataRequestKey() {
            return new TickerOptionExpireDatePairBean(from, to).getExpireDataRequestKey();
        }
    }
}
