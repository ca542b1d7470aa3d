/*
 * Gives typed access to the provider_channel_choose_content layout: a FrameLayout root holding a
 * StateAutoFitTextView, a LinearLayout and an AppCompatImageView. The inflate overloads create the
 * root and pass it to bind. bind checks the three ids in order and either builds the binding or
 * throws, naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.dynamicmodule.R;

public final class ProviderChannelChooseContentBinding implements ViewBinding {
    /**
     * The view given to bind, cast to FrameLayout and returned by getRoot with that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final StateAutoFitTextView channelNameTv;

    @NonNull
    public final LinearLayout operateBtn;

    @NonNull
    public final AppCompatImageView operateIcon;

    private ProviderChannelChooseContentBinding(@NonNull FrameLayout rootView,
            @NonNull StateAutoFitTextView channelNameTv, @NonNull LinearLayout operateBtn,
            @NonNull AppCompatImageView operateIcon) {
        this.rootView = rootView;
        this.channelNameTv = channelNameTv;
        this.operateBtn = operateBtn;
        this.operateIcon = operateIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProviderChannelChooseContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no LayoutParams from a container at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProviderChannelChooseContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the result is the layout's own root; when asked, it is
        // attached by hand afterwards, and that path requires a non-null parent.
        View root = inflater.inflate(R.layout.provider_channel_choose_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProviderChannelChooseContentBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks here to the throw, with id naming the view that was absent.
        missingId: {
            id = R.id.channelNameTv;
            StateAutoFitTextView channelNameTv = rootView.findViewById(id);
            if (channelNameTv == null) {
                break missingId;
            }

            id = R.id.operateBtn;
            LinearLayout operateBtn = rootView.findViewById(id);
            if (operateBtn == null) {
                break missingId;
            }

            id = R.id.operateIcon;
            // The assignment casts to AppCompatImageView, so a view with this id but of another
            // type raises ClassCastException rather than the missing-view error.
            AppCompatImageView operateIcon = rootView.findViewById(id);
            if (operateIcon == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; rootView must itself be a FrameLayout
            // for this cast to pass.
            return new ProviderChannelChooseContentBinding((FrameLayout) rootView, channelNameTv, operateBtn,
                    operateIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
