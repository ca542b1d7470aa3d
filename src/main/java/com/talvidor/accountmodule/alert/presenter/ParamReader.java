/*
 * Supplies named string parameters, such as ticker ids, to presenters.
 */
package com.talvidor.accountmodule.alert.presenter;

public interface ParamReader {
    String getParam(String paramName);
}
