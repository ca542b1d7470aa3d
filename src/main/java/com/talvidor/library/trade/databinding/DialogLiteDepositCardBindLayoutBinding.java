/*
 * Binds R.layout.dialog_lite_deposit_card_bind_layout, a NestedScrollView holding two included
 * card rows, a next button, a tips line and a title. inflate creates the tree and hands its root
 * to bind. bind finds each include's root by id and wraps it in its own
 * ItemCardBindLiteLayoutBinding, so the rows' inner views are reached through those nested
 * bindings. It also finds the three direct views. Any absent id stops binding with a
 * NullPointerException naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogLiteDepositCardBindLayoutBinding implements ViewBinding {
    /**
     * getRoot returns this NestedScrollView. The whole dialog body therefore scrolls as one unit.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Both card rows use the same binding class, so their inner views share ids. Each nested
     * binding is scoped to its own include root, which keeps the two rows apart.
     */
    @NonNull
    public final ItemCardBindLiteLayoutBinding bindMicroCardView;

    @NonNull
    public final ItemCardBindLiteLayoutBinding bindQuickCardView;

    @NonNull
    public final SubmitButton nextBtn;

    @NonNull
    public final TalvidorTextView tips;

    @NonNull
    public final TalvidorTextView titleTv;

    private DialogLiteDepositCardBindLayoutBinding(@NonNull NestedScrollView rootView,
                                                   @NonNull ItemCardBindLiteLayoutBinding bindMicroCardView,
                                                   @NonNull ItemCardBindLiteLayoutBinding bindQuickCardView,
                                                   @NonNull SubmitButton nextBtn, @NonNull TalvidorTextView tips,
                                                   @NonNull TalvidorTextView titleTv) {
        this.rootView = rootView;
        this.bindMicroCardView = bindMicroCardView;
        this.bindQuickCardView = bindQuickCardView;
        this.nextBtn = nextBtn;
        this.tips = tips;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLiteDepositCardBindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiteDepositCardBindLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false. When attachToParent is true, parent is
        // dereferenced by addView below.
        View root = inflater.inflate(R.layout.dialog_lite_deposit_card_bind_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiteDepositCardBindLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bindMicroCardView;
            // This finds only the include's root view by its id. The card's inner views are not
            // searched at this level.
            View bindMicroCardView = rootView.findViewById(id);
            if (bindMicroCardView == null) {
                break missingId;
            }
            // The include root is passed to the nested binding's bind, which resolves the card's
            // own views from that subtree. Those views are therefore searched only inside
            // bindMicroCardView, not across the whole dialog.
            ItemCardBindLiteLayoutBinding bindMicroCardView_binding = ItemCardBindLiteLayoutBinding.bind(bindMicroCardView);

            id = R.id.bindQuickCardView;
            View bindQuickCardView = rootView.findViewById(id);
            if (bindQuickCardView == null) {
                break missingId;
            }
            // The same nested bind runs on the second include, giving bindQuickCardView its own
            // separate view references.
            ItemCardBindLiteLayoutBinding bindQuickCardView_binding = ItemCardBindLiteLayoutBinding.bind(bindQuickCardView);

            id = R.id.nextBtn;
            SubmitButton nextBtn = rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.tips;
            TalvidorTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            // The cast to NestedScrollView comes only after every lookup succeeds. A wrong root
            // type therefore surfaces as ClassCastException rather than as a missing-id error.
            return new DialogLiteDepositCardBindLayoutBinding((NestedScrollView) rootView,
                    bindMicroCardView_binding, bindQuickCardView_binding, nextBtn, tips, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
