package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * An account's request for margin: its state (for example COMPLETED) and the limit asked for.
 */
public class MarginRequest implements Serializable {
    public String status;
    public String requestLimit;
}
