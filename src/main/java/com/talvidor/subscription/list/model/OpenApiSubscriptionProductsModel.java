/*
 * Loads the same product list as SubscriptionProductsModel and inherits its response handling, but
 * posts the request to a different gateway method.
 */
package com.talvidor.subscription.list.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.SubscriptionRegionId;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class OpenApiSubscriptionProductsModel extends SubscriptionProductsModel {
    public OpenApiSubscriptionProductsModel(BaseModel.ModelListener listener) {
        super(listener);
    }

    @Override
    protected void sendNetworkRequest() {
        // regionId is the parent's field and is reused across requests: it is created on the first
        // send, and later sends only overwrite its region value with the user's current one before
        // it is serialized to JSON.
        if (super.regionId == null) {
            super.regionId = new SubscriptionRegionId();
        }
        //国家地区ID
        super.regionId.setRegionId(UserRegionId.getInstance().getRegionId());
        RequestBody requestBody = RequestBody.create(MediaTypes.MEDIA_TYPE_JSON, JsonUtils.toJson(super.regionId));
        ((FastjsonQuoteGwInterface) mApiService).getPurchaseDataInmarkOnlyHkOpenApi(requestBody);
    }
}
