/*
 * Wraps the choice-tips layout and holds its protocol icon and its tips text view. Unlike the
 * other bindings here, it inflates the layout straight into a required parent, and that parent
 * becomes the binding root, so bind must receive a view that contains both child IDs.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class LayoutChoiceTipsBinding implements ViewBinding {
    /**
     * Typed as a plain View and never cast, because the root is whatever container was passed to
     * inflate or bind.
     */
    private final View rootView;

    public final IconFontTextView acceptServiceProtocolIcon;

    public final TalvidorTextView serviceTips;

    private LayoutChoiceTipsBinding(View rootView,
            IconFontTextView acceptServiceProtocolIcon, TalvidorTextView serviceTips) {
        this.rootView = rootView;
        this.acceptServiceProtocolIcon = acceptServiceProtocolIcon;
        this.serviceTips = serviceTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChoiceTipsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A parent is mandatory: a null parent fails at once with a NullPointerException whose
        // message is "parent".
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to a non-null parent, so the
        // returned binding refers to views that are already in the hierarchy.
        inflater.inflate(R.layout.layout_choice_tips, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutChoiceTipsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and the first one that fails leaves its ID in id for the
        // message below.
        missingId: {
            id = R.id.acceptServiceProtocolIcon;
            IconFontTextView acceptServiceProtocolIcon = rootView.findViewById(id);
            if (acceptServiceProtocolIcon == null) {
                break missingId;
            }

            id = R.id.serviceTips;
            TalvidorTextView serviceTips = rootView.findViewById(id);
            if (serviceTips == null) {
                break missingId;
            }

            return new LayoutChoiceTipsBinding(rootView, acceptServiceProtocolIcon, serviceTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
