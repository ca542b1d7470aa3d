/*
 * Turns server data into popular-list view models. convertCard takes a MarketHomeCard whose data
 * field is a JSON array and parses it into MarketCommonItemBean objects. It puts a
 * ScrollHeaderViewModel first, then one TalvidorPopularItem per usable bean, and wraps them in a
 * TalvidorPopularCard with a jump URL. convertItem is the per-row step.
 * GetTalvidorPopularListModel also uses it for the detail pages, so the home card and the full
 * list build their rows the same way.
 */
package com.talvidor.marketmodule.list.view.webullpopular;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TalvidorPopularConvertUtils {

    /**
     * Returns null unless the type is "talvidorPopular" and data is non-empty and parses to at least
     * one bean. sourceData must not be null.
     */
    public static TalvidorPopularCard convertCard(int regionId, MarketHomeCard sourceData) {
        if (!TextUtils.equals(sourceData.type, "talvidorPopular") || TextUtils.isEmpty(sourceData.data)) {
            return null;
        }
        List<MarketCommonItemBean> sourceItems = null;
        try {
            // A parse failure is logged and leaves sourceItems null, and the next check turns that
            // into a null return.
            sourceItems = JSON.parseArray(sourceData.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.log("MarketTalvidorPopularConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        if (CollectionUtils.isEmpty(sourceItems)) return null;
        List<CommonBaseMarketViewModel> dataList = new ArrayList<>();
        dataList.add(new ScrollHeaderViewModel(sourceData.id)); //header
        // Beans that convert to null are dropped. With three beans, one of them lacking a ticker,
        // the list holds the header and two rows; if none convert, the card holds only the header.
        for (MarketCommonItemBean bean : sourceItems) { //items
            TalvidorPopularCard.TalvidorPopularItem item = convertItem(bean);
            if (item != null) {
                dataList.add(item);
            }
        }
        if (CollectionUtils.isEmpty(dataList)) return null;

        TalvidorPopularCard targetData = new TalvidorPopularCard(sourceData.id);
        targetData.name = sourceData.name;
        targetData.type = sourceData.type;
        targetData.regionId = regionId;
        // The URL is built from the region and the card's own id, type and name, and the home card
        // uses it as the title's next link.
        targetData.jumpUrl = ActionCollection.getMarketCardUrl(regionId, sourceData.id, sourceData.type, sourceData.name);

        targetData.dataList.addAll(dataList);

        return targetData;
    }

    public static TalvidorPopularCard.TalvidorPopularItem convertItem(MarketCommonItemBean bean) {
        // Rows without a ticker are skipped, because the item id and every bound view depend on
        // it.
        if (bean == null || bean.ticker == null) return null;
        TalvidorPopularCard.TalvidorPopularItem item = new TalvidorPopularCard.TalvidorPopularItem(bean.ticker.getTickerId());
        item.tickerTupleV5 = bean.ticker;
        // Every row gets the same resource string as its action label; the detail table shows it
        // after the rating number.
        item.analystAction = BaseApplication.getFormattedString(R.string.SC_Rank_411_1067);
        // Both values stay raw strings and are only formatted when a row is bound.
        item.analystRating = bean.values.get("analystRatings");
        item.popularty = bean.values.get("popularty");
        return item;
    }
}
