package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A ticker's holders overview.
 */
public class Holders implements Serializable {
}
