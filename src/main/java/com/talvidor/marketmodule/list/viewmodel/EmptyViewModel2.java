/*
 * Placeholder row with id "Empty" and view type 86.
 */
package com.talvidor.marketmodule.list.viewmodel;

public class EmptyViewModel2 extends CommonBaseMarketViewModel {

    public EmptyViewModel2() {
        super("Empty");
        this.viewType = 86;
    }
}
