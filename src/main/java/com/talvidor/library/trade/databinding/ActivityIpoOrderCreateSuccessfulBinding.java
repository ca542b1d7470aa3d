/*
 * Gives typed, final references to the views of the layout activity_ipo_order_create_successful so
 * calling code can fill them without its own id lookups. An instance comes from either inflate
 * overload, which inflates that layout and passes the new root to bind, or from bind called
 * directly on a view tree inflated elsewhere. bind looks up each required id in a fixed order,
 * stops at the first one absent from the tree and throws a NullPointerException naming that id.
 * Only when all are found does it call the private constructor, which stores them. Beyond those
 * references no state is kept.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Of the ViewBinding contract only getRoot is required. Because the constructor is private, the
 * static inflate and bind methods are the only ways to get an instance.
 */
public final class ActivityIpoOrderCreateSuccessfulBinding implements ViewBinding {
    /**
     * Every public field is set once in the constructor and is never null afterwards, since bind
     * constructs the object only after all of its lookups succeed; callers can use these fields
     * without null checks.
     */
    public final TalvidorTextView accountValue;
    public final LinearLayout bottomLayout;
    public final TalvidorTextView countLabel;
    public final TalvidorTextView countValue;
    public final TalvidorTextView descTextView;
    public final TalvidorTextView feeLabel;
    public final TalvidorTextView feeValue;
    public final SubmitButton finishBtn;
    /**
     * Held as a plain View, so bind stores what findViewById returns without a cast; a view of any
     * class with this id in the layout is accepted.
     */
    public final View gap;
    /**
     * A ConstraintLayout Group has no visual of its own; setting its visibility applies that
     * visibility to the views it references in the layout.
     */
    public final Group group3;
    public final AppCompatImageView headImage;
    public final TalvidorTextView itemContent1;
    public final TalvidorTextView itemContent2;
    public final TalvidorTextView itemContent3;
    public final TalvidorTextView itemTitle1;
    public final TalvidorTextView itemTitle2;
    public final TalvidorTextView itemTitle3;
    public final TalvidorTextView menuTitle1;
    public final TalvidorTextView menuTitle2;
    /**
     * Like gap, both powerLine fields are plain View and take whatever class the layout declares
     * for their ids.
     */
    public final View powerLine;
    public final View powerLine2;
    public final TalvidorTextView priceLabel;
    public final TalvidorTextView priceValue;
    /**
     * Private and reachable only through getRoot. It is the same object bind received, cast to
     * ConstraintLayout, so a layout whose root is another class cannot be bound.
     */
    private final ConstraintLayout rootView;
    public final TalvidorTextView statusTextView;
    public final IconFontTextView tag1;
    public final IconFontTextView tag2;
    public final IconFontTextView tag3;
    public final TalvidorTextView tickerValue;
    public final TalvidorTextView totalAmountLabel;
    public final TalvidorTextView totalAmountValue;
    public final StateTextView viewOrderBtn;

    /**
     * Only bind calls this, and only after checking that each argument is non-null. Most arguments
     * share the type TalvidorTextView, so a swapped pair in the call would still compile and would
     * wire the wrong views to the fields. The argument order must match the call in bind exactly.
     */
    private ActivityIpoOrderCreateSuccessfulBinding(ConstraintLayout rootView, TalvidorTextView accountValue, LinearLayout bottomLayout, TalvidorTextView countLabel, TalvidorTextView countValue, TalvidorTextView descTextView, TalvidorTextView feeLabel, TalvidorTextView feeValue, SubmitButton finishBtn, View gap, Group group3, AppCompatImageView headImage, TalvidorTextView itemContent1, TalvidorTextView itemContent2, TalvidorTextView itemContent3, TalvidorTextView itemTitle1, TalvidorTextView itemTitle2, TalvidorTextView itemTitle3, TalvidorTextView menuTitle1, TalvidorTextView menuTitle2, View powerLine, View powerLine2, TalvidorTextView priceLabel, TalvidorTextView priceValue, TalvidorTextView statusTextView, IconFontTextView tag1, IconFontTextView tag2, IconFontTextView tag3, TalvidorTextView tickerValue, TalvidorTextView totalAmountLabel, TalvidorTextView totalAmountValue, StateTextView viewOrderBtn) {
        // Plain field stores in declaration order. Nothing is copied or validated here, because
        // bind has already done the checks.
        this.rootView = rootView;
        this.accountValue = accountValue;
        this.bottomLayout = bottomLayout;
        this.countLabel = countLabel;
        this.countValue = countValue;
        this.descTextView = descTextView;
        this.feeLabel = feeLabel;
        this.feeValue = feeValue;
        this.finishBtn = finishBtn;
        this.gap = gap;
        this.group3 = group3;
        this.headImage = headImage;
        this.itemContent1 = itemContent1;
        this.itemContent2 = itemContent2;
        this.itemContent3 = itemContent3;
        this.itemTitle1 = itemTitle1;
        this.itemTitle2 = itemTitle2;
        this.itemTitle3 = itemTitle3;
        this.menuTitle1 = menuTitle1;
        this.menuTitle2 = menuTitle2;
        this.powerLine = powerLine;
        this.powerLine2 = powerLine2;
        this.priceLabel = priceLabel;
        this.priceValue = priceValue;
        this.statusTextView = statusTextView;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tickerValue = tickerValue;
        this.totalAmountLabel = totalAmountLabel;
        this.totalAmountValue = totalAmountValue;
        this.viewOrderBtn = viewOrderBtn;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * layout-specific methods on the root without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // Returns the same root on every call: the view whose subtree bind searched.
        return this.rootView;
    }

