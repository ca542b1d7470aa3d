// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.layer;

/**
 * A named part of the globe's picture, which can be kept out of picking.
 */
public class Layer {
    private String displayName;
    private boolean pickEnabled = true;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPickEnabled(boolean pickEnabled) {
        this.pickEnabled = pickEnabled;
    }
}
