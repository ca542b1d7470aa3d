package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * An event message of a held ticker.
 */
public class TickerEventMsg implements Serializable {
}
