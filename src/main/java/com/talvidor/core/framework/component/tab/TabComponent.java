/*
 * Base for one bottom tab that creates its bottom item view and its Fragment on first request and
 * then caches them, while holding its manager only through a weak reference. Subclasses supply
 * creation, key, title and selection handling; the show, hide, data and release hooks default to
 * doing nothing.
 */
package com.talvidor.core.framework.component.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.views.ViewBottomItem;

import java.lang.ref.WeakReference;

/**
 * 底部 Tab 组件，按需创建底部按钮和对应的 Fragment
 */
public abstract class TabComponent {
    protected ViewBottomItem bottomItem;
    protected Fragment fragment;
    private WeakReference<TabComponentManager> managerRef;

    public boolean isFragmentEnabled() {
        return true;
    }

    /**
     * Returns null if setManager was never called or if the manager has been garbage-collected.
     */
    protected TabComponentManager getManager() {
        WeakReference<TabComponentManager> ref = managerRef;
        return ref == null ? null : ref.get();
    }

    public final ViewBottomItem getBottomItem(Context context) {
        if (bottomItem == null) {
            bottomItem = this.createBottomItem(context);
        }

        return bottomItem;
    }

    protected abstract ViewBottomItem createBottomItem(Context context);

    /**
     * When isFragmentEnabled returns false, it returns null and creates nothing; a fragment cached
     * earlier is kept but not returned.
     */
    public Fragment getFragment() {
        if (isFragmentEnabled()) {
            if (fragment == null) {
                fragment = this.createFragment();
            }
            return fragment;
        }
        return null;
    }

    public final void setManager(TabComponentManager manager) {
        managerRef = new WeakReference<>(manager);
    }

    protected abstract Fragment createFragment();

    public abstract void onSelectedChanged(boolean isSelected);

    public void onShow() {
    }

    public void onHide() {
    }

    public abstract String getKey();

    public abstract String getTitle();

    public void onData(Object datas) {
    }

    public void onRelease() {
    }

}
