package com.talvidor.views.overscroll;

/**
 * The axis on which an OverScrollContainer lets its content be pulled past the ends.
 */
public enum ScrollDirection {
    Horizontal,
    Vertical
}
