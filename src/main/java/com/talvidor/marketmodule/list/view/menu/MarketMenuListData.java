/*
 * View model for the menu card, with view type 23, plus the two item shapes it uses.
 * MarketMenuCardItem mirrors one JSON entry from the card data, and MarketMenuItemData is the
 * display form built from it.
 */
package com.talvidor.marketmodule.list.view.menu;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketMenuListData extends CommonBaseMarketViewModel {

    /**
     * The outer list holds pages and each inner list holds up to four items, as produced by
     * MarketMenuBuilder.
     */
    public List<List<MarketMenuItemData>> menuList;

    public MarketMenuListData(String globalId) {
        super(globalId);
        viewType = 23;
        menuList = new ArrayList<>();
    }

    public static class MarketMenuItemData extends PositionItem {
        public String menuType;
        public int icon;
        public String name;
        public String description;
        public int regionId;
    }

    public static class MarketMenuCardItem implements Serializable {
        public String id;
        public String type;
        public String name;
        public String icon;
        public String schema;
        public String description;
        public String imageUr;
    }
}
