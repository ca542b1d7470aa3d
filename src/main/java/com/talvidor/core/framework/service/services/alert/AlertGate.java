/*
 * Single-method BaseService contract whose check() answers a yes-or-no gate with no arguments.
 */
package com.talvidor.core.framework.service.services.alert;

import com.talvidor.core.framework.service.BaseService;

public interface AlertGate extends BaseService {
    boolean check();
}
