/*
 * Shared base for the four region loaders. It holds the feature names to request, keeps the parsed
 * response list for getFeatures, and then sends the UI message. UserFeaturesRepository is
 * registered on the model and reads getFeatures from its onLoadFinish. Subclasses supply only
 * sendNetworkRequest.
 */
package com.talvidor.commonmodule.abtest.user;

import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

public abstract class BaseUserFeaturesModel<S> extends FastjsonSinglePageModel {

    protected List<String> featureNames;
    protected List<UserFeatureBean> features;

    @Override
    protected void onDataLoadFinish(int resultCode, String resultMsg, Object object) {
        // The response object is cast without a check to a list of UserFeatureBean.
        onFeaturesLoaded(resultCode, resultMsg, (List) object);
    }

    /**
     * Private, so every subclass has to pass a feature name list through the public constructor.
     */
    private BaseUserFeaturesModel() {
    }

    public BaseUserFeaturesModel(List<String> features) {
        this.featureNames = features;
    }

    public List<UserFeatureBean> getFeatures() {
        return this.features;
    }

    protected void onFeaturesLoaded(int resultCode, String resultMsg, List<UserFeatureBean> loadedFeatures) {
        Logger.info("UserFeaturesManager", "load finish ,app config...");
        // A null result keeps the previous list, but the UI message is still sent. The listener
        // then reads and saves the old list again.
        if (loadedFeatures != null) {
            this.features = loadedFeatures;
        }
        this.sendMessageToUI(resultCode, resultMsg, false);
    }
}
