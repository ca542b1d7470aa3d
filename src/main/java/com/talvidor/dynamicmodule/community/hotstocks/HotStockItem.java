/*
 * Hot-stock row on top of PositionItem, tagged with view type 33 by its constructor.
 * areItemsTheSame matches rows by tickerId alone, while areContentsTheSame compares icon, jump
 * link, name and change ratio, so a new price, change or post count by itself counts as unchanged
 * content.
 */
package com.talvidor.dynamicmodule.community.hotstocks;

import android.text.TextUtils;

import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * 热点股票数据
 */
public class HotStockItem extends PositionItem {
    //股票图片
    public String stockIcon;
    //股票名称
    public String stockName;
    //tickerID
    public String tickerId;
    //股票当前价格
    public String close;
    //股票涨跌
    public String stockChange;
    //股票涨跌幅
    public String stockChangeRatio;
    //股票帖子数目
    public long stockPostNumber;

    public HotStockItem() {
        this.viewType = 33;
    }

    public boolean areItemsTheSame(HotStockItem item) {
        return TextUtils.equals(this.tickerId, item.tickerId);
    }

    public boolean areContentsTheSame(HotStockItem item) {
        return TextUtils.equals(this.stockIcon, item.stockIcon)
                && TextUtils.equals(this.jumpUrl, item.jumpUrl)
                && TextUtils.equals(this.stockName, item.stockName)
                && TextUtils.equals(this.stockChangeRatio, item.stockChangeRatio);
    }

}
