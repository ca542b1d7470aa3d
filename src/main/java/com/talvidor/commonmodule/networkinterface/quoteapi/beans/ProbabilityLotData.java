package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * The probability analysis of an option position.
 */
public class ProbabilityLotData implements Serializable {
}
