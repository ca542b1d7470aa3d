/*
 * Holds the feature key strings that UserFeaturesManager collects by reflection.
 */
package com.talvidor.commonmodule.abtest.quotes;

import java.io.Serializable;

class FeatureKeys {

    static class Constants implements Serializable {
        public static final String KEY_LOGO = "LOGO";
     
    }

}
