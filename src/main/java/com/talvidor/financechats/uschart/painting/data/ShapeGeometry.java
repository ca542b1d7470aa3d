package com.talvidor.financechats.uschart.painting.data;

/**
 * Plain shapes in chart values used for visibility tests.
 */
public class ShapeGeometry {

    /**
     * Axis-aligned rectangle from (x, y) with the given width and height.
     */
    public static class Rectangle2D {
        public float x;
        public float y;
        public float width;
        public float height;

        public void setRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public float getMinX() {
            return Math.min(x, x + width);
        }

        public float getMaxX() {
            return Math.max(x, x + width);
        }

        public float getMinY() {
            return Math.min(y, y + height);
        }

        public float getMaxY() {
            return Math.max(y, y + height);
        }
    }
}
