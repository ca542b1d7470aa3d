/*
 * Holds an integer x/y pair that compares by value: equals matches any Point2 with the same two
 * coordinates, and hashCode hashes both, so equal points also work as equal hash keys.
 */
package com.talvidor.accountmodule.userinfo.locks.view.cell;

import java.util.Objects;

public class Point2 {

    private int x;
    private int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Point2 && ((Point2) other).x == x && ((Point2) other).y == y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
