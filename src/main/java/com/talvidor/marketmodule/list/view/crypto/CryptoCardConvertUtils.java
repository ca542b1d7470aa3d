/*
 * Turns a "listall" market-home card into a CryptoCard, or into null when the card has nothing to
 * show. The JSON array in the card's data is parsed into beans, and each bean is bound into a
 * CryptoTicker row after a leading CryptoHeader. Beans that fail binding are dropped. Each row's
 * background-colour map is built from the bean's themes.
 */
package com.talvidor.marketmodule.list.view.crypto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.marketmodule.list.view.commonlist.CommonListTickerBinder;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CryptoCardConvertUtils {

    /**
     * 转化card crypto 卡片
     */
    public static CryptoCard convertCard(int regionId, MarketHomeCard marketHomeCard) {
        // Other card types, and cards with empty data, return null without parsing.
        if (TextUtils.equals("listall", marketHomeCard.type)
                && !TextUtils.isEmpty(marketHomeCard.data)) {
            List<CryptoTickerBean> tickerBeans = null;
            try {
                // A parse failure is only logged. tickerBeans stays null, and the next check
                // returns null.
                tickerBeans = JSON.parseArray(marketHomeCard.data, CryptoTickerBean.class);
            } catch (Exception e) {
                Logger2.error("PadMarketCryptoCurrencyCovertUtils", "JSON PARSE ERROR :" + e.toString());
            }
            if (CollectionUtils.isEmpty(tickerBeans)) return null;
            List<CommonBaseMarketViewModel> dataList = new ArrayList<>();
            // The header always takes index 0, so the list has at least one entry even when no
            // ticker binds.
            dataList.add(new CryptoHeader(marketHomeCard.id));
            for (CryptoTickerBean dto : tickerBeans) {
                if (dto == null) continue;
                CryptoCard.CryptoTicker model = new CryptoCard.CryptoTicker(dto.getTickerId());
                // A row is kept only if CommonListTickerBinder accepts the bean. Otherwise the
                // bean is skipped.
                boolean isOk = CommonListTickerBinder.bindTicker(dto, model);
                if (isOk) {
                    model.id = dto.getTickerId();
                    model.icon = dto.icon;
                    model.mBgColorMap = new HashMap<>();
                    // Keeps the parsed bean itself as the row's quote.
                    model.tickerTupleV5 = dto;
                    // Null themes are skipped. A repeated theme key overwrites the earlier colour,
                    // and with no themes the map stays empty.
                    if (!CollectionUtils.isEmpty(dto.cryptosThemes)) {
                        for (CryptoTickerBean.CryptoTheme cryptosTheme : dto.cryptosThemes) {
                            if (cryptosTheme == null) continue;
                            model.mBgColorMap.put(cryptosTheme.theme, cryptosTheme.color);
                        }
                        dataList.add(model);
                    } else {
                        dataList.add(model);
                    }
                }
            }
            // A size of 1 means only the header was added. For example, 3 beans with none bound
            // give size 1 and null, while 1 bound bean gives size 2 and a card.
            if (dataList.size() <= 1) {
                return null;
            }
            CryptoCard dataModel = new CryptoCard(marketHomeCard.id);
            dataModel.name = marketHomeCard.name;
            dataModel.type = marketHomeCard.type;
            // Region and card ids are kept as strings.
            dataModel.regionId = String.valueOf(regionId);
            dataModel.cardId = String.valueOf(marketHomeCard.id);
            dataModel.marketHomeCard = marketHomeCard;
            dataModel.dataList.addAll(dataList);
            return dataModel;
        }
        return null;
    }

}
