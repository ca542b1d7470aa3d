/*
 * Loads the user's feature list from the quote gateway. sendNetworkRequest issues the call through
 * the model's API service; the parsed result reaches onDataLoadFinish, which stores it and
 * notifies registered listeners.
 */
package com.talvidor.commonmodule.abtest.quotes;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

class QuotesFeaturesModel extends FastjsonSinglePageModel {
 

    private List<UserFeature> features;


    @Override
    protected void onDataLoadFinish(int errorCode, String errorMsg, Object data) {
        // The loaded data is cast unchecked to a list of UserFeature.
        onFeaturesLoaded(errorCode, errorMsg, (List<UserFeature>) data);
    }


    public List<UserFeature> getFeatures() {
        return features;
    }

  
    protected void onFeaturesLoaded(int errorCode, String errorMsg, List<UserFeature> features) {
        Logger.info("QuotesFeaturesModel","load finish ,app config...");
        // A null result keeps the previous list, so getFeatures still returns the last good load;
        // listeners are notified either way.
        if (features != null) {
            this.features = features;
        }
        sendMessageToUI(errorCode, errorMsg, false);
    }



    @Override
    protected void sendNetworkRequest() {
        FastjsonQuoteGwInterface server = (FastjsonQuoteGwInterface) mApiService;
        server.getQuotesFeaturesConfig();
    }

}
