/*
 * Holds a single field, the agreement text, which is null until set.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * The community agreement text.
 */
public class InquireTreatyInfo implements Serializable {
    public String treaty;
}
