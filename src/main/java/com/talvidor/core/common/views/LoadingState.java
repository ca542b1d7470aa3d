package com.talvidor.core.common.views;

/**
 * What a button's loading view shows: nothing, a spinning arc, or a tick for success.
 */
public enum LoadingState {
    NONE,
    LOADING,
    SUCCESS
}
