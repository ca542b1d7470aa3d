package com.talvidor.views.spannable.editable;

import android.text.Spanned;

import com.talvidor.views.richtext.span.watcher.SpanClassHolder;
import com.talvidor.views.span.edit.model.SpannableProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the spans of an editor's text that behave as one piece: spans that provide themselves as
 * text (SpannableProvider), spans of the given classes, and spans of the classes a SpanClassHolder
 * on the text names.
 */
public final class IntegratedSpans {

    private IntegratedSpans() {
    }

    public static List<Class<?>> classesOf(Spanned text, Class<?>... classes) {
        List<Class<?>> result = new ArrayList<>();
        result.add(SpannableProvider.class);
        for (Class<?> c : classes) {
            result.add(c);
        }
        if (text != null) {
            for (SpanClassHolder holder : text.getSpans(0, text.length(), SpanClassHolder.class)) {
                for (Class<?> c : holder.getSpanClasses()) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /**
     * The pieces that overlap start..end, in no particular order.
     */
    public static List<Object> find(Spanned text, int start, int end, List<Class<?>> classes) {
        List<Object> result = new ArrayList<>();
        for (Object span : text.getSpans(start, end, Object.class)) {
            for (Class<?> c : classes) {
                if (c.isInstance(span)) {
                    result.add(span);
                    break;
                }
            }
        }
        return result;
    }
}
