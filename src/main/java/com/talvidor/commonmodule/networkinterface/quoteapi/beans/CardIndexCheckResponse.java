package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * Whether the checked card index may be shown.
 */
public class CardIndexCheckResponse implements Serializable {
    public boolean result;
}
