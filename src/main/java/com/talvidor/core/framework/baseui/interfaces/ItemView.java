package com.talvidor.core.framework.baseui.interfaces;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * A view that can accept data and action listener.
 */

public interface ItemView<T extends ListItem> {

    /**
     * Actions on the bound item are reported to this listener.
     */
    void setActionListener(ActionListener listener);

    void setData(T data);

    @Deprecated
    void setStyle(int style);
}
