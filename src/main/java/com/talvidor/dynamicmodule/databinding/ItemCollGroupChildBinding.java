/*
 * Binds the item_coll_group_child layout, whose StateConstraintLayout root holds five required
 * children: two TalvidorTextViews, an AppCompatImageView, a LinearLayout and a
 * TalvidorAutoResizeTextView. Both inflate overloads produce the root and pass it to bind, which
 * finds each child by ID in a fixed order and casts it to its declared class. Only after all five
 * are found is the binding built; a missing one ends the search with a NullPointerException naming
 * its resource.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemCollGroupChildBinding implements ViewBinding {
    /**
     * Typed as StateConstraintLayout because bind casts the root to that class; a different root
     * class fails there.
     */
    @NonNull
    private final StateConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView content;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TalvidorTextView name;

    @NonNull
    public final LinearLayout nameLayout;

    /**
     * Declared with its specific class, so callers can use that class's own methods without a
     * cast.
     */
    @NonNull
    public final TalvidorAutoResizeTextView time;

    private ItemCollGroupChildBinding(@NonNull StateConstraintLayout rootView,
            @NonNull TalvidorTextView content, @NonNull AppCompatImageView icon, @NonNull TalvidorTextView name,
            @NonNull LinearLayout nameLayout, @NonNull TalvidorAutoResizeTextView time) {
        this.rootView = rootView;
        this.content = content;
        this.icon = icon;
        this.name = name;
        this.nameLayout = nameLayout;
        this.time = time;
    }

    @Override
    @NonNull
    public StateConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollGroupChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCollGroupChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view stays the layout root that bind casts; the parent
        // only supplies LayoutParams.
        View root = inflater.inflate(R.layout.item_coll_group_child, parent, false);
        // With a null parent and a true flag, addView throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCollGroupChildBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R here is this module's resource class, so R.id.content is not android.R.id.content;
            // the lookup also stays inside rootView, so a view with that name elsewhere on screen
            // is never found.
            id = R.id.content;
            TalvidorTextView content = (TalvidorTextView) rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TalvidorTextView name = (TalvidorTextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.time;
            // Must be a TalvidorAutoResizeTextView. A plain text view with this ID fails the cast
            // with ClassCastException.
            TalvidorAutoResizeTextView time = (TalvidorAutoResizeTextView) rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            // The root cast requires a StateConstraintLayout; a plain ConstraintLayout root throws
            // ClassCastException.
            return new ItemCollGroupChildBinding((StateConstraintLayout) rootView, content, icon, name, nameLayout,
                    time);
        }
        // Reached only by a break; id then names the first of the five lookups that returned null,
        // such as package:id/time when only time is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
