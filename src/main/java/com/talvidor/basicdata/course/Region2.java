/*
 * Serializable region record holding a server id, name, calling code, ISO code and currency id;
 * getName prefers a bundled string resource named after the id and falls back to the server name.
 */
package com.talvidor.basicdata.course;

import android.content.Context;

import java.io.Serializable;

public class Region2 implements Serializable {
    public String id;
    public String name;
    public String countryCallingCode;
    public String isoCode;
    public String mainCurrencyId;


    /**
     * The resource is found by name at runtime; getIdentifier returns 0 for an unknown name, and
     * getString(0) then throws, which getName catches.
     */
    private String getStringResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        return context.getString(resId);
    }

    public String getName(Context context){
        try{
            // Example: id "6" looks up region_id_6_name; if that is missing or empty, the server
            // name is returned instead.
            String local = getStringResourceByName(context,"region_id_"+id+"_name");
            // The app's resources give "" rather than throwing for an unknown id.
            return local == null || local.isEmpty() ? name : local;
        }catch (Exception e){
            return name;
        }
    }

    /**
     * Returns the server-given name and never looks at local resources.
     */
    public String getServerName(){
        return name;
    }

    @Override
    public String toString() {
        return "Region{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", countryCallingCode='" + countryCallingCode + '\'' +
                ", isoCode='" + isoCode + '\'' +
                ", mainCurrencyId='" + mainCurrencyId + '\'' +
                '}';
    }
}
