/*
 * Binds fragment_withdraw_success_layout: a ConstraintLayout root with twelve required children,
 * including TalvidorTextViews, two IconFontTextViews, a StateFrameLayout, a LinearLayout, an
 * image, a StateTextView and a SubmitButton. inflate turns the resource into a view tree and hands
 * it to bind; bind can also take a tree inflated elsewhere. bind looks up every child by ID in
 * field order and calls the private constructor only once all are present; otherwise it throws
 * with the first absent ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class FragmentWithdrawSuccessLayoutBinding implements ViewBinding {
    /**
     * Not found by ID: it is the view handed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnLayout;

    @NonNull
    public final AppCompatImageView cardLogoImg;

    @NonNull
    public final StateFrameLayout line1;

    /**
     * Typed as LinearLayout, so the view with this ID in the layout must be one, or a subclass,
     * for bind to succeed.
     */
    @NonNull
    public final LinearLayout rowLayout2;

    @NonNull
    public final TalvidorTextView rowTitleTv1;

    @NonNull
    public final TalvidorTextView rowTitleTv2;

    @NonNull
    public final TalvidorTextView rowValueTv1;

    @NonNull
    public final TalvidorTextView rowValueTv2;

    @NonNull
    public final IconFontTextView tag1;

    @NonNull
    public final IconFontTextView tag2;

    @NonNull
    public final StateTextView viewDetailTv;

    @NonNull
    public final SubmitButton withdrawOverTv;

    /**
     * Called only from bind, after every argument has passed its null check.
     */
    private FragmentWithdrawSuccessLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLayout, @NonNull AppCompatImageView cardLogoImg,
            @NonNull StateFrameLayout line1, @NonNull LinearLayout rowLayout2, @NonNull TalvidorTextView rowTitleTv1,
            @NonNull TalvidorTextView rowTitleTv2, @NonNull TalvidorTextView rowValueTv1,
            @NonNull TalvidorTextView rowValueTv2, @NonNull IconFontTextView tag1, @NonNull IconFontTextView tag2,
            @NonNull StateTextView viewDetailTv, @NonNull SubmitButton withdrawOverTv) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.cardLogoImg = cardLogoImg;
        this.line1 = line1;
        this.rowLayout2 = rowLayout2;
        this.rowTitleTv1 = rowTitleTv1;
        this.rowTitleTv2 = rowTitleTv2;
        this.rowValueTv1 = rowValueTv1;
        this.rowValueTv2 = rowValueTv2;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.viewDetailTv = viewDetailTv;
        this.withdrawOverTv = withdrawOverTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWithdrawSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No container is used, so the root stays detached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWithdrawSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root instead of the parent, which is
        // the view bind must receive.
        View root = inflater.inflate(R.layout.fragment_withdraw_success_layout, parent, false);
        // A true flag requires a non-null parent, because addView is called on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWithdrawSuccessLayoutBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing ID is reported.
        int id;
        // Each failed check breaks out of this block with id holding the failing ID; a full pass
        // returns from within it, so the throw below runs only on failure.
        missingId: {
            id = R.id.btnLayout;
            ConstraintLayout btnLayout = rootView.findViewById(id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.cardLogoImg;
            AppCompatImageView cardLogoImg = rootView.findViewById(id);
            if (cardLogoImg == null) {
                break missingId;
            }

            id = R.id.line1;
            StateFrameLayout line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            // Example: if rowLayout2 is missing, btnLayout, cardLogoImg and line1 were already
            // found, id is R.id.rowLayout2, and the message names rowLayout2 whatever the state of
            // later views.
            id = R.id.rowLayout2;
            LinearLayout rowLayout2 = rootView.findViewById(id);
            if (rowLayout2 == null) {
                break missingId;
            }

            id = R.id.rowTitleTv1;
            TalvidorTextView rowTitleTv1 = rootView.findViewById(id);
            if (rowTitleTv1 == null) {
                break missingId;
            }

            id = R.id.rowTitleTv2;
            TalvidorTextView rowTitleTv2 = rootView.findViewById(id);
            if (rowTitleTv2 == null) {
                break missingId;
            }

            id = R.id.rowValueTv1;
            TalvidorTextView rowValueTv1 = rootView.findViewById(id);
            if (rowValueTv1 == null) {
                break missingId;
            }

            id = R.id.rowValueTv2;
            TalvidorTextView rowValueTv2 = rootView.findViewById(id);
            if (rowValueTv2 == null) {
                break missingId;
            }

            id = R.id.tag1;
            IconFontTextView tag1 = rootView.findViewById(id);
            if (tag1 == null) {
                break missingId;
            }

            id = R.id.tag2;
            IconFontTextView tag2 = rootView.findViewById(id);
            if (tag2 == null) {
                break missingId;
            }

            id = R.id.viewDetailTv;
            StateTextView viewDetailTv = rootView.findViewById(id);
            if (viewDetailTv == null) {
                break missingId;
            }

            id = R.id.withdrawOverTv;
            // Last check; reaching the constructor means all twelve children were found.
            SubmitButton withdrawOverTv = rootView.findViewById(id);
            if (withdrawOverTv == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout raises
            // ClassCastException only after the ID checks pass.
            return new FragmentWithdrawSuccessLayoutBinding((ConstraintLayout) rootView, btnLayout, cardLogoImg,
                    line1, rowLayout2, rowTitleTv1, rowTitleTv2, rowValueTv1, rowValueTv2, tag1, tag2, viewDetailTv,
                    withdrawOverTv);
        }
        // getResourceName yields the package:type/entry name, so the error text identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
