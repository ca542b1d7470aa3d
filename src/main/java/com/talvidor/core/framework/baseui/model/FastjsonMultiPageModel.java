package com.talvidor.core.framework.baseui.model;

import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.http.ApiServiceFactory;

/**
 * A {@link MultiPageModel} for the APIs whose responses the app reads with fastjson-style beans.
 */
public abstract class FastjsonMultiPageModel<S, D> extends MultiPageModel<S, D> {

    @Override
    protected ApiFactoryBase getApiFactoryInstance() {
        return ApiServiceFactory.getInstance();
    }
}
