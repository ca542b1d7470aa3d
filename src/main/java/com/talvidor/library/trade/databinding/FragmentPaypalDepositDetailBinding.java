/*
 * Holds typed references to the views of the fragment_paypal_deposit_detail layout, whose root is
 * a WbSwipeRefreshLayout. inflate creates the tree, optionally adds it to a parent, and hands the
 * root to bind. bind looks up eighteen ids in a fixed order, and throws NullPointerException
 * naming the first id it cannot find. The nineteenth public field, refreshLayout, is not looked up
 * at all: it is the root itself, cast to its type. So refreshLayout and getRoot() return the same
 * object.
 */
package com.talvidor.library.trade.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView;
import com.talvidor.library.trade.R;

/**
 * Immutable holder for one inflated tree, built only through bind. Every field is final and set
 * once in the private constructor.
 */
public final class FragmentPaypalDepositDetailBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind performs no cast on it. Any view class with this id satisfies
     * the lookup, unlike the typed fields, which throw ClassCastException on a mismatch.
     */
    @NonNull
    public final View arriveLine;
    @NonNull
    public final TalvidorTextView arriveTimeTitle;
    @NonNull
    public final StateTextView deposit;
    @NonNull
    public final TalvidorTextView depositApplyTitle;
    /**
     * Typed with a class from another broker module. bind casts to exactly this type, so the
     * layout must declare that class, or a subclass, under this id.
     */
    @NonNull
    public final DepositTradeGuideView depositTradeView;
    /**
     * Plain View like arriveLine: found by id with no cast, so only its presence is required.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final SubmitButton done;
    @NonNull
    public final IconFontTextView iconStatus;
    /**
     * A ConstraintLayout Guideline, a helper for positioning other views that is not drawn itself.
     * bind still requires it, so removing the guideline from the layout breaks binding.
     */
    @NonNull
    public final Guideline leftLine;
    @NonNull
    public final Guideline rightLine;
    @NonNull
    public final IconFontTextView tagCompleted;
    @NonNull
    public final IconFontTextView tagInitiated;
    @NonNull
    public final TalvidorTextView tvAmount;
    @NonNull
    public final TalvidorTextView tvAmountTitle;
    @NonNull
    public final TalvidorTextView tvCreateDate;
    @NonNull
    public final TalvidorTextView tvReceiveDate;
    @NonNull
    public final TalvidorAutoResizeTextView tvStatus;
    @NonNull
    public final TalvidorTextView tvTips;
    /**
     * Private; exposed through getRoot. It holds the same object as refreshLayout, because bind
     * passes the root in both parameter slots.
     */
    @NonNull
    private final WbSwipeRefreshLayout rootView;
    /**
     * The root view under a second name, not a child found by id. Reading refreshLayout or
     * getRoot() gives the identical WbSwipeRefreshLayout.
     */
    @NonNull
    public final WbSwipeRefreshLayout refreshLayout;

    /**
     * Parameter order differs from field declaration order: refreshLayout sits between leftLine
     * and rightLine. bind passes arguments in this exact order, and several slots share a type
     * (View, Guideline, IconFontTextView, TalvidorTextView). A swap would compile and bind the
     * wrong views.
     */
    private FragmentPaypalDepositDetailBinding(@NonNull WbSwipeRefreshLayout rootView,
                                               @NonNull View arriveLine, @NonNull TalvidorTextView arriveTimeTitle,
                                               @NonNull StateTextView deposit,
                                               @NonNull TalvidorTextView depositApplyTitle,
                                               @NonNull DepositTradeGuideView depositTradeView,
                                               @NonNull View divider, @NonNull SubmitButton done,
                                               @NonNull IconFontTextView iconStatus, @NonNull Guideline leftLine,
                                               @NonNull WbSwipeRefreshLayout refreshLayout,
                                               @NonNull Guideline rightLine,
                                               @NonNull IconFontTextView tagCompleted,
                                               @NonNull IconFontTextView tagInitiated, @NonNull TalvidorTextView tvAmount,
                                               @NonNull TalvidorTextView tvAmountTitle,
                                               @NonNull TalvidorTextView tvCreateDate,
                                               @NonNull TalvidorTextView tvReceiveDate,
                                               @NonNull TalvidorAutoResizeTextView tvStatus,
                                               @NonNull TalvidorTextView tvTips) {
        // Plain assignments with no checks. Non-null values are guaranteed because bind constructs
        // only after all lookups succeed.
        this.rootView = rootView;
        this.arriveLine = arriveLine;
        this.arriveTimeTitle = arriveTimeTitle;
        this.deposit = deposit;
        this.depositApplyTitle = depositApplyTitle;
        this.depositTradeView = depositTradeView;
        this.divider = divider;
        this.done = done;
        this.iconStatus = iconStatus;
        this.leftLine = leftLine;
        this.refreshLayout = refreshLayout;
        this.rightLine = rightLine;
        this.tagCompleted = tagCompleted;
        this.tagInitiated = tagInitiated;
        this.tvAmount = tvAmount;
        this.tvAmountTitle = tvAmountTitle;
        this.tvCreateDate = tvCreateDate;
        this.tvReceiveDate = tvReceiveDate;
        this.tvStatus = tvStatus;
        this.tvTips = tvTips;
    }

    /**
     * Returns the stored root without a lookup; the result is the same object as the public
     * refreshLayout field.
     */
    @Override
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach. The root then gets no parent-derived
     * LayoutParams until the caller adds it to a container.
     */
    @NonNull
    public static FragmentPaypalDepositDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaypalDepositDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater size the root's
        // LayoutParams for that parent without adding it. The explicit addView below does the
        // adding.
        final View root = inflater.inflate(R.layout.fragment_paypal_deposit_detail, parent, false);
        // attachToParent true needs a non-null parent; otherwise addView on null throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The given view must be the root of this layout and of type WbSwipeRefreshLayout. The cast at
     * the refreshLayout step, and again at the final constructor call, fails with
     * ClassCastException for any other root type.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static FragmentPaypalDepositDetailBinding bind(@NonNull final View rootView) {
        // Carries the id of the current lookup, so the throw at the end reports the first one that
        // returned null.
        int id;
        // This label is never the target of a break. Every failed null check simply leaves the
        // nested blocks and reaches the throw.
        missingId:
        {
            id = R.id.arriveLine;
            // No cast here, matching the field's plain View type.
            View arriveLine = rootView.findViewById(id);
            if (arriveLine != null) {
                id = R.id.arriveTimeTitle;
                TalvidorTextView arriveTimeTitle = (TalvidorTextView) rootView.findViewById(id);
                if (arriveTimeTitle != null) {
                    id = R.id.deposit;
                    StateTextView deposit = (StateTextView) rootView.findViewById(id);
                    if (deposit != null) {
                        id = R.id.depositApplyTitle;
                        TalvidorTextView depositApplyTitle = (TalvidorTextView) rootView.findViewById(id);
                        if (depositApplyTitle != null) {
                            id = R.id.depositTradeView;
                            DepositTradeGuideView depositTradeView = (DepositTradeGuideView) rootView.findViewById(id);
                            if (depositTradeView != null) {
                                id = R.id.divider;
                                View divider = rootView.findViewById(id);
                                if (divider != null) {
                                    id = R.id.done;
                                    SubmitButton done = (SubmitButton) rootView.findViewById(id);
                                    if (done != null) {
                                        id = R.id.iconStatus;
                                        IconFontTextView iconStatus = (IconFontTextView) rootView.findViewById(id);
                                        if (iconStatus != null) {
                                            id = R.id.leftLine;
                                            Guideline leftLine = (Guideline) rootView.findViewById(id);
                                            if (leftLine != null) {
                                                // The root is cast instead of looked up, and id is
                                                // not changed at this step. If the root is not a
                                                // WbSwipeRefreshLayout, ClassCastException is thrown
                                                // here, before rightLine and the remaining ids are
                                                // checked, with id still holding R.id.leftLine.
                                                WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;
                                                id = R.id.rightLine;
                                                // Second Guideline. It has the same type as
                                                // leftLine, so only its id separates them.
                                                Guideline rightLine = (Guideline) rootView.findViewById(id);
                                                if (rightLine != null) {
                                                    id = R.id.tagCompleted;
                                                    IconFontTextView tagCompleted = (IconFontTextView) rootView.findViewById(id);
                                                    if (tagCompleted != null) {
                                                        id = R.id.tagInitiated;
                                                        IconFontTextView tagInitiated = (IconFontTextView) rootView.findViewById(id);
                                                        if (tagInitiated != null) {
                                                            id = R.id.tvAmount;
                                                            TalvidorTextView tvAmount = (TalvidorTextView) rootView.findViewById(id);
                                                            if (tvAmount != null) {
                                                                id = R.id.tvAmountTitle;
                                                                TalvidorTextView tvAmountTitle = (TalvidorTextView) rootView.findViewById(id);
                                                                if (tvAmountTitle != null) {
                                                                    id = R.id.tvCreateDate;
                                                                    TalvidorTextView tvCreateDate = (TalvidorTextView) rootView.findViewById(id);
                                                                    if (tvCreateDate != null) {
                                                                        id = R.id.tvReceiveDate;
                                                                        TalvidorTextView tvReceiveDate = (TalvidorTextView) rootView.findViewById(id);
                                                                        if (tvReceiveDate != null) {
                                                                            id = R.id.tvStatus;
                                                                            TalvidorAutoResizeTextView tvStatus = (TalvidorAutoResizeTextView) rootView.findViewById(id);
                                                                            if (tvStatus != null) {
                                                                                // The only snake_case id in this lookup chain. The
                                                                                // field name tvTips comes from it, but bind uses the
                                                                                // resource name R.id.tv_tips.
                                                                                id = R.id.tv_tips;
                                                                                TalvidorTextView tvTips = (TalvidorTextView) rootView.findViewById(id);
                                                                                if (tvTips != null) {
                                                                                    // rootView appears twice: cast as the root, and as
                                                                                    // the already cast refreshLayout in the eleventh
                                                                                    // slot. The holder therefore stores one object under
                                                                                    // both names.
                                                                                    return new FragmentPaypalDepositDetailBinding((WbSwipeRefreshLayout) rootView, arriveLine, arriveTimeTitle, deposit, depositApplyTitle, depositTradeView, divider, done, iconStatus, leftLine, refreshLayout, rightLine, tagCompleted, tagInitiated, tvAmount, tvAmountTitle, tvCreateDate, tvReceiveDate, tvStatus, tvTips);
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
        // Reached only when a lookup returned null. getResourceName converts the int in id to its
        // package:type/name string; for example, a missing tagInitiated view is reported by the
        // entry name of R.id.tagInitiated.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
