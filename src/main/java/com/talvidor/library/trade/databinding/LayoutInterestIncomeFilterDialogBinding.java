/*
 * Binds the layout_interest_income_filter_dialog layout to typed fields, with a
 * StateRelativeLayout as its root. inflate loads the layout and passes it to bind, which looks up
 * seven child views in a fixed order: dialogParent, the date and type containers, two scroll
 * views, topIcon and tvDone. The binding is built only when all seven are found. The first missing
 * id is reported in a NullPointerException, and a view or root of the wrong type gives a
 * ClassCastException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class LayoutInterestIncomeFilterDialogBinding implements ViewBinding {
    /**
     * Typed StateRelativeLayout so getRoot can return it directly. bind's final cast requires the
     * inflated layout's root to be of this type.
     */
    @NonNull
    private final StateRelativeLayout rootView;

    @NonNull
    public final LinearLayout dialogParent;

    @NonNull
    public final LinearLayout llDateContent;

    /**
     * Held as the framework HorizontalScrollView, while scrollView below is the androidx
     * NestedScrollView. bind casts each to its own type, so swapping the two widget types in the
     * layout would make a cast fail.
     */
    @NonNull
    public final HorizontalScrollView llDateSrollView;

    @NonNull
    public final LinearLayout llTypeContent;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final StateTextView topIcon;

    /**
     * A ShadowButton, not a text view, so bind's cast requires that type or a subclass under
     * R.id.tvDone.
     */
    @NonNull
    public final ShadowButton tvDone;

    private LayoutInterestIncomeFilterDialogBinding(@NonNull StateRelativeLayout rootView,
            @NonNull LinearLayout dialogParent, @NonNull LinearLayout llDateContent,
            @NonNull HorizontalScrollView llDateSrollView, @NonNull LinearLayout llTypeContent,
            @NonNull NestedScrollView scrollView, @NonNull StateTextView topIcon, @NonNull ShadowButton tvDone) {
        this.rootView = rootView;
        this.dialogParent = dialogParent;
        this.llDateContent = llDateContent;
        this.llDateSrollView = llDateSrollView;
        this.llTypeContent = llTypeContent;
        this.scrollView = scrollView;
        this.topIcon = topIcon;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public StateRelativeLayout getRoot() {
        // Covariant override of ViewBinding.getRoot, so callers get the StateRelativeLayout
        // without casting.
        return rootView;
    }

    @NonNull
    public static LayoutInterestIncomeFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInterestIncomeFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_interest_income_filter_dialog, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly. The
        // root is added after parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInterestIncomeFilterDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.dialogParent;
            LinearLayout dialogParent = (LinearLayout) rootView.findViewById(id);
            if (dialogParent == null) {
                break missingId;
            }

            id = R.id.llDateContent;
            LinearLayout llDateContent = (LinearLayout) rootView.findViewById(id);
            if (llDateContent == null) {
                break missingId;
            }

            id = R.id.llDateSrollView;
            HorizontalScrollView llDateSrollView = (HorizontalScrollView) rootView.findViewById(id);
            if (llDateSrollView == null) {
                break missingId;
            }

            id = R.id.llTypeContent;
            LinearLayout llTypeContent = (LinearLayout) rootView.findViewById(id);
            if (llTypeContent == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.topIcon;
            StateTextView topIcon = (StateTextView) rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.tvDone;
            ShadowButton tvDone = (ShadowButton) rootView.findViewById(id);
            if (tvDone == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups. If the root has the wrong type and a
            // child is also missing, the missing child is reported first.
            return new LayoutInterestIncomeFilterDialogBinding((StateRelativeLayout) rootView, dialogParent,
                    llDateContent, llDateSrollView, llTypeContent, scrollView, topIcon, tvDone);
        }
        // For example, if dialogParent and llDateContent are found but llDateSrollView is not, id
        // holds R.id.llDateSrollView, and the message ends in id/llDateSrollView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
