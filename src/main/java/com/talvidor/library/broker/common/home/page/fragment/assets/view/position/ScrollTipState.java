/*
 * Holds one static flag, shared across lists, for the scroll tip icon.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position;

public class ScrollTipState {
    public static boolean scrollTipShown = true;
}
