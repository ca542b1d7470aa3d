/*
 * Works the same way as the square launcher, but for FollowingFeedFragment. getBundleFrom stores a
 * feed source string under a package-qualified key, newInstance attaches that Bundle to a new
 * fragment, and bind copies the string back into setFeedSource.
 */
package com.talvidor.mainTab.fragment.v2;

import android.os.Bundle;

public final class FollowingFeedFragmentLauncher {
    /**
     * The key carries the full package path rather than a short name, so it keeps this value
     * distinct from other entries sharing the same arguments Bundle.
     */
    public static final String FOLLOWING_TAG_INTENT_KEY = "com.talvidor.mainTab.fragment.v2.followingTagIntentKey";

    public static void bind(FollowingFeedFragment followingFeedFragment) {
        Bundle arguments = followingFeedFragment.getArguments();
        if (arguments == null) {
            return;
        }
        // Absent keys and null values are both skipped, so setFeedSource is never called with null.
        if (arguments.containsKey(FOLLOWING_TAG_INTENT_KEY) && arguments.getString(FOLLOWING_TAG_INTENT_KEY) != null) {
            followingFeedFragment.setFeedSource(arguments.getString(FOLLOWING_TAG_INTENT_KEY));
        }
    }

    public static FollowingFeedFragment newInstance(String str) {
        FollowingFeedFragment followingFeedFragment = new FollowingFeedFragment();
        followingFeedFragment.setArguments(getBundleFrom(str));
        return followingFeedFragment;
    }

    public static Bundle getBundleFrom(String str) {
        Bundle bundle = new Bundle();
        // A null source leaves the Bundle empty instead of storing a null entry, and bind then
        // finds nothing to apply.
        if (str != null) {
            bundle.putString(FOLLOWING_TAG_INTENT_KEY, str);
        }
        return bundle;
    }
}
