/*
 * Binds R.layout.dialog_lite_deposit_type_select_layout, a LinearLayout with a title and four
 * deposit-type rows. Each row is an include wrapped in its own ItemCardDepositTypeLayoutBinding.
 * inflate produces the tree and passes its root to bind. bind finds each include root by id, binds
 * it through the nested class, and returns the outer binding only when all five ids are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogLiteDepositTypeSelectLayoutBinding implements ViewBinding {
    /**
     * getRoot exposes this view, and the final cast in bind requires the layout's root to be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * achLayout, paypalLayout, talvidorLayout and wireLayout share one binding class, so their
     * inner views share ids. Each nested binding holds references only from its own row's subtree,
     * so a caller changing one row does not touch the others.
     */
    @NonNull
    public final ItemCardDepositTypeLayoutBinding achLayout;

    @NonNull
    public final ItemCardDepositTypeLayoutBinding paypalLayout;

    @NonNull
    public final TalvidorTextView titleTv;

    @NonNull
    public final ItemCardDepositTypeLayoutBinding talvidorLayout;

    @NonNull
    public final ItemCardDepositTypeLayoutBinding wireLayout;

    private DialogLiteDepositTypeSelectLayoutBinding(@NonNull LinearLayout rootView,
                                                     @NonNull ItemCardDepositTypeLayoutBinding achLayout,
                                                     @NonNull ItemCardDepositTypeLayoutBinding paypalLayout,
                                                     @NonNull TalvidorTextView titleTv,
                                                     @NonNull ItemCardDepositTypeLayoutBinding talvidorLayout,
                                                     @NonNull ItemCardDepositTypeLayoutBinding wireLayout) {
        this.rootView = rootView;
        this.achLayout = achLayout;
        this.paypalLayout = paypalLayout;
        this.titleTv = titleTv;
        this.talvidorLayout = talvidorLayout;
        this.wireLayout = wireLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLiteDepositTypeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLiteDepositTypeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is built without being attached, so bind always receives the layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.dialog_lite_deposit_type_select_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiteDepositTypeSelectLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Lookups follow field order, so with several rows missing the error names achLayout
            // first, then paypalLayout, titleTv, talvidorLayout and wireLayout.
            id = R.id.achLayout;
            View achLayout = rootView.findViewById(id);
            if (achLayout == null) {
                break missingId;
            }
            // The nested bind gets the include's root, not rootView, so the row's inner ids
            // resolve only within the ACH row.
            ItemCardDepositTypeLayoutBinding achLayout_binding = ItemCardDepositTypeLayoutBinding.bind(achLayout);

            id = R.id.paypalLayout;
            View paypalLayout = rootView.findViewById(id);
            if (paypalLayout == null) {
                break missingId;
            }
            ItemCardDepositTypeLayoutBinding paypalLayout_binding = ItemCardDepositTypeLayoutBinding.bind(paypalLayout);

            // titleTv is a direct child view, not an include, so it is kept as the
            // TalvidorTextView itself rather than wrapped in a nested binding.
            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.talvidorLayout;
            View talvidorLayout = rootView.findViewById(id);
            if (talvidorLayout == null) {
                break missingId;
            }
            // Each row goes through the same two steps, a lookup and then a nested bind. Adding a
            // fifth deposit type needs both steps plus a new constructor parameter and field.
            ItemCardDepositTypeLayoutBinding talvidorLayout_binding = ItemCardDepositTypeLayoutBinding.bind(talvidorLayout);

            id = R.id.wireLayout;
            View wireLayout = rootView.findViewById(id);
            if (wireLayout == null) {
                break missingId;
            }
            ItemCardDepositTypeLayoutBinding wireLayout_binding = ItemCardDepositTypeLayoutBinding.bind(wireLayout);

            // The constructor arguments follow the field order, with titleTv third between
            // paypalLayout and talvidorLayout. Reordering these arguments would silently swap rows
            // of the same type.
            return new DialogLiteDepositTypeSelectLayoutBinding((LinearLayout) rootView, achLayout_binding,
                    paypalLayout_binding, titleTv, talvidorLayout_binding, wireLayout_binding);
        }
        // Only the outer include ids are reported here. A view missing inside a row is left to
        // that row's nested bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
