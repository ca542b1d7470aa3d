package com.talvidor.core.framework.baseui.model;

import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.http.ApiServiceFactory;

/**
 * A {@link SinglePageModel} for the APIs whose responses the app reads with fastjson-style beans.
 */
public abstract class FastjsonSinglePageModel<S, D> extends SinglePageModel<S, D> {

    @Override
    protected ApiFactoryBase getApiFactoryInstance() {
        return ApiServiceFactory.getInstance();
    }
}
