/*
 * Keeps one chart's drawing steps on two stacks. addCommand pushes onto the undo stack, undo moves
 * the newest step to the redo stack after running its undo, and redo moves it back after running
 * its redo. The history listener hears the new canUndo and canRedo after every change. The undoing
 * and redoing flags are set only while a step's own undo or redo runs.
 */
package com.talvidor.financechats.uschart.painting;

import com.talvidor.financechats.uschart.painting.command.DrawingCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo history of the drawing steps on one chart. A new step clears the redo history.
 */
public class DrawingCommandManager {

    /**
     * Told when undo or redo becomes possible or impossible.
     */
    public interface HistoryListener {
        void onHistoryChanged(boolean canUndo, boolean canRedo);
    }

    private final List<DrawingCommand> undoStack = new ArrayList<>();
    private final List<DrawingCommand> redoStack = new ArrayList<>();
    /**
     * True only during command.undo(), so isUndoing lets code called from that step tell a replay
     * from a new step.
     */
    private boolean undoing;
    private boolean redoing;
    private HistoryListener historyListener;

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
        // Called at once so a newly set listener starts with the current state.
        notifyChanged();
    }

    private void notifyChanged() {
        if (historyListener != null) {
            historyListener.onHistoryChanged(canUndo(), canRedo());
        }
    }

    public void addCommand(DrawingCommand command) {
        if (command == null) {
            return;
        }
        undoStack.add(command);
        redoStack.clear();
        notifyChanged();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public boolean isUndoing() {
        return undoing;
    }

    public boolean isRedoing() {
        return redoing;
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // The newest step comes off first. The finally resets the flag even if the step's undo
        // throws.
        DrawingCommand command = undoStack.remove(undoStack.size() - 1);
        undoing = true;
        try {
            command.undo();
        } finally {
            undoing = false;
        }
        redoStack.add(command);
        notifyChanged();
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        DrawingCommand command = redoStack.remove(redoStack.size() - 1);
        redoing = true;
        try {
            command.redo();
        } finally {
            redoing = false;
        }
        undoStack.add(command);
        notifyChanged();
    }

    /**
     * Drops the last recorded step without undoing it.
     */
    public void removeLastCommand() {
        // The redo stack is left as it is.
        if (canUndo()) {
            undoStack.remove(undoStack.size() - 1);
            notifyChanged();
        }
    }

    /**
     * Empties both stacks, so the listener is told false and false.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
        notifyChanged();
    }
}
