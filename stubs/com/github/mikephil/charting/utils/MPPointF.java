// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/** A float point, handed out from a small pool. */
public class MPPointF {

    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF p;
        synchronized (POOL) {
            p = POOL.poll();
        }
        if (p == null) p = new MPPointF();
        p.x = x;
        p.y = y;
        return p;
    }

    public static MPPointF getInstance() {
        return getInstance(0f, 0f);
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    public static void recycleInstance(MPPointF instance) {
        if (instance == null) return;
        synchronized (POOL) {
            // This stub keeps at most 64 points and drops the rest, and it has no check against
            // recycling one point twice, unlike MPAndroidChart's ObjectPool, which grows and
            // refuses an object it already holds.
            if (POOL.size() < 64) POOL.push(instance);
        }
    }

    /** Distance to another point. */
    public double distance(MPPointF other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "MPPointF, x: " + x + ", y: " + y;
    }
}
