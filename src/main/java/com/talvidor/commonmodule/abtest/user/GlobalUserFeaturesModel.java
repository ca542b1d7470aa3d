/*
 * Fallback region loader. UserFeaturesRepository.createModel picks it when the region is not JP,
 * AU/ZA, or SG with the migration flag on. It sends the feature names as JSON to the global trade
 * API.
 */
package com.talvidor.commonmodule.abtest.user;

import com.talvidor.commonmodule.networkinterface.tradeapi.GlobalTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

class GlobalUserFeaturesModel extends BaseUserFeaturesModel<GlobalTradeApiInterface> {

    public GlobalUserFeaturesModel(List<String> features) {
        super(features);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> params = new HashMap<>();
        // A null or empty name list sends nothing, and no response comes back to update the flags.
        if (!CollectionUtils.isEmpty(this.featureNames)) {
            params.put("features", this.featureNames);
            RequestBody request = RequestBody.create(MediaTypes.JSON, JsonUtils.toJsonString(params));
            ((GlobalTradeApiInterface) mApiService).getUserFeaturesConfig(request);
        }
    }
}
