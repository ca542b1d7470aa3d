package com.talvidor.dynamicmodule.community.usercenter.post;

import android.os.Bundle;

/**
 * Creates UserPostFragment with the user page's arguments; the fragment reads its keys itself.
 */
public final class UserPostFragmentLauncher {

    public static UserPostFragment getFragment(Bundle arguments) {
        UserPostFragment fragment = new UserPostFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
