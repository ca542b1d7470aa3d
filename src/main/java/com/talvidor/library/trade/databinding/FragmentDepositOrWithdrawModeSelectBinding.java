/*
 * Binds the seven child views of fragment_deposit_or_withdraw_mode_select to final fields under a
 * LinearLayout root; they are two GradientRelativeLayout containers plus image and text views.
 * inflate creates the tree and passes it to bind, which resolves each id in turn and builds the
 * holder only when all are found. The first missing id ends the search and is reported by resource
 * name in a NullPointerException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientRelativeLayout;
import com.talvidor.library.trade.R;

public final class FragmentDepositOrWithdrawModeSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bankCard and bindPayPal are typed as GradientRelativeLayout, so a view of another class at
     * either id makes bind throw ClassCastException.
     */
    @NonNull
    public final GradientRelativeLayout bankCard;

    @NonNull
    public final GradientRelativeLayout bindPayPal;

    @NonNull
    public final ImageView ivBankCard;

    @NonNull
    public final ImageView ivPayPal;

    @NonNull
    public final TalvidorTextView tvBankTitle;

    @NonNull
    public final TalvidorTextView tvPayPalDesc;

    @NonNull
    public final TalvidorTextView tvPayPalTitle;

    /**
     * Private, so only bind creates instances, and it does so only after every argument has been
     * found non-null.
     */
    private FragmentDepositOrWithdrawModeSelectBinding(@NonNull LinearLayout rootView,
            @NonNull GradientRelativeLayout bankCard, @NonNull GradientRelativeLayout bindPayPal,
            @NonNull ImageView ivBankCard, @NonNull ImageView ivPayPal, @NonNull TalvidorTextView tvBankTitle,
            @NonNull TalvidorTextView tvPayPalDesc, @NonNull TalvidorTextView tvPayPalTitle) {
        this.rootView = rootView;
        this.bankCard = bankCard;
        this.bindPayPal = bindPayPal;
        this.ivBankCard = ivBankCard;
        this.ivPayPal = ivPayPal;
        this.tvBankTitle = tvBankTitle;
        this.tvPayPalDesc = tvPayPalDesc;
        this.tvPayPalTitle = tvPayPalTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDepositOrWithdrawModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // The root this returns carries no layout params from a parent, so the caller adds it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDepositOrWithdrawModeSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_deposit_or_withdraw_mode_select, parent, false);
        // When true, parent must be non-null, and the root is added before bind runs, so it stays
        // attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDepositOrWithdrawModeSelectBinding bind(@NonNull View rootView) {
        // Always set just before a lookup, so on failure it identifies the view that was missing.
        int id;
        missingId: {
            id = R.id.bankCard;
            GradientRelativeLayout bankCard = rootView.findViewById(id);
            if (bankCard != null) {
                // bindPayPal is searched only after bankCard is found, so if both are missing the
                // message names bankCard.
                id = R.id.bindPayPal;
                GradientRelativeLayout bindPayPal = rootView.findViewById(id);
                if (bindPayPal != null) {
                    id = R.id.ivBankCard;
                    ImageView ivBankCard = rootView.findViewById(id);
                    if (ivBankCard != null) {
                        id = R.id.ivPayPal;
                        ImageView ivPayPal = rootView.findViewById(id);
                        if (ivPayPal != null) {
                            id = R.id.tvBankTitle;
                            TalvidorTextView tvBankTitle = rootView.findViewById(id);
                            if (tvBankTitle != null) {
                                id = R.id.tvPayPalDesc;
                                TalvidorTextView tvPayPalDesc = rootView.findViewById(id);
                                if (tvPayPalDesc != null) {
                                    id = R.id.tvPayPalTitle;
                                    TalvidorTextView tvPayPalTitle = rootView.findViewById(id);
                                    if (tvPayPalTitle != null) {
                                        // Reached only when all seven views are found; the root
                                        // must itself be a LinearLayout for the cast to succeed.
                                        return new FragmentDepositOrWithdrawModeSelectBinding((LinearLayout) rootView, bankCard, bindPayPal, ivBankCard, ivPayPal, tvBankTitle, tvPayPalDesc, tvPayPalTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Exit point for every failed check, carrying the last assigned id to the error path.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
