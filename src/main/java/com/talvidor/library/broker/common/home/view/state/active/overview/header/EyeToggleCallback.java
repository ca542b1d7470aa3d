package com.talvidor.library.broker.common.home.view.state.active.overview.header;

/**
 * Told by an account header when the user acts on it: the eye that shows or masks the amounts,
 * the header itself (account details), and the part that expands or collapses (chart, details).
 */
public interface EyeToggleCallback {

    void onEyeToggle(boolean open);

    void onHeaderClick();

    void onVisibilityChanged(boolean open);
}
