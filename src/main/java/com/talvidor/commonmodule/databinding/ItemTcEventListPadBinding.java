/*
 * Wraps the item_tc_event_list_pad layout: a LinearLayout root holding ten required children. They
 * are a ConstraintLayout detailContainer, an IconFontTextView, a RecyclerView, a TcEventIconView,
 * five TalvidorTextViews and a plain View. The inflate overloads create the tree and pass it to
 * bind, which looks up each child by id in field declaration order and stops at the first one
 * absent. The private constructor runs only when all ten are found, so callers can use every
 * public field without null checks. A binding can also be built over an existing root by calling
 * bind alone.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemTcEventListPadBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout detailContainer;

    public final IconFontTextView ivExpand;

    public final RecyclerView recyclerView;

    public final TcEventIconView tcEventIconView;

    public final TalvidorTextView tcEventOrientation;

    public final TalvidorTextView tvDate;

    public final TalvidorTextView tvName;

    public final TalvidorTextView tvTcDetail;

    public final TalvidorTextView tvTime;

    /**
     * Typed as a plain View, so bind accepts whatever view type carries this id.
     */
    public final View viewSplit;

    private ItemTcEventListPadBinding(LinearLayout rootView, ConstraintLayout detailContainer,
            IconFontTextView ivExpand, RecyclerView recyclerView, TcEventIconView tcEventIconView,
            TalvidorTextView tcEventOrientation, TalvidorTextView tvDate, TalvidorTextView tvName,
            TalvidorTextView tvTcDetail, TalvidorTextView tvTime, View viewSplit) {
        this.rootView = rootView;
        this.detailContainer = detailContainer;
        this.ivExpand = ivExpand;
        this.recyclerView = recyclerView;
        this.tcEventIconView = tcEventIconView;
        this.tcEventOrientation = tcEventOrientation;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvTcDetail = tvTcDetail;
        this.tvTime = tvTime;
        this.viewSplit = viewSplit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTcEventListPadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is returned detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTcEventListPadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent supplies layout params only; attaching is done by addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_tc_event_list_pad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTcEventListPadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each lookup overwrites id before testing, so a break leaves id on the missing view.
            // With detailContainer and ivExpand present but recyclerView absent, the message names
            // recyclerView even if later views are also absent.
            id = R.id.detailContainer;
            ConstraintLayout detailContainer = rootView.findViewById(id);
            if (detailContainer == null) {
                break missingId;
            }

            id = R.id.ivExpand;
            IconFontTextView ivExpand = rootView.findViewById(id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tcEventIconView;
            TcEventIconView tcEventIconView = rootView.findViewById(id);
            if (tcEventIconView == null) {
                break missingId;
            }

            id = R.id.tcEventOrientation;
            TalvidorTextView tcEventOrientation = rootView.findViewById(id);
            if (tcEventOrientation == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TalvidorTextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTcDetail;
            TalvidorTextView tvTcDetail = rootView.findViewById(id);
            if (tvTcDetail == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TalvidorTextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all ten children were found.
            id = R.id.viewSplit;
            View viewSplit = rootView.findViewById(id);
            if (viewSplit == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException for any other root type,
            // even after every lookup has succeeded.
            return new ItemTcEventListPadBinding((LinearLayout) rootView, detailContainer, ivExpand, recyclerView,
                    tcEventIconView, tcEventOrientation, tvDate, tvName, tvTcDetail, tvTime, viewSplit);
        }
        // getResourceName maps the integer id back to its package:type/entry name, so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
