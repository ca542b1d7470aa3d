package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A yes/no answer of the user service.
 */
public class CommonResultResponse implements Serializable {
    public boolean result;
}
