/*
 * Holds a percent parsed from ext JSON; -1 means none was given.
 */
package com.talvidor.commonmodule.abtest;

import java.io.Serializable;

public class PercentConfig implements Serializable {
    public int percent = -1;
}
