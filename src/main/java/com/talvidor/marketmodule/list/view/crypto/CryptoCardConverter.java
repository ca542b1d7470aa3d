package com.talvidor.marketmodule.list.view.crypto;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.marketmodule.list.view.title.MarketItemTitleModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a "listall" crypto card into the rows of the phone market list: a card title, then one
 * crypto row (view type 19) per ticker, added to the list one by one rather than as one card.
 */
public class CryptoCardConverter {

    /**
     * Market id of the crypto market page (the one MarketFragment selects for "cryptos").
     */
    private static final int CRYPTO_MARKET_ID = 1004;

    /**
     * Returns null when the card has no usable tickers, as CryptoCardConvertUtils does.
     */
    public static List<CommonBaseMarketViewModel> convertCards(MarketHomeCard card) {
        CryptoCard cryptoCard = CryptoCardConvertUtils.convertCard(CRYPTO_MARKET_ID, card);
        if (cryptoCard == null) {
            return null;
        }
        List<CommonBaseMarketViewModel> rows = new ArrayList<>();
        MarketItemTitleModel title = new MarketItemTitleModel(card.id);
        title.name = card.name;
        title.type = card.type;
        rows.add(title);
        // The header row of the pad card is left out: the phone list shows the title instead.
        for (CommonBaseMarketViewModel item : cryptoCard.dataList) {
            if (item instanceof CryptoCard.CryptoTicker) {
                item.viewType = 19;
                rows.add(item);
            }
        }
        return rows.size() > 1 ? rows : null;
    }
}
