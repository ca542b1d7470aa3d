// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.render;

/**
 * How many resolution levels a surface image has.
 */
public class TileLevelSet {
    private final int numLevels;

    public TileLevelSet(int numLevels) {
        this.numLevels = numLevels;
    }
}
