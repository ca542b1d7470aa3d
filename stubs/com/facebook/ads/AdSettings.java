/*
 * Stand-in for the Facebook Audience Network SDK's AdSettings (com.facebook.android:
 * audience-network-sdk), written from the app's calls; the served 5.8.0 lacks
 * setDataProcessingOptions. No ads are requested here: the settings are kept for the process.
 */
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions = new String[0];
    private static int dataProcessingCountry;
    private static int dataProcessingState;

    /**
     * Sets the data processing options (e.g. "LDU", Limited Data Use) sent with ad requests, with
     * the country and state codes they apply to.
     */
    public static synchronized void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
