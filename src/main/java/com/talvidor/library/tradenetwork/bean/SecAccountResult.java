/*
 * Pairs a securities account id with a boolean result.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class SecAccountResult implements Serializable {
    public long secAccountId;
    public boolean result;
}
