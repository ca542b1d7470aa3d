package com.talvidor.views.spannable.editable;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * Editable factory for an editor: every new text gets the handlers set over its whole length, so
 * they watch all edits.
 */
public class SpanEditableFactory extends Editable.Factory {

    private final List<? extends NoCopySpan> handlers;

    public SpanEditableFactory(List<? extends NoCopySpan> handlers) {
        this.handlers = handlers;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        SpannableStringBuilder editable = new SpannableStringBuilder(source);
        for (NoCopySpan handler : handlers) {
            editable.setSpan(handler, 0, editable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE | Spannable.SPAN_PRIORITY);
        }
        return editable;
    }
}
