/*
 * Holder for one public boolean flag, false until assigned.
 */
package com.talvidor.commonmodule.ticker;

public class TouchState {
    public boolean enabled;
}
