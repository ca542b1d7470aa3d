// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/** A double point, handed out from a small pool. */
public class MPPointD {

    private static final ArrayDeque<MPPointD> POOL = new ArrayDeque<>();

    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        MPPointD p;
        synchronized (POOL) {
            p = POOL.poll();
        }
        if (p == null) return new MPPointD(x, y);
        p.x = x;
        p.y = y;
        return p;
    }

    public static void recycleInstance(MPPointD instance) {
        if (instance == null) return;
        synchronized (POOL) {
            if (POOL.size() < 64) POOL.push(instance);
        }
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
