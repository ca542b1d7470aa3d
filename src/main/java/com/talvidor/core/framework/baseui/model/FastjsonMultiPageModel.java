package com.talvidor.core.framework.baseui.model;

/**
 * A {@link MultiPageModel} for the APIs whose responses the app reads with fastjson-style beans.
 */
public abstract class FastjsonMultiPageModel<S, D> extends MultiPageModel<S, D> {
}
