// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.render;

/**
 * Posted to a WorldWindow's message bus to ask for a frame.
 */
public class RenderFrameEvent {
}
