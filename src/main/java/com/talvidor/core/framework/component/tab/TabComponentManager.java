package com.talvidor.core.framework.component.tab;

/**
 * Owns the home tabs; a tab tells it when its state changed so its bottom item and visibility
 * are brought up to date.
 */
public interface TabComponentManager {
    void onTabVisibilityChanged(TabComponent tab);
}
