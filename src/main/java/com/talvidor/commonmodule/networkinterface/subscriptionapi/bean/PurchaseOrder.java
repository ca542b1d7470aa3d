/*
 * Wraps a language code and the list of PurchaseOrderItem entries.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseOrder implements Serializable {

    public String language;
    public ArrayList<PurchaseOrderItem> itemList;
}
