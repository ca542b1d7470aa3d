/*
 * Converts topic network beans into view models. fromHomeCard parses a home card's JSON payload
 * into a MarketTopicCardData and returns null whenever it cannot build a usable card. The other
 * two methods copy fields from detail beans into the detail view model and its ticker rows.
 */
package com.talvidor.marketmodule.list.view.topic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicDetailsBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicGroupBean;
import com.talvidor.marketmodule.list.view.topic.detail.MarketTopicDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

public class MarketTopicMapper {
    public static MarketTopicCardData fromHomeCard(int regionId, MarketHomeCard homeCard) {
        MarketTopicCardData cardData = null;
        // Null is returned for a type other than "subject", empty data, a parse failure, or a
        // group whose lists are both empty, so callers must handle null.
        if (TextUtils.equals(homeCard.type, "subject")
                && !TextUtils.isEmpty(homeCard.data)) {
            MarketTopicGroupBean topicBeans = null;
            try {
                // A parse exception is printed and swallowed, which leaves topicBeans null and
                // leads to a null result.
                topicBeans = JSON.parseObject(homeCard.data, MarketTopicGroupBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One non-empty list is enough. For example, an empty scrollList with three normalList
            // entries still builds a card, and the view then hides its banner.
            if (topicBeans != null
                    && (!CollectionUtils.isEmpty(topicBeans.scrollList) || !CollectionUtils.isEmpty(topicBeans.normalList))) {
                cardData = new MarketTopicCardData(homeCard.id);
                cardData.type = homeCard.type;
                cardData.name = homeCard.name;
                cardData.marketTopicGroupBean = topicBeans;
                // The region comes from the caller, not from the home card itself.
                cardData.regionId = regionId;
            }
        }
        return cardData;
    }

    public static MarketTopicDetail toMarketTopicDetail(MarketTopicDetailsBean topicDetailsBean) {
        // Only the summary fields are copied. regionId keeps its default, and dataList starts
        // empty for the model to fill.
        MarketTopicDetail result = new MarketTopicDetail(topicDetailsBean.id);
        result.advancedNum = topicDetailsBean.advancedNum;
        result.declinedNum = topicDetailsBean.declinedNum;
        result.name = topicDetailsBean.name;
        result.changeRatio = topicDetailsBean.changeRatio;
        result.description = topicDetailsBean.description;
        result.flatNum = topicDetailsBean.flatNum;
        result.img = topicDetailsBean.img;
        result.source = topicDetailsBean.source;
        return result;
    }

    public static MarketTopicDetail.TickerItem toTickerItem(MarketCommonItemBean commonItemBean) {
        // Each row's id is the ticker id, and the same quote object is attached for binding.
        MarketTopicDetail.TickerItem tickerItem = new MarketTopicDetail.TickerItem(commonItemBean.ticker.getTickerId());
        tickerItem.ticker = commonItemBean.ticker;
        return tickerItem;
    }
}
