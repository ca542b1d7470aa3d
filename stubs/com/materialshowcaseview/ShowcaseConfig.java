/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview;

/**
 * Settings a sequence hands to each of its showcases.
 */
public class ShowcaseConfig {
    private long mDelay = -1;

    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }
}
