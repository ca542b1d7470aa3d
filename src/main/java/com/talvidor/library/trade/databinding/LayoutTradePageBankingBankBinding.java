/*
 * Binds the views of the layout_trade_page_banking_bank layout to typed final fields for a screen
 * showing a bank card, its state and an empty state. inflate inflates the layout and hands the
 * root to bind, and bind also accepts a view inflated elsewhere. bind resolves fourteen children
 * by id in field order and constructs the object only when all are found, otherwise throwing with
 * the first missing id's name. The layoutParent field is not looked up at all: it is the root
 * itself, which must be a LinearLayout because bind casts it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class LayoutTradePageBankingBankBinding implements ViewBinding {
    /**
     * Returned by getRoot and, since bind assigns both from the same view, the same object as
     * layoutParent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout addAchCardLayout;

    @NonNull
    public final IconFontTextView bankCardMoreIv;

    @NonNull
    public final StateConstraintLayout cardInfoLayout;

    @NonNull
    public final StateTextView cardStateTv;

    @NonNull
    public final IconFontTextView itvAdd;

    @NonNull
    public final RoundedImageView ivBankCard;

    @NonNull
    public final StateConstraintLayout layoutBankContent;

    @NonNull
    public final ConstraintLayout layoutBankEmptyLayout;

    @NonNull
    public final TalvidorTextView layoutBankEmptyLayoutTitle;

    /**
     * Never searched for by id; bind sets it to the root view, so it cannot trigger the
     * missing-view exception and refers to the same LinearLayout as getRoot().
     */
    @NonNull
    public final LinearLayout layoutParent;

    @NonNull
    public final TalvidorTextView tvAdd;

    @NonNull
    public final TalvidorTextView tvBankCardName;

    @NonNull
    public final TalvidorTextView tvBankCardNumber;

    @NonNull
    public final StateTextView tvBankCardTag;

    @NonNull
    public final TalvidorTextView tvTitleBank;

    private LayoutTradePageBankingBankBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout addAchCardLayout, @NonNull IconFontTextView bankCardMoreIv,
            @NonNull StateConstraintLayout cardInfoLayout, @NonNull StateTextView cardStateTv,
            @NonNull IconFontTextView itvAdd, @NonNull RoundedImageView ivBankCard,
            @NonNull StateConstraintLayout layoutBankContent,
            @NonNull ConstraintLayout layoutBankEmptyLayout,
            @NonNull TalvidorTextView layoutBankEmptyLayoutTitle, @NonNull LinearLayout layoutParent,
            @NonNull TalvidorTextView tvAdd, @NonNull TalvidorTextView tvBankCardName,
            @NonNull TalvidorTextView tvBankCardNumber, @NonNull StateTextView tvBankCardTag,
            @NonNull TalvidorTextView tvTitleBank) {
        // Called only from bind once every looked-up view is known to be non-null, so each
        // @NonNull field holds a real view.
        this.rootView = rootView;
        this.addAchCardLayout = addAchCardLayout;
        this.bankCardMoreIv = bankCardMoreIv;
        this.cardInfoLayout = cardInfoLayout;
        this.cardStateTv = cardStateTv;
        this.itvAdd = itvAdd;
        this.ivBankCard = ivBankCard;
        this.layoutBankContent = layoutBankContent;
        this.layoutBankEmptyLayout = layoutBankEmptyLayout;
        this.layoutBankEmptyLayoutTitle = layoutBankEmptyLayoutTitle;
        this.layoutParent = layoutParent;
        this.tvAdd = tvAdd;
        this.tvBankCardName = tvBankCardName;
        this.tvBankCardNumber = tvBankCardNumber;
        this.tvBankCardTag = tvBankCardTag;
        this.tvTitleBank = tvTitleBank;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Satisfies ViewBinding by returning the LinearLayout that was passed to bind.
        return rootView;
    }

    @NonNull
    public static LayoutTradePageBankingBankBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached and no parent supplies layout params, so the caller must add
        // getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTradePageBankingBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent; parent is passed only so the root gets matching layout params.
        View root = inflater.inflate(R.layout.layout_trade_page_banking_bank, parent, false);
        if (attachToParent) {
            // Attachment happens manually after inflation, so attachToParent true requires a
            // non-null parent to call addView on.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTradePageBankingBankBinding bind(@NonNull View rootView) {
        // Holds the id currently being resolved; after an early exit it names the view that was
        // absent.
        int id;
        // Any null lookup breaks out of this labeled block to the throw below, so only the first
        // missing view in field order is reported; e.g. if addAchCardLayout and bankCardMoreIv
        // exist but cardInfoLayout does not, id is R.id.cardInfoLayout when the block is left.
        missingId: {
            id = R.id.addAchCardLayout;
            LinearLayout addAchCardLayout = rootView.findViewById(id);
            if (addAchCardLayout == null) {
                break missingId;
            }

            id = R.id.bankCardMoreIv;
            IconFontTextView bankCardMoreIv = rootView.findViewById(id);
            if (bankCardMoreIv == null) {
                break missingId;
            }

            id = R.id.cardInfoLayout;
            StateConstraintLayout cardInfoLayout = rootView.findViewById(id);
            if (cardInfoLayout == null) {
                break missingId;
            }

            id = R.id.cardStateTv;
            StateTextView cardStateTv = rootView.findViewById(id);
            if (cardStateTv == null) {
                break missingId;
            }

            id = R.id.itvAdd;
            IconFontTextView itvAdd = rootView.findViewById(id);
            if (itvAdd == null) {
                break missingId;
            }

            id = R.id.ivBankCard;
            RoundedImageView ivBankCard = rootView.findViewById(id);
            if (ivBankCard == null) {
                break missingId;
            }

            id = R.id.layoutBankContent;
            StateConstraintLayout layoutBankContent = rootView.findViewById(id);
            if (layoutBankContent == null) {
                break missingId;
            }

            id = R.id.layoutBankEmptyLayout;
            ConstraintLayout layoutBankEmptyLayout = rootView.findViewById(id);
            if (layoutBankEmptyLayout == null) {
                break missingId;
            }

            id = R.id.layoutBankEmptyLayoutTitle;
            TalvidorTextView layoutBankEmptyLayoutTitle = rootView.findViewById(id);
            if (layoutBankEmptyLayoutTitle == null) {
                break missingId;
            }

            // Cast directly from the root instead of found by id, so no null check follows and id
            // keeps its previous value until the next lookup reassigns it.
            LinearLayout layoutParent = (LinearLayout) rootView;

            id = R.id.tvAdd;
            TalvidorTextView tvAdd = rootView.findViewById(id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tvBankCardName;
            TalvidorTextView tvBankCardName = rootView.findViewById(id);
            if (tvBankCardName == null) {
                break missingId;
            }

            id = R.id.tvBankCardNumber;
            TalvidorTextView tvBankCardNumber = rootView.findViewById(id);
            if (tvBankCardNumber == null) {
                break missingId;
            }

            id = R.id.tvBankCardTag;
            StateTextView tvBankCardTag = rootView.findViewById(id);
            if (tvBankCardTag == null) {
                break missingId;
            }

            id = R.id.tvTitleBank;
            TalvidorTextView tvTitleBank = rootView.findViewById(id);
            if (tvTitleBank == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the root is cast again here and
            // passed as both rootView and, through layoutParent, the matching field.
            return new LayoutTradePageBankingBankBinding((LinearLayout) rootView, addAchCardLayout,
                    bankCardMoreIv, cardInfoLayout, cardStateTv, itvAdd, ivBankCard, layoutBankContent,
                    layoutBankEmptyLayout, layoutBankEmptyLayoutTitle, layoutParent, tvAdd,
                    tvBankCardName, tvBankCardNumber, tvBankCardTag, tvTitleBank);
        }
        // getResourceName converts the numeric id into a readable package:type/entry name so the
        // exception message identifies which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
