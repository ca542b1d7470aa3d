/*
 * Mutable holder for one option chain row: quote strings, strike, rank, count, free-form tags and
 * a list of OptionItem entries. Items added through addItem or insertItem go into allItems and,
 * when their label equals OptionConstants.CALL_LABEL, are also appended to callItems. filterItems
 * later prunes allItems only, so callItems can still hold entries that allItems no longer has. The
 * float setters replace values at or beyond the int range with OptionConstants.EMPTY_VALUE.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel;

import com.talvidor.library.broker.talvidor.option.constants.OptionConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptionChainData {
    private String lastPrice;
    private String change;
    private String volume;//合约成交量
    private String openInterest;//持仓量
    private List<OptionItem> allItems;
    private List<OptionItem> callItems;
    private List<String> tags;
    private String title;//期权显示合约标题
    private String strike; // 期权行权价格
    private String description;
    private int rank;
    private int  count;

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OptionItem> getCallItems() {
        return callItems;
    }

    public void setCallItems(List<OptionItem> items) {
        this.callItems = items;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Integer.MAX_VALUE and MIN_VALUE are compared as floats (about ±2.147e9). For example 3.25f
     * gives "3.25", while 3e9f gives EMPTY_VALUE.
     */
    public void setLastPriceValue(float lastPriceValue) {
        if (Integer.MAX_VALUE <= lastPriceValue || Integer.MIN_VALUE >= lastPriceValue) {
            lastPrice = OptionConstants.EMPTY_VALUE;
        } else {
            lastPrice = String.valueOf(lastPriceValue);
        }
    }


    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    /**
     * Same range rule as setLastPriceValue: -0.5f gives "-0.5".
     */
    public void setChangeValue(float changeValue) {
        if (Integer.MAX_VALUE <= changeValue || Integer.MIN_VALUE >= changeValue) {
            change = OptionConstants.EMPTY_VALUE;
        } else {
            change = String.valueOf(changeValue);
        }
    }


    /**
     * The list is created on the first call, so tags stays null until then; duplicates are kept.
     */
    public void addTag(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }

    /**
     * Returns the live list, which is null when no item was ever added.
     */
    public List<OptionItem> getAllItems() {
        return allItems;

    }

    /**
     * Keeps only items whose label equals OptionConstants.RETAINED_LABEL; items with a null label
     * are removed. Removing through the iterator avoids a ConcurrentModificationException, and
     * callItems is not touched.
     */
    public void filterItems(){
        if(allItems!=null){
            Iterator<OptionItem> iterator = allItems.iterator();
            while (iterator.hasNext()) {
                OptionItem next = iterator.next();
                if(!OptionConstants.RETAINED_LABEL.equals(next.getLabel())){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Lists are created on demand, so both getters return null until a first item is added.
     */
    public void addItem(OptionItem item) {
        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        allItems.add(item);
        if (OptionConstants.CALL_LABEL.equals(item.getLabel())) {
            if (this.callItems == null) {
                callItems = new ArrayList<>();
            }
            callItems.add(item);
        }
    }

    /**
     * position must be between 0 and the current size, as for List.add. Call items are still
     * appended at the end, so callItems follows the order of calls rather than the positions.
     */
    public void insertItem(OptionItem item, int position) {
        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        allItems.add(position, item);
        if (OptionConstants.CALL_LABEL.equals(item.getLabel())) {
            if (this.callItems == null) {
                callItems = new ArrayList<>();
            }
            callItems.add(item);
        }
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }

    public String getStrike() {
        return strike;
    }

    public String getVolume() {
        return volume;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getOpenInterest() {
        return openInterest;
    }


    public void setRank(int rank) {
        this.rank=rank;
    }

    public int getRank() {
        return rank;
    }

    public void setDescription(String description) {
        this.description=description;
    }
    public String getDescription() {
       return description;
    }

    public void setCount(int count){
        this.count=count;
    }

    public int getCount() {
        return count;
    }


}
