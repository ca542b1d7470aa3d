package com.talvidor.enterprise.listener;

import com.scwang.smartrefresh.layout.e.a_2;

/**
 * Declares no members of its own. Implementers take on only what the inherited interface declares.
 */
public interface EnterpriseRefreshCallback extends a_2 {

}
