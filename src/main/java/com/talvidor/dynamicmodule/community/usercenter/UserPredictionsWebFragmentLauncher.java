package com.talvidor.dynamicmodule.community.usercenter;

import android.os.Bundle;

/**
 * Creates UserPredictionsWebFragment with the user page's arguments; the fragment reads its keys itself.
 */
public final class UserPredictionsWebFragmentLauncher {

    public static UserPredictionsWebFragment getFragment(Bundle arguments) {
        UserPredictionsWebFragment fragment = new UserPredictionsWebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
