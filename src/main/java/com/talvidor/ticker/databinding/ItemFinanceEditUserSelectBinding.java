/*
 * Gives typed access to the three child views of the item_finance_edit_user_select layout under a
 * ConstraintLayout root. Either inflate overload inflates that layout and passes the root to bind,
 * and bind may also wrap a root inflated elsewhere. bind looks up dragHandle, ivSelectedIcon and
 * tvName in that order and builds the binding only if all three are found, otherwise it throws
 * naming the first missing id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.ticker.R;

public final class ItemFinanceEditUserSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as IconFontTextView, unlike ivSelectedIcon which is a StateIconFontTextView; the
     * lookup casts to the declared type.
     */
    @NonNull
    public final IconFontTextView dragHandle;

    @NonNull
    public final StateIconFontTextView ivSelectedIcon;

    @NonNull
    public final TalvidorTextView tvName;

    private ItemFinanceEditUserSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconFontTextView dragHandle, @NonNull StateIconFontTextView ivSelectedIcon,
            @NonNull TalvidorTextView tvName) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.ivSelectedIcon = ivSelectedIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFinanceEditUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFinanceEditUserSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_finance_edit_user_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFinanceEditUserSelectBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is updated before each lookup; for example, with dragHandle present and
        // ivSelectedIcon missing, the break leaves id at R.id.ivSelectedIcon and tvName is
        // skipped.
        missingId: {
            id = R.id.dragHandle;
            IconFontTextView dragHandle = rootView.findViewById(id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.ivSelectedIcon;
            StateIconFontTextView ivSelectedIcon = rootView.findViewById(id);
            if (ivSelectedIcon == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // Runs only when all three views were found; the root must be a ConstraintLayout for
            // this cast.
            return new ItemFinanceEditUserSelectBinding((ConstraintLayout) rootView, dragHandle,
                    ivSelectedIcon, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
