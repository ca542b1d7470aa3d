package com.talvidor.dynamicmodule.community.wefolio;

import android.os.Bundle;

/**
 * Creates UserWefolioFragment with the user page's arguments; the fragment reads its keys itself.
 */
public final class UserWefolioFragmentLauncher {

    public static UserWefolioFragment getFragment(Bundle arguments) {
        UserWefolioFragment fragment = new UserWefolioFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
