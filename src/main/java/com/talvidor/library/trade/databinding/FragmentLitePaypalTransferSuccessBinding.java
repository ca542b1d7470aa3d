/*
 * Inflates or wraps fragment_lite_paypal_transfer_success and holds its required child views, a
 * mix of text, icon-font, image, container and button widgets, in public final fields. Both
 * inflate overloads delegate to bind, which searches for each id in a fixed order and, only when
 * every search succeeds, passes the views and the root, cast to ConstraintLayout, to the private
 * constructor. A missing child ends the search and raises a NullPointerException naming that id,
 * so a returned binding always has every field set.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class FragmentLitePaypalTransferSuccessBinding implements ViewBinding {
    public final SubmitButton btnDone;
    public final AppCompatImageView cardLogoImg;
    /**
     * line1 is looked up as a StateFrameLayout, so the layout must declare that class for this id
     * or the cast in bind throws ClassCastException.
     */
    public final StateFrameLayout line1;
    public final TalvidorTextView rowTitleTv1;
    public final TalvidorTextView rowTitleTv2;
    public final TalvidorTextView rowValueTv1;
    public final TalvidorTextView rowValueTv2;
    private final ConstraintLayout rootView;
    /**
     * tag1 and tag2 are IconFontTextView rather than TalvidorTextView; the casts in bind depend on
     * the layout keeping these classes.
     */
    public final IconFontTextView tag1;
    public final IconFontTextView tag2;
    public final TalvidorTextView tvTransferDesc;
    public final TalvidorTextView tvTransferDirection;
    public final StateTextView viewDetailTv;

    /**
     * Called only from bind with checked, non-null views; several TalvidorTextView parameters
     * share a type, so their argument order is what keeps each field tied to its own id.
     */
    private FragmentLitePaypalTransferSuccessBinding(ConstraintLayout rootView, SubmitButton btnDone, AppCompatImageView cardLogoImg, StateFrameLayout line1, TalvidorTextView rowTitleTv1, TalvidorTextView rowTitleTv2, TalvidorTextView rowValueTv1, TalvidorTextView rowValueTv2, IconFontTextView tag1, IconFontTextView tag2, TalvidorTextView tvTransferDesc, TalvidorTextView tvTransferDirection, StateTextView viewDetailTv) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.cardLogoImg = cardLogoImg;
        this.line1 = line1;
        this.rowTitleTv1 = rowTitleTv1;
        this.rowTitleTv2 = rowTitleTv2;
        this.rowValueTv1 = rowValueTv1;
        this.rowValueTv2 = rowValueTv2;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tvTransferDesc = tvTransferDesc;
        this.tvTransferDirection = tvTransferDirection;
        this.viewDetailTv = viewDetailTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-generated layout params and is not
     * attached; the caller places it.
     */
    public static FragmentLitePaypalTransferSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLitePaypalTransferSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not the parent, is returned; a given parent
        // still shapes the root's layout params.
        View root = inflater.inflate(R.layout.fragment_lite_paypal_transfer_success, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLitePaypalTransferSuccessBinding bind(View rootView) {
        // id is reassigned before every lookup, so after any failed check it holds the id just
        // searched; for example, if tag2 is missing, id equals R.id.tag2 and tvTransferDesc and
        // the later ids are never looked up.
        int id = R.id.btnDone;
        SubmitButton btnDone = (SubmitButton) rootView.findViewById(id);
        if (btnDone != null) {
            id = R.id.cardLogoImg;
            AppCompatImageView cardLogoImg = (AppCompatImageView) rootView.findViewById(id);
            if (cardLogoImg != null) {
                id = R.id.line1;
                StateFrameLayout line1 = (StateFrameLayout) rootView.findViewById(id);
                if (line1 != null) {
                    id = R.id.rowTitleTv1;
                    TalvidorTextView rowTitleTv1 = (TalvidorTextView) rootView.findViewById(id);
                    if (rowTitleTv1 != null) {
                        id = R.id.rowTitleTv2;
                        TalvidorTextView rowTitleTv2 = (TalvidorTextView) rootView.findViewById(id);
                        if (rowTitleTv2 != null) {
                            id = R.id.rowValueTv1;
                            TalvidorTextView rowValueTv1 = (TalvidorTextView) rootView.findViewById(id);
                            if (rowValueTv1 != null) {
                                id = R.id.rowValueTv2;
                                TalvidorTextView rowValueTv2 = (TalvidorTextView) rootView.findViewById(id);
                                if (rowValueTv2 != null) {
                                    id = R.id.tag1;
                                    IconFontTextView tag1 = (IconFontTextView) rootView.findViewById(id);
                                    if (tag1 != null) {
                                        id = R.id.tag2;
                                        IconFontTextView tag2 = (IconFontTextView) rootView.findViewById(id);
                                        if (tag2 != null) {
                                            id = R.id.tvTransferDesc;
                                            TalvidorTextView tvTransferDesc = (TalvidorTextView) rootView.findViewById(id);
                                            if (tvTransferDesc != null) {
                                                id = R.id.tvTransferDirection;
                                                TalvidorTextView tvTransferDirection = (TalvidorTextView) rootView.findViewById(id);
                                                if (tvTransferDirection != null) {
                                                    id = R.id.viewDetailTv;
                                                    StateTextView viewDetailTv = (StateTextView) rootView.findViewById(id);
                                                    if (viewDetailTv != null) {
                                                        return new FragmentLitePaypalTransferSuccessBinding((ConstraintLayout) rootView, btnDone, cardLogoImg, line1, rowTitleTv1, rowTitleTv2, rowValueTv1, rowValueTv2, tag1, tag2, tvTransferDesc, tvTransferDirection, viewDetailTv);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the resource name has the package:type/entry form and
        // makes the exception message point to the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
