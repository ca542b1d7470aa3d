package com.talvidor.core.framework.baseui.views;

/**
 * A view that is told when the user can see it and when no longer, so it can start and stop its
 * work (updates, animations) with its visibility.
 */
public interface UserVisibilityAware {
    void onUserVisible();

    void onUserInvisible();
}
