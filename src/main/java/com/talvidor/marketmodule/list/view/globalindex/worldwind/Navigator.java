// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

/**
 * Which place of the globe faces the viewer, in degrees.
 */
public class Navigator {
    private double longitude;

    /**
     * The stand-in turns the globe about its axis only, so the equator faces the viewer.
     */
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
