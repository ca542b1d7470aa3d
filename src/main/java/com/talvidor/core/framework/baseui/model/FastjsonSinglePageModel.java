package com.talvidor.core.framework.baseui.model;

/**
 * A {@link SinglePageModel} for the APIs whose responses the app reads with fastjson-style beans.
 */
public abstract class FastjsonSinglePageModel<S, D> extends SinglePageModel<S, D> {
}
