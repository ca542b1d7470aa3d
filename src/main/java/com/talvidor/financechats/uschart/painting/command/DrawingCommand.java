package com.talvidor.financechats.uschart.painting.command;

import com.talvidor.financechats.uschart.painting.DrawingCommandManager;

/**
 * One undoable step of a drawing: the state is taken when the step begins and again when it is
 * committed, and a step that changed something goes into the manager's history.
 */
public abstract class DrawingCommand {
    protected final DrawingCommandManager manager;
    private boolean begun;
    private boolean prepared;

    protected DrawingCommand(DrawingCommandManager manager) {
        this.manager = manager;
    }

    protected abstract void captureBefore();

    protected abstract void captureAfter();

    protected abstract boolean hasChanged();

    public abstract void undo();

    public abstract void redo();

    /**
     * Takes the state before the step.
     */
    public void begin() {
        captureBefore();
        begun = true;
        prepared = false;
    }

    /**
     * Starts the step at once; it is committed when the gesture ends.
     */
    public void execute() {
        begin();
    }

    /**
     * Takes the state after the step now, before a later change could touch it.
     */
    public void prepare() {
        if (begun) {
            captureAfter();
            prepared = true;
        }
    }

    /**
     * Ends the step and records it when it changed the drawing.
     */
    public void commit() {
        if (!begun) {
            return;
        }
        if (!prepared) {
            captureAfter();
        }
        begun = false;
        prepared = false;
        if (manager != null && hasChanged()) {
            manager.addCommand(this);
        }
    }

    public void end() {
        commit();
    }
}
