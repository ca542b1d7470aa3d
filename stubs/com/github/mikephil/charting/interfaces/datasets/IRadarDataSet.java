// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/** A radar data set. */
public interface IRadarDataSet extends ILineRadarDataSet<RadarEntry> {
}
