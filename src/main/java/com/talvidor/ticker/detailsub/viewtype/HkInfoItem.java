/*
 * List item that only sets its view type to VIEW_TYPE_HK_INFO and carries no data.
 */
package com.talvidor.ticker.detailsub.viewtype;

public class HkInfoItem extends TickerViewTypes {
    public HkInfoItem() {
        viewType =VIEW_TYPE_HK_INFO;
    }
}
