/*
 * Binds the mid-screen empty-state layout and exposes its message text and its state image. The
 * inflate overloads produce a root that is either detached or attached and pass it to bind. bind
 * resolves both child views and casts the root to LinearLayout, and fails with a
 * NullPointerException that names any missing ID.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class LayoutEmptyMidBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root it is given; a root of any other type
     * makes bind throw ClassCastException, but only after both lookups have succeeded.
     */
    private final LinearLayout rootView;

    public final TalvidorTextView emptyText;

    public final AppCompatImageView loadStateImg;

    private LayoutEmptyMidBinding(LinearLayout rootView, TalvidorTextView emptyText,
            AppCompatImageView loadStateImg) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.loadStateImg = loadStateImg;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyMidBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and is not attached; the
        // caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyMidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_empty_mid, parent, false);
        // A true attachToParent needs a non-null parent; the root is added after the parent's
        // existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyMidBinding bind(@NonNull View rootView) {
        int id;
        // Example: if load_state_img is absent, id is set to that ID before the break, so the
        // exception reports load_state_img even though empty_text was found.
        missingId: {
            id = R.id.empty_text;
            TalvidorTextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.load_state_img;
            AppCompatImageView loadStateImg = rootView.findViewById(id);
            if (loadStateImg == null) {
                break missingId;
            }

            return new LayoutEmptyMidBinding((LinearLayout) rootView, emptyText, loadStateImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
