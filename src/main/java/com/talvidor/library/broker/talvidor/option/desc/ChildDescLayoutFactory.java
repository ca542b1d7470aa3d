/*
 * Builds a child description layout view for a given integer type.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;

public interface ChildDescLayoutFactory {
    BaseChildDescLayoutV2 createChildDescLayout(int type);
}
