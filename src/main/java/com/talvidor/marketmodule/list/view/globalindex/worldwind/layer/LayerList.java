// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a WorldWindow.
 */
public class LayerList {
    private final List<Layer> layers = new ArrayList<>();

    public void addLayer(Layer layer) {
        layers.add(layer);
    }
}
