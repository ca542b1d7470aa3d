package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The vote counts of a guess round, carried along with the guess for display.
 */
public class GuessTickerCountInfo implements Serializable {
}
