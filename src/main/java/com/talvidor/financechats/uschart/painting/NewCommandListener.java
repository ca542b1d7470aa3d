package com.talvidor.financechats.uschart.painting;

/**
 * Told when a drawing starts a new undoable step.
 */
public interface NewCommandListener {
    void onNewCommand();
}
