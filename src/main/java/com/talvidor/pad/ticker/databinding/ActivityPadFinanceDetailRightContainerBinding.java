/*
 * Binds the views of the activity_pad_finance_detail_right_container layout, whose root must be a
 * StateLinearLayout. Both inflate overloads build the view tree and pass it to bind. bind resolves
 * the close icon, status bar view and fragment container by id in that order, or throws
 * NullPointerException naming the first one it cannot find.
 */
package com.talvidor.pad.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.pad.ticker.R;

public final class ActivityPadFinanceDetailRightContainerBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot.
     */
    @NonNull
    private final StateLinearLayout rootView;

    @NonNull
    public final IconFontTextView closeIcon;

    @NonNull
    public final View customStatusBar;

    @NonNull
    public final FrameLayout fragmentContainer;

    private ActivityPadFinanceDetailRightContainerBinding(@NonNull StateLinearLayout rootView,
            @NonNull IconFontTextView closeIcon, @NonNull View customStatusBar,
            @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.customStatusBar = customStatusBar;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public StateLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPadFinanceDetailRightContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPadFinanceDetailRightContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches afterwards only on request; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pad_finance_detail_right_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPadFinanceDetailRightContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // On a break, id still holds the last id assigned, which is the id of the view that was
        // not found.
        missingId: {
            id = R.id.closeIcon;
            IconFontTextView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.customStatusBar;
            View customStatusBar = rootView.findViewById(id);
            if (customStatusBar == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a wrong root type fails
            // here with ClassCastException.
            return new ActivityPadFinanceDetailRightContainerBinding((StateLinearLayout) rootView, closeIcon, customStatusBar, fragmentContainer);
        }
        // Builds the exception message from the resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
