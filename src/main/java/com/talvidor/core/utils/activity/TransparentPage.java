package com.talvidor.core.utils.activity;

/**
 * Marks a screen whose window, decor view and system bars are transparent, so that the screen
 * below shows through around its content (the tablet ticker page, say).
 */
public interface TransparentPage {
}
