package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * A status answer of the trade server, for example the freeze state of a linked bank card.
 */
public class ApiResult implements Serializable {
    public String resultCode;
}
