/*
 * Holds one row of the calendar filter list: either a category header or a named option with a
 * selected flag, plus a type field and TYPE_ constants numbered 11 to 16.
 */
package com.talvidor.dynamicmodule.ui.calendar;

import com.talvidor.core.framework.baseui.model.ListItem;

public class CalendarFilterItem extends ListItem {
    public static int TYPE_ECONOMY = 11;
    public static int TYPE_EARNINGS = 12;
    public static int TYPE_HOLIDAY = 13;
    public static int TYPE_DIVIDENT = 14;
    public static int TYPE_IPO = 15;
    public static int TYPE_REGION = 16;
    public int type;
    public String categoryName;
    public String regionId;
    public String name;
    public boolean isSelected;

    public CalendarFilterItem(){

    }

    public CalendarFilterItem(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

}
