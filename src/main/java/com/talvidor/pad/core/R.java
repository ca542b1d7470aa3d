package com.talvidor.pad.core;

public final class R {
    public static final class attr {
        public static final int IntervalLineColor = 2130968578;

        public static final int IntervalLineWidth = 2130968579;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int ZoomLayout_IntervalLineColor = 0;

        public static final int ZoomLayout_IntervalLineWidth = 1;

        public static final int[] ZoomLayout = {2130968578, 2130968579};

        private styleable() {
        }
    }
}
