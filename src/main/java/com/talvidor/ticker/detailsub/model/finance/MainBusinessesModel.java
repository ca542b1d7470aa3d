/*
 * Loads the main business breakdown for the ticker given at construction, in a single request that
 * passes only that id. Results are stored only on code 1, and the UI is told whether the response
 * list was empty.
 */
package com.talvidor.ticker.detailsub.model.finance;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainBusinessesModel extends SinglePageModel {

    /**
     * Public field that starts as an empty list; a code-1 response with null data sets it to null.
     */
    public List<MainbusinessesBean> businesses = new ArrayList<>();
    private String tickerId;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object o) {
        applyData(code, msg, (List<MainbusinessesBean>) o);
    }


    public MainBusinessesModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public List<MainbusinessesBean> getBusinesses() {
        return businesses;
    }

    protected void applyData(int code, String msg, List<MainbusinessesBean> data) {
        if (code == 1) {
            businesses = data;
        }
        // Emptiness comes from the response, so on failure the flag can disagree with the list
        // still held in businesses.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(data));
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getMainBusiness(tickerId);
    }

}
