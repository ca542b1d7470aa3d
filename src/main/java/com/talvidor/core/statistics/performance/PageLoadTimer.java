/*
 * Times a named load from markStart to markEnd and reports it once, from markEnd. markSection
 * tracks section timestamps and the gaps between marks. report uses these only when the name is
 * appLoadTime, and skips the report if any mark was flagged invalid. Other names go out as custom
 * events with their extras and the raw nanosecond span.
 */
package com.talvidor.core.statistics.performance;

import com.google.common.base.Joiner;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageLoadTimer {

    private static final String TAG = "c";

    private final String name;
    private long startTime = 0;
    private long endTime = 0;
    private long accumulatedNanos;
    private boolean invalid = false;
    private final Map<String, String> extras = new ConcurrentHashMap<>();
    private final Map<String, Mark> marks = new LinkedHashMap<>();
    private long lastMarkTime;
    private final List<Float> intervals = new ArrayList<>();

    public PageLoadTimer(String name) {
        this.name = name;
        this.accumulatedNanos = 0L;
    }

    public void markStart() {
        if (startTime == 0) {
            startTime = System.nanoTime();
        }
    }

    public void markEnd() {
        if (this.endTime == 0) {
            this.endTime = System.nanoTime();
            // Reports at most once, and only when a start was recorded before this end.
            if (this.startTime > 0 && this.startTime < this.endTime) {
                report();
            }
        }
    }

    public double getElapsedSeconds() {
        if (startTime != 0 && endTime != 0) {
            // Nanoseconds to seconds with float division, e.g. 2,500,000,000 ns / 1e7 = 250, then
            // / 100 = 2.5.
            return (endTime - startTime) / 10000000F / 100;
        }

        return 0;
    }

    public void addExtra(String key, String value) {
        // A null key or value throws NullPointerException here; surrounding whitespace is stripped
        // from both.
        String k = key.trim();
        String v = value.trim();

        extras.put(k, v);
    }

    public void markSection(String sectionName, long sectionTime) {
        boolean isAddEvent = false;
        sectionName = sectionName.trim();
        Mark mark = marks.get(sectionName);
        // The first mark of a name opens a section, the second closes it, and any further mark
        // makes the whole load invalid.
        if (mark == null) {
            mark = new Mark(sectionTime);
            isAddEvent = true;
            marks.put(sectionName, mark);
        } else {
            if (mark.endTime == 0) {
                mark.endTime = sectionTime;
                mark.duration = mark.endTime - mark.startTime;
            } else {
                invalid = true;
            }
        }

        if (lastMarkTime != 0) {
            long deltaValue = sectionTime - lastMarkTime;
            if (isAddEvent) {
                // A new section arriving one second or more after the previous mark invalidates
                // the load.
                if (deltaValue < 1000000000 * 1L) {
                    accumulatedNanos += deltaValue;
                } else {
                    invalid = true;
                }
            } else {
                // need to exclude
                if (!"SplashADActivity".equals(sectionName)) {
                    accumulatedNanos += deltaValue;
                }
            }
            // Integer division to whole milliseconds before converting, e.g. 1,500,700,000 ns
            // gives 1500 ms and then 1.5 s.
            float pageLoadTime = deltaValue / 1000000L / 1000F;
            intervals.add(pageLoadTime);
        }

        lastMarkTime = sectionTime;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void report() {
        if ("appLoadTime".equals(this.name)) {
            if (this.invalid) {
                return;
            }
            String arrayToString = Joiner.on(",").join(intervals);
            long overallDuration = (endTime - startTime);
            long loadNanos = accumulatedNanos;
            // When the sections leave at most 3 s of the span unaccounted for, the full span is
            // reported instead.
            if (overallDuration - accumulatedNanos <= 3000000000L) {
                loadNanos = overallDuration;
            }
            // Truncates to hundredths of a second, e.g. 1,234,567,890 ns becomes 123 and then
            // 1.23.
            long duration = loadNanos / 1000L / 10000L;
            float result = duration / 100F;
            TalvidorReportManager.reportAppLoadTime(result, arrayToString);
            return;
        }
        TalvidorReportManager.reportCustomEvent(this.name, this.extras, endTime - startTime);
    }

    static class Mark {
        public long startTime;
        public long endTime;
        public long duration;

        public Mark(long sectionTime) {
            this.startTime = sectionTime;
            this.endTime = 0;
            this.duration = 0;
        }
    }

}
