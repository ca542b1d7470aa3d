package com.talvidor.core.utils.fragment;

import androidx.fragment.app.FragmentManager;

/**
 * A place (a pad screen's panel, say) that shows pages as fragments in one of its containers
 * instead of opening new activities. Set on a view as its tag_talvidor_fragment_controller tag (or
 * a view or activity that is one itself); found from a view by {@link FragmentHostUtils#findHost}.
 */
public interface CommunityActivity {
    /**
     * The fragment manager that holds pages of this tag.
     */
    FragmentManager getFragmentManager(String tag);

    /**
     * The container view that shows pages of this tag.
     */
    int getContainerId(String tag);

    /**
     * False while the host does not take pages.
     */
    boolean isEnabled();

    /**
     * True when the host shows pages of this tag.
     */
    boolean isTagAllowed(String tag);
}
