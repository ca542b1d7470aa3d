package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

/**
 * One point of a MarkUp: its x (bar position) and its value as the server sends it.
 */
public class MarkUpPoint implements Serializable {
    private float x;
    private String value;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
