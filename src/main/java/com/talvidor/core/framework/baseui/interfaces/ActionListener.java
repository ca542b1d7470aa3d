/*
 * Receives the view that was acted on together with the ListItem it shows.
 */
package com.talvidor.core.framework.baseui.interfaces;

import android.view.View;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * {@link ListItem}'s action callback.
 */

public interface ActionListener {

    void onAction(View source, ListItem item);

}
