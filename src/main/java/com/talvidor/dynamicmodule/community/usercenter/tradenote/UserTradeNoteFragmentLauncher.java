package com.talvidor.dynamicmodule.community.usercenter.tradenote;

import android.os.Bundle;

/**
 * Creates UserTradeNoteFragment with the user page's arguments; the fragment reads its keys itself.
 */
public final class UserTradeNoteFragmentLauncher {

    public static UserTradeNoteFragment getFragment(Bundle arguments) {
        UserTradeNoteFragment fragment = new UserTradeNoteFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
