/*
 * Inflates or wraps the fragment_lite_deposit_ach_card_detail_layout resource and gathers its
 * required child views into public final fields, so callers read widgets directly instead of
 * calling findViewById. Either inflate overload leads to bind, which looks up each child id in a
 * fixed order and calls the private constructor only when none of them is null. The first missing
 * id stops the chain and becomes a NullPointerException naming that resource, so a binding object
 * never exists with a null field. The instance holds no state beyond these view references and
 * exposes the root through getRoot.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Each field is assigned once by the private constructor, so instances come only from the static
 * inflate and bind factories.
 */
public final class FragmentLiteDepositAchCardDetailLayoutBinding implements ViewBinding {
    public final ConstraintLayout btnLayout;
    public final StateTextView changeCardTv;
    public final StateTextView deleteCardTv;
    public final SubmitButton depositTv;
    public final StateTextView descTv;
    public final AppCompatImageView eyeIcon;
    public final AppCompatImageView eyeIcon0;
    public final TalvidorTextView frozenReasonTv;
    public final TalvidorTextView rowTitle1;
    public final TalvidorTextView rowTitle2;
    public final TalvidorTextView rowTitle3;
    public final TalvidorTextView rowTitle4;
    public final TalvidorTextView rowValue1;
    public final TalvidorTextView rowValue2;
    public final TalvidorTextView rowValue3;
    public final TalvidorTextView rowValue4;
    /**
     * rootView stays private and is reached through getRoot; it is the same object passed to bind,
     * cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final AppCompatImageView stateImgView;
    public final TalvidorTextView tipsTv;

    /**
     * Only bind calls this, after checking each argument, so no field is null; the argument order
     * must match the call in bind, because many parameters share a type and a swap would compile
     * but wire the wrong widget to a field.
     */
    private FragmentLiteDepositAchCardDetailLayoutBinding(ConstraintLayout rootView, ConstraintLayout btnLayout, StateTextView changeCardTv, StateTextView deleteCardTv, SubmitButton depositTv, StateTextView descTv, AppCompatImageView eyeIcon, AppCompatImageView eyeIcon0, TalvidorTextView frozenReasonTv, TalvidorTextView rowTitle1, TalvidorTextView rowTitle2, TalvidorTextView rowTitle3, TalvidorTextView rowTitle4, TalvidorTextView rowValue1, TalvidorTextView rowValue2, TalvidorTextView rowValue3, TalvidorTextView rowValue4, AppCompatImageView stateImgView, TalvidorTextView tipsTv) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.changeCardTv = changeCardTv;
        this.deleteCardTv = deleteCardTv;
        this.depositTv = depositTv;
        this.descTv = descTv;
        this.eyeIcon = eyeIcon;
        this.eyeIcon0 = eyeIcon0;
        this.frozenReasonTv = frozenReasonTv;
        this.rowTitle1 = rowTitle1;
        this.rowTitle2 = rowTitle2;
        this.rowTitle3 = rowTitle3;
        this.rowTitle4 = rowTitle4;
        this.rowValue1 = rowValue1;
        this.rowValue2 = rowValue2;
        this.rowValue3 = rowValue3;
        this.rowValue4 = rowValue4;
        this.stateImgView = stateImgView;
        this.tipsTv = tipsTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the root is inflated detached and gets no layout params
     * generated from a parent; the caller must place it in a hierarchy.
     */
    public static FragmentLiteDepositAchCardDetailLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiteDepositAchCardDetailLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, while a non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.fragment_lite_deposit_ach_card_detail_layout, parent, false);
        // Attaching is done by hand after inflation; with attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is the same path used for an already inflated view, so both inflate overloads share
        // its checks.
        return bind(root);
    }

    /**
     * Requires rootView to be a ConstraintLayout containing each listed id; a lookup that returns
     * a view of another class fails its cast with ClassCastException rather than the missing-view
     * error.
     */
    public static FragmentLiteDepositAchCardDetailLayoutBinding bind(View rootView) {
        // id always holds the id of the lookup just made, so when a check fails and control falls
        // out of the nested ifs, it names the view that was missing. For example, if btnLayout and
        // changeCardTv are found but deleteCardTv is not, id is R.id.deleteCardTv when the throw
        // is reached.
        int id = R.id.btnLayout;
        // findViewById searches rootView and its descendants and returns null when no view has the
        // id; the null checks turn that into the error at the end.
        ConstraintLayout btnLayout = (ConstraintLayout) rootView.findViewById(id);
        if (btnLayout != null) {
            id = R.id.changeCardTv;
            StateTextView changeCardTv = (StateTextView) rootView.findViewById(id);
            if (changeCardTv != null) {
                id = R.id.deleteCardTv;
                StateTextView deleteCardTv = (StateTextView) rootView.findViewById(id);
                if (deleteCardTv != null) {
                    id = R.id.depositTv;
                    SubmitButton depositTv = (SubmitButton) rootView.findViewById(id);
                    if (depositTv != null) {
                        id = R.id.descTv;
                        StateTextView descTv = (StateTextView) rootView.findViewById(id);
                        if (descTv != null) {
                            id = R.id.eyeIcon;
                            AppCompatImageView eyeIcon = (AppCompatImageView) rootView.findViewById(id);
                            if (eyeIcon != null) {
                                id = R.id.eyeIcon0;
                                AppCompatImageView eyeIcon0 = (AppCompatImageView) rootView.findViewById(id);
                                if (eyeIcon0 != null) {
                                    id = R.id.frozenReasonTv;
                                    TalvidorTextView frozenReasonTv = (TalvidorTextView) rootView.findViewById(id);
                                    if (frozenReasonTv != null) {
                                        id = R.id.rowTitle1;
                                        TalvidorTextView rowTitle1 = (TalvidorTextView) rootView.findViewById(id);
                                        if (rowTitle1 != null) {
                                            id = R.id.rowTitle2;
                                            TalvidorTextView rowTitle2 = (TalvidorTextView) rootView.findViewById(id);
                                            if (rowTitle2 != null) {
                                                id = R.id.rowTitle3;
                                                TalvidorTextView rowTitle3 = (TalvidorTextView) rootView.findViewById(id);
                                                if (rowTitle3 != null) {
                                                    id = R.id.rowTitle4;
                                                    TalvidorTextView rowTitle4 = (TalvidorTextView) rootView.findViewById(id);
                                                    if (rowTitle4 != null) {
                                                        id = R.id.rowValue1;
                                                        TalvidorTextView rowValue1 = (TalvidorTextView) rootView.findViewById(id);
                                                        if (rowValue1 != null) {
                                                            id = R.id.rowValue2;
                                                            TalvidorTextView rowValue2 = (TalvidorTextView) rootView.findViewById(id);
                                                            if (rowValue2 != null) {
                                                                id = R.id.rowValue3;
                                                                TalvidorTextView rowValue3 = (TalvidorTextView) rootView.findViewById(id);
                                                                if (rowValue3 != null) {
                                                                    id = R.id.rowValue4;
                                                                    TalvidorTextView rowValue4 = (TalvidorTextView) rootView.findViewById(id);
                                                                    if (rowValue4 != null) {
                                                                        id = R.id.stateImgView;
                                                                        AppCompatImageView stateImgView = (AppCompatImageView) rootView.findViewById(id);
                                                                        if (stateImgView != null) {
                                                                            id = R.id.tipsTv;
                                                                            TalvidorTextView tipsTv = (TalvidorTextView) rootView.findViewById(id);
                                                                            // tipsTv is the last lookup; only when it and every
                                                                            // earlier one succeeded does execution reach the
                                                                            // constructor call.
                                                                            if (tipsTv != null) {
                                                                                // The cast of rootView happens only after every
                                                                                // child was found, so a root of the wrong class with
                                                                                // a complete set of children surfaces as
                                                                                // ClassCastException here.
                                                                                return new FragmentLiteDepositAchCardDetailLayoutBinding((ConstraintLayout) rootView, btnLayout, changeCardTv, deleteCardTv, depositTv, descTv, eyeIcon, eyeIcon0, frozenReasonTv, rowTitle1, rowTitle2, rowTitle3, rowTitle4, rowValue1, rowValue2, rowValue3, rowValue4, stateImgView, tipsTv);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the int id into its
        // package:type/entry name so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers of inflate and bind never need to
        // null-check the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
