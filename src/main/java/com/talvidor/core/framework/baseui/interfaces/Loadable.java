/*
 * Contract for something that loads on request and reports whether loading is under way.
 */
package com.talvidor.core.framework.baseui.interfaces;

public interface Loadable {
    void onLoad();

    boolean isLoading();
}
