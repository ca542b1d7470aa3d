/*
 * Base for drawings styled with a LineStyle, which carries line color, width, dash pattern,
 * second-line color, measure colors and an arrow flag. Every subclass reports slice type 301
 * unless it overrides getSliceType. A LineStyle can be filled in three ways: the copy constructor
 * and updateFrom share the dash array with the source, while cloneSelf makes an independent copy.
 */
package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 具备样式，参数，色值的对象东西
 */
public abstract class StyledDrawing extends BaseDrawing<StyledDrawing.LineStyle> implements Serializable {


    public StyledDrawing(LineStyle style) {
        super(style);
    }

    @Override
    public int getSliceType() {
        return 301;
    }

    public static class LineStyle extends PaintStyle implements Serializable {
        public static final int ARROW_LEFT = -1;
        public static final int ARROW_MID = 0;
        public static final int ARROW_RIGHT = 1;

        private int lc;
        private float lw;
        /**
         * 虚线 1,1 1,2...
         */
        private float[] pE;
        /**
         * 第二段线颜色，默认-1
         */
        private int llc = -1;
        /**
         * 标尺颜色
         */
        private int measureColor;
        private int measureTextColor = -1;

        private int aFlag = ARROW_MID;

        public LineStyle() {
        }

        public LineStyle(int lc, float lw, float[] pE, int aFlag) {
            this.lc = lc;
            this.lw = lw;
            this.pE = pE;
            this.aFlag = aFlag;
        }

        public LineStyle(LineStyle newStyle) {
            // A null source leaves the defaults: llc and measureTextColor are -1, aFlag is mid,
            // and the rest are zero or null.
            if (newStyle == null)
                return;
            lc = newStyle.lc;
            lw = newStyle.lw;
            // Assigns the same array, so later edits to one style's dash pattern show up in the
            // other.
            pE = newStyle.pE;
            llc = newStyle.llc;
            measureColor = newStyle.measureColor;
            measureTextColor = newStyle.getMeasureTextColor();
            aFlag = newStyle.getaFlag();
        }

        /**
         * Copies the same fields as the copy constructor, but into an existing style in place.
         */
        public void updateFrom(LineStyle newStyle) {
            if (newStyle == null)
                return;
            lc = newStyle.lc;
            lw = newStyle.lw;
            pE = newStyle.pE;
            llc = newStyle.llc;
            measureColor = newStyle.measureColor;
            measureTextColor = newStyle.getMeasureTextColor();
            aFlag = newStyle.getaFlag();
        }

        public int getLc() {
            return lc;
        }

        public void setLc(int lc) {
            this.lc = lc;
        }

        public float getLw() {
            return lw;
        }

        public void setLw(float lw) {
            this.lw = lw;
        }

        public float[] getpE() {
            return pE;
        }

        public void setpE(float[] pE) {
            this.pE = pE;
        }

        public int getLlc() {
            return llc;
        }

        public void setLlc(int llc) {
            this.llc = llc;
        }

        public int getaFlag() {
            return aFlag;
        }

        public void setaFlag(int aFlag) {
            this.aFlag = aFlag;
        }

        /**
         * Any flag other than 0 counts as an arrow, including values outside -1..1; isLeftArrow is
         * true only for -1.
         */
        public boolean hasArrow() {
            return aFlag != ARROW_MID;
        }

        public boolean isLeftArrow() {
            return aFlag == ARROW_LEFT;
        }

        public int getMeasureColor() {
            return measureColor;
        }

        public void setMeasureColor(int measureColor) {
            this.measureColor = measureColor;
        }

        public int getMeasureTextColor() {
            return measureTextColor;
        }

        public void setMeasureTextColor(int measureTextColor) {
            this.measureTextColor = measureTextColor;
        }

        @Override
        public PaintStyle cloneSelf() {
            LineStyle clone = new LineStyle();
            clone.lc = lc;
            clone.lw = lw;
            // A null or empty dash array leaves the clone's pE null, so an empty pattern comes
            // back as null.
            if (pE != null && pE.length > 0)
                clone.pE = Arrays.copyOf(pE, pE.length);
            clone.llc = llc;
            clone.measureColor = measureColor;
            clone.measureTextColor = measureTextColor;
            clone.aFlag = aFlag;
            return clone;
        }
    }
}
