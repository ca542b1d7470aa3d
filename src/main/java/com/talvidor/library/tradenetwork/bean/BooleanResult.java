/*
 * Wraps a single boolean result from a server response.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class BooleanResult implements Serializable {
    public boolean result;
}
