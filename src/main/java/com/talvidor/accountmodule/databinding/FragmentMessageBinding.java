/*
 * Binds the fragment_message layout: a message list, a loading layout, a spacer and a stub for a
 * title view. inflate builds the layout without attaching it, optionally adds the root to a
 * parent, and then calls bind. bind finds the four views by id in order and either returns a
 * binding or throws, naming the first missing id.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.LoadingLayout;

public final class FragmentMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView messageListView;

    @NonNull
    public final LoadingLayout messageLoadingLayout;

    @NonNull
    public final Space messageTitleSpace;

    /**
     * Holds the stub itself; once the stub is inflated it is removed from the hierarchy, and this
     * field does not point at the view that replaces it.
     */
    @NonNull
    public final ViewStub messageTitleViewStub;

    private FragmentMessageBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView messageListView, @NonNull LoadingLayout messageLoadingLayout, @NonNull Space messageTitleSpace, @NonNull ViewStub messageTitleViewStub) {
        this.rootView = rootView;
        this.messageListView = messageListView;
        this.messageLoadingLayout = messageLoadingLayout;
        this.messageTitleSpace = messageTitleSpace;
        this.messageTitleViewStub = messageTitleViewStub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates without attaching, so the returned view is the layout root that bind
        // expects, not the parent.
        View root = inflater.inflate(R.layout.fragment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull View rootView) {
        // Breaking out of the block leaves id set to the first view that could not be found.
        int id;
        // Lookups run in a fixed order, so when several ids are absent only the first one is
        // reported.
        missingId: {
            id = R.id.messageListView;
            RecyclerView messageListView = (RecyclerView) rootView.findViewById(id);
            if (messageListView == null) {
                break missingId;
            }

            id = R.id.messageLoadingLayout;
            LoadingLayout messageLoadingLayout = (LoadingLayout) rootView.findViewById(id);
            if (messageLoadingLayout == null) {
                break missingId;
            }

            id = R.id.messageTitleSpace;
            Space messageTitleSpace = (Space) rootView.findViewById(id);
            if (messageTitleSpace == null) {
                break missingId;
            }

            id = R.id.messageTitleViewStub;
            // bind must run while the stub is still in the hierarchy; once it has been inflated
            // and removed, this lookup no longer finds a ViewStub and no binding is returned.
            ViewStub messageTitleViewStub = (ViewStub) rootView.findViewById(id);
            if (messageTitleViewStub == null) {
                break missingId;
            }

            return new FragmentMessageBinding((ConstraintLayout) rootView, messageListView, messageLoadingLayout,
                    messageTitleSpace, messageTitleViewStub);
        }
        // The int id is turned into its resource name only on failure, so a successful bind does
        // no resource lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
