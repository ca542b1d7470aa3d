/*
 * Builds a ScreenerListItem from a home card of type "screener" by parsing the card's JSON data
 * into MarketScreenerBean entries. A parse failure is swallowed, which leaves the list null, but
 * the item is still created with the name, the type and the shared screener jump URL. Cards of
 * other types yield null.
 */
package com.talvidor.marketmodule.list.view.screener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketScreenerBean;

import java.util.List;

public class ScreenerCardFactory {
    public static ScreenerListItem createCard(MarketHomeCard card) {
        if (TextUtils.equals(card.type, "screener")) {
            List<MarketScreenerBean> list = null;
            try {
                list = JSON.parseArray(card.data,MarketScreenerBean.class);
            }catch (Exception ignore){}
            ScreenerListItem viewModel = new ScreenerListItem(card.id);
            viewModel.name = card.name;
            viewModel.type = card.type;
            viewModel.screenerBeanList = list;
            viewModel.jumpUrl = ActionCollection.getScreenerJumpUrl();
            return viewModel;
        }
        return null;
    }
}
