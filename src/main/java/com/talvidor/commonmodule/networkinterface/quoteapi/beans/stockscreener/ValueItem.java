/*
 * Screener value with id, value and prettyId, held in Rule lists and maps and cloned with them.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import java.io.Serializable;

public class ValueItem implements Serializable ,Cloneable{
    public String id;
    public String value;
    public String prettyId;

    /**
     * A shallow copy is enough, because all fields are Strings. Returns null only on
     * CloneNotSupportedException.
     */
    @Override
    protected ValueItem clone() {
        try {
            return (ValueItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
