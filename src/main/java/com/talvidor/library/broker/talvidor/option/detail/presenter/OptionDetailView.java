/*
 * Option detail screen interface that adds nothing beyond ActivityCallbacks.
 */
package com.talvidor.library.broker.talvidor.option.detail.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;

public interface OptionDetailView extends ActivityCallbacks {

}
