package com.talvidor.core.framework.service.services.operation;

import android.view.View;

/**
 * Told when the user taps the close button of an operation message banner.
 */
public interface OperationListener {

    void onClickClose(View view);
}
