// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * The globe's base picture, made of the layers added to it.
 */
public class BackgroundLayer extends Layer {
    private final List<Layer> renderables = new ArrayList<>();

    public void addRenderable(Layer renderable) {
        renderables.add(renderable);
    }
}
