/*
 * Two callbacks without arguments, one for dismissal and one for reset.
 */
package com.talvidor.core.framework.baseui.interfaces;

public interface Dismissible {

    void onDismiss();

    void onReset();
}
