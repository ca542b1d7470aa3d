/*
 * Gives typed access to the provider_channel_choose_header layout: a LinearLayout root with two
 * TalvidorTextView views and a plain View. The inflate overloads create the root and pass it to
 * bind. bind looks up the three ids in order and throws, naming the first one it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ProviderChannelChooseHeaderBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it with that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView nameTv;

    /**
     * Held as a plain View, so any view type with this id satisfies the lookup.
     */
    @NonNull
    public final View spaceView;

    @NonNull
    public final TalvidorTextView tipsTv;

    private ProviderChannelChooseHeaderBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView nameTv,
            @NonNull View spaceView, @NonNull TalvidorTextView tipsTv) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.spaceView = spaceView;
        this.tipsTv = tipsTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProviderChannelChooseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProviderChannelChooseHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout's root; a non-null parent still
        // provides LayoutParams for it.
        View root = inflater.inflate(R.layout.provider_channel_choose_header, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProviderChannelChooseHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.nameTv;
            TalvidorTextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.spaceView;
            View spaceView = rootView.findViewById(id);
            if (spaceView == null) {
                break missingId;
            }

            id = R.id.tipsTv;
            TalvidorTextView tipsTv = rootView.findViewById(id);
            if (tipsTv == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; the cast requires rootView to be a
            // LinearLayout.
            return new ProviderChannelChooseHeaderBinding((LinearLayout) rootView, nameTv, spaceView, tipsTv);
        }
        // For example, if nameTv is found but spaceView is missing, id stays at spaceView's id and
        // the message names spaceView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
