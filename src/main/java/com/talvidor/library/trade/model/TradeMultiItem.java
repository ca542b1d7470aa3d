/*
 * List entry whose adapter item type is the public viewType field, plus a free-form tag.
 */
package com.talvidor.library.trade.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TradeMultiItem implements MultiItemEntity, Serializable {
    public int viewType;
    public String tag;

    @Override
    public int getItemType() {
        return viewType;
    }
}
