/*
 * Binds the scheduled_transfer_item layout to fourteen child views and holds its root as a
 * ConstraintLayout. The children include six TalvidorTextViews, an AutoResizeTextView, two plain
 * View dividers, an ImageView, a StateConstraintLayout and three Guideline helpers. Both inflate
 * overloads pass the new tree to bind, which can also wrap a tree inflated elsewhere. Every lookup
 * must succeed before the constructor runs, so all fields are non-null after construction. A
 * missing id stops binding with a NullPointerException that names it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class ScheduledTransferItemBinding implements ViewBinding {
    @NonNull
    public final AutoResizeTextView amountText;
    /**
     * cardLayout is a child found by id and is a separate view from rootView. The root itself is
     * reached only through getRoot.
     */
    @NonNull
    public final StateConstraintLayout cardLayout;
    @NonNull
    public final TalvidorTextView cardNumText;
    /**
     * divider and divider2 are typed as plain View, so bind accepts any view class at those ids
     * without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final View divider2;
    @NonNull
    public final ImageView imageView;
    /**
     * The three Guideline fields are ConstraintLayout helpers, but they are looked up like any
     * other child. Removing one from the layout therefore makes bind throw.
     */
    @NonNull
    public final Guideline leftGuide;
    @NonNull
    public final TalvidorTextView nextTimeText;
    @NonNull
    public final TalvidorTextView recurringOrderTips1;
    @NonNull
    public final TalvidorTextView recurringOrderTips2;
    @NonNull
    public final Guideline rightGuide;
    /**
     * Private and only returned through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TalvidorTextView timeLabel;
    @NonNull
    public final TalvidorTextView timeValue;
    @NonNull
    public final Guideline topGuide;

    /**
     * Parameter order matches both the field order and bind's lookup order. Six parameters are
     * TalvidorTextView and three are Guideline, so the compiler cannot catch a swap within either
     * group.
     */
    private ScheduledTransferItemBinding(@NonNull ConstraintLayout rootView, @NonNull AutoResizeTextView amountText, @NonNull StateConstraintLayout cardLayout, @NonNull TalvidorTextView cardNumText, @NonNull View divider, @NonNull View divider2, @NonNull ImageView imageView, @NonNull Guideline leftGuide, @NonNull TalvidorTextView nextTimeText, @NonNull TalvidorTextView recurringOrderTips1, @NonNull TalvidorTextView recurringOrderTips2, @NonNull Guideline rightGuide, @NonNull TalvidorTextView timeLabel, @NonNull TalvidorTextView timeValue, @NonNull Guideline topGuide) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.cardLayout = cardLayout;
        this.cardNumText = cardNumText;
        this.divider = divider;
        this.divider2 = divider2;
        this.imageView = imageView;
        this.leftGuide = leftGuide;
        this.nextTimeText = nextTimeText;
        this.recurringOrderTips1 = recurringOrderTips1;
        this.recurringOrderTips2 = recurringOrderTips2;
        this.rightGuide = rightGuide;
        this.timeLabel = timeLabel;
        this.timeValue = timeValue;
        this.topGuide = topGuide;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScheduledTransferItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_* attributes are not applied as layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ScheduledTransferItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that bind receives the item's own root rather than the parent.
        // The parent is used only to build layout params.
        View inflate = layoutInflater.inflate(R.layout.scheduled_transfer_item, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ScheduledTransferItemBinding bind(@NonNull View view) {
        // Each step reassigns id before its lookup, forming a chain of fourteen nested checks. The
        // first null drops out of the chain with id still naming that view.
        int id = R.id.amountText;
        AutoResizeTextView amountText = (AutoResizeTextView) view.findViewById(id);
        if (amountText != null) {
            id = R.id.cardLayout;
            StateConstraintLayout cardLayout = (StateConstraintLayout) view.findViewById(id);
            if (cardLayout != null) {
                id = R.id.cardNumText;
                TalvidorTextView cardNumText = (TalvidorTextView) view.findViewById(id);
                if (cardNumText != null) {
                    id = R.id.divider;
                    View divider = view.findViewById(id);
                    if (divider != null) {
                        id = R.id.divider2;
                        View divider2 = view.findViewById(id);
                        if (divider2 != null) {
                            id = R.id.imageView;
                            // A view with this id that is not an ImageView fails this cast with
                            // ClassCastException, not with the NullPointerException below.
                            ImageView imageView = (ImageView) view.findViewById(id);
                            if (imageView != null) {
                                id = R.id.leftGuide;
                                Guideline leftGuide = (Guideline) view.findViewById(id);
                                if (leftGuide != null) {
                                    id = R.id.nextTimeText;
                                    TalvidorTextView nextTimeText = (TalvidorTextView) view.findViewById(id);
                                    if (nextTimeText != null) {
                                        id = R.id.recurringOrderTips1;
                                        TalvidorTextView recurringOrderTips1 = (TalvidorTextView) view.findViewById(id);
                                        if (recurringOrderTips1 != null) {
                                            id = R.id.recurringOrderTips2;
                                            TalvidorTextView recurringOrderTips2 = (TalvidorTextView) view.findViewById(id);
                                            if (recurringOrderTips2 != null) {
                                                id = R.id.rightGuide;
                                                Guideline rightGuide = (Guideline) view.findViewById(id);
                                                if (rightGuide != null) {
                                                    id = R.id.timeLabel;
                                                    TalvidorTextView timeLabel = (TalvidorTextView) view.findViewById(id);
                                                    if (timeLabel != null) {
                                                        id = R.id.timeValue;
                                                        TalvidorTextView timeValue = (TalvidorTextView) view.findViewById(id);
                                                        if (timeValue != null) {
                                                            id = R.id.topGuide;
                                                            Guideline topGuide = (Guideline) view.findViewById(id);
                                                            if (topGuide != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // non-null. If the layout's root is another type,
                                                                // the root cast throws ClassCastException.
                                                                return new ScheduledTransferItemBinding((ConstraintLayout) view, amountText, cardLayout, cardNumText, divider, divider2, imageView, leftGuide, nextTimeText, recurringOrderTips1, recurringOrderTips2, rightGuide, timeLabel, timeValue, topGuide);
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
        // Example: if amountText through nextTimeText are found but recurringOrderTips1 is absent,
        // id is R.id.recurringOrderTips1 here and the message names that resource. Later ids such
        // as timeLabel are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
