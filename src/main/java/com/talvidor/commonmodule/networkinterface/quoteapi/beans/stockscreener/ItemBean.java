/*
 * Screener item with id, value, description and a type field; the CUSTOM and PREDEFINE constants
 * name the two type values.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import java.io.Serializable;

public class ItemBean implements Serializable, Cloneable {
    public static final String CUSTOM = "custom";
    public static final String PREDEFINE = "predefine";
    public String id;
    public String value;
    public String desc;
    // custom predefine
    public String type;

    /**
     * A field-by-field shallow copy is enough, because every field is an immutable String. Returns
     * null only on CloneNotSupportedException.
     */
    @Override
    protected ItemBean clone() {
        try {
            return (ItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
