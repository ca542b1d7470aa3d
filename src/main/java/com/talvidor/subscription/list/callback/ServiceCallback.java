/*
 * A callback contract with two calls: one binds to a DataLevelBean and one reports that data
 * changed.
 */
package com.talvidor.subscription.list.callback;

import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;

public interface ServiceCallback {

    void bindListener(DataLevelBean bean);

    void onDataChanged();

}
