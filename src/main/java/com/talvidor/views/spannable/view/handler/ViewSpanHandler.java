package com.talvidor.views.spannable.view.handler;

import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.EditText;

import com.talvidor.views.spannable.editable.IntegratedSpans;
import com.talvidor.views.spannable.editable.PieceDeletionWatcher;

import java.util.List;

/**
 * Keeps piece spans (mentions, topics, tickers: see IntegratedSpans) whole in an editor: deleting
 * part of one deletes all of it, and a cursor placed inside one moves to its end.
 */
public class ViewSpanHandler extends PieceDeletionWatcher implements SpanWatcher {

    private final EditText editText;

    public ViewSpanHandler(EditText editText) {
        this.editText = editText;
    }

    @Override
    protected List<Class<?>> pieceClasses(Spanned text) {
        return IntegratedSpans.classesOf(text);
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        if (what != Selection.SELECTION_START && what != Selection.SELECTION_END) {
            return;
        }
        int position = nstart;
        for (Object span : IntegratedSpans.find(text, position, position, pieceClasses(text))) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (position > spanStart && position < spanEnd) {
                // Moved after the callback, as the selection may not change while it is reported.
                editText.post(() -> {
                    if (editText.getText() == text && spanEnd <= text.length()) {
                        if (what == Selection.SELECTION_START) {
                            Selection.setSelection(text, spanEnd, Math.max(spanEnd, Selection.getSelectionEnd(text)));
                        } else {
                            Selection.setSelection(text, Math.min(Selection.getSelectionStart(text), spanEnd), spanEnd);
                        }
                    }
                });
                return;
            }
        }
    }
}
