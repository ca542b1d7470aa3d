package com.talvidor.financechats.uschart.painting;

import android.view.View;

import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Links a chart screen's drawing tools bar to the drawing layer of its chart: the bar reads
 * through it whether undo, redo, done and the Fibonacci settings are possible, undoes and redoes
 * drawing steps, and is told when these change. The screen owns one manager and gives it out as a
 * {@link Provider}; the drawing layer binds itself to it.
 */
public class PaintingManager {

    /**
     * A screen that owns a painting manager.
     */
    public interface Provider {
        PaintingManager getPaintingManager();
    }

    /**
     * What the drawing tools bar can do now, and the calls that do it.
     */
    public interface PaintingState {
        boolean isInitialized();

        boolean isUndoTracked();

        boolean canUndo();

        boolean canRedo();

        boolean canComplete();

        boolean canEditFibonacci();

        void undo();

        void redo();

        void onUndoEnableChanged(boolean enable);

        void onRedoEnableChanged(boolean enable);
    }

    /**
     * A state listener that only cares about some changes; the state questions are answered by the
     * manager that calls it.
     */
    public static class PaintingStateAdapter implements PaintingState {
        private boolean undoEnabled;
        private boolean redoEnabled;

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public boolean isUndoTracked() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return undoEnabled;
        }

        @Override
        public boolean canRedo() {
            return redoEnabled;
        }

        @Override
        public boolean canComplete() {
            return undoEnabled;
        }

        @Override
        public boolean canEditFibonacci() {
            return false;
        }

        @Override
        public void undo() {
        }

        @Override
        public void redo() {
        }

        @Override
        public void onUndoEnableChanged(boolean enable) {
            this.undoEnabled = enable;
        }

        @Override
        public void onRedoEnableChanged(boolean enable) {
            this.redoEnabled = enable;
        }
    }

    /**
     * Receives the manager's current state.
     */
    public interface StateCallback {
        void onState(PaintingState state);
    }

    private final List<PaintingState> listeners = new ArrayList<>();
    private UsPaintingsGroupView paintingView;

    /**
     * The state of the bound drawing layer.
     */
    private final PaintingState state = new PaintingState() {
        @Override
        public boolean isInitialized() {
            return paintingView != null;
        }

        @Override
        public boolean isUndoTracked() {
            return paintingView != null;
        }

        @Override
        public boolean canUndo() {
            return paintingView != null && paintingView.getCommandManager().canUndo();
        }

        @Override
        public boolean canRedo() {
            return paintingView != null && paintingView.getCommandManager().canRedo();
        }

        @Override
        public boolean canComplete() {
            return paintingView != null && paintingView.getHighLightHandler() != null;
        }

        @Override
        public boolean canEditFibonacci() {
            return paintingView != null && paintingView.isFibPainting();
        }

        @Override
        public void undo() {
            if (paintingView != null) {
                paintingView.getCommandManager().undo();
                paintingView.getPaintingsChart().invalidate();
            }
        }

        @Override
        public void redo() {
            if (paintingView != null) {
                paintingView.getCommandManager().redo();
                paintingView.getPaintingsChart().invalidate();
            }
        }

        @Override
        public void onUndoEnableChanged(boolean enable) {
            for (PaintingState listener : new ArrayList<>(listeners)) {
                listener.onUndoEnableChanged(enable);
            }
        }

        @Override
        public void onRedoEnableChanged(boolean enable) {
            for (PaintingState listener : new ArrayList<>(listeners)) {
                listener.onRedoEnableChanged(enable);
            }
        }
    };

    /**
     * The manager of the screen the view is on, or null.
     */
    public static PaintingManager from(View view) {
        Provider provider = EventDispatcher.find(view, Provider.class);
        return provider == null ? null : provider.getPaintingManager();
    }

    /**
     * Binds the drawing layer whose steps the tools bar follows; its undo history reports to the
     * listeners.
     */
    public void bind(UsPaintingsGroupView view) {
        this.paintingView = view;
        if (view != null) {
            view.getCommandManager().setHistoryListener((canUndo, canRedo) -> {
                state.onUndoEnableChanged(canUndo);
                state.onRedoEnableChanged(canRedo);
            });
        }
    }

    public void withState(StateCallback callback) {
        if (callback != null) {
            callback.onState(state);
        }
    }

    public void addStateListener(PaintingState listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(PaintingState listener) {
        listeners.remove(listener);
    }

    /**
     * Lets go of the drawing layer and the listeners when the screen goes.
     */
    public void release() {
        if (paintingView != null) {
            paintingView.getCommandManager().setHistoryListener(null);
        }
        paintingView = null;
        listeners.clear();
    }
}
