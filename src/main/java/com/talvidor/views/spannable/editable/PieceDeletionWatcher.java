package com.talvidor.views.spannable.editable;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Text watcher set over an editor's text: when an edit takes away part of a piece span, the rest
 * of that piece goes too, so no half mention or half emoji is left behind.
 */
public abstract class PieceDeletionWatcher implements TextWatcher, NoCopySpan {

    private final List<Object> cutPieces = new ArrayList<>();
    private boolean removing;

    /**
     * The span classes that count as pieces in this text.
     */
    protected abstract List<Class<?>> pieceClasses(Spanned text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (removing || count == 0 || !(s instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) s;
        int end = start + count;
        for (Object span : IntegratedSpans.find(text, start, end, pieceClasses(text))) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            boolean overlaps = spanStart < end && spanEnd > start;
            boolean whole = spanStart >= start && spanEnd <= end;
            if (overlaps && !whole) {
                cutPieces.add(span);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (removing || cutPieces.isEmpty()) {
            return;
        }
        removing = true;
        try {
            for (Object span : cutPieces) {
                int spanStart = s.getSpanStart(span);
                int spanEnd = s.getSpanEnd(span);
                s.removeSpan(span);
                if (spanStart >= 0 && spanEnd > spanStart) {
                    s.delete(spanStart, spanEnd);
                }
            }
        } finally {
            cutPieces.clear();
            removing = false;
        }
    }
}
