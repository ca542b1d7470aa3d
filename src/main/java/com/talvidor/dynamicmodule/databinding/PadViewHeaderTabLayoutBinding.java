/*
 * Gives typed access to four views of the pad_view_header_tab_layout layout: a
 * StateIconFontTextView, a LinearLayout, a FrameLayout and a plain View. inflate places the layout
 * into a required parent and binds that parent, so getRoot returns the caller's container rather
 * than a view created by this layout. bind checks the four ids in order and throws, naming the
 * first one missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class PadViewHeaderTabLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View because it is either the parent given to inflate or any view handed to
     * bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final StateIconFontTextView closeFuncTips;

    @NonNull
    public final LinearLayout feedFilterView;

    @NonNull
    public final FrameLayout funcTipsContainer;

    @NonNull
    public final View tabDivider;

    private PadViewHeaderTabLayoutBinding(@NonNull View rootView, @NonNull StateIconFontTextView closeFuncTips,
            @NonNull LinearLayout feedFilterView, @NonNull FrameLayout funcTipsContainer, @NonNull View tabDivider) {
        this.rootView = rootView;
        this.closeFuncTips = closeFuncTips;
        this.feedFilterView = feedFilterView;
        this.funcTipsContainer = funcTipsContainer;
        this.tabDivider = tabDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PadViewHeaderTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A parent is required, because the layout is inflated into it and the parent then becomes
        // the binding's root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.pad_view_header_tab_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static PadViewHeaderTabLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // A break from this block skips the constructor call and leaves id at the lookup that
        // failed.
        missingId: {
            id = R.id.closeFuncTips;
            StateIconFontTextView closeFuncTips = rootView.findViewById(id);
            if (closeFuncTips == null) {
                break missingId;
            }

            id = R.id.feedFilterView;
            LinearLayout feedFilterView = rootView.findViewById(id);
            if (feedFilterView == null) {
                break missingId;
            }

            id = R.id.funcTipsContainer;
            FrameLayout funcTipsContainer = rootView.findViewById(id);
            if (funcTipsContainer == null) {
                break missingId;
            }

            // tabDivider is read as a plain View, so a view of any type with this id passes; only
            // its absence fails.
            id = R.id.tabDivider;
            View tabDivider = rootView.findViewById(id);
            if (tabDivider == null) {
                break missingId;
            }

            return new PadViewHeaderTabLayoutBinding(rootView, closeFuncTips, feedFilterView, funcTipsContainer,
                    tabDivider);
        }
        // The message names the first id that failed, in the order closeFuncTips, feedFilterView,
        // funcTipsContainer, tabDivider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
