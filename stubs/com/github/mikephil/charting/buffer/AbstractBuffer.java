// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.buffer;

/** A float buffer that a renderer fills with the values of a data set, then maps to pixels. */
public abstract class AbstractBuffer<T> {

    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public AbstractBuffer(int size) {
        index = 0;
        buffer = new float[size];
    }

    public abstract void feed(T data);

    public void reset() {
        index = 0;
    }

    /** Number of floats filled. */
    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }
}
