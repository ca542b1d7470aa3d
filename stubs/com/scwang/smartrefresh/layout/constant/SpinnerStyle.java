/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: written from the app's calls.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the content is dragged: Translate moves it with the content,
 * Scale stretches it to the dragged height, FixedBehind leaves it fixed behind the content.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind
}
