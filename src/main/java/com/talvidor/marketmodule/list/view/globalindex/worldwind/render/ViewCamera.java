// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.render;

import com.talvidor.marketmodule.list.view.globalindex.worldwind.geom.ScratchVec3;

/**
 * The view of one frame: the globe (radius 1) turned so that longitude faces the eye, which sits
 * EYE_DISTANCE from the centre. A surface point nearer the eye than horizonDistance faces it.
 */
public class ViewCamera {
    private static final double EYE_DISTANCE = 3;

    public final ScratchVec3 eyePoint = new ScratchVec3();
    public final double horizonDistance = Math.sqrt(EYE_DISTANCE * EYE_DISTANCE - 1);
    public final double longitude;

    public ViewCamera(double longitude) {
        this.longitude = longitude;
        eyePoint.set(0, 0, EYE_DISTANCE);
    }

    /**
     * The point at latitude and longitude (degrees), altitude (globe radii) above the surface, in
     * view space: x right, y up, z toward the eye. The stand-in has only this altitude mode.
     */
    public void geographicToCartesian(double latitude, double longitude, double altitude, int altitudeMode, ScratchVec3 result) {
        double radius = 1 + altitude;
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude - this.longitude);
        result.set(radius * Math.cos(lat) * Math.sin(lon), radius * Math.sin(lat), radius * Math.cos(lat) * Math.cos(lon));
    }
}
