/*
 * Holder for two public boolean flags, both false until assigned.
 */
package com.talvidor.commonmodule.ticker;

public class RefreshFlags {
    public boolean loadable;
    public boolean draggable;
}
