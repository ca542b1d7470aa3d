/*
 * Callback receiving the previous and the new region on a change.
 */
package com.talvidor.commonmodule.region

interface RegionChangeListener {
    fun onRegionChanged(oldRegion: Region2, newRegion: Region2);

}
