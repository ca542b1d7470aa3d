/*
 * Keeps one static flag that starts false until enable() sets it to true.
 */
package org.quadarix.stocks.application;

public class AppFlags {

    private static boolean enabled;

    public static void enable(){
        enabled = true;
    }
}
