package com.talvidor.commonmodule.option.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A strategy the trade server offers the user (getAllStrategy / getIndexAllStrategy): its name and
 * key, whether the account may use it, its profit shape and market outlooks, an explanation and a
 * link. Cached as JSON by StrategyListHelper.
 */
public class IndexStrategy implements Serializable {
    private String strategyName;
    private String strategyKey;
    private String content;
    private boolean granted;
    private String h5url;
    private String profit;
    private List<String> outlookList;

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getStrategyKey() {
        return strategyKey;
    }

    public void setStrategyKey(String strategyKey) {
        this.strategyKey = strategyKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public List<String> getOutlookList() {
        return outlookList;
    }

    public void setOutlookList(List<String> outlookList) {
        this.outlookList = outlookList;
    }

    /**
     * The list used without a trade login for HK and SG stock options (market): every strategy
     * this app knows, granted, for any outlook.
     */
    public static List<IndexStrategy> getHkAndSgLocalStrategyData(String market) {
        return buildLocalList();
    }

    /**
     * The same local list for the options of an index (paperId).
     */
    public static List<IndexStrategy> getHkAndSgLocalIndexStrategyData(String paperId) {
        return buildLocalList();
    }

    private static List<IndexStrategy> buildLocalList() {
        List<IndexStrategy> list = new ArrayList<>();
        for (String name : OptionStrategyManager.getStrategyNames()) {
            IndexStrategy strategy = new IndexStrategy();
            strategy.setStrategyName(name);
            strategy.setStrategyKey(name);
            strategy.setGranted(true);
            strategy.setContent("");
            strategy.setH5url("");
            strategy.setProfit("All");
            List<String> outlooks = new ArrayList<>();
            outlooks.add("All");
            strategy.setOutlookList(outlooks);
            list.add(strategy);
        }
        return list;
    }
}
