package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The previous guess round of the ticker, carried along with the guess for display.
 */
public class GuessTickerPreInfo implements Serializable {
}
