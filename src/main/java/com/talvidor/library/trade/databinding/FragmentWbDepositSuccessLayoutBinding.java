/*
 * Binds the deposit-success layout: a ConstraintLayout root plus sixteen required child views,
 * including text views, icon-font views, two ConstraintLayout Groups, two StateFrameLayouts, an
 * image and a SubmitButton. inflate creates the tree from the layout resource and hands it to
 * bind. bind resolves every child by ID in a fixed order and only then calls the private
 * constructor, so a returned binding always has every field set. A single missing child aborts the
 * whole bind with a NullPointerException naming that ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentWbDepositSuccessLayoutBinding implements ViewBinding {
    /**
     * The root is not looked up by ID; bind casts the view it was given, so it must be a
     * ConstraintLayout or a ClassCastException follows.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnLayout;

    @NonNull
    public final AppCompatImageView cardLogoImg;

    @NonNull
    public final SubmitButton depositOverTv;

    @NonNull
    public final TalvidorTextView descTv;

    /**
     * Setting visibility on a ConstraintLayout Group applies it to every view the Group
     * references, so hiding it hides that whole set.
     */
    @NonNull
    public final Group group2;

    @NonNull
    public final StateFrameLayout line2;

    @NonNull
    public final StateFrameLayout line3;

    @NonNull
    public final Group rowGroup3;

    @NonNull
    public final TalvidorTextView rowTitleTv1;

    @NonNull
    public final TalvidorTextView rowTitleTv2;

    @NonNull
    public final TalvidorTextView rowTitleTv3;

    @NonNull
    public final TalvidorTextView rowValueTv1;

    @NonNull
    public final IconFontTextView tag1;

    @NonNull
    public final IconFontTextView tag2;

    @NonNull
    public final IconFontTextView tag3;

    @NonNull
    public final StateTextView viewDetailTv;

    private FragmentWbDepositSuccessLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLayout, @NonNull AppCompatImageView cardLogoImg,
            @NonNull SubmitButton depositOverTv, @NonNull TalvidorTextView descTv, @NonNull Group group2,
            @NonNull StateFrameLayout line2, @NonNull StateFrameLayout line3, @NonNull Group rowGroup3,
            @NonNull TalvidorTextView rowTitleTv1, @NonNull TalvidorTextView rowTitleTv2,
            @NonNull TalvidorTextView rowTitleTv3, @NonNull TalvidorTextView rowValueTv1,
            @NonNull IconFontTextView tag1, @NonNull IconFontTextView tag2, @NonNull IconFontTextView tag3,
            @NonNull StateTextView viewDetailTv) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.cardLogoImg = cardLogoImg;
        this.depositOverTv = depositOverTv;
        this.descTv = descTv;
        this.group2 = group2;
        this.line2 = line2;
        this.line3 = line3;
        this.rowGroup3 = rowGroup3;
        this.rowTitleTv1 = rowTitleTv1;
        this.rowTitleTv2 = rowTitleTv2;
        this.rowTitleTv3 = rowTitleTv3;
        this.rowValueTv1 = rowValueTv1;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.viewDetailTv = viewDetailTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWbDepositSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for callers with no container: the root is inflated detached and
        // without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWbDepositSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout root, not the
        // parent, which bind needs; the parent still provides layout params when non-null.
        View root = inflater.inflate(R.layout.fragment_wb_deposit_success_layout, parent, false);
        // Attaching when the flag is true requires a non-null parent, since addView is called on
        // it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWbDepositSuccessLayoutBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing ID is reported.
        int id;
        // break leaves the labeled block with id still holding the ID that failed, and the code
        // after the block reports it; the normal path returns from inside the block and never
        // reaches that code.
        missingId: {
            id = R.id.btnLayout;
            ConstraintLayout btnLayout = rootView.findViewById(id);
            if (btnLayout == null) {
                break missingId;
            }

            // Checks run in field order, so when several children are missing only the first one
            // reached is reported; for example, if cardLogoImg and descTv are both absent, id is
            // R.id.cardLogoImg when the break fires.
            id = R.id.cardLogoImg;
            AppCompatImageView cardLogoImg = rootView.findViewById(id);
            if (cardLogoImg == null) {
                break missingId;
            }

            // findViewById is generic, so a view with this ID but of another type fails with
            // ClassCastException on this assignment rather than returning null.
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

            id = R.id.rowGroup3;
            Group rowGroup3 = rootView.findViewById(id);
            if (rowGroup3 == null) {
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

            // The root cast happens only after all sixteen lookups succeed, so a wrong root type
            // surfaces here, after ID problems have been ruled out.
            return new FragmentWbDepositSuccessLayoutBinding((ConstraintLayout) rootView, btnLayout, cardLogoImg,
                    depositOverTv, descTv, group2, line2, line3, rowGroup3, rowTitleTv1, rowTitleTv2, rowTitleTv3,
                    rowValueTv1, tag1, tag2, tag3, viewDetailTv);
        }
        // getResourceName renders the ID as package:type/entry, so the message names the missing
        // view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
