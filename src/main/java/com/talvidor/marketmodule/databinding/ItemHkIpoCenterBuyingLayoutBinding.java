/*
 * Holds typed references to the views of the item_hk_ipo_center_buying_layout layout, so callers
 * can reach them without their own lookups. inflate builds the view tree from that layout and
 * hands its root to bind. bind looks up twenty-nine child views by ID, one after another, and
 * passes them with the root to the private constructor only when every one is found. A missing
 * view stops the chain at the first absent ID and throws a NullPointerException naming that ID, so
 * a caller gets either a binding with every field set or no binding at all. The instance keeps no
 * state beyond these final references.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.marketmodule.R;

public final class ItemHkIpoCenterBuyingLayoutBinding implements ViewBinding {
    /**
     * Every public field is final, is assigned once in the constructor, and refers to a view
     * inside the tree under rootView; none can be null, because bind returns only after each
     * lookup succeeds.
     */
    public final Barrier barrier1;
    public final Barrier barrier2;
    public final Barrier barrier3;
    public final Barrier barrier4;
    public final Barrier barrier5;
    /**
     * The two Guideline fields sit on either side of divider in lookup order: beginGuide is
     * checked before divider, and endGuide after it.
     */
    public final Guideline beginGuide;
    public final View divider;
    public final Guideline endGuide;
    public final View gapView;
    /**
     * ll1 to ll4 are ConstraintLayout Group views bound from R.id.ll_1 to R.id.ll_4, so the
     * resource IDs carry an underscore that the field names lack.
     */
    public final Group ll1;
    public final Group ll2;
    public final Group ll3;
    public final Group ll4;
    /**
     * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout;
     * bind casts the given root to that type.
     */
    private final ConstraintLayout rootView;
    public final RoundedImageView tickerIconView;
    public final TalvidorTextView tickerName;
    /**
     * tvLine1 to tvLine6 come from R.id.tv_line1 to R.id.tv_line6, and tvTitle1 to tvTitle6 from
     * R.id.tv_title1 to R.id.tv_title6; the field names drop the underscores that the resource IDs
     * use.
     */
    public final TalvidorTextView tvLine1;
    public final TalvidorTextView tvLine2;
    public final TalvidorTextView tvLine3;
    public final TalvidorTextView tvLine4;
    public final TalvidorTextView tvLine5;
    public final TalvidorTextView tvLine6;
    public final TalvidorTextView tvState;
    public final TalvidorTextView tvTitle1;
    public final TalvidorTextView tvTitle2;
    public final TalvidorTextView tvTitle3;
    public final TalvidorTextView tvTitle4;
    public final TalvidorTextView tvTitle5;
    public final TalvidorTextView tvTitle6;
    /**
     * Bound from R.id.tv_trade, the last ID bind checks, so it is reported missing only when all
     * twenty-eight earlier views exist.
     */
    public final TalvidorTextView tvTrade;

    /**
     * Private, so bind is the only way to build an instance; it stores each argument unchanged and
     * checks nothing, relying on bind to pass only found, non-null views.
     */
    private ItemHkIpoCenterBuyingLayoutBinding(ConstraintLayout rootView, Barrier barrier1, Barrier barrier2, Barrier barrier3, Barrier barrier4, Barrier barrier5, Guideline beginGuide, View divider, Guideline endGuide, View gapView, Group ll1, Group ll2, Group ll3, Group ll4, RoundedImageView tickerIconView, TalvidorTextView tickerName, TalvidorTextView tvLine1, TalvidorTextView tvLine2, TalvidorTextView tvLine3, TalvidorTextView tvLine4, TalvidorTextView tvLine5, TalvidorTextView tvLine6, TalvidorTextView tvState, TalvidorTextView tvTitle1, TalvidorTextView tvTitle2, TalvidorTextView tvTitle3, TalvidorTextView tvTitle4, TalvidorTextView tvTitle5, TalvidorTextView tvTitle6, TalvidorTextView tvTrade) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.barrier2 = barrier2;
        this.barrier3 = barrier3;
        this.barrier4 = barrier4;
        this.barrier5 = barrier5;
        this.beginGuide = beginGuide;
        this.divider = divider;
        this.endGuide = endGuide;
        this.gapView = gapView;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.ll3 = ll3;
        this.ll4 = ll4;
        this.tickerIconView = tickerIconView;
        this.tickerName = tickerName;
        this.tvLine1 = tvLine1;
        this.tvLine2 = tvLine2;
        this.tvLine3 = tvLine3;
        this.tvLine4 = tvLine4;
        this.tvLine5 = tvLine5;
        this.tvLine6 = tvLine6;
        this.tvState = tvState;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitle3 = tvTitle3;
        this.tvTitle4 = tvTitle4;
        this.tvTitle5 = tvTitle5;
        this.tvTitle6 = tvTitle6;
        this.tvTrade = tvTrade;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // Returns the exact object passed to bind as rootView, so for a binding made by inflate
        // this is the layout's inflated root.
        return this.rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false; with no parent, LayoutInflater cannot
     * build layout parameters for the root, so the root's layout_ attributes from the layout are
     * dropped.
     */
    public static ItemHkIpoCenterBuyingLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because it is dereferenced to add the
     * root; when false, parent may be null and is used only to build the root's layout parameters
     * during inflation.
     */
    public static ItemHkIpoCenterBuyingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false here: LayoutInflater returns the parent instead of the new root when
        // it attaches, and bind needs the layout's own root to find its children.
        View root = inflater.inflate(R.layout.item_hk_ipo_center_buying_layout, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same result as letting the inflater attach, and
            // addView keeps the layout parameters that were built from parent.
            parent.addView(root);
        }
        // Binding happens after the root is attached, so a missing view throws while the root is
        // already a child of parent.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one from inflate, as long as the tree contains all
     * twenty-nine IDs checked below and its root is a ConstraintLayout.
     */
    public static ItemHkIpoCenterBuyingLayoutBinding bind(View rootView) {
        // Declared ahead of the chain because it is assigned inside the condition below; Java
        // treats it as definitely assigned only in the branch where that condition is true.
        View dividerView;
        // i always holds the ID of the lookup in progress, so after any failed check it still
        // names the missing view for the message at the end.
        int i = R.id.barrier1;
        // Each cast assumes the view with that ID has the matching class; a view of a different
        // class throws ClassCastException here rather than the NullPointerException at the end.
        Barrier barrier = (Barrier) rootView.findViewById(i);
        if (barrier != null) {
            i = R.id.barrier2;
            Barrier barrier2 = (Barrier) rootView.findViewById(i);
            if (barrier2 != null) {
                i = R.id.barrier3;
                Barrier barrier3 = (Barrier) rootView.findViewById(i);
                if (barrier3 != null) {
                    i = R.id.barrier4;
                    Barrier barrier4 = (Barrier) rootView.findViewById(i);
                    if (barrier4 != null) {
                        i = R.id.barrier5;
                        Barrier barrier5 = (Barrier) rootView.findViewById(i);
                        if (barrier5 != null) {
                            i = R.id.beginGuide;
                            Guideline guideline = (Guideline) rootView.findViewById(i);
                            // Short-circuit && means divider is looked up, and i set to
                            // R.id.divider, only after beginGuide is found. If beginGuide is
                            // missing, i stays R.id.beginGuide and the message names beginGuide;
                            // if only divider is missing, it names divider.
                            if (guideline != null && (dividerView = rootView.findViewById((i = R.id.divider))) != null) {
                                i = R.id.endGuide;
                                Guideline guideline2 = (Guideline) rootView.findViewById(i);
                                if (guideline2 != null) {
                                    i = R.id.gapView;
                                    // gapView and dividerView are kept as plain View, so a view of
                                    // any class with those IDs is accepted without a cast.
                                    View gapView = rootView.findViewById(i);
                                    if (gapView != null) {
                                        i = R.id.ll_1;
                                        Group group = (Group) rootView.findViewById(i);
                                        if (group != null) {
                                            i = R.id.ll_2;
                                            Group group2 = (Group) rootView.findViewById(i);
                                            if (group2 != null) {
                                                i = R.id.ll_3;
                                                Group group3 = (Group) rootView.findViewById(i);
                                                if (group3 != null) {
                                                    i = R.id.ll_4;
                                                    Group group4 = (Group) rootView.findViewById(i);
                                                    if (group4 != null) {
                                                        i = R.id.tickerIconView;
                                                        RoundedImageView roundedImageView = (RoundedImageView) rootView.findViewById(i);
                                                        if (roundedImageView != null) {
                                                            i = R.id.tickerName;
                                                            TalvidorTextView talvidorTextView = (TalvidorTextView) rootView.findViewById(i);
                                                            if (talvidorTextView != null) {
                                                                i = R.id.tv_line1;
                                                                TalvidorTextView talvidorTextView2 = (TalvidorTextView) rootView.findViewById(i);
                                                                if (talvidorTextView2 != null) {
                                                                    i = R.id.tv_line2;
                                                                    TalvidorTextView talvidorTextView3 = (TalvidorTextView) rootView.findViewById(i);
                                                                    if (talvidorTextView3 != null) {
                                                                        i = R.id.tv_line3;
                                                                        TalvidorTextView talvidorTextView4 = (TalvidorTextView) rootView.findViewById(i);
                                                                        if (talvidorTextView4 != null) {
                                                                            i = R.id.tv_line4;
                                                                            TalvidorTextView talvidorTextView5 = (TalvidorTextView) rootView.findViewById(i);
                                                                            if (talvidorTextView5 != null) {
                                                                                i = R.id.tv_line5;
                                                                                TalvidorTextView talvidorTextView6 = (TalvidorTextView) rootView.findViewById(i);
                                                                                if (talvidorTextView6 != null) {
                                                                                    i = R.id.tv_line6;
                                                                                    TalvidorTextView talvidorTextView7 = (TalvidorTextView) rootView.findViewById(i);
                                                                                    if (talvidorTextView7 != null) {
                                                                                        i = R.id.tvState;
                                                                                        TalvidorTextView talvidorTextView8 = (TalvidorTextView) rootView.findViewById(i);
                                                                                        if (talvidorTextView8 != null) {
                                                                                            i = R.id.tv_title1;
                                                                                            TalvidorTextView talvidorTextView9 = (TalvidorTextView) rootView.findViewById(i);
                                                                                            if (talvidorTextView9 != null) {
                                                                                                i = R.id.tv_title2;
                                                                                                TalvidorTextView talvidorTextView10 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                if (talvidorTextView10 != null) {
                                                                                                    i = R.id.tv_title3;
                                                                                                    TalvidorTextView talvidorTextView11 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                    if (talvidorTextView11 != null) {
                                                                                                        i = R.id.tv_title4;
                                                                                                        TalvidorTextView talvidorTextView12 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                        if (talvidorTextView12 != null) {
                                                                                                            i = R.id.tv_title5;
                                                                                                            TalvidorTextView talvidorTextView13 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                            if (talvidorTextView13 != null) {
                                                                                                                i = R.id.tv_title6;
                                                                                                                TalvidorTextView talvidorTextView14 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                                if (talvidorTextView14 != null) {
                                                                                                                    i = R.id.tv_trade;
                                                                                                                    TalvidorTextView talvidorTextView15 = (TalvidorTextView) rootView.findViewById(i);
                                                                                                                    if (talvidorTextView15 != null) {
                                                                                                                        // Reached only when all twenty-nine lookups
                                                                                                                        // succeeded; the root is cast to ConstraintLayout
                                                                                                                        // only now, so a root of another type fails with
                                                                                                                        // ClassCastException after every child was found.
                                                                                                                        return new ItemHkIpoCenterBuyingLayoutBinding((ConstraintLayout) rootView, barrier, barrier2, barrier3, barrier4, barrier5, guideline, dividerView, guideline2, gapView, group, group2, group3, group4, roundedImageView, talvidorTextView, talvidorTextView2, talvidorTextView3, talvidorTextView4, talvidorTextView5, talvidorTextView6, talvidorTextView7, talvidorTextView8, talvidorTextView9, talvidorTextView10, talvidorTextView11, talvidorTextView12, talvidorTextView13, talvidorTextView14, talvidorTextView15);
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
        // Reached only by falling out of the nested checks. For example, if every view through
        // tv_line3 exists but tv_line4 does not, i equals R.id.tv_line4 and getResourceName turns
        // it into a full resource name ending in id/tv_line4.
        String resourceName = rootView.getResources().getResourceName(i);
        // Thrown instead of returning null, so callers never receive a partly filled binding;
        // nothing here catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
