/*
 * Chart item for one index ticker, built by MarketIndexCardConvertUtils.createChartModel; view
 * type 4 marks it among PositionItem rows.
 */
package com.talvidor.marketmodule.list.view.index;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.bean.Ticker;

import java.util.List;

public class DrawItem extends PositionItem {

    public Ticker mTicker;

    public boolean isNeedRefresh;

    public int selectIndex;

    public List<String> tickerIdList;

    public DrawItem() {
        super();
        viewType = 4;
    }
}
