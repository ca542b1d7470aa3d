package com.talvidor.financechats.uschart.painting;

import com.talvidor.financechats.chart.time.TimeMarker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts between a time (epoch milliseconds) and the x position of the chart's bars, from the
 * bars' time markers. A time between two bars falls between their positions in proportion; a time
 * before the first or after the last bar is placed at the chart's average bar spacing, so drawings
 * may reach past the data. Times are absolute instants, so the time zone does not change the
 * mapping.
 */
public class ChartViewport {

    /**
     * Gives the viewport of the chart that is shown.
     */
    public interface ViewportProvider {
        ChartViewport provide();
    }

    private final float[] positions;
    private final long[] times;

    public ChartViewport(List<TimeMarker> markers) {
        List<TimeMarker> valid = new ArrayList<>();
        if (markers != null) {
            for (TimeMarker marker : markers) {
                if (marker != null && marker.getDate() != null) {
                    valid.add(marker);
                }
            }
        }
        positions = new float[valid.size()];
        times = new long[valid.size()];
        for (int i = 0; i < valid.size(); i++) {
            positions[i] = valid.get(i).getPosition();
            Date date = valid.get(i).getDate();
            times[i] = date.getTime();
        }
    }

    /**
     * Whether there are bars to convert against.
     */
    public boolean isValid() {
        return times.length > 0;
    }

    private float msPerPosition() {
        int n = times.length;
        if (n < 2 || positions[n - 1] == positions[0]) {
            return 60_000f;
        }
        return (times[n - 1] - times[0]) / (positions[n - 1] - positions[0]);
    }

    public float toX(long timestamp, TimeZone timeZone) {
        int n = times.length;
        if (n == 0) {
            return 0f;
        }
        if (timestamp <= times[0]) {
            return positions[0] - (times[0] - timestamp) / msPerPosition();
        }
        if (timestamp >= times[n - 1]) {
            return positions[n - 1] + (timestamp - times[n - 1]) / msPerPosition();
        }
        int low = 0;
        int high = n - 1;
        while (high - low > 1) {
            int mid = (low + high) >>> 1;
            if (times[mid] <= timestamp) {
                low = mid;
            } else {
                high = mid;
            }
        }
        if (times[high] == times[low]) {
            return positions[low];
        }
        float fraction = (float) (timestamp - times[low]) / (times[high] - times[low]);
        return positions[low] + fraction * (positions[high] - positions[low]);
    }

    public float timeToX(long timestamp, TimeZone timeZone) {
        return toX(timestamp, timeZone);
    }

    public float timestampToX(long timestamp, TimeZone timeZone) {
        return toX(timestamp, timeZone);
    }

    public long toTimestamp(float x) {
        int n = positions.length;
        if (n == 0) {
            return 0L;
        }
        if (x <= positions[0]) {
            return times[0] - (long) ((positions[0] - x) * msPerPosition());
        }
        if (x >= positions[n - 1]) {
            return times[n - 1] + (long) ((x - positions[n - 1]) * msPerPosition());
        }
        int low = 0;
        int high = n - 1;
        while (high - low > 1) {
            int mid = (low + high) >>> 1;
            if (positions[mid] <= x) {
                low = mid;
            } else {
                high = mid;
            }
        }
        if (positions[high] == positions[low]) {
            return times[low];
        }
        float fraction = (x - positions[low]) / (positions[high] - positions[low]);
        return times[low] + (long) (fraction * (times[high] - times[low]));
    }

    public long xToTimestamp(float x) {
        return toTimestamp(x);
    }
}
