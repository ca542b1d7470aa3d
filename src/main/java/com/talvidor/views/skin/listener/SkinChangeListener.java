package com.talvidor.views.skin.listener;

/**
 * Implemented by views and helpers that redraw their colours when the app's skin (theme) changes.
 * SkinManager calls it on every such view in an attached activity's window.
 */
public interface SkinChangeListener {

    void onSkinChanged(int skinType);
}
