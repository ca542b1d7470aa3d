/*
 * Pairs a comboId with a lastSerialId, both kept as strings.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class ComboRef implements Serializable {
    public String comboId;
    public String lastSerialId;
}
