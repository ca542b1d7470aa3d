/*
 * Holds the display, source and navigation data for one row in a search result list, in public
 * fields that other code fills in. The constructor sets the row's viewType to LAYOUT_TOP, and a
 * nested listener interface passes the tapped ticker id as a String. avoidStringNull turns unset
 * string fields into empty strings, and toString prints some of the fields for logging.
 */
package com.talvidor.commonmodule.search;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class SearchResultListItemViewModel extends ListItem {
    /**
     * Assigned to viewType in the constructor, so every instance reports this layout id.
     */
    public static final int LAYOUT_TOP = 241;
    public String id;
    public String name;
    public List<String> highlight;
    public String iconBelongTickerId;
    public int modelType;
    public String exchangeId;
    public String disSymbol;
    public String disExchangeCode;
    public SearchGlobalStockItem.Sector sector;

    public String searchSourceType;

    //extensive info
    public String sourceType;
    public String targetType;
    public String portfolioId;
    public String searchText;

    public String exchangeCode;
    public TickerKey tickerKey;
    public int tickerId;
    /**
     * The page a tap on the row opens; set by SearchUtils from the search source.
     */
    public String jumpUrl;

    public String originSearchTickerTupleJsonString;

    public int listStatus;

    public boolean isHistory;

    /**
     * Not set inside this class; it stays null unless a caller assigns it.
     */
    public SearchResultItemClickedListener mSearchResultItemClickedInterface;

    /**
     * Starts false for each new row.
     */
    public boolean isOverlapSelected = false;

    public SearchResultListItemViewModel() {
        viewType = LAYOUT_TOP;
    }

    public interface SearchResultItemClickedListener{
        void onItemClicked(String tickerId);
    }

    // Replaces empty string fields with "".
    public void avoidStringNull() {
        if(CollectionUtils.isEmpty(targetType)){
            targetType = "";
        }
        if (CollectionUtils.isEmpty(portfolioId)) {
            portfolioId = "";
        }

        if (CollectionUtils.isEmpty(originSearchTickerTupleJsonString)) {
            originSearchTickerTupleJsonString = "";
        }

        if(CollectionUtils.isEmpty(sourceType)){
            sourceType = "";
        }

        if(CollectionUtils.isEmpty(name)){
            name = "";
        }

        if (CollectionUtils.isEmpty(disSymbol)){
            disSymbol = "";
        }

        if (CollectionUtils.isEmpty(disExchangeCode)){
            disExchangeCode = "";
        }

        if (CollectionUtils.isEmpty(searchText)){
            searchText = "";
        }

        if (CollectionUtils.isEmpty(exchangeCode)){
            exchangeCode = "";
        }

    }

    @Override
    public String toString() {
        // Leaves out id, highlight, sector, jumpUrl and several other fields, and a null string
        // prints as null inside the quotes.
        final StringBuilder sb = new StringBuilder("SearchResultListItemViewModel{");
        sb.append("sourceType='").append(sourceType).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", disSymbol='").append(disSymbol).append('\'');
        sb.append(", disExchangeCode='").append(disExchangeCode).append('\'');
        sb.append(", searchText='").append(searchText).append('\'');
        sb.append(", tickerId=").append(tickerId);
        sb.append(", tickerKey=").append(tickerKey);
        sb.append(", originSearchTickerTupleJsonString='").append(originSearchTickerTupleJsonString).append('\'');
        sb.append(", listStatus=").append(listStatus);
        sb.append(", mSearchResultItemClickedInterface=").append(mSearchResultItemClickedInterface);
        sb.append(", isOverlapSelected=").append(isOverlapSelected);
        sb.append(", portfolioId='").append(portfolioId).append('\'');
        sb.append(", targetType='").append(targetType).append('\'');
        sb.append(", exchangeCode='").append(exchangeCode).append('\'');
        sb.append(", isHistory=").append(isHistory);
        sb.append('}');
        return sb.toString();
    }
}
