/*
 * Holds typed references to the children of the recurring payment select dialog layout, whose root
 * is a LinearLayout. inflate builds the layout and hands it to bind. bind looks up sixteen
 * children by id in a fixed order, all of them required. It builds the binding only when every
 * lookup succeeds, and otherwise throws a NullPointerException naming the missing id. Every field
 * is final and set once in the private constructor, so each reference stays tied to the view tree
 * that was bound.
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
import com.talvidor.library.trade.R;

public final class RecurringPaymentSelectDialogBinding implements ViewBinding {
    /**
     * bind casts the given view to LinearLayout, so the layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconFontTextView addIcon;

    @NonNull
    public final ConstraintLayout addView;

    @NonNull
    public final StateConstraintLayout buyingPowerView;

    @NonNull
    public final RoundedImageView cardIcon;

    @NonNull
    public final TalvidorTextView cardItemTitle;

    @NonNull
    public final TalvidorTextView cardItemValue;

    @NonNull
    public final StateConstraintLayout cardView;

    @NonNull
    public final TalvidorTextView introTextView;

    /**
     * Comes from the id iv_selected. ivSelectedCard below comes from a separate id, so the two are
     * distinct views.
     */
    @NonNull
    public final IconFontTextView ivSelected;

    @NonNull
    public final IconFontTextView ivSelectedCard;

    @NonNull
    public final TalvidorTextView powerItemTitle;

    @NonNull
    public final TalvidorTextView powerItemValue;

    @NonNull
    public final TalvidorTextView statusView;

    @NonNull
    public final TalvidorTextView tvTitle;

    /**
     * Typed as a plain View, so a view of any class under view_split satisfies the lookup.
     */
    @NonNull
    public final View viewSplit;

    @NonNull
    public final RoundedImageView talvidorIcon;

    /**
     * Only bind calls this, after all sixteen lookups have succeeded, so no argument is null.
     */
    private RecurringPaymentSelectDialogBinding(@NonNull LinearLayout rootView,
            @NonNull IconFontTextView addIcon, @NonNull ConstraintLayout addView,
            @NonNull StateConstraintLayout buyingPowerView, @NonNull RoundedImageView cardIcon,
            @NonNull TalvidorTextView cardItemTitle, @NonNull TalvidorTextView cardItemValue,
            @NonNull StateConstraintLayout cardView, @NonNull TalvidorTextView introTextView,
            @NonNull IconFontTextView ivSelected, @NonNull IconFontTextView ivSelectedCard,
            @NonNull TalvidorTextView powerItemTitle, @NonNull TalvidorTextView powerItemValue,
            @NonNull TalvidorTextView statusView, @NonNull TalvidorTextView tvTitle,
            @NonNull View viewSplit, @NonNull RoundedImageView talvidorIcon) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.addView = addView;
        this.buyingPowerView = buyingPowerView;
        this.cardIcon = cardIcon;
        this.cardItemTitle = cardItemTitle;
        this.cardItemValue = cardItemValue;
        this.cardView = cardView;
        this.introTextView = introTextView;
        this.ivSelected = ivSelected;
        this.ivSelectedCard = ivSelectedCard;
        this.powerItemTitle = powerItemTitle;
        this.powerItemValue = powerItemValue;
        this.statusView = statusView;
        this.tvTitle = tvTitle;
        this.viewSplit = viewSplit;
        this.talvidorIcon = talvidorIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the View return type of ViewBinding to LinearLayout, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static RecurringPaymentSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent: no container-specific layout params and
        // no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringPaymentSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced to false so that attaching is decided only by the check below.
        // parent is still used to build matching layout params.
        View root = inflater.inflate(R.layout.recurring_payment_select_dialog, parent, false);
        // A true attachToParent with a null parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringPaymentSelectDialogBinding bind(@NonNull View rootView) {
        // Left unassigned here. The first statement in the block assigns it before any break can
        // happen, which satisfies Java's definite assignment for the read after the block.
        int id;
        // id always holds the most recent lookup, so a break reports only the first absent view in
        // this order. For example, if both addIcon and talvidorIcon are absent, the message names
        // addIcon alone.
        missingId: {
            id = R.id.addIcon;
            // findViewById searches rootView and all of its descendants, so a match anywhere in
            // the tree counts. If the found view is not of the declared type, the assignment
            // throws ClassCastException.
            IconFontTextView addIcon = rootView.findViewById(id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.addView;
            // This local and the field of the same name are a view reference. They are unrelated
            // to the ViewGroup addView method called in inflate.
            ConstraintLayout addView = rootView.findViewById(id);
            if (addView == null) {
                break missingId;
            }

            id = R.id.buyingPowerView;
            StateConstraintLayout buyingPowerView = rootView.findViewById(id);
            if (buyingPowerView == null) {
                break missingId;
            }

            id = R.id.cardIcon;
            RoundedImageView cardIcon = rootView.findViewById(id);
            if (cardIcon == null) {
                break missingId;
            }

            id = R.id.cardItemTitle;
            TalvidorTextView cardItemTitle = rootView.findViewById(id);
            if (cardItemTitle == null) {
                break missingId;
            }

            id = R.id.cardItemValue;
            TalvidorTextView cardItemValue = rootView.findViewById(id);
            if (cardItemValue == null) {
                break missingId;
            }

            id = R.id.cardView;
            StateConstraintLayout cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.introTextView;
            TalvidorTextView introTextView = rootView.findViewById(id);
            if (introTextView == null) {
                break missingId;
            }

            // Underscored ids map to camel-case fields, so iv_selected becomes ivSelected. The
            // same holds for tv_title and view_split below.
            id = R.id.iv_selected;
            IconFontTextView ivSelected = rootView.findViewById(id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.ivSelectedCard;
            IconFontTextView ivSelectedCard = rootView.findViewById(id);
            if (ivSelectedCard == null) {
                break missingId;
            }

            id = R.id.powerItemTitle;
            TalvidorTextView powerItemTitle = rootView.findViewById(id);
            if (powerItemTitle == null) {
                break missingId;
            }

            id = R.id.powerItemValue;
            TalvidorTextView powerItemValue = rootView.findViewById(id);
            if (powerItemValue == null) {
                break missingId;
            }

            id = R.id.statusView;
            TalvidorTextView statusView = rootView.findViewById(id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_split;
            View viewSplit = rootView.findViewById(id);
            if (viewSplit == null) {
                break missingId;
            }

            // Looked up last, so its absence is reported only after all fifteen earlier lookups
            // have succeeded.
            id = R.id.talvidorIcon;
            RoundedImageView talvidorIcon = rootView.findViewById(id);
            if (talvidorIcon == null) {
                break missingId;
            }

            // The root cast happens only after every child is found. A root that is not a
            // LinearLayout therefore throws ClassCastException here, not the NullPointerException
            // below.
            return new RecurringPaymentSelectDialogBinding((LinearLayout) rootView, addIcon, addView,
                    buyingPowerView, cardIcon, cardItemTitle, cardItemValue, cardView, introTextView, ivSelected,
                    ivSelectedCard, powerItemTitle, powerItemValue, statusView, tvTitle, viewSplit, talvidorIcon);
        }
        // getResourceName gives the full resource name of the id that caused the break, so the
        // message points to the exact layout entry that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, although nothing was dereferenced. Callers
        // catching missing views must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
