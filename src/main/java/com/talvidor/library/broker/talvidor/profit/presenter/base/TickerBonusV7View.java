/*
 * View type for the V7 bonus presenter, adding nothing to ActivityCallbacks.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;

public interface TickerBonusV7View extends ActivityCallbacks {
}
