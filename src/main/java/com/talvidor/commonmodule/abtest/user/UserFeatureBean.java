/*
 * One flag from the response, made of a key and whether it is on. The repository stores it as JSON
 * and reads back enabled.
 */
package com.talvidor.commonmodule.abtest.user;

import java.io.Serializable;

public class UserFeatureBean implements Serializable {

    public String feature;
    public boolean enabled;

    @Override
    public String toString() {
        return "UserFeatureBean{" +
                "feature='" + feature + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