    /**
     * Overload with no parent and no attaching. With a null parent, LayoutInflater builds no
     * layout params from the root's layout_ attributes in the XML, so whatever container later
     * receives the root supplies its own.
     */
    public static ActivityIpoOrderCreateSuccessfulBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because parent.addView is called on it.
     * With false, parent may be null or not and only shapes the root's layout params.
     */
    public static ActivityIpoOrderCreateSuccessfulBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here even when attaching keeps inflation and attachment as two separate
        // steps. The inflater still uses parent to generate layout params for the root, and it
        // returns the layout root itself rather than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_ipo_order_create_successful, parent, false);
        if (attachToParent) {
            // Added with the params generated above and before bind runs, so if bind then throws,
            // the root is already a child of parent.
            parent.addView(root);
        }
        // Any view missing from the freshly inflated layout surfaces here as the exception thrown
        // by bind.
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout holding every id below, such as one
     * already set as content. findViewById searches the root and all its descendants, so the ids
     * may sit at any depth. A view with a required id but an incompatible class fails with
     * ClassCastException at its cast, not with the NullPointerException below.
     */
    public static ActivityIpoOrderCreateSuccessfulBinding bind(View rootView) {
        // Declared ahead of the checks because they are assigned inside the if conditions further
        // down and must stay in scope for the constructor call.
        View gap;
        View powerLine;
        View powerLine2;
        // id always holds the id most recently looked up. It is set before each lookup, so when a
        // lookup returns null and control falls out of the nesting, id names that missing view for
        // the message at the end.
        int id = R.id.accountValue;
        // Lookups run in the same alphabetical order as the fields, and the first absent id stops
        // the rest, so only the earliest missing view is reported: with both feeLabel and tag1
        // absent, the message names feeLabel.
        TalvidorTextView accountValue = (TalvidorTextView) rootView.findViewById(id);
        if (accountValue != null) {
            id = R.id.bottomLayout;
            // bottomLayout is cast to LinearLayout, so the layout must declare that id on a
            // LinearLayout or a subclass of it.
            LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
            if (bottomLayout != null) {
                id = R.id.countLabel;
                TalvidorTextView countLabel = (TalvidorTextView) rootView.findViewById(id);
                if (countLabel != null) {
                    id = R.id.countValue;
                    TalvidorTextView countValue = (TalvidorTextView) rootView.findViewById(id);
                    if (countValue != null) {
                        id = R.id.descTextView;
                        TalvidorTextView descTextView = (TalvidorTextView) rootView.findViewById(id);
                        if (descTextView != null) {
                            id = R.id.feeLabel;
                            TalvidorTextView feeLabel = (TalvidorTextView) rootView.findViewById(id);
                            if (feeLabel != null) {
                                id = R.id.feeValue;
                                TalvidorTextView feeValue = (TalvidorTextView) rootView.findViewById(id);
                                if (feeValue != null) {
                                    id = R.id.finishBtn;
                                    SubmitButton finishBtn = (SubmitButton) rootView.findViewById(id);
                                    // Two lookups share one condition, with the id update inside
                                    // the call for gap. If finishBtn is null, evaluation stops
                                    // before that update, id stays R.id.finishBtn and the message
                                    // names finishBtn; if finishBtn exists but gap does not, id
                                    // has already moved to R.id.gap.
                                    if (finishBtn != null && (gap = rootView.findViewById((id = R.id.gap))) != null) {
                                        id = R.id.group3;
                                        Group group3 = (Group) rootView.findViewById(id);
                                        if (group3 != null) {
                                            id = R.id.headImage;
                                            AppCompatImageView headImage = (AppCompatImageView) rootView.findViewById(id);
                                            if (headImage != null) {
                                                id = R.id.itemContent1;
                                                TalvidorTextView itemContent1 = (TalvidorTextView) rootView.findViewById(id);
                                                if (itemContent1 != null) {
                                                    id = R.id.itemContent2;
                                                    TalvidorTextView itemContent2 = (TalvidorTextView) rootView.findViewById(id);
                                                    if (itemContent2 != null) {
                                                        id = R.id.itemContent3;
                                                        TalvidorTextView itemContent3 = (TalvidorTextView) rootView.findViewById(id);
                                                        if (itemContent3 != null) {
                                                            id = R.id.itemTitle1;
                                                            TalvidorTextView itemTitle1 = (TalvidorTextView) rootView.findViewById(id);
                                                            if (itemTitle1 != null) {
                                                                id = R.id.itemTitle2;
                                                                TalvidorTextView itemTitle2 = (TalvidorTextView) rootView.findViewById(id);
                                                                if (itemTitle2 != null) {
                                                                    id = R.id.itemTitle3;
                                                                    TalvidorTextView itemTitle3 = (TalvidorTextView) rootView.findViewById(id);
                                                                    if (itemTitle3 != null) {
                                                                        id = R.id.menuTitle1;
                                                                        TalvidorTextView menuTitle1 = (TalvidorTextView) rootView.findViewById(id);
                                                                        if (menuTitle1 != null) {
                                                                            id = R.id.menuTitle2;
                                                                            TalvidorTextView menuTitle2 = (TalvidorTextView) rootView.findViewById(id);
                                                                            // Three lookups are chained the same way as
                                                                            // finishBtn and gap. Example: with menuTitle2
                                                                            // present and powerLine absent, id is R.id.powerLine
                                                                            // when the null is seen, powerLine2 is never looked
                                                                            // up, and the message names powerLine.
                                                                            if (menuTitle2 != null && (powerLine = rootView.findViewById((id = R.id.powerLine))) != null && (powerLine2 = rootView.findViewById((id = R.id.powerLine2))) != null) {
                                                                                id = R.id.priceLabel;
                                                                                TalvidorTextView priceLabel = (TalvidorTextView) rootView.findViewById(id);
                                                                                if (priceLabel != null) {
                                                                                    id = R.id.priceValue;
                                                                                    TalvidorTextView priceValue = (TalvidorTextView) rootView.findViewById(id);
                                                                                    if (priceValue != null) {
                                                                                        id = R.id.statusTextView;
                                                                                        TalvidorTextView statusTextView = (TalvidorTextView) rootView.findViewById(id);
                                                                                        if (statusTextView != null) {
                                                                                            id = R.id.tag1;
                                                                                            // The three tags are IconFontTextView rather than
                                                                                            // TalvidorTextView, so their ids must be on views of
                                                                                            // that class.
                                                                                            IconFontTextView tag1 = (IconFontTextView) rootView.findViewById(id);
                                                                                            if (tag1 != null) {
                                                                                                id = R.id.tag2;
                                                                                                IconFontTextView tag2 = (IconFontTextView) rootView.findViewById(id);
                                                                                                if (tag2 != null) {
                                                                                                    id = R.id.tag3;
                                                                                                    IconFontTextView tag3 = (IconFontTextView) rootView.findViewById(id);
                                                                                                    if (tag3 != null) {
                                                                                                        id = R.id.tickerValue;
                                                                                                        TalvidorTextView tickerValue = (TalvidorTextView) rootView.findViewById(id);
                                                                                                        if (tickerValue != null) {
                                                                                                            id = R.id.totalAmountLabel;
                                                                                                            TalvidorTextView totalAmountLabel = (TalvidorTextView) rootView.findViewById(id);
                                                                                                            if (totalAmountLabel != null) {
                                                                                                                id = R.id.totalAmountValue;
                                                                                                                TalvidorTextView totalAmountValue = (TalvidorTextView) rootView.findViewById(id);
                                                                                                                if (totalAmountValue != null) {
                                                                                                                    id = R.id.viewOrderBtn;
                                                                                                                    // viewOrderBtn is a StateTextView while finishBtn is
                                                                                                                    // a SubmitButton. The two buttons have different
                                                                                                                    // classes, so neither can be swapped in the layout
                                                                                                                    // without changing these casts.
                                                                                                                    StateTextView viewOrderBtn = (StateTextView) rootView.findViewById(id);
                                                                                                                    if (viewOrderBtn != null) {
                                                                                                                        // Reached only when all lookups returned non-null.
                                                                                                                        // The root is cast to ConstraintLayout here, at the
                                                                                                                        // very end, so a root of another class passes every
                                                                                                                        // lookup and then fails with ClassCastException.
                                                                                                                        return new ActivityIpoOrderCreateSuccessfulBinding((ConstraintLayout) rootView, accountValue, bottomLayout, countLabel, countValue, descTextView, feeLabel, feeValue, finishBtn, gap, group3, headImage, itemContent1, itemContent2, itemContent3, itemTitle1, itemTitle2, itemTitle3, menuTitle1, menuTitle2, powerLine, powerLine2, priceLabel, priceValue, statusTextView, tag1, tag2, tag3, tickerValue, totalAmountLabel, totalAmountValue, viewOrderBtn);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through the nested ifs. getResourceName turns the numeric id
        // into its full package, type and entry name, so the message shows which layout entry is
        // missing rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message carries that resource name, for example
        // the name of finishBtn's id when that view was the first one not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
