/*
 * Adds no methods to the SmartRefreshLayout load-more listener it extends.
 */
package com.talvidor.enterprise.listener;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public interface EnterpriseRefreshCallback extends OnLoadmoreListener {

}
