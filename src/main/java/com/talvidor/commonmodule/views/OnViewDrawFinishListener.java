/*
 * Declares one no-argument callback, onViewDrawedFinish, returning nothing.
 */
package com.talvidor.commonmodule.views;

public interface OnViewDrawFinishListener {
    void onViewDrawedFinish();
}
