/*
 * Binds the views of the activity_finance_list_data_v8 layout, whose root must be a FrameLayout.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child by id and builds the binding, or throws NullPointerException naming the first id it cannot
 * find.
 */
package com.talvidor.pad.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.pad.core.view.FragmentFrameLayoutContainerV2;
import com.talvidor.pad.core.view.ZoomLayout3;
import com.talvidor.pad.ticker.R;

public final class ActivityFinanceListDataV8Binding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; it is the same object as padContentLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PopLayout actPopLayout;

    @NonNull
    public final View dispatchTouchView;

    @NonNull
    public final ZoomLayout3 fragmentContentLayout;

    @NonNull
    public final FragmentFrameLayoutContainerV2 leftFragmentContainer;

    /**
     * Not looked up by id: bind fills it with the root view itself, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout padContentLayout;

    @NonNull
    public final FragmentFrameLayoutContainerV2 rightFragmentContainer;

    private ActivityFinanceListDataV8Binding(@NonNull FrameLayout rootView, @NonNull PopLayout actPopLayout,
            @NonNull View dispatchTouchView, @NonNull ZoomLayout3 fragmentContentLayout,
            @NonNull FragmentFrameLayoutContainerV2 leftFragmentContainer, @NonNull FrameLayout padContentLayout,
            @NonNull FragmentFrameLayoutContainerV2 rightFragmentContainer) {
        this.rootView = rootView;
        this.actPopLayout = actPopLayout;
        this.dispatchTouchView = dispatchTouchView;
        this.fragmentContentLayout = fragmentContentLayout;
        this.leftFragmentContainer = leftFragmentContainer;
        this.padContentLayout = padContentLayout;
        this.rightFragmentContainer = rightFragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFinanceListDataV8Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, delegating to the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFinanceListDataV8Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and attaches by hand afterwards, so parent
        // only supplies layout params here; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_finance_list_data_v8, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFinanceListDataV8Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Labeled block: each lookup sets id before calling findViewById, so a break leaves id
        // holding the first missing view. For example, if actPopLayout is found but
        // dispatchTouchView is not, id ends as R.id.dispatchTouchView.
        missingId: {
            id = R.id.actPopLayout;
            PopLayout actPopLayout = rootView.findViewById(id);
            if (actPopLayout == null) {
                break missingId;
            }

            id = R.id.dispatchTouchView;
            View dispatchTouchView = rootView.findViewById(id);
            if (dispatchTouchView == null) {
                break missingId;
            }

            id = R.id.fragmentContentLayout;
            ZoomLayout3 fragmentContentLayout = rootView.findViewById(id);
            if (fragmentContentLayout == null) {
                break missingId;
            }

            id = R.id.leftFragmentContainer;
            FragmentFrameLayoutContainerV2 leftFragmentContainer = rootView.findViewById(id);
            if (leftFragmentContainer == null) {
                break missingId;
            }

            // Uses the root itself; a root that is not a FrameLayout fails here with
            // ClassCastException before rightFragmentContainer is checked.
            FrameLayout padContentLayout = (FrameLayout) rootView;

            id = R.id.rightFragmentContainer;
            FragmentFrameLayoutContainerV2 rightFragmentContainer = rootView.findViewById(id);
            if (rightFragmentContainer == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is passed both as rootView and as
            // padContentLayout.
            return new ActivityFinanceListDataV8Binding((FrameLayout) rootView, actPopLayout, dispatchTouchView,
                    fragmentContentLayout, leftFragmentContainer, padContentLayout, rightFragmentContainer);
        }
        // Turns the numeric id into its full resource name, in the form package:type/entry, for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
