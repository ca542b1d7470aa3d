/*
 * Server-sent group of regions with a label; getLabel swaps in a bundled string for label ids "1"
 * to "3" and otherwise keeps the server label.
 */
package com.talvidor.basicdata.course;

import android.content.Context;

import com.talvidor.networkapi.R;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionCategory implements Serializable {
    public String labelId;
    public String label;
    public ArrayList<Region2> regions;

    public String getLabel(Context context) {
        // A switch on a null String throws NullPointerException, so labelId must be set before
        // this is called; any other id, such as "4", returns label.
        switch (this.labelId) {
            case "1":
                return context.getString(R.string.Android_region_category_id_1_name);
            case "2":
                return context.getString(R.string.Android_region_category_id_2_name);
            case "3":
                return context.getString(R.string.Android_region_category_id_3_name);
            default:
                return this.label;
        }
    }

    public String getServerName(){
        return this.label;
    }
}
