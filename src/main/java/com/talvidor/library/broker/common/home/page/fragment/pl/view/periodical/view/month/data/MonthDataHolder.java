/*
 * Keeps one process-wide list of period statistics that callers fill, read and empty. setItems
 * replaces the whole content, and getItems hands out the internal list.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.data;

import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * APP数据缓存处理
 */
public class MonthDataHolder {
    private List<PeriodStatisticsInfo> items ;

    private MonthDataHolder() {
        items = new ArrayList<>();
    }

    /**
     * The nested holder class is loaded on the first call, and the JVM's class initialization
     * makes creating the single instance happen once.
     */
    public static MonthDataHolder getInstance(){
        return MonthDataHolder.SingletonHolder.INSTANCE;
    }

    /**
     * 设置
     */
    public void setItems(List<PeriodStatisticsInfo> newItems) {
        // The list is cleared first, so a null or empty argument leaves the holder empty.
        items.clear();
        if (null != newItems && !newItems.isEmpty()){
            items.addAll(newItems);
        }
    }

    /**
     * Returns the internal list rather than a copy, so callers' changes reach the holder.
     */
    public List<PeriodStatisticsInfo> getItems() {
        return items;
    }

    public void clear(){
        items.clear();
    }

    private static class SingletonHolder {
        private static final MonthDataHolder INSTANCE = new MonthDataHolder();
    }
}
