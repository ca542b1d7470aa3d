package com.talvidor.core.framework.baseui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Works out whether a pager page is really seen: resumed, its user-visible hint set, not hidden,
 * and visible in its parent fragment. Each change is passed to the {@link VisibleListener}; the
 * first change it passes is marked as the first trigger.
 */
public class ViewPagerVisibleHelper {

    /**
     * The page the helper watches.
     */
    public interface VisibleListener {
        /**
         * Sets the fragment's own user-visible hint without coming back into the helper.
         */
        void superSetUserVisibleHint(boolean visible);

        void onUserVisibleChanged(boolean visible, boolean firstTrigger);

        boolean isFragmentVisible();

        void setIgnoreVisibleChange(boolean ignore);

        boolean isVisibleInParent();
    }

    private final Fragment fragment;
    private final VisibleListener listener;
    private boolean resumed;
    private boolean visibleHint = true;
    private boolean visible;
    private boolean ignoreVisibleChange;
    private boolean firstTrigger = true;

    public ViewPagerVisibleHelper(Fragment fragment, VisibleListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onActivityCreated() {
        visibleHint = fragment.getUserVisibleHint();
        update();
    }

    public void onResume() {
        resumed = true;
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleHint = isVisibleToUser;
        update();
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    /**
     * While ignored, changes are still tracked but not passed on.
     */
    public void setIgnoreVisibleChange(boolean ignore) {
        ignoreVisibleChange = ignore;
    }

    /**
     * True when there is no parent fragment, or the parent is itself seen.
     */
    public boolean isVisibleInParent() {
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof VisibleListener) {
            return ((VisibleListener) parent).isFragmentVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void update() {
        boolean now = resumed && visibleHint && !fragment.isHidden() && isVisibleInParent();
        if (now == visible) {
            return;
        }
        visible = now;
        if (ignoreVisibleChange) {
            return;
        }
        boolean first = firstTrigger;
        firstTrigger = false;
        listener.onUserVisibleChanged(now, first);
    }
}
