/*
 * Loads the position-overlap list of search-result tuples. The base model caches it under the file
 * name "position_overlap". A successful list is kept for getOverlapList, and every outcome is
 * passed on to the UI.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.ArrayList;

public class PositionOverlapModel extends SinglePageModel {
    private ArrayList<SearchResultTuple> overlapList;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        handleOverlap(code, message, (ArrayList<SearchResultTuple>) data);
    }

    @Override
    protected String getCacheFileName() {
        return "position_overlap";
    }

    public ArrayList<SearchResultTuple> getOverlapList() {
        return overlapList;
    }

    protected void handleOverlap(int what, String message, ArrayList<SearchResultTuple> data) {
        // A failed load keeps the previous list, so getOverlapList returns null until the first
        // success.
        if (what == 1) {
            overlapList = data;
        }
        // The empty flag is false even when the list is null or empty.
        sendMessageToUI(what, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        //net request
        ((FastjsonQuoteGwInterface) mApiService).getPositionOverlap();
    }


}
