/*
 * Holds the per-point lists of an end-of-day trend and its scaling values as plain get/set pairs.
 * Each setter stores the reference it is given, with no check or copy. getEntries exposes the line
 * entries to EntryChartViewModel readers, so they share the list passed to setLineEntries.
 */
package com.talvidor.financechats.v3.data;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.v3.viewmodel.EntryChartViewModel;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.ArrayList;
import java.util.Date;

/**
 * The end-of-day trend of an ETF or fund as EodTrendModel and EodTrendOldModel build it: the value
 * line, the volume bars, the dates of the points, the time-axis labels and the baseline close.
 */
public class TrendChartData extends ChartViewModelV3 implements EntryChartViewModel {
    /**
     * Volume bars; nothing here ties their count to the line entries or the dates.
     */
    private ArrayList<BarEntry> barEntries;
    private ArrayList<Entry> lineEntries;
    private ArrayList<Date> dates;
    /**
     * Boxed, so it is null until a baseline is set; callers must check before unboxing.
     */
    private Double preClose;
    private int precision;
    private ArrayList<ChartMarker> timeLabels;
    // one flag a point: closed at or above its previous close
    private ArrayList<Boolean> upList;
    /**
     * Stored as set and not derived from the bar entries, so it must be set again whenever the
     * bars change.
     */
    private double maxVolume;
    private String maxVolumeLabel;
    private ArrayList<ChartExport.ChartExportHelper> exportHelpers;

    public TrendChartData(int chartType) {
        super(chartType);
    }

    /**
     * Returns the same list as getLineEntries, so readers through the interface see the line
     * points, never the volume bars.
     */
    @Override
    public ArrayList<Entry> getEntries() {
        return lineEntries;
    }

    public ArrayList<BarEntry> getBarEntries() {
        return barEntries;
    }

    public void setBarEntries(ArrayList<BarEntry> barEntries) {
        this.barEntries = barEntries;
    }

    public ArrayList<Entry> getLineEntries() {
        return lineEntries;
    }

    public void setLineEntries(ArrayList<Entry> lineEntries) {
        this.lineEntries = lineEntries;
    }

    public ArrayList<Date> getDates() {
        return dates;
    }

    public void setDates(ArrayList<Date> dates) {
        this.dates = dates;
    }

    public Double getPreClose() {
        return preClose;
    }

    public void setPreClose(Double preClose) {
        this.preClose = preClose;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public ArrayList<ChartMarker> getTimeLabels() {
        return timeLabels;
    }

    public void setTimeLabels(ArrayList<ChartMarker> timeLabels) {
        this.timeLabels = timeLabels;
    }

    public ArrayList<Boolean> getUpList() {
        return upList;
    }

    public void setUpList(ArrayList<Boolean> upList) {
        this.upList = upList;
    }

    public double getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(double maxVolume) {
        this.maxVolume = maxVolume;
    }

    public String getMaxVolumeLabel() {
        return maxVolumeLabel;
    }

    public void setMaxVolumeLabel(String maxVolumeLabel) {
        this.maxVolumeLabel = maxVolumeLabel;
    }

    public ArrayList<ChartExport.ChartExportHelper> getExportHelpers() {
        return exportHelpers;
    }

    public void setExportHelpers(ArrayList<ChartExport.ChartExportHelper> exportHelpers) {
        this.exportHelpers = exportHelpers;
    }
}
