package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The user's result in the previous guess round (guessNo).
 */
public class GuessUserPreResult implements Serializable {
    public String guessNo;
}
