/*
 * Gives typed access to the ten child views of the fragment_lite_base_paypal_transfer layout under
 * a LinearLayout root, including a FlexboxLayout, a SubmitButton and a LiteLastDepositBannerView.
 * Both inflate overloads produce a root that stays detached unless the caller asks to attach it,
 * then pass it to bind. bind resolves every child by id and returns a binding only when all ten
 * are found. A missing child ends binding with a NullPointerException naming that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.lite.deposit.ui.deposit.view.LiteLastDepositBannerView;

public final class FragmentLiteBasePaypalTransferBinding implements ViewBinding {
    @NonNull
    public final TalvidorTextView attentionTv;

    /**
     * A FlexboxLayout from the flexbox library, which can wrap its children onto new lines when
     * they do not fit on one.
     */
    @NonNull
    public final FlexboxLayout boxLayout;

    @NonNull
    public final TalvidorTextView feeCaution;

    @NonNull
    public final LinearLayout lyTop;

    /**
     * Kept private; getRoot is its only accessor and returns this same LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SubmitButton submit;

    @NonNull
    public final TalvidorTextView tvDailyMax;

    @NonNull
    public final TalvidorTextView tvError;

    @NonNull
    public final TalvidorTextView tvEstFee;

    @NonNull
    public final TalvidorTextView tvSingleMax;

    @NonNull
    public final LiteLastDepositBannerView viewDepositBanner;

    /**
     * The parameters follow the order of the lookups in bind, with the root first. No argument is
     * checked here because bind has already ensured that none is null.
     */
    private FragmentLiteBasePaypalTransferBinding(@NonNull LinearLayout rootView,
            @NonNull TalvidorTextView attentionTv,
            @NonNull FlexboxLayout boxLayout,
            @NonNull TalvidorTextView feeCaution,
            @NonNull LinearLayout lyTop,
            @NonNull SubmitButton submit,
            @NonNull TalvidorTextView tvDailyMax,
            @NonNull TalvidorTextView tvError,
            @NonNull TalvidorTextView tvEstFee,
            @NonNull TalvidorTextView tvSingleMax,
            @NonNull LiteLastDepositBannerView viewDepositBanner) {
        this.rootView = rootView;
        this.attentionTv = attentionTv;
        this.boxLayout = boxLayout;
        this.feeCaution = feeCaution;
        this.lyTop = lyTop;
        this.submit = submit;
        this.tvDailyMax = tvDailyMax;
        this.tvError = tvError;
        this.tvEstFee = tvEstFee;
        this.tvSingleMax = tvSingleMax;
        this.viewDepositBanner = viewDepositBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiteBasePaypalTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for no parent and no attaching, so the caller must add getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiteBasePaypalTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, which bind needs. If
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_lite_base_paypal_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiteBasePaypalTransferBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The lookups run in field order from attentionTv to viewDetailTv. If both submit and
            // tvError are absent, the block is left with id set to R.id.submit.
            id = R.id.attentionTv;
            TalvidorTextView attentionTv = rootView.findViewById(id);
            if (attentionTv == null) {
                break missingId;
            }

            id = R.id.boxLayout;
            FlexboxLayout boxLayout = rootView.findViewById(id);
            if (boxLayout == null) {
                break missingId;
            }

            id = R.id.feeCaution;
            TalvidorTextView feeCaution = rootView.findViewById(id);
            if (feeCaution == null) {
                break missingId;
            }

            id = R.id.lyTop;
            LinearLayout lyTop = rootView.findViewById(id);
            if (lyTop == null) {
                break missingId;
            }

            id = R.id.submit;
            SubmitButton submit = rootView.findViewById(id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.tvDailyMax;
            TalvidorTextView tvDailyMax = rootView.findViewById(id);
            if (tvDailyMax == null) {
                break missingId;
            }

            id = R.id.tvError;
            TalvidorTextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvEstFee;
            TalvidorTextView tvEstFee = rootView.findViewById(id);
            if (tvEstFee == null) {
                break missingId;
            }

            id = R.id.tvSingleMax;
            TalvidorTextView tvSingleMax = rootView.findViewById(id);
            if (tvSingleMax == null) {
                break missingId;
            }

            id = R.id.viewDepositBanner;
            LiteLastDepositBannerView viewDepositBanner = rootView.findViewById(id);
            if (viewDepositBanner == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup succeeds; any other root
            // type throws ClassCastException.
            return new FragmentLiteBasePaypalTransferBinding((LinearLayout) rootView, attentionTv,
                    boxLayout, feeCaution, lyTop, submit, tvDailyMax, tvError, tvEstFee, tvSingleMax,
                    viewDepositBanner);
        }
        // getResourceName gives the full resource name of the id that failed, so the message says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
