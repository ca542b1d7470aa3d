/*
 * Contract for an item that belongs to a group and reports its child count.
 */
package com.talvidor.commonmodule.option.g;

public interface GroupItem {
    String getGroupId();
    int getChildCount();
}
