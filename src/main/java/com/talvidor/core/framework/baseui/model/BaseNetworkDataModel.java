package com.talvidor.core.framework.baseui.model;

/**
 * Names shared by the network models: the state of a model's last request
 * ({@link BaseModel#getLastRequestStatus()}).
 */
public final class BaseNetworkDataModel {

    public enum LoadState {
        /** nothing was asked yet */
        INIT,
        /** a request is running */
        LOADING,
        /** the last request brought data */
        DATA_LOADED,
        /** the last request succeeded without data */
        EMPTY,
        /** the last request failed */
        ERROR
    }

    private BaseNetworkDataModel() {
    }
}
