/*
 * Builds a typed holder for the views of the fragment_base_paypal_transfer layout, so callers
 * reach each of its 20 child views through a final field instead of repeated lookups. Either
 * inflate overload creates the view tree and hands its root to bind, or a caller can pass an
 * already inflated root to bind directly. bind looks up every required id under that root in a
 * fixed order and builds the holder only when all are found. The first missing id stops the search
 * and is reported by name in a NullPointerException. Once built, the holder keeps no other state,
 * and its field references never change.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Instances exist only after every view has been found, so each public field is non-null for the
 * holder's whole life and needs no null check where it is used.
 */
public final class FragmentBasePaypalTransferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView attentionTv;

    @NonNull
    public final TalvidorEditTextView etNumber;

    @NonNull
    public final TalvidorTextView feeCaution;

    @NonNull
    public final AppCompatImageView ivPayPal;

    @NonNull
    public final SubmitButton submit;

    @NonNull
    public final TalvidorTextView tvAmount;

    @NonNull
    public final TalvidorTextView tvCurrency;

    @NonNull
    public final TalvidorTextView tvDailyMax;

    @NonNull
    public final TalvidorTextView tvDailyMaxLabel;

    @NonNull
    public final TalvidorTextView tvEmail;

    @NonNull
    public final TalvidorTextView tvError;

    @NonNull
    public final TalvidorTextView tvEstFee;

    @NonNull
    public final TalvidorTextView tvEstFeeLabel;

    @NonNull
    public final TalvidorTextView tvFrozenTips;

    @NonNull
    public final TalvidorTextView tvMax;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final TalvidorTextView tvSingleMax;

    @NonNull
    public final TalvidorTextView tvSingleMaxLabel;

    /**
     * vDivider and vLine are held as plain View, so callers get only base View methods on them
     * unless they cast.
     */
    @NonNull
    public final View vDivider;

    @NonNull
    public final View vLine;

    /**
     * Private, so bind is the only way to create a holder; it stores the arguments as given, in
     * the order bind passes them, and checks nothing itself.
     */
    private FragmentBasePaypalTransferBinding(@NonNull ConstraintLayout rootView, @NonNull TalvidorTextView attentionTv,
            @NonNull TalvidorEditTextView etNumber, @NonNull TalvidorTextView feeCaution,
            @NonNull AppCompatImageView ivPayPal, @NonNull SubmitButton submit, @NonNull TalvidorTextView tvAmount,
            @NonNull TalvidorTextView tvCurrency, @NonNull TalvidorTextView tvDailyMax,
            @NonNull TalvidorTextView tvDailyMaxLabel, @NonNull TalvidorTextView tvEmail, @NonNull TalvidorTextView tvError,
            @NonNull TalvidorTextView tvEstFee, @NonNull TalvidorTextView tvEstFeeLabel,
            @NonNull TalvidorTextView tvFrozenTips, @NonNull TalvidorTextView tvMax, @NonNull TalvidorTextView tvName,
            @NonNull TalvidorTextView tvSingleMax, @NonNull TalvidorTextView tvSingleMaxLabel, @NonNull View vDivider,
            @NonNull View vLine) {
        this.rootView = rootView;
        this.attentionTv = attentionTv;
        this.etNumber = etNumber;
        this.feeCaution = feeCaution;
        this.ivPayPal = ivPayPal;
        this.submit = submit;
        this.tvAmount = tvAmount;
        this.tvCurrency = tvCurrency;
        this.tvDailyMax = tvDailyMax;
        this.tvDailyMaxLabel = tvDailyMaxLabel;
        this.tvEmail = tvEmail;
        this.tvError = tvError;
        this.tvEstFee = tvEstFee;
        this.tvEstFeeLabel = tvEstFeeLabel;
        this.tvFrozenTips = tvFrozenTips;
        this.tvMax = tvMax;
        this.tvName = tvName;
        this.tvSingleMax = tvSingleMax;
        this.tvSingleMaxLabel = tvSingleMaxLabel;
        this.vDivider = vDivider;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBasePaypalTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBasePaypalTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root from its
        // attributes; false keeps the inflater from attaching, so attachment happens in the next
        // step.
        View root = inflater.inflate(R.layout.fragment_base_paypal_transfer, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here would throw, so a
            // caller asking for attachment must also supply a parent.
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing it still throws even though the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBasePaypalTransferBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a failed check it names
        // exactly the view that was not found.
        int id;
        // The labeled block lets every failing branch fall through to one shared error path below
        // instead of repeating the throw for each view.
        missingId: {
            id = R.id.attentionTv;
            // findViewById takes its return type from the variable, so a view with this id but of
            // another class raises ClassCastException here rather than returning null.
            TalvidorTextView attentionTv = rootView.findViewById(id);
            // Each check nests the next lookup, so lookups stop at the first missing view and
            // later ids are never searched.
            if (attentionTv != null) {
                id = R.id.etNumber;
                TalvidorEditTextView etNumber = rootView.findViewById(id);
                if (etNumber != null) {
                    id = R.id.feeCaution;
                    TalvidorTextView feeCaution = rootView.findViewById(id);
                    if (feeCaution != null) {
                        id = R.id.ivPayPal;
                        AppCompatImageView ivPayPal = rootView.findViewById(id);
                        if (ivPayPal != null) {
                            id = R.id.submit;
                            SubmitButton submit = rootView.findViewById(id);
                            if (submit != null) {
                                id = R.id.tvAmount;
                                TalvidorTextView tvAmount = rootView.findViewById(id);
                                if (tvAmount != null) {
                                    id = R.id.tvCurrency;
                                    TalvidorTextView tvCurrency = rootView.findViewById(id);
                                    if (tvCurrency != null) {
                                        id = R.id.tvDailyMax;
                                        TalvidorTextView tvDailyMax = rootView.findViewById(id);
                                        if (tvDailyMax != null) {
                                            id = R.id.tvDailyMaxLabel;
                                            TalvidorTextView tvDailyMaxLabel = rootView.findViewById(id);
                                            if (tvDailyMaxLabel != null) {
                                                // Order decides the report: if both tvEmail and
                                                // tvError were missing, tvEmail is checked first, so
                                                // the message names tvEmail and tvError is never
                                                // looked up.
                                                id = R.id.tvEmail;
                                                TalvidorTextView tvEmail = rootView.findViewById(id);
                                                if (tvEmail != null) {
                                                    id = R.id.tvError;
                                                    TalvidorTextView tvError = rootView.findViewById(id);
                                                    if (tvError != null) {
                                                        id = R.id.tvEstFee;
                                                        TalvidorTextView tvEstFee = rootView.findViewById(id);
                                                        if (tvEstFee != null) {
                                                            id = R.id.tvEstFeeLabel;
                                                            TalvidorTextView tvEstFeeLabel = rootView.findViewById(id);
                                                            if (tvEstFeeLabel != null) {
                                                                id = R.id.tvFrozenTips;
                                                                TalvidorTextView tvFrozenTips = rootView.findViewById(id);
                                                                if (tvFrozenTips != null) {
                                                                    id = R.id.tvMax;
                                                                    TalvidorTextView tvMax = rootView.findViewById(id);
                                                                    if (tvMax != null) {
                                                                        id = R.id.tvName;
                                                                        TalvidorTextView tvName = rootView.findViewById(id);
                                                                        if (tvName != null) {
                                                                            id = R.id.tvSingleMax;
                                                                            TalvidorTextView tvSingleMax = rootView.findViewById(id);
                                                                            if (tvSingleMax != null) {
                                                                                id = R.id.tvSingleMaxLabel;
                                                                                TalvidorTextView tvSingleMaxLabel = rootView.findViewById(id);
                                                                                if (tvSingleMaxLabel != null) {
                                                                                    id = R.id.vDivider;
                                                                                    View vDivider = rootView.findViewById(id);
                                                                                    if (vDivider != null) {
                                                                                        id = R.id.vLine;
                                                                                        View vLine = rootView.findViewById(id);
                                                                                        if (vLine != null) {
                                                                                            // Reached only when all 20 lookups returned
                                                                                            // non-null; the cast of rootView requires the
                                                                                            // layout's root to be a ConstraintLayout.
                                                                                            return new FragmentBasePaypalTransferBinding((ConstraintLayout) rootView, attentionTv, etNumber, feeCaution, ivPayPal, submit, tvAmount, tvCurrency, tvDailyMax, tvDailyMaxLabel, tvEmail, tvError, tvEstFee, tvEstFeeLabel, tvFrozenTips, tvMax, tvName, tvSingleMax, tvSingleMaxLabel, vDivider, vLine);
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
                }
            }
            // Any branch that found null falls out of the nesting to here, leaving the block with
            // id set to the missing view.
            break missingId;
        }
        // Turns the numeric id into its full resource name, in the package:id/name form, so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull result true on every return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
