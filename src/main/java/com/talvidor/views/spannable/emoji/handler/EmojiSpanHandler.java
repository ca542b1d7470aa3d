package com.talvidor.views.spannable.emoji.handler;

import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import com.talvidor.views.spannable.editable.PieceDeletionWatcher;
import com.talvidor.views.text.span.image.CenteredDrawableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps emoji images whole in an editor: deleting part of an emoji's text deletes all of it.
 */
public class EmojiSpanHandler extends PieceDeletionWatcher {

    private static final List<Class<?>> EMOJI_CLASSES = new ArrayList<>();

    static {
        EMOJI_CLASSES.add(CenteredDrawableSpan.class);
        EMOJI_CLASSES.add(DynamicDrawableSpan.class);
    }

    @Override
    protected List<Class<?>> pieceClasses(Spanned text) {
        return EMOJI_CLASSES;
    }
}
