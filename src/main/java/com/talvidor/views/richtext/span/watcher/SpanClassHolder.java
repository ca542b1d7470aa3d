package com.talvidor.views.richtext.span.watcher;

import android.text.NoCopySpan;

/**
 * Set over the whole text of an editor to name the span classes that behave as one piece there:
 * the cursor does not go inside them and a backspace removes them whole.
 */
public class SpanClassHolder implements NoCopySpan {

    private final Class<?>[] spanClasses;

    public SpanClassHolder(Class<?>... spanClasses) {
        this.spanClasses = spanClasses;
    }

    public Class<?>[] getSpanClasses() {
        return spanClasses;
    }
}
