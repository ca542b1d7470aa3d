/*
 * Inflates or wraps fragment_lite_deposit_submit_layout and collects its required children, among
 * them a scroll container, a barrier, a stub and a custom banner view, into public final fields.
 * Either inflate overload ends in bind, which checks each id in a fixed order and calls the
 * private constructor only after every lookup returned a view. The first null stops the chain and
 * is reported as a NullPointerException carrying that resource's name, so callers never receive a
 * partly filled binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.lite.deposit.ui.deposit.view.LiteLastDepositBannerView;

public final class FragmentLiteDepositSubmitLayoutBinding implements ViewBinding {
    public final TalvidorTextView achNoticeView;
    /**
     * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself.
     */
    public final Barrier bottomBarrier;
    public final NestedScrollView containerView;
    public final LiteLastDepositBannerView lastDepositView;
    /**
     * A ViewStub leaves the hierarchy once inflated and can be inflated only once, so this field
     * still points to the stub afterwards and the inflated view has to be taken from inflate's
     * return value.
     */
    public final ViewStub restrictionViewStub;
    public final TalvidorTextView rowValueTv1;
    public final TalvidorTextView rowValueTv2;
    public final TalvidorTextView rowValueTv3;
    public final SubmitButton submitTv;
    private final ConstraintLayout rootView;
    public final TalvidorTextView waringTv;

    /**
     * Parameter order must match the call in bind; rowValueTv1 to rowValueTv3 share a type, so a
     * swap would compile and bind the wrong view.
     */
    private FragmentLiteDepositSubmitLayoutBinding(ConstraintLayout rootView, TalvidorTextView achNoticeView, Barrier bottomBarrier, NestedScrollView containerView, LiteLastDepositBannerView lastDepositView, ViewStub restrictionViewStub, TalvidorTextView rowValueTv1, TalvidorTextView rowValueTv2, TalvidorTextView rowValueTv3, SubmitButton submitTv, TalvidorTextView waringTv) {
        this.rootView = rootView;
        this.achNoticeView = achNoticeView;
        this.bottomBarrier = bottomBarrier;
        this.containerView = containerView;
        this.lastDepositView = lastDepositView;
        this.restrictionViewStub = restrictionViewStub;
        this.rowValueTv1 = rowValueTv1;
        this.rowValueTv2 = rowValueTv2;
        this.rowValueTv3 = rowValueTv3;
        this.submitTv = submitTv;
        this.waringTv = waringTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLiteDepositSubmitLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiteDepositSubmitLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself; attaching is then done by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_lite_deposit_submit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiteDepositSubmitLayoutBinding bind(View rootView) {
        // id is updated before each lookup so the fall-through at the end reports exactly the view
        // that was missing; for example, a missing waringTv after nine successful lookups leaves
        // id at R.id.waringTv.
        int id = R.id.achNoticeView;
        TalvidorTextView achNoticeView = (TalvidorTextView) rootView.findViewById(id);
        if (achNoticeView != null) {
            id = R.id.bottomBarrier;
            Barrier bottomBarrier = (Barrier) rootView.findViewById(id);
            if (bottomBarrier != null) {
                id = R.id.containerView;
                NestedScrollView containerView = (NestedScrollView) rootView.findViewById(id);
                if (containerView != null) {
                    id = R.id.lastDepositView;
                    LiteLastDepositBannerView lastDepositView = (LiteLastDepositBannerView) rootView.findViewById(id);
                    if (lastDepositView != null) {
                        // Once inflated, the stub is gone from the tree, so bind run on the layout
                        // after that point does not find it as a ViewStub and fails.
                        id = R.id.restrictionViewStub;
                        ViewStub restrictionViewStub = (ViewStub) rootView.findViewById(id);
                        if (restrictionViewStub != null) {
                            id = R.id.rowValueTv1;
                            TalvidorTextView rowValueTv1 = (TalvidorTextView) rootView.findViewById(id);
                            if (rowValueTv1 != null) {
                                id = R.id.rowValueTv2;
                                TalvidorTextView rowValueTv2 = (TalvidorTextView) rootView.findViewById(id);
                                if (rowValueTv2 != null) {
                                    id = R.id.rowValueTv3;
                                    TalvidorTextView rowValueTv3 = (TalvidorTextView) rootView.findViewById(id);
                                    if (rowValueTv3 != null) {
                                        id = R.id.submitTv;
                                        SubmitButton submitTv = (SubmitButton) rootView.findViewById(id);
                                        if (submitTv != null) {
                                            id = R.id.waringTv;
                                            TalvidorTextView waringTv = (TalvidorTextView) rootView.findViewById(id);
                                            if (waringTv != null) {
                                                return new FragmentLiteDepositSubmitLayoutBinding((ConstraintLayout) rootView, achNoticeView, bottomBarrier, containerView, lastDepositView, restrictionViewStub, rowValueTv1, rowValueTv2, rowValueTv3, submitTv, waringTv);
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
        // Reached only after a null lookup; getResourceName converts the saved int into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
