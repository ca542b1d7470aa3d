/*
 * Abstract startup lifecycle for a pluggable component. The final preInit runs doPreInit and then
 * initServiceFatory, and the final init runs doInit, so subclasses cannot change that order; the
 * default doPreInit only logs.
 */
package com.talvidor.core.framework.component;

import com.talvidor.networkapi.logging.Logger2;

public abstract class ComponentBase {
    public final void preInit() {
        doPreInit();
        initServiceFatory();
    }

    public final void init() {
        doInit();
    }

    protected void doPreInit() {
        Logger2.log("do nothing");
    }

    protected abstract void doInit();

    protected abstract void initServiceFatory();

    public abstract void initJumpRouter();

    protected abstract void appOpen();
}
