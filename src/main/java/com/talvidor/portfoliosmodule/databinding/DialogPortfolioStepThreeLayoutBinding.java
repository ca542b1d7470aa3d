/*
 * Binds the two children of dialog_portfolio_step_three_layout, plus its MaskView root, to typed
 * fields. inflate creates the tree, optionally adds it to a parent and hands the root to bind.
 * bind looks up circleAnimView and then guideAnimView, throwing a NullPointerException that names
 * whichever id is absent first.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.guide.view.GuideRoundMaskIndicatorView;
import com.talvidor.commonmodule.views.mask.MaskView;
import com.talvidor.portfoliosmodule.R;

public final class DialogPortfolioStepThreeLayoutBinding implements ViewBinding {
    @NonNull
    private final MaskView rootView;

    @NonNull
    public final GuideRoundMaskIndicatorView circleAnimView;

    /**
     * Must be an ImageView or a subclass, or the typed assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ImageView guideAnimView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private DialogPortfolioStepThreeLayoutBinding(@NonNull MaskView rootView,
                                                  @NonNull GuideRoundMaskIndicatorView circleAnimView,
                                                  @NonNull ImageView guideAnimView) {
        this.rootView = rootView;
        this.circleAnimView = circleAnimView;
        this.guideAnimView = guideAnimView;
    }

    @Override
    @NonNull
    public MaskView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPortfolioStepThreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPortfolioStepThreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true calls addView on the parent, so the parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_portfolio_step_three_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPortfolioStepThreeLayoutBinding bind(@NonNull View rootView) {
        // Tracks the current lookup, so the error names the missing view.
        int id;
        // Breaking out skips the return and reaches the throw below.
        missingId:
        {
            id = R.id.circleAnimView;
            GuideRoundMaskIndicatorView circleAnimView = rootView.findViewById(id);
            if (circleAnimView == null) {
                break missingId;
            }

            id = R.id.guideAnimView;
            ImageView guideAnimView = rootView.findViewById(id);
            if (guideAnimView == null) {
                break missingId;
            }

            // The root is cast, so a root that is not a MaskView throws ClassCastException.
            return new DialogPortfolioStepThreeLayoutBinding((MaskView) rootView, circleAnimView, guideAnimView);
        }
        // Turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
