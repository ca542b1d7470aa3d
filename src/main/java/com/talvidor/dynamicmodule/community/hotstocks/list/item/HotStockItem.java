/*
 * List row item for a hot stock, holding its ticker, icon URL and comment number; the constructor
 * fixes view type 37.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.item;

import com.talvidor.core.framework.bean.TickerBase;

import com.talvidor.commonmodule.position.model.PositionItem;

public class HotStockItem extends PositionItem {
    public TickerBase tickerBase;
    public String tickericonUrl;
    public String commentNumber;

    public HotStockItem(){
        viewType = 37;
    }
}
