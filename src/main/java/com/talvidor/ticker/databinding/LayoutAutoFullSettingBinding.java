/*
 * Wraps a small setting layout: a LinearLayout root holding a TalvidorTextView and an
 * AppCompatImageView. inflate creates the tree and passes it to bind. bind resolves got_it and
 * then load_state_icon, and throws naming the first one that is missing. The instance keeps both
 * views in final fields.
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

public final class LayoutAutoFullSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both child fields are set once by the private constructor, so a returned instance has both
     * views.
     */
    @NonNull
    public final TalvidorTextView gotIt;

    @NonNull
    public final AppCompatImageView loadStateIcon;

    private LayoutAutoFullSettingBinding(@NonNull LinearLayout rootView,
                                         @NonNull TalvidorTextView gotIt, @NonNull AppCompatImageView loadStateIcon) {
        this.rootView = rootView;
        this.gotIt = gotIt;
        this.loadStateIcon = loadStateIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAutoFullSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root that is not attached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAutoFullSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. With attachToParent true, a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.layout_auto_full_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAutoFullSettingBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Only two lookups run. If got_it is missing, id is R.id.got_it when the break happens and
        // load_state_icon is never looked up.
        missingId: {
            id = R.id.got_it;
            TalvidorTextView gotIt = rootView.findViewById(id);
            if (gotIt == null) {
                break missingId;
            }

            id = R.id.load_state_icon;
            // The result is cast to AppCompatImageView, so a different view class under this ID
            // throws ClassCastException.
            AppCompatImageView loadStateIcon = rootView.findViewById(id);
            if (loadStateIcon == null) {
                break missingId;
            }

            // Runs only when both lookups succeeded. The cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new LayoutAutoFullSettingBinding((LinearLayout) rootView, gotIt, loadStateIcon);
        }
        // id is still set to the ID whose lookup returned null, and it is resolved to its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
