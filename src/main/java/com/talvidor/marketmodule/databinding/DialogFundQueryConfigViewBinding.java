/*
 * Connects the dialog_fund_query_config_view layout to typed view references. Both inflate
 * overloads build the view tree and hand it to bind, which looks up five children by ID and passes
 * them, with the RelativeLayout root, to the private constructor. Nothing is returned half-filled:
 * bind either yields a binding holding every view or throws an exception naming the first ID it
 * could not find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class DialogFundQueryConfigViewBinding implements ViewBinding {
    /**
     * Private and read through getRoot, which narrows the ViewBinding return type from View to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llFundQueryConfigBottom;

    @NonNull
    public final RecyclerView recyclerViewDialogFundQueryConfigList;

    @NonNull
    public final TalvidorTextView tvDialogFundQueryConfigTitle;

    @NonNull
    public final SubmitButton tvFundQueryItemSubmit;

    @NonNull
    public final TalvidorTextView tvFundQueryTypeItemClean;

    private DialogFundQueryConfigViewBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llFundQueryConfigBottom,
            @NonNull RecyclerView recyclerViewDialogFundQueryConfigList,
            @NonNull TalvidorTextView tvDialogFundQueryConfigTitle,
            @NonNull SubmitButton tvFundQueryItemSubmit,
            @NonNull TalvidorTextView tvFundQueryTypeItemClean) {
        this.rootView = rootView;
        this.llFundQueryConfigBottom = llFundQueryConfigBottom;
        this.recyclerViewDialogFundQueryConfigList = recyclerViewDialogFundQueryConfigList;
        this.tvDialogFundQueryConfigTitle = tvDialogFundQueryConfigTitle;
        this.tvFundQueryItemSubmit = tvFundQueryItemSubmit;
        this.tvFundQueryTypeItemClean = tvFundQueryTypeItemClean;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFundQueryConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes have no parent to build params
        // from, and the view comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFundQueryConfigViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout root rather than parent;
        // parent only supplies layout params, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.dialog_fund_query_config_view, parent, false);
        // A true flag with a null parent throws NullPointerException here, so attaching requires a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFundQueryConfigViewBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it still holds the ID that failed.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below. Lookups run in
        // field order, so if two views are absent the earlier one is reported, such as
        // ll_fund_query_config_bottom before the title.
        missingId: {
            id = R.id.ll_fund_query_config_bottom;
            LinearLayout llFundQueryConfigBottom = rootView.findViewById(id);
            if (llFundQueryConfigBottom == null) {
                break missingId;
            }

            id = R.id.recycler_view_dialog_fund_query_config_list;
            RecyclerView recyclerViewDialogFundQueryConfigList = rootView.findViewById(id);
            if (recyclerViewDialogFundQueryConfigList == null) {
                break missingId;
            }

            id = R.id.tv_dialog_fund_query_config_title;
            TalvidorTextView tvDialogFundQueryConfigTitle = rootView.findViewById(id);
            if (tvDialogFundQueryConfigTitle == null) {
                break missingId;
            }

            id = R.id.tv_fund_query_item_submit;
            SubmitButton tvFundQueryItemSubmit = rootView.findViewById(id);
            if (tvFundQueryItemSubmit == null) {
                break missingId;
            }

            id = R.id.tv_fund_query_type_item_clean;
            TalvidorTextView tvFundQueryTypeItemClean = rootView.findViewById(id);
            if (tvFundQueryTypeItemClean == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a RelativeLayout.
            return new DialogFundQueryConfigViewBinding((RelativeLayout) rootView, llFundQueryConfigBottom,
                    recyclerViewDialogFundQueryConfigList, tvDialogFundQueryConfigTitle, tvFundQueryItemSubmit,
                    tvFundQueryTypeItemClean);
        }
        // getResourceName gives the readable package:type/entry name of the failed ID for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
