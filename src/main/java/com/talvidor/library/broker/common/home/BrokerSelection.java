/*
 * Pairs a broker id with a flag saying whether that broker is selected.
 */
package com.talvidor.library.broker.common.home;

public class BrokerSelection {
    public Integer brokerId;
    public boolean selected;

    public BrokerSelection(Integer id, boolean selected){
        this.brokerId = id;
        this.selected = selected;
    }
}
