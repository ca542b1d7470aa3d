/*
 * Records one edit of a line drawing as an undoable step. When the step begins and again when it
 * ends, the handler copies its state into a fresh snapshot. Undo and redo write the matching
 * snapshot back into the handler. hasChanged compares the two snapshots field by field, on style,
 * text and points, so the base class can decide whether to record the step.
 */
package com.talvidor.financechats.uschart.painting.command;

import com.talvidor.financechats.uschart.painting.DrawingCommandManager;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.datahandler.BaseLineHandler;

import java.util.Arrays;
import java.util.List;

/**
 * A step that places, moves or restyles the points of one drawing; undo and redo restore the
 * drawing's snapshot from before and after the step.
 */
public class AddPointCommand extends DrawingCommand {
    private final BaseLineHandler handler;
    private HandlerSnapshot before;
    private HandlerSnapshot after;

    public AddPointCommand(BaseLineHandler handler, DrawingCommandManager manager) {
        super(manager);
        this.handler = handler;
    }

    @Override
    protected void captureBefore() {
        before = new HandlerSnapshot();
        handler.saveSnapshot(before);
    }

    @Override
    protected void captureAfter() {
        after = new HandlerSnapshot();
        handler.saveSnapshot(after);
    }

    @Override
    protected boolean hasChanged() {
        // With an after snapshot but no before snapshot the step counts as changed; without an
        // after snapshot it never does.
        if (before == null || after == null) {
            return after != null;
        }
        // Only style, text and points are compared; touch state, interval and sub type held in the
        // snapshot do not make a step count as changed.
        return before.lineColor != after.lineColor
                || before.secondLineColor != after.secondLineColor
                || before.arrowFlag != after.arrowFlag
                || before.lineWidth != after.lineWidth
                || !Arrays.equals(before.pathEffect, after.pathEffect)
                || before.scale != after.scale
                || before.rotateAngle != after.rotateAngle
                || !equalText(before.drawText, after.drawText)
                || !samePoints(before.points, after.points);
    }

    private static boolean equalText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A null list counts as empty, so null and an empty list match. Points are compared in order
     * on x, y and t only, so one point against null gives sizes 1 and 0 and returns false.
     */
    private static boolean samePoints(List<PaintingPoint> a, List<PaintingPoint> b) {
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            PaintingPoint p = a.get(i);
            PaintingPoint q = b.get(i);
            if (p.x != q.x || p.y != q.y || p.t != q.t) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void undo() {
        handler.restoreSnapshot(before);
    }

    @Override
    public void redo() {
        handler.restoreSnapshot(after);
    }
}
