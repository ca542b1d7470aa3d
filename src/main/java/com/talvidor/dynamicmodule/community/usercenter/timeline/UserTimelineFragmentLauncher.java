package com.talvidor.dynamicmodule.community.usercenter.timeline;

import android.os.Bundle;

/**
 * Creates UserTimelineFragment with the user page's arguments; the fragment reads its keys itself.
 */
public final class UserTimelineFragmentLauncher {

    public static UserTimelineFragment getFragment(Bundle arguments) {
        UserTimelineFragment fragment = new UserTimelineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
