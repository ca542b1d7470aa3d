/*
 * Maps nine views of the recurring_order_detail_history_item layout onto final fields for code
 * that fills one history item. inflate builds the item, adds it to a parent only when asked, and
 * passes the item's root to bind. bind checks the ids in field order and throws a
 * NullPointerException naming the first absent one. Otherwise it constructs the binding with the
 * root cast to ConstraintLayout. Once built, the binding never queries the tree again, so it
 * reflects the views that existed when bind ran.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * Each instance wraps one inflated item, and its fields point only into that item's view tree.
 */
public final class RecurringOrderDetailHistoryItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView depositView;

    @NonNull
    public final TalvidorTextView descView;

    @NonNull
    public final Guideline iconLeftGuide;

    @NonNull
    public final Guideline iconRightGuide;

    @NonNull
    public final IconFontTextView tagView;

    @NonNull
    public final TalvidorTextView timeView;

    @NonNull
    public final TalvidorTextView titleView;

    @NonNull
    public final View vLine;

    @NonNull
    public final LinearLayout valueLayout;

    /**
     * Only bind calls this, after checking all nine views; the argument order must match the
     * assignments, since several arguments share the TalvidorTextView type and a swap would still
     * compile.
     */
    private RecurringOrderDetailHistoryItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TalvidorTextView depositView, @NonNull TalvidorTextView descView, @NonNull Guideline iconLeftGuide,
            @NonNull Guideline iconRightGuide, @NonNull IconFontTextView tagView, @NonNull TalvidorTextView timeView,
            @NonNull TalvidorTextView titleView, @NonNull View vLine, @NonNull LinearLayout valueLayout) {
        this.rootView = rootView;
        this.depositView = depositView;
        this.descView = descView;
        this.iconLeftGuide = iconLeftGuide;
        this.iconRightGuide = iconRightGuide;
        this.tagView = tagView;
        this.timeView = timeView;
        this.titleView = titleView;
        this.vLine = vLine;
        this.valueLayout = valueLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a free-standing item; on this path the root gets no layout params from a container
     * until some parent adds it.
     */
    @NonNull
    public static RecurringOrderDetailHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringOrderDetailHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent, if given, is used only to shape the layout params; attaching happens in the
        // next step, so bind always receives the item's own root.
        View root = inflater.inflate(R.layout.recurring_order_detail_history_item, parent, false);
        // A true flag with a null parent throws NullPointerException from addView.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringOrderDetailHistoryItemBinding bind(@NonNull View rootView) {
        // Recorded before each lookup so the error path can name the view that was missing.
        int id;
        missingId: {
            // findViewById searches the root and everything below it, so these views may sit at
            // any depth inside the item.
            id = R.id.depositView;
            TalvidorTextView depositView = (TalvidorTextView) rootView.findViewById(id);
            if (depositView == null) {
                break missingId;
            }

            id = R.id.descView;
            TalvidorTextView descView = (TalvidorTextView) rootView.findViewById(id);
            if (descView == null) {
                break missingId;
            }

            id = R.id.iconLeftGuide;
            // Both guidelines are cast to Guideline; a different view class under either id throws
            // ClassCastException rather than the missing-view error.
            Guideline iconLeftGuide = (Guideline) rootView.findViewById(id);
            if (iconLeftGuide == null) {
                break missingId;
            }

            id = R.id.iconRightGuide;
            Guideline iconRightGuide = (Guideline) rootView.findViewById(id);
            if (iconRightGuide == null) {
                break missingId;
            }

            id = R.id.tagView;
            IconFontTextView tagView = (IconFontTextView) rootView.findViewById(id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.timeView;
            TalvidorTextView timeView = (TalvidorTextView) rootView.findViewById(id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.titleView;
            TalvidorTextView titleView = (TalvidorTextView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.vLine;
            // vLine is the only lookup here that is returned as a plain View with no cast, so its
            // class in the layout is not constrained.
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.valueLayout;
            LinearLayout valueLayout = (LinearLayout) rootView.findViewById(id);
            if (valueLayout == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new RecurringOrderDetailHistoryItemBinding((ConstraintLayout) rootView, depositView, descView,
                    iconLeftGuide, iconRightGuide, tagView, timeView, titleView, vLine, valueLayout);
        }
        // Example: with timeView and valueLayout both absent, the timeView check breaks first, id
        // stays R.id.timeView, and only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
