/*
 * Wraps the item_search_tab_learn_training_layout view tree in one object holding typed references
 * to its ConstraintLayout root and five child views: a StateTextView, three TalvidorTextViews and
 * a RoundedImageView. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order and calls the private constructor only once all five are found, so every instance
 * holds all five views. Callers either inflate a fresh tree or bind one they already have; the
 * fields are final and set once.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class ItemSearchTabLearnTrainingLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it by casting the view it was given, so it is the very
     * object the caller passed in or that inflate created.
     */
    private final ConstraintLayout rootView;

    public final StateTextView pointsCountTv;

    public final TalvidorTextView pointsTv;

    public final TalvidorTextView trainingDescTv;

    public final RoundedImageView trainingImg;

    public final TalvidorTextView trainingTitleTv;

    private ItemSearchTabLearnTrainingLayoutBinding(ConstraintLayout rootView,
                                                    StateTextView pointsCountTv, TalvidorTextView pointsTv, TalvidorTextView trainingDescTv,
                                                    RoundedImageView trainingImg, TalvidorTextView trainingTitleTv) {
        this.rootView = rootView;
        this.pointsCountTv = pointsCountTv;
        this.pointsTv = pointsTv;
        this.trainingDescTv = trainingDescTv;
        this.trainingImg = trainingImg;
        this.trainingTitleTv = trainingTitleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchTabLearnTrainingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and
        // comes back detached; attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchTabLearnTrainingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params and the explicit addView below does the attaching. When
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_search_tab_learn_training_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchTabLearnTrainingLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId:
        {
            // Order matters only for the error: if both trainingDescTv and trainingTitleTv are
            // absent, the exception names trainingDescTv because it is checked first.
            id = R.id.pointsCountTv;
            StateTextView pointsCountTv = rootView.findViewById(id);
            if (pointsCountTv == null) {
                break missingId;
            }

            id = R.id.pointsTv;
            TalvidorTextView pointsTv = rootView.findViewById(id);
            if (pointsTv == null) {
                break missingId;
            }

            id = R.id.trainingDescTv;
            TalvidorTextView trainingDescTv = rootView.findViewById(id);
            if (trainingDescTv == null) {
                break missingId;
            }

            id = R.id.trainingImg;
            RoundedImageView trainingImg = rootView.findViewById(id);
            if (trainingImg == null) {
                break missingId;
            }

            id = R.id.trainingTitleTv;
            TalvidorTextView trainingTitleTv = rootView.findViewById(id);
            if (trainingTitleTv == null) {
                break missingId;
            }

            // Even with all five children found, this cast throws ClassCastException if the root
            // is not a ConstraintLayout.
            return new ItemSearchTabLearnTrainingLayoutBinding((ConstraintLayout) rootView, pointsCountTv,
                    pointsTv, trainingDescTv, trainingImg, trainingTitleTv);
        }
        // Reached only through a break, so id holds the id of the first missing view;
        // getResourceName turns it into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
