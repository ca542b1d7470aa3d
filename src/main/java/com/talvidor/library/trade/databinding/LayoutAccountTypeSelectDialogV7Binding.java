/*
 * Binds the views of an account-type selection dialog layout: a title row, a title text and a
 * DragRecyclerView list. inflate creates the tree from
 * R.layout.layout_account_type_select_dialog_v7 and passes the root to bind. bind requires all
 * three children and throws naming the first one it cannot find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutAccountTypeSelectDialogV7Binding implements ViewBinding {
    public final LinearLayout listTitleLayout;
    public final DragRecyclerView recyclerView;
    /**
     * The view given to bind, cast to LinearLayout, and returned by getRoot.
     */
    private final LinearLayout rootView;
    public final TalvidorTextView tvListTitle;

    /**
     * Only bind calls this, and only with non-null children.
     */
    private LayoutAccountTypeSelectDialogV7Binding(LinearLayout linearLayout, LinearLayout linearLayout2, DragRecyclerView dragRecyclerView, TalvidorTextView talvidorTextView) {
        this.rootView = linearLayout;
        this.listTitleLayout = linearLayout2;
        this.recyclerView = dragRecyclerView;
        this.tvListTitle = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutAccountTypeSelectDialogV7Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflate call never attaches, so the layout's own root comes back. Attaching is a
     * separate addView step that needs a non-null viewGroup.
     */
    public static LayoutAccountTypeSelectDialogV7Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_account_type_select_dialog_v7, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Three lookups in the order listTitleLayout, recycler_view, tv_list_title. On the first null,
     * id still holds that lookup's id. For instance, a missing recycler_view leaves id at
     * R.id.recycler_view.
     */
    public static LayoutAccountTypeSelectDialogV7Binding bind(View view) {
        int id = R.id.listTitleLayout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
        if (linearLayout != null) {
            id = R.id.recycler_view;
            DragRecyclerView dragRecyclerView = (DragRecyclerView) view.findViewById(id);
            if (dragRecyclerView != null) {
                id = R.id.tv_list_title;
                TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(id);
                if (talvidorTextView != null) {
                    return new LayoutAccountTypeSelectDialogV7Binding((LinearLayout) view, linearLayout, dragRecyclerView, talvidorTextView);
                }
            }
        }
        // Thrown instead of returning a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
