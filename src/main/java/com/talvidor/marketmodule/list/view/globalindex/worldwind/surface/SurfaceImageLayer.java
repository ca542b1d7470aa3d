// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.surface;

import com.talvidor.marketmodule.list.view.globalindex.worldwind.layer.Layer;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.ImageSource;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.TileLevelSet;

/**
 * An image laid over the whole globe, on the base layer a LayerBuilder made.
 */
public class SurfaceImageLayer extends Layer {
    private final Layer base;
    private final ImageSource source;
    private TileLevelSet tileLevelSet;

    public SurfaceImageLayer(Layer base, ImageSource source) {
        this.base = base;
        this.source = source;
    }

    public void setTileLevelSet(TileLevelSet tileLevelSet) {
        this.tileLevelSet = tileLevelSet;
    }
}
