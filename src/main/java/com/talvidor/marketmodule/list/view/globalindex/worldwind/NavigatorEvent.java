// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

/**
 * Tells navigator listeners that the navigator moved; read its place from WorldWindow.getNavigator.
 */
public class NavigatorEvent {
}
