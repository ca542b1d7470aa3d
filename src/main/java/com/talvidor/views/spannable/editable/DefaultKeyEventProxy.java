/*
 * Intercepts key-down backspace events for an editor. When the cursor sits just after a piece
 * span, the span and its text are deleted in one step and the event is reported handled; otherwise
 * the editor's own deletion goes ahead. The listener hears every key-down backspace either way.
 */
package com.talvidor.views.spannable.editable;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import java.util.List;

/**
 * Backspace right after a piece span (a mention, a topic, an emoji: see IntegratedSpans) deletes
 * the whole piece at once instead of its last character. The backspace listener hears every
 * backspace.
 */
public class DefaultKeyEventProxy implements KeyEventProxy {

    private final Class<?>[] spanClasses;
    private BackspaceListener backspaceListener;

    public DefaultKeyEventProxy(Class<?>... spanClasses) {
        this.spanClasses = spanClasses;
    }

    public void setBackspaceListener(BackspaceListener listener) {
        this.backspaceListener = listener;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event, Editable text) {
        if (event == null || text == null || event.getKeyCode() != KeyEvent.KEYCODE_DEL
                || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean handled = deletePieceBeforeCursor(text);
        if (backspaceListener != null) {
            backspaceListener.onBackspace();
        }
        return handled;
    }

    private boolean deletePieceBeforeCursor(Editable text) {
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // Only a collapsed cursor past position 0 qualifies; a selected range is left to the
        // editor's normal deletion.
        if (start < 0 || start != end || start == 0) {
            return false;
        }
        List<Class<?>> classes = IntegratedSpans.classesOf(text, spanClasses);
        for (Object span : IntegratedSpans.find(text, start - 1, start, classes)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // The piece must end exactly at the cursor and be non-empty; a span that covers the
            // last character but ends further right is not removed.
            if (spanEnd == start && spanStart < spanEnd) {
                text.removeSpan(span);
                text.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }

    public interface BackspaceListener {
        void onBackspace();
    }
}
