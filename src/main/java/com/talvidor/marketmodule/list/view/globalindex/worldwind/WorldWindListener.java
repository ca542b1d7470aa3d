// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

/**
 * Hears each move of a WorldWindow's navigator (see WorldWindow.addNavigatorListener).
 */
public interface WorldWindListener {
    void onNavigatorChanged(WorldWindow wwd, NavigatorEvent event);
}
