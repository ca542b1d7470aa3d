/*
 * Exposes quote feature switches backed by UserFeaturesManager. refresh forwards to its refresh,
 * which loads only when logged in, and isLogoEnabled reads the LOGO switch with a default of true.
 */
package com.talvidor.commonmodule.abtest.quotes;

public class QuotesFeatures {

    private static QuotesFeatures sInstance = null;
    private UserFeaturesManager featuresManager = UserFeaturesManager.getInstance();

    private QuotesFeatures() {
    }

    public synchronized static QuotesFeatures getInstance() {
        if (sInstance == null) {
            sInstance = new QuotesFeatures();
        }

        return sInstance;
    }

    public void refresh() {
        featuresManager.refresh();
    }

    /**
     * Cached after the first read, so later refreshes don't change it.
     */
    Boolean logoEnabled;
    public boolean isLogoEnabled() {
        if (logoEnabled == null) {
            logoEnabled = featuresManager.getFeatureEnabled(FeatureKeys.Constants.KEY_LOGO, true);
        }
        return logoEnabled;
    }
    
}
