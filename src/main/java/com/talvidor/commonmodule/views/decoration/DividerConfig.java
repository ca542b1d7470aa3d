package com.talvidor.commonmodule.views.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Per-item answers a divider decoration asks for: size, colour and whether to draw at all.
 */
public class DividerConfig {

    /**
     * The divider size in pixels after the item at position; 0 draws none.
     */
    public interface DividerSizeCallback {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface SizeCallback extends DividerSizeCallback {
    }

    public interface ColorCallback {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface ColorProvider extends ColorCallback {
    }

    public interface VisibilityProvider {
        boolean shouldShowDivider(int position, RecyclerView parent);
    }

    /**
     * A vertical list divider: a(colour) sets the colour, a(callback) the size per item and
     * e() builds the decoration.
     */
    public static class Linear {
        private final DividerItemDecoration.DividerBuilder builder;

        public Linear(Context context) {
            builder = new DividerItemDecoration.DividerBuilder(context);
        }

        public Linear a(int color) {
            builder.color(color);
            return this;
        }

        public Linear a(DividerSizeCallback sizeCallback) {
            builder.sizeCallback(sizeCallback);
            return this;
        }

        public DividerItemDecoration e() {
            return builder.build();
        }
    }
}
