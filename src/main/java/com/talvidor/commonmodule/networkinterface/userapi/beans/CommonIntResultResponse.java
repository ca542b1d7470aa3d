package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * An answer that is a number (1 for yes / correct).
 */
public class CommonIntResultResponse implements Serializable {
    public int result;
}
