// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.render;

/**
 * Where an image for the globe comes from: an app drawable.
 */
public class ImageSource {
    private final int resourceId;

    private ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageSource fromResource(int resourceId) {
        return new ImageSource(resourceId);
    }
}
