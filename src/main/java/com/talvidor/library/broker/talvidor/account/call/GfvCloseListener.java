package com.talvidor.library.broker.talvidor.account.call;

/**
 * Told when the user confirms the good-faith-violation close notice.
 */
public interface GfvCloseListener {

    void onConfirmed();
}
