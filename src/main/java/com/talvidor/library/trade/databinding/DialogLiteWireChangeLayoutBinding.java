/*
 * Binds R.layout.dialog_lite_wire_change_layout, a FrameLayout containing a title, an add-card
 * text view and a RecyclerView of cards. inflate creates the tree and forwards its root to bind.
 * bind looks up the three children in field order and either builds the binding or throws a
 * NullPointerException naming the first absent id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogLiteWireChangeLayoutBinding implements ViewBinding {
    /**
     * The root is a FrameLayout, so getRoot returns that exact type and bind casts to it at the
     * end.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TalvidorTextView addWireCard;

    /**
     * Only the view reference is held. Nothing in this class sets an adapter or layout manager, so
     * the caller must do both before the list shows rows.
     */
    @NonNull
    public final RecyclerView cardRecyclerView;

    @NonNull
    public final TalvidorTextView titleTv;

    private DialogLiteWireChangeLayoutBinding(@NonNull FrameLayout rootView,
                                              @NonNull TalvidorTextView addWireCard,
                                              @NonNull RecyclerView cardRecyclerView,
                                              @NonNull TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.addWireCard = addWireCard;
        this.cardRecyclerView = cardRecyclerView;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLiteWireChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the result is never attached and bind gets the
        // inflated root directly.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiteWireChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent reaches addView on null, so callers attaching
        // must supply the container.
        View root = inflater.inflate(R.layout.dialog_lite_wire_change_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiteWireChangeLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.addWireCard;
            TalvidorTextView addWireCard = rootView.findViewById(id);
            if (addWireCard == null) {
                break missingId;
            }

            id = R.id.cardRecyclerView;
            // The lookup is the only check. A RecyclerView found here is returned in whatever
            // state inflation left it.
            RecyclerView cardRecyclerView = rootView.findViewById(id);
            if (cardRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // The FrameLayout cast runs last, after all three ids are confirmed.
            return new DialogLiteWireChangeLayoutBinding((FrameLayout) rootView, addWireCard, cardRecyclerView,
                    titleTv);
        }
        // The resource name in the message points to the missing child, for example the one for
        // cardRecyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
