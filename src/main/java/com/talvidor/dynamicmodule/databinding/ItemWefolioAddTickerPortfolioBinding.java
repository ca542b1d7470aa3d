/*
 * Binds the item_wefolio_add_ticker_portfolio layout to typed fields. inflate builds the view tree
 * and hands its root to bind; callers that already hold a tree can call bind directly. bind looks
 * up seven child views by id in a fixed order and passes them, with the root, to the private
 * constructor. The binding only stores references: it adds no listeners or state of its own, and
 * each field is set once at construction.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWefolioAddTickerPortfolioBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the very View that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StateIconFontTextView btnAddStock;

    @NonNull
    public final TalvidorTextView tvChange;

    @NonNull
    public final TalvidorTextView tvChangeRatio;

    @NonNull
    public final TalvidorTextView tvClose;

    @NonNull
    public final TalvidorTextView tvName;

    @NonNull
    public final TalvidorTextView tvNotTradeTips;

    @NonNull
    public final TalvidorTextView tvSymbol;

    private ItemWefolioAddTickerPortfolioBinding(@NonNull ConstraintLayout rootView,
            @NonNull StateIconFontTextView btnAddStock, @NonNull TalvidorTextView tvChange,
            @NonNull TalvidorTextView tvChangeRatio, @NonNull TalvidorTextView tvClose, @NonNull TalvidorTextView tvName,
            @NonNull TalvidorTextView tvNotTradeTips, @NonNull TalvidorTextView tvSymbol) {
        this.rootView = rootView;
        this.btnAddStock = btnAddStock;
        this.tvChange = tvChange;
        this.tvChangeRatio = tvChangeRatio;
        this.tvClose = tvClose;
        this.tvName = tvName;
        this.tvNotTradeTips = tvNotTradeTips;
        this.tvSymbol = tvSymbol;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWefolioAddTickerPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes are not turned into layout params
        // until some caller adds the view to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWefolioAddTickerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent; when a parent is given it only supplies the layout params for that
        // root.
        View root = inflater.inflate(R.layout.item_wefolio_add_ticker_portfolio, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, since addView is called on
            // it directly before binding runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWefolioAddTickerPortfolioBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in constructor order and stop at the first miss. If tvClose is absent,
            // three views are found, id is left at R.id.tvClose, and tvName, tvNotTradeTips and
            // tvSymbol are never looked up.
            id = R.id.btnAddStock;
            // findViewById checks the root itself and then its descendants, returning the first
            // match, so a duplicated id binds the first view found. A view with this id but of
            // another class throws ClassCastException on this assignment instead of the
            // missing-view error.
            StateIconFontTextView btnAddStock = rootView.findViewById(id);
            if (btnAddStock == null) {
                break missingId;
            }

            id = R.id.tvChange;
            TalvidorTextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tvChangeRatio;
            TalvidorTextView tvChangeRatio = rootView.findViewById(id);
            if (tvChangeRatio == null) {
                break missingId;
            }

            id = R.id.tvClose;
            TalvidorTextView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tvName;
            TalvidorTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNotTradeTips;
            TalvidorTextView tvNotTradeTips = rootView.findViewById(id);
            if (tvNotTradeTips == null) {
                break missingId;
            }

            id = R.id.tvSymbol;
            TalvidorTextView tvSymbol = rootView.findViewById(id);
            if (tvSymbol == null) {
                break missingId;
            }

            // Most arguments are TalvidorTextView, so swapping two of them still compiles but binds
            // the wrong views. The cast fails if the root is not a ConstraintLayout.
            return new ItemWefolioAddTickerPortfolioBinding((ConstraintLayout) rootView, btnAddStock, tvChange,
                    tvChangeRatio, tvClose, tvName, tvNotTradeTips, tvSymbol);
        }
        // Reached only through a break, with id holding the first absent view; getResourceName
        // yields a "package:type/entry" name, and throws Resources.NotFoundException if the id has
        // no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
