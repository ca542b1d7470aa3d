/*
 * Describes one marker group for the cross views: an anchor position and label, the points that
 * each carry their own dot style and label text, and item-wide line style and trade labels.
 */
package com.talvidor.financechats.views.cross_view;

import android.graphics.Color;
import android.graphics.PointF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.common.TradeLabelBean;

import java.util.List;

public class DrawItem {

    public PointF position;
    public String label;
    public List<CrossPoint> points;
    public int color;
    public int strokeWidth = 2;
    public int lineColor = Color.WHITE;
    public boolean showDots = true;
    public boolean highlighted;
    public List<TradeLabelBean> tradeItems;

    public static class CrossPoint {
        public PointF position;
        public String text;
        public int fillColor = Color.parseColor("#FFFFFF");
        public int strokeColor = Color.parseColor("#80FFFFFF");
        /**
         * Radius and stroke width are converted from dp to pixels once, when the point is created,
         * and truncated to whole pixels.
         */
        public int radius = (int) Utils.convertDpToPixel(3);
        public int strokeWidth = (int) Utils.convertDpToPixel(4);
        public boolean showGuide = false;
        /**
         * TradeCrossView draws a point's label above it when direction is positive and below it
         * otherwise, so the default of 1 puts it above.
         */
        public float direction = 1;
        /**
         * The chart value at this point.
         */
        public float value;
    }

    public Entry entry;

    public PointF getPosition() {
        return position;
    }

}
