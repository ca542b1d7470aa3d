/*
 * One feature switch from the server: its name and on/off flag, also stored on disk as JSON.
 */
package com.talvidor.commonmodule.abtest.quotes;

import java.io.Serializable;

public class UserFeature implements Serializable {

    public boolean enabled;
    public String feature;

    @Override
    public String toString() {
        return "UserFeatureBean{" +
                "feature='" + feature + '\'' +
                ", enabled=" + enabled + "}";


    }
}
