/*
 * Turns a "highDividend" market-home card into a HighDividendGroup, or into null when it has
 * nothing to show. The card's JSON data is parsed into item beans. Each bean that has a ticker
 * becomes a HighDividendTicker after a leading ScrollHeaderViewModel. The group gets the card's
 * name, type, region and a "more" jump URL.
 */
package com.talvidor.marketmodule.list.view.dividend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 高分红卡片解析工具
 */
public class HighDividendConvertUtils {
    public static HighDividendGroup convertCard(int regionId, MarketHomeCard marketHomeCard) {
        // Other types and empty data return null without parsing.
        if (TextUtils.equals("highDividend", marketHomeCard.type)
                && !TextUtils.isEmpty(marketHomeCard.data)) {
            List<MarketCommonItemBean> tickerBeans = null;
            try {
                // A parse error is logged, and the null list then makes the method return null.
                tickerBeans = JSON.parseArray(marketHomeCard.data, MarketCommonItemBean.class);
            } catch (Exception e) {
                Logger2.error("MarketHighDividendConvertUtils", "JSON PARSE ERROR :" + e.toString());
            }
            if (CollectionUtils.isEmpty(tickerBeans)) return null;

            List<CommonBaseMarketViewModel> dataList = new ArrayList<>();

            // The header is always first, so a list of size 1 means no ticker row was made.
            dataList.add(new ScrollHeaderViewModel(marketHomeCard.id));
            for (MarketCommonItemBean bean : tickerBeans) {
                // Null beans and beans without a ticker come back as null and are left out.
                HighDividendGroup.HighDividendTicker item = convertHighDividendTicker(bean);
                if (item != null) {
                    dataList.add(item);
                }
            }
            if (dataList.size() <= 1) return null;
            HighDividendGroup dataModel = new HighDividendGroup(marketHomeCard.id);
            dataModel.name = marketHomeCard.name;
            dataModel.type = marketHomeCard.type;

            dataModel.dataList.addAll(dataList);
            dataModel.regionId = regionId;
            // The "more" link is built from the region, card id, type and name.
            dataModel.jumpUrl = ActionCollection.highDividendUrl(regionId, marketHomeCard.id, marketHomeCard.type, marketHomeCard.name);

            return dataModel;
        }
        return null;
    }

    public static HighDividendGroup.HighDividendTicker convertHighDividendTicker(MarketCommonItemBean bean) {
        // Gives null for a null bean or a bean without a ticker. Otherwise it gives a row keyed by
        // the ticker's id.
        if (bean != null && bean.ticker != null) {
            HighDividendGroup.HighDividendTicker item = new HighDividendGroup.HighDividendTicker(bean.ticker.getTickerId());
            item.tickerTupleV5 = bean.ticker;
            // Values are copied as raw strings. A key missing from the map leaves that field null.
            item.yield = bean.values.get("yield");
            item.dividend = bean.values.get("dividend");
            item.exDate = bean.values.get("exDate");
            return item;
        }
        return null;
    }

}
