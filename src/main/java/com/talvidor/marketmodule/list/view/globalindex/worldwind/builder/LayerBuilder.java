// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.builder;

import com.talvidor.marketmodule.list.view.globalindex.worldwind.layer.Layer;

/**
 * Builds the base layer a surface image is laid on.
 */
public class LayerBuilder {
    public Layer build() {
        return new Layer();
    }
}
