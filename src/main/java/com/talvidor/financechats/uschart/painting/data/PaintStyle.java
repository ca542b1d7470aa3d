package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;

/**
 * Style of a drawing as the user picked it; each kind of drawing gives its own copy.
 */
public abstract class PaintStyle implements Serializable {

    public abstract PaintStyle cloneSelf();
}
