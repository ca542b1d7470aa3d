package com.talvidor.library.broker.common.order.view.select;

import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7;
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;

import java.util.List;

/**
 * Builds the v7 bottom dialog that an OrderSelectInputLayoutV2 opens instead of its popup, from
 * the layout's items and its current selection.
 */
public interface SelectDialogCreator<T extends OrderSelectItem> {
    BaseOrderSelectDialogV7<T> createDialog(List<T> dataList, T curSelectItem);
}
