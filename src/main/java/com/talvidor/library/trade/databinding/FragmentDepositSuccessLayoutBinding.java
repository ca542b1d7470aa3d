/*
 * Holds typed references to the views of the fragment_deposit_success_layout layout, so callers
 * can reach them without their own lookups. Both inflate overloads end in bind. bind looks up
 * twenty child views by id under a ConstraintLayout root, stops at the first one that is absent
 * and reports its resource name, and otherwise passes every view to the private constructor. The
 * fields are final and set once, so the binding keeps the views that existed when bind ran.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Instances come only from bind, because the constructor is private; every public field is
 * non-null once construction succeeds.
 */
public final class FragmentDepositSuccessLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout btnLayout;

    @NonNull
    public final AppCompatImageView cardLogoImg;

    @NonNull
    public final SubmitButton depositOverTv;

    @NonNull
    public final TalvidorTextView descTv;

    /**
     * A ConstraintLayout Group: changing its visibility or elevation applies to each view it
     * references, so one call can show or hide several views at once.
     */
    @NonNull
    public final Group group2;

    @NonNull
    public final StateFrameLayout line2;

    @NonNull
    public final StateFrameLayout line3;

    @NonNull
    public final StateTextView regularDepositTv;

    /**
     * The root passed to bind, cast to ConstraintLayout; it is not public, so getRoot is its only
     * accessor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group rowGroup3;

    @NonNull
    public final IconFontTextView rowIcon2;

    @NonNull
    public final LinearLayout rowLayout2;

    @NonNull
    public final TalvidorTextView rowTitleTv1;

    @NonNull
    public final TalvidorTextView rowTitleTv2;

    @NonNull
    public final TalvidorTextView rowTitleTv3;

    @NonNull
    public final TalvidorTextView rowValueTv1;

    @NonNull
    public final TalvidorTextView rowValueTv2;

    @NonNull
    public final IconFontTextView tag1;

    @NonNull
    public final IconFontTextView tag2;

    @NonNull
    public final IconFontTextView tag3;

    @NonNull
    public final StateTextView viewDetailTv;

    /**
     * Takes the root first, then the children in the order bind looks them up. Nothing is checked
     * here because bind has already rejected every null.
     */
    private FragmentDepositSuccessLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLayout,
            @NonNull AppCompatImageView cardLogoImg,
            @NonNull SubmitButton depositOverTv,
            @NonNull TalvidorTextView descTv,
            @NonNull Group group2,
            @NonNull StateFrameLayout line2,
            @NonNull StateFrameLayout line3,
            @NonNull StateTextView regularDepositTv,
            @NonNull Group rowGroup3,
            @NonNull IconFontTextView rowIcon2,
            @NonNull LinearLayout rowLayout2,
            @NonNull TalvidorTextView rowTitleTv1,
            @NonNull TalvidorTextView rowTitleTv2,
            @NonNull TalvidorTextView rowTitleTv3,
            @NonNull TalvidorTextView rowValueTv1,
            @NonNull TalvidorTextView rowValueTv2,
            @NonNull IconFontTextView tag1,
            @NonNull IconFontTextView tag2,
            @NonNull IconFontTextView tag3,
            @NonNull StateTextView viewDetailTv) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.cardLogoImg = cardLogoImg;
        this.depositOverTv = depositOverTv;
        this.descTv = descTv;
        this.group2 = group2;
        this.line2 = line2;
        this.line3 = line3;
        this.regularDepositTv = regularDepositTv;
        this.rowGroup3 = rowGroup3;
        this.rowIcon2 = rowIcon2;
        this.rowLayout2 = rowLayout2;
        this.rowTitleTv1 = rowTitleTv1;
        this.rowTitleTv2 = rowTitleTv2;
        this.rowTitleTv3 = rowTitleTv3;
        this.rowValueTv1 = rowValueTv1;
        this.rowValueTv2 = rowValueTv2;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.viewDetailTv = viewDetailTv;
    }

    /**
     * Does no lookup; it returns the same root instance on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent LayoutParams are built and the root stays detached
     * until a caller adds it.
     */
    @NonNull
    public static FragmentDepositSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDepositSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // parent, which is what bind needs. parent is still passed so the inflater can build
        // LayoutParams of the parent's type from the root's layout attributes.
        View root = inflater.inflate(R.layout.fragment_deposit_success_layout, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException; the root is appended after parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the root and all of its descendants, so the required ids may sit at
     * any depth. A null rootView fails on the first findViewById call.
     */
    @NonNull
    public static FragmentDepositSuccessLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The ids are checked in a fixed order, so when several views are missing only the first
        // in this sequence is reported. For example, if both descTv and tag2 are absent, id holds
        // R.id.descTv when the block is left.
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

            id = R.id.depositOverTv;
            SubmitButton depositOverTv = rootView.findViewById(id);
            if (depositOverTv == null) {
                break missingId;
            }

            id = R.id.descTv;
            TalvidorTextView descTv = rootView.findViewById(id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.group2;
            Group group2 = rootView.findViewById(id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.line2;
            StateFrameLayout line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            StateFrameLayout line3 = rootView.findViewById(id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.regularDepositTv;
            StateTextView regularDepositTv = rootView.findViewById(id);
            if (regularDepositTv == null) {
                break missingId;
            }

            id = R.id.rowGroup3;
            Group rowGroup3 = rootView.findViewById(id);
            if (rowGroup3 == null) {
                break missingId;
            }

            id = R.id.rowIcon2;
            IconFontTextView rowIcon2 = rootView.findViewById(id);
            if (rowIcon2 == null) {
                break missingId;
            }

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

            id = R.id.rowTitleTv3;
            TalvidorTextView rowTitleTv3 = rootView.findViewById(id);
            if (rowTitleTv3 == null) {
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

            id = R.id.tag3;
            IconFontTextView tag3 = rootView.findViewById(id);
            if (tag3 == null) {
                break missingId;
            }

            id = R.id.viewDetailTv;
            StateTextView viewDetailTv = rootView.findViewById(id);
            if (viewDetailTv == null) {
                break missingId;
            }

            // The root is cast only after all twenty lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-view error.
            return new FragmentDepositSuccessLayoutBinding((ConstraintLayout) rootView, btnLayout,
                    cardLogoImg, depositOverTv, descTv, group2, line2, line3, regularDepositTv,
                    rowGroup3, rowIcon2, rowLayout2, rowTitleTv1, rowTitleTv2, rowTitleTv3,
                    rowValueTv1, rowValueTv2, tag1, tag2, tag3, viewDetailTv);
        }
        // Reached only through a break. getResourceName turns the int id into its full
        // package:type/entry name, so the message shows the id's name, not a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is a NullPointerException even though nothing was dereferenced, so a caller
        // that handles a missing view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
