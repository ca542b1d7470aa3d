package com.talvidor.core.common.views;

/**
 * Told when a button's finishing animation has played to its end.
 */
public interface AnimationCallback {
    void onAnimationFinished();
}
