package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.io.Serializable;

/**
 * The money flow of a ticker's options.
 */
public class OptionMoneyFlow implements Serializable {
}
